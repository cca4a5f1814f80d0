package com.sun.appserver.ee.tests.client;

import static com.sun.appserver.ee.tests.client.Scenario.lotteryResults;
import static com.sun.appserver.ee.tests.client.Scenario.verdicts;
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
public class ClientDynamicClusterRemoveInstanceTest {

    @Before
    public void recreateTheDeletedInstance() {
        CallbackClient.createInstance("instance1", 0, "100");
    }

    private static List<String> run(String... args) throws Exception {
        return Scenario.run("target/logs/remove", () -> ClientDynamicClusterRemoveInstance.main(args));
    }

    private static final List<String> NAMES = Arrays.asList("Receive the name SFSB1",
            "Receive the name SFSB2", "Receive the name SFSB3", "Receive the name SFSB4",
            "Receive the name SFSB5");

    @Test
    public void failoverLBFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run();
        assertTrue(output.contains("CallbackClient: deleteInstance instance1"));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }

    @Test
    public void foBeanCallsFailsOverTheNamesButFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run("FOBeanCalls");
        assertTrue(output.containsAll(NAMES));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }

    @Test
    public void lotteryPrintsAHundredQuickPicksOfSixNumbers() throws Exception {
        assertEquals(100, lotteryResults(run("Lottery")));
    }

    @Test
    public void stickyFOWithRestartAndNewICFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run("StickyFOWithRestartAndNewIC");
        assertTrue(output.contains("Receive the name SFSB3"));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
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
    public void multipleFOFailsOverTheNamesButFindsNoInstanceLeftToCount() throws Exception {
        List<String> output = run("MultipleFO");
        assertTrue(output.containsAll(NAMES));
        assertEquals(Arrays.asList("FAIL"), verdicts(output));
    }

    @Test
    public void stickyCallsTheSameBeansAgainAfterEnter() throws Exception {
        List<String> output = run("sticky");
        assertEquals(NAMES,
                output.subList(output.lastIndexOf("Press <Enter> to continue ...") + 1, output.size()));
    }
}
