/*
 * Drives failover and load-balancing checks against a cluster of EJB server instances from a
 * standalone client, with the scenario chosen by the first command-line argument. Each scenario
 * looks up five stateful and five stateless remote beans through the shared InitialContext and
 * calls them. Between calls it uses CallbackClient to kill, create and start cluster instances,
 * then sums each instance's log match counts from CallbackClient and prints PASS or FAIL against
 * the expected call totals. The remote-reference fields are filled by runTest,
 * stickyFOWithRestartAndNewIC or iiopCRNP and reused by runTest2, runTest3 and the failover steps,
 * so those lookups must run first. Fixed ten-second sleeps give killed or started instances time
 * before the next remote call.
 */
package com.sun.appserver.ee.tests.client;

import com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote;
import com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote;
import com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote;
import com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote;
import com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote;
import com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote;
import com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote;
import com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote;
import com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote;
import com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote;
import com.sun.dft.glassfish.ipc.api.CallbackClient;

import enterprise.lottery_annotation_ejb_stateful.Lottery;
import enterprise.lottery_annotation_ejb_stateless.Dice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import javax.naming.InitialContext;

public class ClientDynamicClusterAddInstance {

    /**
     * Naming context used for every lookup except the second context in
     * stickyFOWithRestartAndNewIC. It stays null if the constructor fails to create it, and then
     * each lookup throws a NullPointerException that the calling method's catch prints.
     */
    private InitialContext ic = null;
    /**
     * Remote references are kept across method calls. A field still null because no lookup has run
     * makes runTest2, runTest3 or the failover steps throw NullPointerException inside their try
     * blocks.
     */
    private SFSB1Remote sfsb1Remote = null;
    private SFSB2Remote sfsb2Remote = null;
    private SFSB3Remote sfsb3Remote = null;
    private SFSB4Remote sfsb4Remote = null;
    private SFSB5Remote sfsb5Remote = null;
    private SLSB1Remote slsb1Remote = null;
    private SLSB2Remote slsb2Remote = null;
    private SLSB3Remote slsb3Remote = null;
    private SLSB4Remote slsb4Remote = null;
    private SLSB5Remote slsb5Remote = null;

