/*
 * Drives failover tests of remote session beans in a server cluster, with the first command-line
 * argument choosing the scenario in main. Each scenario looks up stateful and stateless remotes
 * through JNDI and calls them. It uses CallbackClient to find which instance logged a given bean
 * call, kills or restarts that instance, and calls the beans again. Bean references are kept in
 * fields, so later phases such as runTest2 and runTest3 reuse the stateful sessions that runTest
 * created, and runTest or an equivalent lookup pass must come first. Each verdict sums, across the
 * cluster's instances, how often a method name appears in their server logs and compares that
 * total with the count the scenario's calls should produce.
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

public class Client {

    /**
     * Context used for every bean lookup except the second context in stickyFOWithRestartAndNewIC;
     * multipleFO replaces it on each pass, and it stays null if the constructor failed to create
     * it.
     */
    private InitialContext ic = null;
    /**
     * Stateful references are null until a lookup method assigns them, and each reassignment
     * starts a new session, so phases that only call methods on these fields keep talking to the
     * sessions of the last lookup pass.
     */
    private SFSB1Remote sfsb1Remote = null;
    private SFSB2Remote sfsb2Remote = null;
    private SFSB3Remote sfsb3Remote = null;
    private SFSB4Remote sfsb4Remote = null;
    private SFSB5Remote sfsb5Remote = null;
                        
    /**
     * Stateless references are assigned by the same lookup passes; only iiopCRNP calls one of them
     * again later (sayHelloAgain on slsb1Remote).
     */
    private SLSB1Remote slsb1Remote = null;    
    private SLSB2Remote slsb2Remote = null;    
    private SLSB3Remote slsb3Remote = null;
    private SLSB4Remote slsb4Remote = null;    
    private SLSB5Remote slsb5Remote = null;
            
    /**
     * Failure is only reported here, so a Client can exist with a null ic; any lookup then throws
     * NullPointerException inside the caller's try and is printed there.
     */
    public Client() {
        try {
            ic = new InitialContext();
            out("Created ic");
        } catch (Exception ex) {
            out("Error in creating the ic");
            ex.printStackTrace();
        }
        
        
    }
    
    /**
     * With no argument the FailoverLB scenario runs; names are matched ignoring case, and an
     * unmatched name only constructs the Client and returns.
     */
    public static void main(String[] args) {
        String test = "FailoverLB";
        if((args != null) && (args.length > 0)) {
            test = args[0];
        }    
        Client client = new Client();
        // Each branch runs one scenario; Lottery and sticky run runTest first and then block on
        // standard input before their second phase.
        if("FailoverLB".equalsIgnoreCase(test)) {
            client.multipleFOMain();            
        } else if("FOBeanCalls".equalsIgnoreCase(test)) {
            client.runFOBetweenBeanCalls();            
        } else if("Lottery".equalsIgnoreCase(test)) {
            client.runTest();
            waitForEnter();
            client.callLotteryEJB();
        } else if("StickyFOWithRestartAndNewIC".equalsIgnoreCase(test)) {
            client.stickyFOWithRestartAndNewIC();
        } else if("iiopCRNP".equalsIgnoreCase(test)) {
            // iiopCRNP needs a second argument holding an integer; without one, the array access
            // or Integer.valueOf throws out of main, since nothing here catches it.
            client.iiopCRNP(Integer.valueOf(args[1]));   
        } else if("MultipleFO".equalsIgnoreCase(test)) {
            client.runMultipleFOTest();
        } else if("sticky".equalsIgnoreCase(test)) {
            // first create and call the beans
            client.runTest();
            waitForEnter();
            // then call the same beans again
            client.runTest3();
        } 
    }
    
    /**
     * Expects 10 sayHello log hits because runTest makes ten sayHello calls (five stateful, five
     * stateless), and 5 getName hits from the five getName calls below, each failover happening
     * between two bean calls.
     */
    private void runFOBetweenBeanCalls() {
        runTest();
        try {
            // The instance that logged SFSB1Bean.sayHello is killed and then started again, and
            // the pause of 10000 ms (ten seconds) comes before the stateful beans are called
            // again.
            String sfsb1InstanceName = 
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.sayHello");
            CallbackClient.killInstance(sfsb1InstanceName);
            CallbackClient.startInstance(sfsb1InstanceName);
            Thread.sleep(10000);
            
             String name = sfsb1Remote.getName();
             out("Receive the name "+name);
            
            name = sfsb2Remote.getName();
            out("Receive the name "+name);
            // A second failover targets whichever instance logged SFSB1Bean.getName, between the
            // getName calls on sfsb2 and sfsb3.
            String sfsb1GetNameInstance = 
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.getName");
            CallbackClient.killInstance(sfsb1GetNameInstance);
            CallbackClient.startInstance(sfsb1GetNameInstance);
            Thread.sleep(10000);
            name = sfsb3Remote.getName();
             out("Receive the name "+name);
            name = sfsb4Remote.getName();
             out("Receive the name "+name);
            name = sfsb5Remote.getName();
             out("Receive the name "+name);            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        int sayHelloCount = 0;
        int getNameCount = 0;
        try {
            List<String> instancesInCluster = CallbackClient.getInstancesInCluster();
            // Holds one count per cluster instance and has room for ten; an eleventh instance
            // would throw inside this try, and the catch then prints neither PASS nor FAIL.
            int [] sayHelloNum = new int [10];
            for(int i =0; i< instancesInCluster.size(); i++) {
                System.out.println("Instance Name: "+instancesInCluster.get(i));
                sayHelloNum[i] = 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHello()");
                System.out.println("Instance " + instancesInCluster.get(i) + " handled " + sayHelloNum[i]+" requests");
                sayHelloCount += sayHelloNum[i];
                // getName hits are only summed, not shown per instance.
                getNameCount += CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "getName()");
            }
                
            // The expected totals follow from the calls made: 5 + 5 sayHello calls in runTest and
            // 5 getName calls above.
            if(sayHelloCount == 10 && getNameCount == 5) {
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
     * Like runFOBetweenBeanCalls, but the killed instance is not restarted here, and the getName
     * calls and a second kill happen inside runTest2.
     */
    private void runMultipleFOTest() {
        runTest();
        try {
            String sfsb1InstanceName = 
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.sayHello");
            // The ten-second pause comes both before and after the kill, so the log check and the
            // later calls see a settled cluster.
            Thread.sleep(10000);
            CallbackClient.killInstance(sfsb1InstanceName);
            Thread.sleep(10000);
        } catch (Exception ex) {
            out("Error in CallbackClient");
            ex.printStackTrace();
        }
        // Runs even if the kill step threw, since that failure is caught above; runTest2 needs the
        // fields set by runTest.
        runTest2();
        
        int sayHelloCount = 0;
        int getNameCount = 0;
        
        try {
            List<String> instancesInCluster = CallbackClient.getInstancesInCluster();
            int [] sayHelloNum = new int [10];
            for(int i =0; i< instancesInCluster.size(); i++) {
                System.out.println("Instance Name: "+instancesInCluster.get(i));
                sayHelloNum[i] = 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHello()");
                System.out.println("Instance " + instancesInCluster.get(i) + " handled " + sayHelloNum[i]+" requests");
                sayHelloCount += sayHelloNum[i];
                getNameCount += CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "getName()");
            }
                
            // runTest gives 10 sayHello calls and runTest2 gives 5 getName calls, the totals this
            // check requires.
            if(sayHelloCount == 10 && getNameCount == 5) {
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
     * One runTest, then a kill of the instance that logged SFSB1Bean.sayHello, then 100 more
     * runTest passes in multipleFO; the kill is never undone here.
     */
    private void multipleFOMain() {
        try {
            runTest();
            CallbackClient.killInstance(
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.sayHello"));
            Thread.sleep(10000);
            multipleFO(); 
        } catch (Exception ex) {
            out("Error in CallbackClient");
            ex.printStackTrace();
        }  
    }
    
    /**
     * Each pass closes the old context and builds a new one before runTest, so every round of
     * lookups goes through a freshly created InitialContext after the failover.
     */
    private void multipleFO() {        
        for(int i = 0; i< 100; i++) {
            try {
                if (ic != null)
                    ic.close();
                // ic is set to null before the new context is created, so if the constructor
                // throws, the next pass skips close instead of closing the old context twice.
                ic = null;
                ic = new InitialContext();
                out("Created ic");
                runTest();
            } catch (Exception ex) {
                out("Error in creating the ic");
                ex.printStackTrace();
            }                                
        }        
        int sayHelloCount = 0;
        try {
            List<String> instancesInCluster = CallbackClient.getInstancesInCluster();
            int [] sayHelloNum = new int [10];
            for(int i =0; i< instancesInCluster.size(); i++) {
                System.out.println("Instance Name: "+instancesInCluster.get(i));
                sayHelloNum[i] = 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHello ");
                System.out.println("Instance " + instancesInCluster.get(i) + " handled " + sayHelloNum[i]+" requests");
                sayHelloCount += sayHelloNum[i];
                // Requires every instance in the cluster to have logged at least one sayHello;
                // this FAIL line is printed on its own, separate from the total check below.
                if(sayHelloNum[i] <= 0) {
                    System.out.println("FAIL");
                }
            }
            
        } catch (Exception ex) {
            out("Error in creating the ic");
            ex.printStackTrace();
        }  
        // 1010 = (1 runTest in multipleFOMain + 100 passes) × 10 sayHello calls per runTest; this
        // check also runs after the count loop has thrown, with whatever partial sum was reached.
        if(sayHelloCount == 1010) {
            System.out.println("PASS");
        } else {
            System.out.println("FAIL");
        }
        
    }
        
    /**
     * Looks up all ten remotes in a fixed order and stores them in the fields, naming each
     * stateful bean before calling sayHello, so one full pass makes exactly ten sayHello calls.
     */
    private void runTest() {
        out("Called runTest");
        try {
            
            // Everything is in one try, so the first failing lookup or call skips the remaining
            // beans, leaving their fields with the references of an earlier pass or null.
            sfsb1Remote = (SFSB1Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");                      
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHello();
            out("SFSB1 done");
            
            sfsb2Remote = (SFSB2Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");            
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHello();
            out("SFSB2 done");
            
            sfsb3Remote = (SFSB3Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");            
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHello();
            out("SFSB3 done");
            
            sfsb4Remote = (SFSB4Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
            sfsb4Remote.setName("SFSB4");
            sfsb4Remote.sayHello();
            out("SFSB4 done");
            
            sfsb5Remote = (SFSB5Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
            sfsb5Remote.setName("SFSB5");
            sfsb5Remote.sayHello();            
            out("SFSB5 done");
            
            // Stateless beans get no setName call; only sayHello is counted for them.
            slsb1Remote = (SLSB1Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            slsb1Remote.sayHello();
            out("SLSB1 done");
            
            slsb2Remote = (SLSB2Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");
            
            slsb3Remote = (SLSB3Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");
            
            slsb4Remote = (SLSB4Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
            slsb4Remote.sayHello();
            out("SLSB4 done");
            
            slsb5Remote = (SLSB5Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
            slsb5Remote.sayHello();
            out("SLSB5 done");
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }    
    
    /**
     * Only calls methods on the existing fields, so it reuses the sessions from an earlier
     * runTest; before any lookup the first call throws NullPointerException, which the catch
     * prints.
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
            
            // Blocks until Enter is read between the sayHello round and the getName round on the
            // same sessions.
            waitForEnter();
            
            String name = sfsb1Remote.getName();
             out("Receive the name "+name);
            
            name = sfsb2Remote.getName();
            out("Receive the name "+name);
            
            name = sfsb3Remote.getName();
             out("Receive the name "+name);
            name = sfsb4Remote.getName();
             out("Receive the name "+name);
            name = sfsb5Remote.getName();
             out("Receive the name "+name);                    
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Makes five getName calls on the stateful fields and kills the instance that logged
     * SFSB1Bean.getName between the second and third call, so the last three calls run after that
     * failover.
     */
    public void runTest2() {
        try {
            out("Called runtest2");             
            String name = sfsb1Remote.getName();
             out("Receive the name "+name);
            
            name = sfsb2Remote.getName();
            out("Receive the name "+name);
            String sfsb1GetNameInstance =
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.getName");
            CallbackClient.killInstance(sfsb1GetNameInstance);
            // Ten-second pause after the kill before the next bean call.
            Thread.sleep(10000);
            name = sfsb3Remote.getName();
             out("Receive the name "+name);
            name = sfsb4Remote.getName();
             out("Receive the name "+name);
            name = sfsb5Remote.getName();
             out("Receive the name "+name);                    
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Plays 100 independent rounds; each round looks up a new Lottery, sets its name, and selects
     * six numbers, each from a Dice looked up just before it is played.
     */
    public void callLotteryEJB() {
        for(int i = 0; i< 100; i++) {
            // The try is inside the loop, so a failed round is printed and the next round still
            // runs.
            try {
            Lottery lottery = (Lottery)
                ic.lookup("enterprise.lottery_annotation_ejb_stateful.Lottery");
            lottery.setName("Super Stinker");
            for(int j = 0; j < 6; j++) {
                Dice dice = (Dice)
                    ic.lookup("enterprise.lottery_annotation_ejb_stateless.Dice");
                int num = dice.play();
                lottery.select(num);
            }            
            
           String name = lottery.getName();
           String number = lottery.getNumber();
           String date = lottery.getDate();
           String results = 
               "Your " + name + " " + "quick pick, played on" + " " +
                                date + " " + "is" + " " + number;
                                
           System.out.println(results);
           
           
            // Drops this round's Lottery reference before the next lookup creates another.
            lottery = null;
            } catch (Exception ex) {
                System.out.println("Exception: " + ex);
                ex.printStackTrace();
            }
        } 
    }
    
    /**
     * Sets state on three stateful beans and makes three stateless calls, then kills one instance
     * and calls the stateful beans again, restarting that instance before the third. Beans 4 and 5
     * are then looked up through a second context; the expected totals are 7 sayHello, 3
     * sayHelloAgain and 3 getName.
     */
    public void stickyFOWithRestartAndNewIC() {
        try {
            //set the state
            sfsb1Remote = (SFSB1Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");                      
            sfsb1Remote.setName("blah");
            
            sfsb2Remote = (SFSB2Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");                      
            sfsb2Remote.setName("blah");
            
            sfsb3Remote = (SFSB3Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");
            sfsb3Remote.setName("blah");
            
            //Lookup the stateless
            slsb1Remote = (SLSB1Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            // This call goes to sfsb1Remote, not slsb1Remote, so slsb1 is looked up but not
            // called; it still adds one sayHello to the expected 7.
            sfsb1Remote.sayHello();
            out("SLSB1 done");
            
            slsb2Remote = (SLSB2Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");
            
            slsb3Remote = (SLSB3Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");            
            
            //Get the instance name running sfsb1Remote.sayhello and kill it.
            //the state for all stateful beans we have run so far should be on that server
            String sfsb1InstanceName = 
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.sayHello");
            System.out.print("killing instance - " + sfsb1InstanceName);
            CallbackClient.killInstance(sfsb1InstanceName);
            // Ten-second pause after the kill, before the stateful beans are called again.
            Thread.sleep(10000);
            
            //now call a couple of the beans again after the failover.
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHelloAgain();
            out("SFSB1 done");
            
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHelloAgain();
            out("SFSB2 done");
            
            //restart the instance which is now dead so sfsb3 has live instances.
            CallbackClient.startInstance(sfsb1InstanceName);
            // Unlike the kills, this restart has no pause before sfsb3 is called.
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHelloAgain();
            out("SFSB3 done");
            
             String name = sfsb1Remote.getName();
             out("Receive the name "+name);
            
            name = sfsb2Remote.getName();
            out("Receive the name "+name);
            
            name = sfsb3Remote.getName();
             out("Receive the name "+name);                    
            
            
            // A second context, separate from the ic field; it is used only for the lookups below
            // and is closed in the finally block.
            InitialContext ic1 = null;
            try {
                ic1 = new InitialContext();
                out("Created ic1");
            } catch (Exception ex) {
                out("Error in creating the ic1");
                ex.printStackTrace();
            }
            
            try {
                //Do new ic lookups on the stateful beans
                sfsb4Remote = (SFSB4Remote)ic1.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
                sfsb4Remote.setName("SFSB4");
                sfsb4Remote.sayHello();
                out("SFSB4 done");
            
                sfsb5Remote = (SFSB5Remote)ic1.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
                sfsb5Remote.setName("SFSB5");
                sfsb5Remote.sayHello();            
                out("SFSB5 done");
            
                slsb4Remote = (SLSB4Remote)ic1.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
                slsb4Remote.sayHello();
                out("SLSB4 done");
            
                slsb5Remote = (SLSB5Remote)ic1.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
                slsb5Remote.sayHello();
                out("SLSB5 done");
            } finally {
                if (ic1 != null)
                    ic1.close();
            }
            
            //Now verify all the beans are running on the correct server instances
            int sayHelloCount = 0;
            int sayHelloAgainCount = 0;
            int getNameCount = 0;
            List<String> instancesInCluster = CallbackClient.getInstancesInCluster();
            int [] sayHelloNum = new int [10];
            for(int i =0; i< instancesInCluster.size(); i++) {
                System.out.println("Instance Name: "+instancesInCluster.get(i));
                sayHelloNum[i] = 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHello ");
                System.out.println("Instance " + instancesInCluster.get(i) + " handled " + sayHelloNum[i]+" requests");
                sayHelloCount += sayHelloNum[i];
                
                
                sayHelloAgainCount += 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHelloAgain()");
                // Prints the running total across the instances seen so far, not this instance's
                // own count; the getName line below does the same.
                System.out.println("Instance " + instancesInCluster.get(i) + " handled sayHelloAgain " + sayHelloAgainCount+" requests");
                
                getNameCount += CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "getName()");
                System.out.println("Instance " + instancesInCluster.get(i) + " handled getName " + getNameCount+" requests");
            }
        
            // sayHelloAgain is 3 from sfsb1, sfsb2 and sfsb3 after the kill, and getName is 3 from
            // the three reads just before the second context.
            if(sayHelloCount == 7 && sayHelloAgainCount == 3 && getNameCount == 3) {
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Runs three failovers in a row and uses the argument to choose when the first killed instance
     * comes back: 1 restarts it right after the second kill, 0 right after the third, and any
     * other value never restarts it.
     */
    private void iiopCRNP(int applicationFailbackOption) {
        out("Called iiopCRNP");  
        try {
            // Same ten lookups and calls as runTest, giving 10 sayHello calls for the final check.
            sfsb1Remote = (SFSB1Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB1Remote");                      
            sfsb1Remote.setName("SFSB1");
            sfsb1Remote.sayHello();
            out("SFSB1 done");
            
            sfsb2Remote = (SFSB2Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB2Remote");            
            sfsb2Remote.setName("SFSB2");
            sfsb2Remote.sayHello();
            out("SFSB2 done");
            
            sfsb3Remote = (SFSB3Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB3Remote");            
            sfsb3Remote.setName("SFSB3");
            sfsb3Remote.sayHello();
            out("SFSB3 done");
            
            sfsb4Remote = (SFSB4Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB4Remote");
            sfsb4Remote.setName("SFSB4");
            sfsb4Remote.sayHello();
            out("SFSB4 done");
            
            sfsb5Remote = (SFSB5Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateful.SFSB5Remote");
            sfsb5Remote.setName("SFSB5");
            sfsb5Remote.sayHello();            
            out("SFSB5 done");
            
            slsb1Remote = (SLSB1Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB1Remote");
            slsb1Remote.sayHello();
            out("SLSB1 done");
            
            slsb2Remote = (SLSB2Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB2Remote");
            slsb2Remote.sayHello();
            out("SLSB2 done");
            
            slsb3Remote = (SLSB3Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB3Remote");
            slsb3Remote.sayHello();
            out("SLSB3 done");
            
            slsb4Remote = (SLSB4Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB4Remote");
            slsb4Remote.sayHello();
            out("SLSB4 done");
            
            slsb5Remote = (SLSB5Remote)ic.lookup("com.sun.appserver.ee.tests.ejb.stateless.SLSB5Remote");
            slsb5Remote.sayHello();
            out("SLSB5 done");
            
            // First failover: kill the instance that logged SFSB1Bean.sayHello, then pause ten
            // seconds before reading names.
            String sfsb1InstanceName = 
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.sayHello");
            System.out.print("killing instance - " + sfsb1InstanceName);
            CallbackClient.killInstance(sfsb1InstanceName);
            Thread.sleep(10000);
            
            String name = sfsb1Remote.getName();
             out("Receive the name "+name);
            
            name = sfsb2Remote.getName();
            out("Receive the name "+name);
            // The variable first holds the instance that logged SFSB1Bean.getName and is reused
            // below for the SFSB3Bean.getName instance.
            String sfsb3InstanceName =
                CallbackClient.findInstanceWithMessageInLog("SFSB1Bean.getName");
            System.out.print("killing instance - " + sfsb3InstanceName);
            CallbackClient.killInstance(sfsb3InstanceName);
            
            //If 1: restart the first instance right after the second one is killed.
            //If 0: restart it only after the third one is killed.
                               
            if(applicationFailbackOption == 1) {
                CallbackClient.startInstance(sfsb1InstanceName);
            }
            
            Thread.sleep(10000);
            
            name = sfsb3Remote.getName();
             out("Receive the name "+name);
            name = sfsb4Remote.getName();
             out("Receive the name "+name);
            name = sfsb5Remote.getName();
             out("Receive the name "+name);                    
            
              
            
            
            // Third failover, after all five getName calls: kill the instance that logged
            // SFSB3Bean.getName.
            sfsb3InstanceName =
                CallbackClient.findInstanceWithMessageInLog("SFSB3Bean.getName");
            System.out.print("killing instance - " + sfsb3InstanceName);
            CallbackClient.killInstance(sfsb3InstanceName);
            
            if(applicationFailbackOption == 0) {
                CallbackClient.startInstance(sfsb1InstanceName);
            }
            
            Thread.sleep(10000);
            
            // These are the only two sayHelloAgain calls, so the check below expects exactly 2.
            sfsb1Remote.sayHelloAgain();
            slsb1Remote.sayHelloAgain();
            out("SLSB1 done");
                        
            int sayHelloCount = 0;
            int sayHelloAgainCount = 0;
            int getNameCount = 0;
            List<String> instancesInCluster = CallbackClient.getInstancesInCluster();
            int [] sayHelloNum = new int [10];
            for(int i =0; i< instancesInCluster.size(); i++) {
                System.out.println("Instance Name: "+instancesInCluster.get(i));
                sayHelloNum[i] = 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHello ");
                System.out.println("Instance " + instancesInCluster.get(i) + " handled " + sayHelloNum[i]+" requests");
                sayHelloCount += sayHelloNum[i];
                // The same array slot is reused for the getName and sayHelloAgain counts, so only
                // the sayHello count is printed per instance.
                sayHelloNum[i] = CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "getName()");
                getNameCount += sayHelloNum[i];
                sayHelloNum[i] = 
                    CallbackClient.findInInstanceServerLog(instancesInCluster.get(i), "sayHelloAgain ");
                sayHelloAgainCount += sayHelloNum[i];
            }
                
            // 10 sayHello calls from the lookup pass, 5 getName calls and 2 sayHelloAgain calls,
            // in the same order as the calls above.
            if(sayHelloCount == 10 && getNameCount == 5 && sayHelloAgainCount == 2) {
                System.out.println("PASS");
            } else {
                System.out.println("FAIL");
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
      
    /**
     * All progress messages go to standard output.
     */
    private void out(String msg) {
        System.out.println(msg);
    }
    
    /**
     * Blocks until a line or end of input is read from standard input; a read error is printed and
     * the caller goes on as if Enter had been pressed.
     */
    static private void waitForEnter() {
        try {
            System.out.println("Press <Enter> to continue ...");
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            br.readLine();
        } catch(Exception e) {
            System.out.println ("Exception while waiting for <Enter>:" + e.toString());
        }
        
    }
        
}
