/*
 * Runs the ClientDynamicClusterAddInstance client through the inherited run and scenario tests,
 * with CallbackClient told of a second instance. The run writes only instance1's log, so
 * CallbackClient finds no log for instance2 and counts 0 there.
 */
package com.sun.appserver.ee.tests.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cluster lists two instances, as the scenarios need; the beans run in one, instance1.
 */
public class ClientDynamicClusterAddInstanceTest extends ClientScenarios {

    @BeforeClass
    public static void cluster() {
        // CallbackClient reads this property once, when its class is first loaded, so the property
        // must be set before any scenario touches that class.
        System.setProperty("callback.instances", "instance1,instance2");
    }

    void main(String... args) {
        ClientDynamicClusterAddInstance.main(args);
    }

    @Test
    public void failoverLBCountsEveryCallAndFailsTheIdleInstance() throws Exception {
        List<String> output = run();
        // With 1010 calls on instance1 and none on instance2, the default scenario's two verdicts
        // come out FAIL then PASS, in that order.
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
    public void stickyFOWithRestartAndNewICPasses() throws Exception {
        List<String> output = run("StickyFOWithRestartAndNewIC");
        assertTrue(output.contains("Instance instance1 handled 7 requests"));
        // For this client, these two per-method counts are expected under instance2 in the output.
        assertTrue(output.contains("Instance instance2 handled sayHelloAgain 3 requests"));
        assertTrue(output.contains("Instance instance2 handled getName 3 requests"));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }

    @Test
    public void multipleFOPasses() throws Exception {
        List<String> output = run("MultipleFO");
        assertTrue(output.containsAll(NAMES));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }
}
