/*
 * Runs the ClientDynamicClusterRemoveInstance client through the inherited run and scenario tests.
 * CallbackClient starts with its default list, which is instance1 alone. The scenarios ask
 * CallbackClient to delete that instance, and each scenario here expects a single FAIL verdict.
 */
package com.sun.appserver.ee.tests.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.sun.dft.glassfish.ipc.api.CallbackClient;

/**
 * With the one instance there is, the scenarios that delete the instance that served the calls
 * and then count only the instances left compute FAIL.
 */
public class ClientDynamicClusterRemoveInstanceTest extends ClientScenarios {

    @Before
    public void recreateTheDeletedInstance() {
        // deleteInstance removes the name from CallbackClient's static list, which lasts beyond a
        // single test. Recreating the instance at index 0 puts it back first in the list, and does
        // nothing if the name is still listed.
        CallbackClient.createInstance("instance1", 0, "100");
    }

    void main(String... args) {
        ClientDynamicClusterRemoveInstance.main(args);
    }

    @Test
    public void failoverLBFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run();
        // The printed request shows that the client deleted instance1 before it reached its
        // verdict.
        assertTrue(output.contains("CallbackClient: deleteInstance instance1"));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }

    @Test
    public void foBeanCallsFailsOverTheNamesButFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run("FOBeanCalls");
        // All five names still come back, so the calls themselves succeed; only the verdict is
        // FAIL.
        assertTrue(output.containsAll(NAMES));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }

    @Test
    public void stickyFOWithRestartAndNewICFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run("StickyFOWithRestartAndNewIC");
        assertTrue(output.contains("Receive the name SFSB3"));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }

    @Test
    public void multipleFOFailsOverTheNamesButFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run("MultipleFO");
        assertTrue(output.containsAll(NAMES));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }
}
