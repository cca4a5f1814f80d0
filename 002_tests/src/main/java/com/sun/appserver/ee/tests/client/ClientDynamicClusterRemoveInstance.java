/*
 * Command-line EJB client that runs cluster failover scenarios. It looks up five stateful and five
 * stateless remote beans through a JNDI InitialContext and calls them. Between calls it uses
 * CallbackClient to kill, delete or start cluster instances, then totals per-instance log matches
 * to print PASS or FAIL. main picks one scenario from the first argument, and each scenario starts
 * with runTest or its own lookups, because the later getName and sayHelloAgain calls reuse the
 * bean references kept in the fields. The shared InitialContext is created in the constructor and
 * replaced only by multipleFO, and sayHelloCounter carries a count from multipleFOMain into
 * multipleFO.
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

/**
 * Bean references are assigned only by the lookups in runTest, stickyFOWithRestartAndNewIC and
 * iiopCRNP, so runTest2, runTest3 and the follow-up calls in the failover methods depend on one of
 * those having run first on the same object.
 */
public class ClientDynamicClusterRemoveInstance {

    /**
     * If creating the InitialContext throws, the error is printed and ic stays null; the first
     * lookup of any scenario then raises NullPointerException, which that scenario's own catch
     * block prints.
     */
    public ClientDynamicClusterRemoveInstance() {
        try {
            ic = new InitialContext();
            out("Created ic");
        } catch ( Exception ex ){
            out("Error in creating the ic");
            ex.printStackTrace();
        }
     }


    public static void main(String[] args) {

        // Scenario names are matched case-insensitively; with no arguments FailoverLB runs, and a
        // name that matches no branch runs nothing, so the program just exits.
        String scenario = "FailoverLB"; //default

        if (args != null && args.length > 0) {
            scenario = args[0];
        }

        ClientDynamicClusterRemoveInstance client =
        		new ClientDynamicClusterRemoveInstance();

        if ("FailoverLB".equalsIgnoreCase(scenario)) {
            client.multipleFOMain();
        } else if ("FOBeanCalls".equalsIgnoreCase(scenario)) {
            client.runFOBetweenBeanCalls();
        } else if ("Lottery".equalsIgnoreCase(scenario)) {
            // Every bean is called once, then the client blocks on Enter before the 100 lottery
            // rounds.
            client.runTest();
            waitForEnter();
            client.callLotteryEJB();
        } else if ("StickyFOWithRestartAndNewIC".equalsIgnoreCase(scenario)) {
            client.stickyFOWithRestartAndNewIC();
        } else if ("iiopCRNP".equalsIgnoreCase(scenario)) {
            // iiopCRNP needs a second argument: without it args[1] throws
            // ArrayIndexOutOfBoundsException, and a non-numeric value makes Integer.valueOf throw
            // NumberFormatException; neither is caught here, so main ends with the exception.
            client.iiopCRNP(Integer.valueOf(args[1]));
        }  else if ("MultipleFO".equalsIgnoreCase(scenario)) {
            client.runMultipleFOTest();
        }else if ("sticky".equalsIgnoreCase(scenario)) {
            // runTest assigns fresh bean references, and runTest3 then calls sayHello and getName
            // again on those same stateful references.
            client.runTest();
            waitForEnter();
            client.runTest3();
        }    }

