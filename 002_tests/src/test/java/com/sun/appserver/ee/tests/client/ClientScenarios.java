/*
 * Each subclass names one client class through main and inherits the four tests below, so those
 * tests run once for each client class. run swaps System.out and System.in for the length of one
 * main call and restores both afterwards. While swapped, it splits what is printed between the
 * client's buffer and the server log, depending on which code prints it. verdicts pulls the PASS
 * and FAIL lines out of the result.
 */
package com.sun.appserver.ee.tests.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs a client class's main in this JVM against the beans that openejb-core deploys from the
 * class path. What the beans print goes to instance1's server log, emptied first, in the folder
 * that CallbackClient reads; Enter is fed to the client, and its own output is returned as lines.
 * The scenarios that all three client classes run alike are tested here.
 */
public abstract class ClientScenarios {

    /**
     * Order matters, because the sticky test compares the output to this list exactly.
     */
    static final List<String> NAMES = Arrays.asList("Receive the name SFSB1",
            "Receive the name SFSB2", "Receive the name SFSB3", "Receive the name SFSB4",
            "Receive the name SFSB5");

    abstract void main(String... args);

    List<String> run(String... args) throws IOException {
        // A folder for each test class keeps one class's log from being counted by another;
        // CallbackClient reads this property on every search.
        String logs = "target/logs/" + getClass().getSimpleName();
        System.setProperty("callback.logs", logs);
        File log = new File(logs, "instance1.log");
        log.getParentFile().mkdirs();
        ByteArrayOutputStream client = new ByteArrayOutputStream();
        PrintStream out = System.out;
        InputStream in = System.in;
        // Opening the log truncates it, so each run's counts start from zero.
        try (FileOutputStream server = new FileOutputStream(log)) {
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) throws IOException {
                    target().write(b);
                }

                public void write(byte[] b, int off, int len) throws IOException {
                    target().write(b, off, len);
                }

                private OutputStream target() {
                    // Walks the current call stack. A frame from the bean package means bean code
                    // is printing, so its bytes go to the server log; any other write counts as
                    // client output.
                    for (StackTraceElement frame : new Throwable().getStackTrace()) {
                        if (frame.getClassName().startsWith("com.sun.appserver.ee.tests.ejb.")) {
                            return server;
                        }
                    }
                    return client;
                }
            }, true));
            // Two line breaks answer up to two Enter prompts; any further read sees end of stream.
            System.setIn(new ByteArrayInputStream("\n\n".getBytes()));
            main(args);
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        // Echoes the captured client output to the real console.
        out.print(client);
        // \R splits on any kind of line break, and split drops trailing empty strings.
        return Arrays.asList(client.toString().split("\\R"));
    }

    static List<String> verdicts(List<String> output) {
        List<String> verdicts = new ArrayList<String>(output);
        // Keeps the lines that equal PASS or FAIL, in their order and with duplicates included;
        // for example, lines [x, FAIL, y, PASS] become [FAIL, PASS].
        verdicts.retainAll(Arrays.asList("PASS", "FAIL"));
        return verdicts;
    }

    @Test
    public void lotteryPrintsAHundredQuickPicksOfSixNumbers() throws Exception {
        int results = 0;
        for (String line : run("Lottery")) {
            // A quick pick line holds six numbers from 1 to 6, separated by single spaces; exactly
            // 100 such lines are expected.
            if (line.matches("Your Super Stinker quick pick, played on .+ is [1-6]( [1-6]){5}")) {
                results++;
            }
        }
        assertEquals(100, results);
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
    public void stickyCallsTheSameBeansAgainAfterEnter() throws Exception {
        List<String> output = run("sticky");
        // Everything after the last Enter prompt must be the five names, in order, and nothing
        // else.
        assertEquals(NAMES,
                output.subList(output.lastIndexOf("Press <Enter> to continue ...") + 1, output.size()));
    }
}
