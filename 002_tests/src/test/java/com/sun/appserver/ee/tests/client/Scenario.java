package com.sun.appserver.ee.tests.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a client's main in this JVM against the beans that openejb-core deploys from the class
 * path. What the beans print goes to instance1's server log, emptied first, in the folder that
 * CallbackClient reads; Enter is fed to the client, and its own output is returned as lines.
 */
final class Scenario {

    static List<String> run(String logs, Runnable main) throws Exception {
        System.setProperty("callback.logs", logs);
        File log = new File(logs, "instance1.log");
        log.getParentFile().mkdirs();
        ByteArrayOutputStream client = new ByteArrayOutputStream();
        PrintStream out = System.out;
        InputStream in = System.in;
        try (FileOutputStream server = new FileOutputStream(log)) {
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) throws java.io.IOException {
                    target().write(b);
                }

                public void write(byte[] b, int off, int len) throws java.io.IOException {
                    target().write(b, off, len);
                }

                private OutputStream target() {
                    for (StackTraceElement frame : new Throwable().getStackTrace()) {
                        if (frame.getClassName().startsWith("com.sun.appserver.ee.tests.ejb.")) {
                            return server;
                        }
                    }
                    return client;
                }
            }, true));
            System.setIn(new ByteArrayInputStream("\n\n".getBytes()));
            main.run();
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        out.print(client);
        return Arrays.asList(client.toString().split("\\R"));
    }

    static List<String> verdicts(List<String> output) {
        List<String> verdicts = new ArrayList<String>(output);
        verdicts.retainAll(Arrays.asList("PASS", "FAIL"));
        return verdicts;
    }

    static int lotteryResults(List<String> output) {
        int results = 0;
        for (String line : output) {
            if (line.matches("Your Super Stinker quick pick, played on .+ is [1-6]( [1-6]){5}")) {
                results++;
            }
        }
        return results;
    }
}