    /**
     * Makes one round of calls, then kills and deletes the instance whose log contains
     * SFSB1Bean.sayHello and calls startCluster. Between getName calls it kills and starts the
     * instance whose log contains SFSB1Bean.getName. The verdict uses the killed instance's
     * sayHello count and the cluster-wide getName count.
     */
    private void runFOBetweenBeanCalls() {
        String instanceName    = null;
        String stickyInstance1 = null, stickyInstance3    = null;
        int hello1RequestsHandledByInstance1 = 0;
        runTest();
        try{
            stickyInstance1 = CallbackClient.findInstanceWithMessageInLog
                                       ("SFSB1Bean.sayHello");
            CallbackClient.killInstance(stickyInstance1);
            // The killed instance's log is counted after killInstance and before deleteInstance,
            // and the result is kept for the final check instead of being summed in the loop
            // below.
            hello1RequestsHandledByInstance1 = CallbackClient.
                                    findInInstanceServerLog
                    (stickyInstance1, "sayHello ");
            CallbackClient.deleteInstance(stickyInstance1);

            CallbackClient.startCluster();
            // A fixed 10-second pause follows startCluster before the next remote call; the
            // getName calls below go through the stateful references assigned by runTest.
            Thread.sleep(10000);

            String returnValue   = null;
            returnValue  = sfsb1Remote.getName();
            out("Receive the name " + returnValue);
            returnValue  = sfsb2Remote.getName();
            out("Receive the name " + returnValue);
            // The search runs after only SFSB1 and SFSB2 have had getName called. The instance
            // found is killed and started again before SFSB3 to SFSB5 are called.
            stickyInstance3 = CallbackClient.findInstanceWithMessageInLog
                                   ("SFSB1Bean.getName");
            CallbackClient.killInstance(stickyInstance3);
            CallbackClient.startInstance(stickyInstance3);
            Thread.sleep(10000);

            returnValue = sfsb3Remote.getName();
            out("Receive the name " + returnValue);
            returnValue  = sfsb4Remote.getName();
            out("Receive the name " + returnValue);
            returnValue  = sfsb5Remote.getName();
            out("Receive the name " + returnValue);
           } catch(Exception ee){
              ee.printStackTrace();
           }



        int i =0, getNameCounter = 0;
        try {
            // getName() matches are summed over all listed instances, so the check does not depend
            // on which instance served each call.
            List instances = CallbackClient.getInstancesInCluster();
            for (i = 0; i < instances.size(); i++) {
                System.out.println("Instance Name: " +
                        (String)instances.get(i));
                instanceName  = (String)instances.get(i) ;
                getNameCounter += CallbackClient.findInInstanceServerLog
                    (instanceName, "getName()");
            }
            // 10 equals the ten sayHello calls made by runTest (five stateful, five stateless),
            // and 5 equals the five getName calls above; both must match exactly for PASS.
            if(hello1RequestsHandledByInstance1 == 10 && getNameCounter == 5 ){
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }
        } catch (Exception ex) {
            out("Error in creating the ic");
            ex.printStackTrace();
        }
    }


    /**
     * Follows the same flow as runFOBetweenBeanCalls, but waits 20 seconds between each cluster
     * step, and the getName calls and the second kill are done by runTest2.
     */
    private void runMultipleFOTest(){
         String stickyInstance = null;
         int hello1RequestsHandledByInstance =0;
         runTest();
         try{
         Thread.sleep(20000);
         stickyInstance = CallbackClient.findInstanceWithMessageInLog
                                        ("SFSB1Bean.sayHello");
         CallbackClient.killInstance(stickyInstance);
         Thread.sleep(20000);
         hello1RequestsHandledByInstance =CallbackClient. findInInstanceServerLog
                                        (stickyInstance, "sayHello ");
         Thread.sleep(20000);
         CallbackClient.deleteInstance(stickyInstance);
         Thread.sleep(20000);
         CallbackClient.startCluster();
         Thread.sleep(20000);


        } catch(Exception ex){
            out("Error in CallbackClient");
            ex.printStackTrace();
        }
        // runTest2 runs even when the cluster steps above failed, using the references from the
        // runTest call at the start of this method.
        runTest2();
        String instanceName   = null;
        int getNameCounter  = 0 ;
        int i =0;
        try {
            List instances = CallbackClient.getInstancesInCluster();
            for ( i = 0; i < instances.size(); i++) {
                System.out.println("Instance Name: " +
                        (String)instances.get(i));
                instanceName  = (String)instances.get(i) ;
                getNameCounter += CallbackClient.findInInstanceServerLog
                    (instanceName, "getName()");
            }
            // 10 is the number of sayHello calls in runTest, and 5 the number of getName calls in
            // runTest2.
            if(hello1RequestsHandledByInstance == 10 && getNameCounter == 5 ){
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }
        } catch (Exception ex) {
            out("Error in creating the ic");
            ex.printStackTrace();
        }
    }