    /** Creates a new instance of ClientDynamicClusterAddInstance */
    public ClientDynamicClusterAddInstance() {

        // A failure here is only logged, so construction always completes and main carries on with
        // a null context.
        try {
            ic = new InitialContext();
            out("Created ic");
        } catch (Exception e) {
            out("Error in creating the ic");
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {

        // With no arguments the FailoverLB scenario runs. Names are matched ignoring case, and an
        // unknown name runs nothing.
        String testcase="FailoverLB";
        if ( args!= null && args.length > 0) {
            testcase = args[0];
        }
        ClientDynamicClusterAddInstance client = new ClientDynamicClusterAddInstance();
        if ( "FailoverLB".equalsIgnoreCase(testcase) ) {
            client.multipleFOMain();
        } else if ( "FOBeanCalls".equalsIgnoreCase(testcase) ) {
            client.runFOBetweenBeanCalls();
        } else if ( "Lottery".equalsIgnoreCase(testcase) ) {
            // The Lottery and sticky cases pause between phases so an operator can act on the
            // cluster before the second phase starts.
            client.runTest();
            waitForEnter();
            client.callLotteryEJB();
        } else if ( "StickyFOWithRestartAndNewIC".equalsIgnoreCase(testcase) ) {
            client.stickyFOWithRestartAndNewIC();
        } else if ( "iiopCRNP".equalsIgnoreCase(testcase) ) {
            // This case needs a second argument parsed as an int. Without one, args[1] throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException;
            // neither is caught in main.
            client.iiopCRNP(Integer.valueOf(args[1]).intValue());
        } else if ("MultipleFO".equalsIgnoreCase(testcase)) {
            client.runMultipleFOTest();
        }  else if ("sticky".equalsIgnoreCase(testcase)) {
            client.runTest();
            waitForEnter();
            client.runTest3();
        }
    }

    /**
     * After runTest, kills the instance whose log shows SFSB1Bean.sayHello, then creates and
     * starts the last two cluster entries and restarts the killed one. It reads two names, then
     * kills and restarts the instance logging SFSB1Bean.getName before reading the other three
     * names.
     */
    private void runFOBetweenBeanCalls() {
        runTest();
        try {

            String findString = "SFSB1Bean.sayHello";
            String reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            CallbackClient.killInstance(reqInst);

            List ls = CallbackClient.getInstancesInCluster();
            // The last two cluster entries are recreated: with four names in the list, index1 is 3
            // and index2 is 2. A list of fewer than two names makes get throw
            // IndexOutOfBoundsException, which the catch below prints.
            int index1 = ls.size()-1;
            int index2 = ls.size()-2;
            CallbackClient.createInstance((String)ls.get(index2), index2, "100");
            CallbackClient.createInstance((String)ls.get(index1), index1, "100");
            CallbackClient.startInstance((String) ls.get(index2));
            CallbackClient.startInstance((String) ls.get(index1));
            // The instance killed above is started again only after the two recreated entries have
            // been started.
            CallbackClient.startInstance(reqInst);
            // Ten seconds for the started instances before the stateful beans are called again.
            Thread.sleep(10000);
            String name1 = sfsb1Remote.getName();
            out("Receive the name " + name1);
            String name2 = sfsb2Remote.getName();
            out("Receive the name " + name2);
            findString = "SFSB1Bean.getName";
            // Located by the log entry of the getName call just made, so the second kill targets
            // whichever instance served SFSB1 after the first failover.
            reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            CallbackClient.killInstance(reqInst);
            CallbackClient.startInstance(reqInst);
            Thread.sleep(10000);
            name1 = sfsb3Remote.getName();
            out("Receive the name " + name1);
            name2 = sfsb4Remote.getName();
            out("Receive the name " + name2);
            String name3 = sfsb5Remote.getName();
            out("Receive the name " + name3);

        } catch (Exception  e) {
            e.printStackTrace();
        }

        // The array entries past the cluster size stay unused; only the totals decide the verdict.
        int total = 0;
        int total2 = 0;
        int sayhello[] ;
        try {
            // Counts come from searching each instance's server log through CallbackClient, summed
            // over every name the cluster list returns.
            List ls = CallbackClient.getInstancesInCluster();
            sayhello = new int[10];
            for(int i=0;i<ls.size(); i++) {
                System.out.println("Instance Name: "+ (String) ls.get(i));
                sayhello[i] = CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHello()");
                System.out.println("Instance "+ (String) ls.get(i) +" handled "+ sayhello[i]+ " requests");
                total = total + sayhello[i];
                total2 = total2 + CallbackClient.findInInstanceServerLog((String) ls.get(i), "getName()");
            }
            // runTest made ten sayHello calls (five stateful, five stateless) and this method made
            // five getName calls, one per stateful bean, so the cluster-wide counts must be
            // exactly 10 and 5.
            if ( total == 10 && total2 == 5) {
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }
        } catch (Exception  e) {
            out("Error in creating the ic");
            e.printStackTrace();
        }

    }

    /**
     * Same kill, create and start sequence as runFOBetweenBeanCalls, but the killed instance is
     * not restarted; runTest2 then performs a second kill between its getName calls.
     */
    private void runMultipleFOTest( ) {
        runTest();

        try {
            String findString = "SFSB1Bean.sayHello";
            String reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            CallbackClient.killInstance(reqInst);
            List ls = CallbackClient.getInstancesInCluster();
            int index1 = ls.size()-1;
            int index2 = ls.size()-2;
            CallbackClient.createInstance((String)ls.get(index2), index2, "100");
            CallbackClient.createInstance((String)ls.get(index1), index1, "100");

            // start the stopped instances
            CallbackClient.startInstance((String) ls.get(index2));
            CallbackClient.startInstance((String) ls.get(index1));

            Thread.sleep(10000);
        } catch (Exception e) {
            out("Error in CallbackClient");
            e.printStackTrace();
        }

        // Runs even when the failover steps above threw, so the verdict below reflects whatever
        // calls reached the cluster.
        runTest2();

        int total = 0;
        int total2 = 0;
        int sayhello[] ;

        try {
            List ls = CallbackClient.getInstancesInCluster();
            sayhello = new int[10];
            for(int i=0;i<ls.size(); i++) {
                System.out.println("Instance Name: "+  (String) ls.get(i));
                // The expected 10 and 5 again come from runTest's ten sayHello calls and
                // runTest2's five getName calls.
                sayhello[i] = CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHello ");
                System.out.println("Instance "+  (String) ls.get(i) +" handled "+ sayhello[i]+ " requests");
                total = total + sayhello[i];
                total2 = total2 + CallbackClient.findInInstanceServerLog((String) ls.get(i), "getName()");
            }
            if ( total == 10 && total2 == 5) {
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }
        } catch (Exception  e) {
            out("Error in creating the ic");
            e.printStackTrace();
        }
    }

    /**
     * Sets up the failover once (one kill, two instances created and started), then hands off to
     * multipleFO for repeated lookups. Any exception during setup skips multipleFO entirely
     * because the call sits inside the same try.
     */
    private void multipleFOMain() {

        try {
            runTest();
            String findString = "SFSB1Bean.sayHello";
            String reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            CallbackClient.killInstance(reqInst);
            List ls = CallbackClient.getInstancesInCluster();
            int index1 = ls.size()-1;
            int index2 = ls.size()-2;
            CallbackClient.createInstance((String)ls.get(index2), index2, "100");
            CallbackClient.createInstance((String)ls.get(index1), index1, "100");

            // start the stopped instances
            CallbackClient.startInstance((String) ls.get(index2));
            CallbackClient.startInstance((String) ls.get(index1));

            // Two consecutive ten-second sleeps, twenty seconds in all, before the repeated
            // lookups start.
            Thread.sleep(10000);
            Thread.sleep(10000);
            multipleFO();
        } catch (Exception e) {
            out("Error in CallbackClient");
            e.printStackTrace();
        }

    }

    /**
     * Runs runTest 100 times, each time with a freshly created InitialContext, so every pass
     * repeats all ten lookups through a new context. It then checks that every instance served at
     * least one sayHello and that the cluster total is 1010.
     */
    private void multipleFO() {
        int i;

        for (i=0; i < 100; i++) {
            try {
                // The previous context is closed before it is replaced. A failure in close,
                // creation or runTest skips only that iteration, and the loop continues.
                if (ic != null)
                    ic.close();
                ic = null;
                ic = new InitialContext();
                out("Created ic");
                runTest();
            } catch (Exception e) {
                out("Error in creating the ic");
                e.printStackTrace();
            }
        }

        int total = 0;
        int sayhello[] ;
        try {
            List ls = CallbackClient.getInstancesInCluster();
            sayhello = new int[10];
            for(i=0;i<ls.size(); i++) {
                System.out.println("Instance Name: "+  (String) ls.get(i));
                sayhello[i] = CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHello ");
                System.out.println("Instance "+  (String) ls.get(i) +" handled "+ sayhello[i]+ " requests");
                total = total + sayhello[i];
                // An instance with no matching sayHello entries prints FAIL for itself, separately
                // from the overall total check below.
                if ( sayhello[i] <=0)
                    System.out.println("FAIL");
            }
        } catch (Exception  e) {
            out("Error in creating the ic");
            e.printStackTrace();
        }


        // 1010 is 101 runTest passes times ten sayHello calls each: one pass in multipleFOMain
        // plus 100 here.
        if (total == 1010) {
            System.out.println("PASS");
        } else {
            System.out.println("FAIL");
        }
    }

    /**
     * Looks up all ten beans through ic, names each stateful one SFSB1 to SFSB5 before its
     * sayHello, and stores every reference in the fields for later methods. The first exception
     * stops the remaining lookups, so later fields keep their previous values.
     */
    private void runTest() {

        out("Called runTest");
        try {

            sfsb1Remote = (SFSB1Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHello();
            out("SFSB1 done");

            sfsb2Remote = (SFSB2Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHello();
            out("SFSB2 done");

            sfsb3Remote = (SFSB3Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHello();
            out("SFSB3 done");

            sfsb4Remote = (SFSB4Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
            sfsb4Remote.setName("SFSB4");
            sfsb4Remote.sayHello();
            out("SFSB4 done");

            sfsb5Remote = (SFSB5Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
            sfsb5Remote.setName("SFSB5");
            sfsb5Remote.sayHello();
            out("SFSB5 done");


            slsb1Remote = (SLSB1Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            slsb1Remote.sayHello();
            out("SLSB1 done");

            slsb2Remote = (SLSB2Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");

            slsb3Remote = (SLSB3Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");

            slsb4Remote = (SLSB4Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
            slsb4Remote.sayHello();
            out("SLSB4 done");

            slsb5Remote = (SLSB5Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
            slsb5Remote.sayHello();
            out("SLSB5 done");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Second phase of the sticky case. It calls sayHello on the stateful references kept from
     * runTest, waits for Enter, then reads each name back, so calls before and after the
     * operator's pause go to the same references.
     */
    public void runTest3() {
        try {

            out("Called runtest2");
            sfsb1Remote.sayHello();
            out("SFSB1 done");

            sfsb2Remote.sayHello();
            out("SFSB2 done");

            sfsb3Remote.sayHello();
            out("SFSB3 done");

            sfsb4Remote.sayHello();
            out("SFSB4 done");

            sfsb5Remote.sayHello();
            out("SFSB5 done");

            waitForEnter();

            String name1 = sfsb1Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb2Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb3Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb4Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb5Remote.getName();
            out("Receive the name " + name1);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two names, kills the instance whose log shows SFSB1Bean.getName, waits ten seconds and
     * reads the remaining three. The last three getName calls therefore reach the beans only after
     * that kill.
     */
    public void runTest2() {

        try {
            out("Called runtest2");

            String name1 = sfsb1Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb2Remote.getName();
            out("Receive the name " + name1);

            String findString = "SFSB1Bean.getName";
            String reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            CallbackClient.killInstance(reqInst);

            Thread.sleep(10000);

            name1 = sfsb3Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb4Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb5Remote.getName();
            out("Receive the name " + name1);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 100 independent plays. Each play gets a new Lottery reference, names it, looks up a
     * Dice six times and passes each play result to select, then prints the name, number and date.
     * An exception skips only that play.
     */
    public void callLotteryEJB() {
        int i;
        for (i=0; i < 100; i++) {
            try {

                Lottery lottery = (Lottery) ic.lookup("enterprise.lottery_annotation_ejb_stateful.Lottery");
                lottery.setName("Super Stinker");
                Dice dice = null;
                for (int j=0; j < 6; j++) {
                    // A new Dice lookup on each of the six rolls; only the latest reference is
                    // held in dice.
                    dice = (Dice)ic.lookup("enterprise.lottery_annotation_ejb_stateless.Dice");
                    lottery.select(dice.play());
                }
                String name = lottery.getName();
                String numbers = lottery.getNumber();
                String playDate = lottery.getDate();
                String msg =  "Your " + name + " " + "quick pick, played on" + " "  + playDate + " " + "is" +" " + numbers;
                System.out.println(msg);
                lottery = null;
                dice = null;
            } catch (Exception e) {
                System.out.println("Exception: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets names on three stateful beans through the original context and calls three stateless
     * beans. It then kills the instance whose log shows SLSB1Bean.sayHello and recreates and
     * starts the last two cluster entries. After that it drives the stateful beans through the
     * failover, restarting the killed instance between the SFSB2 and SFSB3 calls.
     */
    public void stickyFOWithRestartAndNewIC() {

        try {
            sfsb1Remote = (SFSB1Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");
            // Each of the first three stateful beans gets a name here and a second setName after
            // the failover, before getName reads it back.
            sfsb1Remote.setName("blah");

            sfsb2Remote = (SFSB2Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");
            sfsb2Remote.setName("blah");
            sfsb3Remote = (SFSB3Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");
            sfsb3Remote.setName("blah");

            slsb1Remote = (SLSB1Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            slsb1Remote.sayHello();
            out("SLSB1 done");

            slsb2Remote = (SLSB2Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");

            slsb3Remote = (SLSB3Remote)
            ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");


            // The instance to kill is located through the stateless SLSB1 call, not a stateful
            // one.
            String findString = "SLSB1Bean.sayHello";
            String reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            System.out.print("killing instance - " + reqInst);

            CallbackClient.killInstance(reqInst);

            List ls = CallbackClient.getInstancesInCluster();
            int index1 = ls.size()-1;
            int index2 = ls.size()-2;
            CallbackClient.createInstance((String)ls.get(index2), index2, "100");
            CallbackClient.createInstance((String)ls.get(index1), index1, "100");

            // start the stopped instances
            CallbackClient.startInstance((String) ls.get(index2));
            CallbackClient.startInstance((String) ls.get(index1));

            Thread.sleep(10000);

            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHelloAgain();
            out("SFSB1 done");

            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHelloAgain();
            out("SFSB2 done");

            // Started here, so SFSB1 and SFSB2 are called before the start request and SFSB3 after
            // it.
            CallbackClient.startInstance(reqInst);

            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHelloAgain();

            out("SFSB3 done");

            String name1 = sfsb1Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb2Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb3Remote.getName();
            out("Receive the name " + name1);

            // A second context, created after the failover, serves the remaining four beans. The
            // finally block closes it even when a lookup fails. If creation failed, ic1 stays
            // null, so the first lookup throws into the outer catch and the close is skipped.
            InitialContext ic1 = null;
            try {
                ic1 = new InitialContext();
                out("Created ic1");
            } catch (Exception e) {
                out("Error in creating the ic1");
                e.printStackTrace();
            }

            try {
                sfsb4Remote = (SFSB4Remote)
               ic1.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
                sfsb4Remote.setName("SFSB4");
                sfsb4Remote.sayHello();
                out("SFSB4 done");

                sfsb5Remote = (SFSB5Remote)
                 ic1.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
                sfsb5Remote.setName("SFSB5");
                sfsb5Remote.sayHello();
                out("SFSB5 done");

                slsb4Remote = (SLSB4Remote)
                  ic1.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
                slsb4Remote.sayHello();
                out("SLSB4 done");

                slsb5Remote = (SLSB5Remote)
                ic1.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
                slsb5Remote.sayHello();
                out("SLSB5 done");
            } finally {
                if (ic1 != null)
                    ic1.close();
            }

            int total = 0;
            int sayhello[]   ;
            int total2 = 0 ;
            int total3 = 0;

            ls = CallbackClient.getInstancesInCluster();
            sayhello = new int[10];
            for(int i=0;i<ls.size(); i++) {
                System.out.println("Instance Name: "+  (String) ls.get(i));
                sayhello[i] = CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHello ");
                System.out.println("Instance "+  (String) ls.get(i) +" handled "+ sayhello[i]+ " requests");
                total = total + sayhello[i];
                total2 = total2 + CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHelloAgain()");
                // The total2 and total3 figures printed here are running sums up to this instance,
                // not counts for this instance alone.
                System.out.println("Instance "+  (String) ls.get(i) +" handled sayHelloAgain "+ total2 + " requests");
                total3 = total3 + CallbackClient.findInInstanceServerLog((String) ls.get(i), "getName()");
                System.out.println("Instance "+  (String) ls.get(i) +" handled getName "+ total3 + " requests");
            }
            // Expected counts: seven sayHello calls (SLSB1 to SLSB3, SFSB4, SFSB5, SLSB4, SLSB5),
            // and three sayHelloAgain and three getName calls, all on SFSB1 to SFSB3.
            if ( total == 7 && total2 == 3 && total3 == 3) {
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls all ten beans, then kills three instances in turn, located by the latest log entry of
     * SFSB1Bean.sayHello, SFSB1Bean.getName and SFSB3Bean.getName, with remote calls between the
     * kills. testID decides when the first killed instance is restarted.
     */
    private void iiopCRNP(int testID) {

        out("Called iiopCRNP");
        try {
            sfsb1Remote = (SFSB1Remote)
             ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHello();
            out("SFSB1 done");

            sfsb2Remote = (SFSB2Remote)
             ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHello();
            out("SFSB2 done");

            sfsb3Remote = (SFSB3Remote)
             ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHello();
            out("SFSB3 done");

            sfsb4Remote = (SFSB4Remote)
             ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
            sfsb4Remote.setName("SFSB4");
            sfsb4Remote.sayHello();
            out("SFSB4 done");

            sfsb5Remote = (SFSB5Remote)
             ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
            sfsb5Remote.setName("SFSB5");
            sfsb5Remote.sayHello();
            out("SFSB5 done");

             slsb1Remote = (SLSB1Remote)
              ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            slsb1Remote.sayHello();
            out("SLSB1 done");

            slsb2Remote = (SLSB2Remote)
              ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");

            slsb3Remote = (SLSB3Remote)
              ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");

            slsb4Remote = (SLSB4Remote)
              ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
            slsb4Remote.sayHello();
            out("SLSB4 done");

            slsb5Remote = (SLSB5Remote)
             ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
            slsb5Remote.sayHello();
            out("SLSB5 done");


            String findString = "SFSB1Bean.sayHello";
            String reqInst = CallbackClient.findInstanceWithMessageInLog(findString);
            System.out.print("killing instance - " + reqInst);
            CallbackClient.killInstance(reqInst);
            // Ten seconds after the first kill before SFSB1 and SFSB2 are read again.
            Thread.sleep(10000);

            String name1 = sfsb1Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb2Remote.getName();
            out("Receive the name " + name1);

            findString = "SFSB1Bean.getName";
            String secondInst = CallbackClient.findInstanceWithMessageInLog(findString);
            System.out.print("killing instance - " + secondInst);
            // With testID 1 the first killed instance is started again right after this second
            // kill. With testID 0 it is started after the third kill. Any other value never
            // restarts it.
            CallbackClient.killInstance(secondInst);
            // restart the first killed instance
            if(testID == 1 ) {
                CallbackClient.startInstance(reqInst);
            }
            Thread.sleep(10000);

            name1 = sfsb3Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb4Remote.getName();
            out("Receive the name " + name1);

            name1 = sfsb5Remote.getName();
            out("Receive the name " + name1);

            findString = "SFSB3Bean.getName";
            String thirdInst = CallbackClient.findInstanceWithMessageInLog(findString);
            System.out.print("killing instance - " + thirdInst);
            CallbackClient.killInstance(thirdInst);
            // restart the first killed instance
            if(testID == 0 ) {
                CallbackClient.startInstance(reqInst);
            }
            Thread.sleep(10000);


            // One sayHelloAgain on a stateful bean and one on a stateless bean after the third
            // kill, which gives the expected sayHelloAgain total of 2.
            sfsb1Remote.sayHelloAgain();
            slsb1Remote.sayHelloAgain();
            out("SLSB1 done");

            int total = 0;
            int sayhello[]   ;
            int total2 = 0 ;
            int total3 = 0;

            List ls = CallbackClient.getInstancesInCluster();
            sayhello = new int[10];

            for(int i=0;i<ls.size(); i++) {
                System.out.println("Instance Name: "+  (String) ls.get(i));
                sayhello[i] = CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHello ");
                System.out.println("Instance "+  (String) ls.get(i) +" handled "+ sayhello[i]+ " requests");
                total = total + sayhello[i];
                total3 = total3 + CallbackClient.findInInstanceServerLog((String) ls.get(i), "getName()");
                total2 = total2 + CallbackClient.findInInstanceServerLog((String) ls.get(i), "sayHelloAgain ");
            }
            // 10 is the five stateful plus five stateless sayHello calls, 5 is the getName calls
            // on SFSB1 to SFSB5, and 2 is the two sayHelloAgain calls just above.
            if ( total == 10 && total3 == 5 && total2 == 2) {
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void out(String message) {
        System.out.println(message);
    }

    /**
     * Blocks until a line or end of input arrives on standard input. A read failure is printed and
     * the method returns, so the scenario carries on.
     */
    private static void waitForEnter() {
        try {
            System.out.println("Press <Enter> to continue ...");
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            reader.readLine();
        } catch( Exception e ) {
            System.out.println("Exception while waiting for <Enter>:" + e.toString());
        }
    }
}
