/*
 * Runs the Client class through the inherited run and scenario tests with CallbackClient's default
 * single instance, instance1. Every count it prints is therefore expected for that instance, and
 * each scenario must end in a single PASS.
 */
package com.sun.appserver.ee.tests.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClientTest extends ClientScenarios {

    void main(String... args) {
        Client.main(args);
    }

    @Test
    public void failoverLBCountsTheFirstRoundAndAHundredMore() throws Exception {
        List<String> output = run();
        // The add-instance client yields FAIL then PASS here, but with only instance1 listed, this
        // default scenario yields just one PASS.
        assertTrue(output.contains("Instance instance1 handled 1010 requests"));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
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
        // These per-method counts are expected under instance1, while the add-instance client
        // reports them under instance2.
        assertTrue(output.contains("Instance instance1 handled sayHelloAgain 3 requests"));
        assertTrue(output.contains("Instance instance1 handled getName 3 requests"));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }

    @Test
    public void multipleFOPasses() throws Exception {
        List<String> output = run("MultipleFO");
        assertTrue(output.containsAll(NAMES));
        assertEquals(Arrays.asList("PASS"), verdicts(output));
    }
}