    /**
     * After one runTest round, kills and deletes the instance whose log contains
     * SFSB1Bean.sayHello. It stores that instance's sayHello count and then hands off to
     * multipleFO, which judges the run.
     */
    private void multipleFOMain(){
      String stickyInstance = null;
      try {
        runTest();
        stickyInstance = CallbackClient.findInstanceWithMessageInLog
                                        ("SFSB1Bean.sayHello");
        CallbackClient.killInstance(stickyInstance);
        // Stored in the field rather than a local because multipleFO compares it with 10 in its
        // verdict.
        sayHelloCounter =CallbackClient. findInInstanceServerLog
                                        (stickyInstance, "sayHello ");
        CallbackClient.deleteInstance(stickyInstance);
        Thread.sleep(10000);
        CallbackClient.startCluster();
        Thread.sleep(10000);
        multipleFO();
        } catch(Exception ex){
         out("Error in CallbackClient");
         ex.printStackTrace();
      }
     }

    /**
     * Runs 100 rounds of runTest, each through a newly created InitialContext. It then checks that
     * every listed instance logged at least one sayHello() and that the total over all instances
     * is 1000.
     */
    private void multipleFO() {
        for(int i =0; i<100 ; i++){
            try {
                if (ic != null)
                    ic.close();
                // ic is nulled after close so that, if the new InitialContext throws, the next
                // pass skips close instead of closing the old context again; the failed pass skips
                // runTest and the loop goes on.
                ic = null;
                ic =  new InitialContext();
                out("Created ic");
                runTest();
            } catch ( Exception ex ){
                out("Error in creating the ic");
                ex.printStackTrace();
            }
        }

        String instanceName   = null;
        int i =0, totalHandled = 0;
        try {
            List instances = CallbackClient.getInstancesInCluster();
            // Indexed by list position and sized for at most 10 instances.
            int[] instanceCounter = new int[10];
            for ( i = 0; i < instances.size(); i++) {
                System.out.println("Instance Name: " +
                        (String)instances.get(i));
                instanceName  = (String)instances.get(i) ;
                instanceCounter[i]  = CallbackClient.findInInstanceServerLog
                    (instanceName, "sayHello()");
                System.out.println("Instance " + (String)instances.get(i) + " handled " + instanceCounter[i] + " requests");
                totalHandled += instanceCounter[i];
                // A zero or negative count prints FAIL for that instance but neither stops the
                // loop nor decides the final verdict, which is printed separately below.
                if(instanceCounter[i] <= 0) {
                    System.out.println("FAIL");
                }
            }
        } catch (Exception ex) {
            out("Error in creating the ic");
            ex.printStackTrace();
        }

        // 1000 is 100 passes times the ten sayHello calls in runTest, and 10 is the ten calls of
        // the single runTest round in multipleFOMain before the kill. totalHandled stays 0 if
        // getInstancesInCluster throws, which gives FAIL.
        if(totalHandled == 1000 && sayHelloCounter == 10){
            System.out.println("PASS");
        } else {
            System.out.println("FAIL");
        }

    }

