package com.sun.appserver.ee.tests.client;

import static com.sun.appserver.ee.tests.client.Scenario.lotteryResults;
import static com.sun.appserver.ee.tests.client.Scenario.verdicts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cluster lists two instances, as the scenarios need; the beans run in one, instance1.
 */
public class ClientDynamicClusterAddInstanceTest {

    @BeforeClass
    public static void cluster() {
        System.setProperty("callback.instances", "instance1,instance2");
    }

    private static List<String> run(String... args) throws Exception {
        return Scenario.run("target/logs/add", () -> ClientDynamicClusterAddInstance.main(args));
    }

    @Test
    public void failoverLBCountsEveryCallAndFailsTheIdleInstance() throws Exception {
        List<String> output = run();
        assertTrue(output.contains("Instance instance1 handled 1010 requests"));
        assertTrue(output.contains("Instance instance2 handled 0 requests"));
        assertEquals(Arrays.asList("FAIL", "PASS"), verdicts(output));
    }

    @Test
    public void foBeanCallsPasses() throws Exception {
        List<String> output = run("FOBeanCalls");
        assertTrue(output.contains("Instance instance1 handled 10 requests"));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }

    @Test
    public void lotteryPrintsAHundredQuickPicksOfSixNumbers() throws Exception {
        assertEquals(100, lotteryResults(run("Lottery")));
    }

    @Test
    public void stickyFOWithRestartAndNewICPasses() throws Exception {
        List<String> output = run("StickyFOWithRestartAndNewIC");
        assertTrue(output.contains("Instance instance1 handled 7 requests"));
        assertTrue(output.contains("Instance instance2 handled sayHelloAgain 3 requests"));
        assertTrue(output.contains("Instance instance2 handled getName 3 requests"));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }

    @Test
    public void iiopCRNPWithRestartAfterTheThirdKillPasses() throws Exception {
        assertEquals(Arrays.asList("PASS"), verdicts(run("iiopCRNP", "0")));
    }

    @Test
    public void iiopCRNPWithRestartAfterTheSecondKillPasses() throws Exception {
        assertEquals(Arrays.asList("PASS"), verdicts(run("iiopCRNP", "1")));
    }

    @Test
    public void multipleFOPasses() throws Exception {
        List<String> output = run("MultipleFO");
        assertTrue(output.contains("Instance instance1 handled 10 requests"));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }

    @Test
    public void stickyCallsTheSameBeansAgainAfterEnter() throws Exception {
        List<String> output = run("sticky");
        assertEquals(Arrays.asList("Receive the name SFSB1", "Receive the name SFSB2",
                "Receive the name SFSB3", "Receive the name SFSB4", "Receive the name SFSB5"),
                output.subList(output.lastIndexOf("Press <Enter> to continue ...") + 1, output.size()));
    }
}