     /**
     * Looks up every stateful and stateless bean and calls each one once.
     */
    private void runTest(){
        // Any exception stops the remaining lookups and calls. Fields already assigned in this
        // call keep their new references, and the rest keep whatever an earlier call left,
        // possibly null.
        out("Called runTest");

        try {
            //call ejb 1
            sfsb1Remote = (SFSB1Remote)
                ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");
            // Each stateful bean gets a name before its sayHello; later getName calls on the same
            // references print what these beans return.
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHello();
            out("SFSB1 done");
      //call ejb 2
            sfsb2Remote = (SFSB2Remote)
                ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHello();
            out("SFSB2 done");
      //call ejb 3
           sfsb3Remote = (SFSB3Remote)
                ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHello();
            out("SFSB3 done");
      //call ejb 4
            sfsb4Remote = (SFSB4Remote)
                ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
            sfsb4Remote.setName("SFSB4");
            sfsb4Remote.sayHello();
            out("SFSB4 done");
      //call ejb 5
      sfsb5Remote = (SFSB5Remote)
                ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
            sfsb5Remote.setName("SFSB5");
            sfsb5Remote.sayHello();
            out("SFSB5 done");

            //call SLSB1
            slsb1Remote = (SLSB1Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            // Stateless beans get only a sayHello call, with no setName.
            slsb1Remote.sayHello();
            out("SLSB1 done");
            //call SLSB2
            slsb2Remote = (SLSB2Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");
            //call SLSB3
            slsb3Remote = (SLSB3Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");
            //call SLSB4
            slsb4Remote = (SLSB4Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
            slsb4Remote.sayHello();
            out("SLSB4 done");
            slsb5Remote = (SLSB5Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
            slsb5Remote.sayHello();
            out("SLSB5 done");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the stateful references left by a prior runTest without new lookups; a null reference
     * raises NullPointerException, which the catch below prints, skipping the rest.
     */
    public void runTest3(){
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
            // Blocks on Enter between the sayHello round and the getName round.
            waitForEnter();
            String returnValue = null;
            returnValue = sfsb1Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb2Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb3Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb4Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb5Remote.getName();
            out("Receive the name " + returnValue);
       } catch(Exception ee){
        ee.printStackTrace();
        }
    }

    /**
     * Calls getName on SFSB1 and SFSB2, then kills the instance whose log contains
     * SFSB1Bean.getName, with 20-second pauses on each side. It then calls getName on SFSB3 to
     * SFSB5, five getName calls in all.
     */
    public void runTest2(){
        try {
            out("Called runtest2");
            String returnValue   = null;
            returnValue       = sfsb1Remote.getName();
            out("Receive the name " + returnValue);
            returnValue       = sfsb2Remote.getName();
            out("Receive the name " + returnValue);
            Thread.sleep(20000);
            // The instance search runs inside the killInstance argument, so it sees the logs as
            // they stand after the two getName calls above.
            CallbackClient.killInstance(CallbackClient.
                      findInstanceWithMessageInLog("SFSB1Bean.getName"));
            Thread.sleep(20000);
            returnValue = sfsb3Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb4Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb5Remote.getName();
            out("Receive the name " + returnValue);
       } catch(Exception ee){
        ee.printStackTrace();
        }
    }

    /**
     * Runs 100 independent rounds; each looks up a new Lottery, feeds it six Dice.play results and
     * prints its name, date and number. An exception ends only the current round.
     */
    public void callLotteryEJB() {
        for(int i =0; i<100 ; i++){
        try{
            Lottery lottery = (Lottery)
                ic.lookup(Lottery.class.getName());
            lottery.setName("Super Stinker");
            for (int i2 = 0; i2 < 6; i2++) {
                // A Dice reference is looked up anew for each of the six draws.
                Dice dice = (Dice)ic.lookup(Dice.class.getName());
                // have the ball "bounce around"...
                lottery.select(dice.play());
            }
            //  Display the results
            String name = lottery.getName();
            String number = lottery.getNumber();
            String date = lottery.getDate();
            String results =
                "Your " + name + " " + "quick pick, " +
                "played on" + " " + date + " " + "is" +
                " " + number;
            System.out.println(results );
            lottery = null;
        } catch(Exception ex){
            System.out.println("Exception: " + ex);
            ex.printStackTrace();
        }
        }
    }

    /**
     * Names three stateful beans and calls three stateless beans. It kills and deletes the
     * instance whose log contains SLSB1Bean.sayHello and calls startCluster, then calls the
     * stateful beans again through the original context and four more beans through a second
     * InitialContext. Finally it totals log matches across the cluster.
     */
    public void stickyFOWithRestartAndNewIC(){
        String instanceName   = null;
        int getNameCounter    = 0;
        try{
            sfsb1Remote = (SFSB1Remote)
              ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");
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
            String siName;
            siName = CallbackClient.findInstanceWithMessageInLog("SLSB1Bean.sayHello");
            System.out.print("killing instance - " + siName);
            CallbackClient.killInstance(siName);
            // Counted after the kill and before deleteInstance; it is added to the cluster-wide
            // sayHello total in the final check.
            int killedInstanceHelloCounter = CallbackClient.findInInstanceServerLog
                                        (siName, "sayHello()");
            CallbackClient.deleteInstance(siName);
            CallbackClient.startCluster();
            Thread.sleep(10000);
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHelloAgain();
            out("SFSB1 done");
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHelloAgain();
            out("SFSB2 done");
            // startCluster is called a second time here, between the SFSB2 and SFSB3 calls, with
            // no pause after it.
            CallbackClient.startCluster();
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHelloAgain();
            out("SFSB3 done");
            String returnValue   = null;
            returnValue = sfsb1Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb2Remote.getName();
            out("Receive the name " + returnValue);
            returnValue = sfsb3Remote.getName();
            out("Receive the name " + returnValue);

            // If creating ic1 fails it stays null; the first lookup then throws
            // NullPointerException, the finally block skips close, and the outer catch prints the
            // error.
            InitialContext ic1 = null;
            try {
                ic1= new InitialContext();
                out("Created ic1");
            } catch ( Exception e ){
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
            int i =0, hello1RequestsHandledOnAllInstances=0;
            int sayHelloAgainCntr = 0;

            List instances = CallbackClient.getInstancesInCluster();
            // Indexed by list position and sized for at most 10 instances.
            int[] instanceCounter = new int[10];
            for ( i = 0; i < instances.size(); i++) {
                System.out.println("Instance Name: " +
                        (String)instances.get(i));
                instanceCounter[i] = CallbackClient.findInInstanceServerLog
                                        ((String)instances.get(i), "sayHello ");
                System.out.println("Instance " + (String)instances.get(i) + " handled " + instanceCounter[i] + " requests");
                hello1RequestsHandledOnAllInstances += instanceCounter[i];
                instanceName  = (String)instances.get(i) ;
                sayHelloAgainCntr += CallbackClient.findInInstanceServerLog
                    (instanceName, "sayHelloAgain()");
                // sayHelloAgainCntr and getNameCounter are running totals, so the figures printed
                // here include all earlier instances, not only this one.
                System.out.println("Instance " + (String)instances.get(i) + " handled sayHelloAgain " + sayHelloAgainCntr + " requests");

                getNameCounter += CallbackClient.findInInstanceServerLog
                                        ((String)instances.get(i), "getName()");
                System.out.println("Instance " + (String)instances.get(i) + " handled getName " + getNameCounter + " requests");
            }
            // 7 is the three stateless sayHello calls before the kill plus the four sayHello calls
            // through ic1; the two 3s are the sayHelloAgain and getName calls on SFSB1 to SFSB3.
            if( hello1RequestsHandledOnAllInstances + killedInstanceHelloCounter == 7 &&
                    sayHelloAgainCntr == 3 && getNameCounter == 3){
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }

           } catch(Exception ee){
              ee.printStackTrace();
           }
    }


    /**
     * Kills the instances serving the stateful beans one after another and
     * checks that the calls fail over. restartNode selects when the first
     * killed instance is started again (1: after the second kill,
     * 0: after the third kill).
     */
    private void iiopCRNP(int restartNode){
        out("Called iiopCRNP");
        String siName = null;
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
            //call SLSB2
            slsb2Remote = (SLSB2Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");
            //call SLSB3
            slsb3Remote = (SLSB3Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");
            //call SLSB4
            slsb4Remote = (SLSB4Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
            slsb4Remote.sayHello();
            out("SLSB4 done");
            slsb5Remote = (SLSB5Remote)
                    ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
            slsb5Remote.sayHello();
            out("SLSB5 done");
            // The first kill targets the instance whose log contains SFSB1Bean.sayHello; siName
            // keeps that name because it is the instance started again later.
            siName = CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.sayHello");
            System.out.print("killing instance - " + siName);
            CallbackClient.killInstance(siName);
            Thread.sleep(10000);
            String returnValue   = null;
            returnValue  = sfsb1Remote.getName();
            out("Receive the name " + returnValue);
            returnValue  = sfsb2Remote.getName();
            out("Receive the name " + returnValue);
            // The second kill targets the instance whose log contains SFSB1Bean.getName, searched
            // after the first two getName calls.
            String getNameInstance = CallbackClient.findInstanceWithMessageInLog
                ("SFSB1Bean.getName");
            System.out.print("killing instance - " + getNameInstance);
            CallbackClient.killInstance(getNameInstance);
            if(restartNode== 1) {
                CallbackClient.startInstance(siName);
            }
            Thread.sleep(10000);
            returnValue = sfsb3Remote.getName();
            out("Receive the name " + returnValue);
            returnValue  = sfsb4Remote.getName();
            out("Receive the name " + returnValue);
            returnValue  = sfsb5Remote.getName();
            out("Receive the name " + returnValue);
            // The third kill targets the instance whose log contains SFSB3Bean.getName, searched
            // after the second group of getName calls.
            String sfsb3Instance = CallbackClient.findInstanceWithMessageInLog
                ("SFSB3Bean.getName");
            System.out.print("killing instance - " + sfsb3Instance);
            CallbackClient.killInstance(sfsb3Instance);
            if(restartNode== 0){
                CallbackClient.startInstance(siName);
            }
            Thread.sleep(10000);
            // After the third kill, one sayHelloAgain goes to SFSB1 and one to SLSB1, which gives
            // the 2 checked below.
            sfsb1Remote.sayHelloAgain();
            slsb1Remote.sayHelloAgain();
            out("SLSB1 done");
            int hello1Counter = 0;
            int getNameCounter  = 0 ;
            int i =0, sayHelloAgainCntr = 0;
            List instances = CallbackClient.getInstancesInCluster();
            int[] instanceCounter = new int[10];
            for ( i = 0; i < instances.size(); i++) {
                System.out.println("Instance Name: " +
                        (String)instances.get(i));
                instanceCounter[i] = CallbackClient.findInInstanceServerLog
                                        ((String)instances.get(i), "sayHello ");
                System.out.println("Instance " + (String)instances.get(i) + " handled " + instanceCounter[i] + " requests");
                hello1Counter += instanceCounter[i];
                getNameCounter += CallbackClient.findInInstanceServerLog
                    ((String)instances.get(i), "getName()") ;
                sayHelloAgainCntr += CallbackClient.findInInstanceServerLog
                    ((String)instances.get(i), "sayHelloAgain ");
            }
            // 10 is the ten sayHello calls before the first kill, 5 the getName calls on SFSB1 to
            // SFSB5, and 2 the sayHelloAgain calls; a killed instance's log counts only if
            // getInstancesInCluster still lists it.
            if(hello1Counter == 10  && getNameCounter == 5
                    && sayHelloAgainCntr == 2){
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            }
        } catch(Exception ex) {
                ex.printStackTrace();
            }
    }



     private void out(String msg) {
        System.out.println(msg);
    }

    /**
     * Remote references reused across methods; they stay null until runTest,
     * stickyFOWithRestartAndNewIC or iiopCRNP assigns them.
     */
    private SFSB1Remote  sfsb1Remote = null;
    private SFSB2Remote  sfsb2Remote = null;
    private SFSB3Remote  sfsb3Remote = null;
    private SFSB4Remote  sfsb4Remote = null;
    private SFSB5Remote  sfsb5Remote = null;

    private SLSB1Remote slsb1Remote = null;
    private SLSB2Remote slsb2Remote = null;
    private SLSB3Remote slsb3Remote = null;
    private SLSB4Remote slsb4Remote = null;
    private SLSB5Remote slsb5Remote = null;


    /**
     * Created in the constructor and replaced on every pass of multipleFO; all other lookups share
     * it, except those stickyFOWithRestartAndNewIC makes through its own ic1.
     */
    private InitialContext ic = null;

    /**
     * Written by multipleFOMain with the killed instance's sayHello count and read only by the
     * verdict in multipleFO.
     */
    int sayHelloCounter = 0;



    /**
     * Reads one line from standard input. On end of input readLine returns null without throwing,
     * and any exception is printed; either way the method returns and the scenario carries on.
     */
    static private void waitForEnter(){
        try {
            System.out.println("Press <Enter> to continue ...");
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            reader.readLine();
        } catch (Exception ioe) {
            System.out.println("Exception while waiting for <Enter>:" + ioe.toString() );
        }
    }
}
