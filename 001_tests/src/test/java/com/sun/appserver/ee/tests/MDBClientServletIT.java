/*
 * Starts one embedded TomEE for the whole class and deploys the war named by the "war" system
 * property as the root application. The default JMS resource adapter points at an in-VM broker
 * with persistence and JMX turned off. Each test drives the MessageServlet over HTTP through get,
 * which asserts a 200 status and returns the body as lines. Send and receive requests share the
 * broker's messages, so what one request sends, a later or waiting request can read.
 */
package com.sun.appserver.ee.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deploys the module's war, servlet and message-driven bean with their descriptors, in an in-JVM
 * TomEE.
 */
public class MDBClientServletIT {

    private static Container container;

    @BeforeClass
    public static void start() throws Exception {
        // A random free port avoids clashes between runs; get reads the chosen port back from this
        // configuration.
        Configuration configuration = new Configuration().randomHttpPort();
        configuration.property("Default JMS Resource Adapter.BrokerXmlConfig",
                "broker:(vm://localhost)?useJmx=false&persistent=false");
        container = new Container(configuration);
        // The build must set the "war" property; without it the File constructor gets null and
        // throws NullPointerException, so no test runs.
        container.deploy("ROOT", new File(System.getProperty("war")), true);
    }

    @AfterClass
    public static void stop() throws Exception {
        container.close();
    }

    @Test
    public void receiveShowsTheMapBytesAndTextMessagesTheBeanRelaysForASend() throws IOException {
        List<String> sent = get("?action=send");
        assertTrue(sent.get(0).startsWith("begin send "));
        assertTrue(sent.get(2).startsWith("end send "));

        // Each received line is sorted by its shape: a line with "=" counts as a map entry, a line
        // with the text prefix yields the text after it, and any other line is ignored.
        List<String> received = get("?action=receive");
        List<String> mapEntries = new ArrayList<String>();
        List<String> texts = new ArrayList<String>();
        for (String line : received) {
            if (line.contains("=")) {
                mapEntries.add(line);
            } else if (line.startsWith("Text message received ")) {
                texts.add(line.substring("Text message received ".length()));
            }
        }
        // The 51 entries are the 50 pairs key0=value0 to key49=value49 plus done=true.
        assertEquals(51, mapEntries.size());
        assertTrue(mapEntries.contains("done=true"));
        for (int i = 0; i < 50; i++) {
            assertTrue(mapEntries.contains("key" + i + "=value" + i));
            // Text messages must arrive in the order they were sent; for example, the text at
            // index 3 must read "Message number 3".
            assertEquals("Message number " + i, texts.get(i));
        }
        assertEquals(50, texts.size());
        // This line is matched character for character against the servlet's output.
        assertTrue(received.contains(
                "Received bytes This is the bytes messge. Should be received after the map message"));
    }

    @Test
    public void aReceiveWaitingForMessagesAnswersOnItsOwnResponseWhileASendIsServed()
            throws Exception {
        ExecutorService receiver = Executors.newSingleThreadExecutor();
        try {
            Future<List<String>> receiving = receiver.submit(() -> get("?action=receive"));
            // The pause gives the receive request time to reach the servlet and start waiting
            // before the send is made.
            Thread.sleep(3000);
            // The send must finish with its usual six lines while the receive is still open on its
            // own connection.
            assertEquals(6, get("?action=send").size());
            // Waits up to 60 seconds, the same limit as the read timeout in get.
            List<String> received = receiving.get(60, TimeUnit.SECONDS);
            assertEquals(50, received.stream()
                    .filter(line -> line.startsWith("Text message received ")).count());
        } finally {
            // Interrupts the receiving thread if it is still blocked, so a failed test does not
            // leave it running.
            receiver.shutdownNow();
        }
    }

    @Test
    public void withoutAKnownActionTheUsageIsShown() throws IOException {
        List<String> expected = Arrays.asList(
                "Correct way to invoke the servlet would be MessageServlet?action=send or <BR>",
                "MessageServlet?action=receive <BR>", "</body>", "</html>");
        // With no query, and with an action the servlet does not know, the whole body is exactly
        // these four lines.
        assertEquals(expected, get(""));
        assertEquals(expected, get("?action=publish"));
    }

    private static List<String> get(String query) throws IOException {
        URL url = new URL("http://localhost:" + container.getConfiguration().getHttpPort()
                + "/MessageServlet" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A receive that never gets a message fails after 60 seconds with a socket timeout instead
        // of hanging.
        connection.setReadTimeout(60000);
        // The status is checked before the body is read, so an error page shows up as a status
        // mismatch.
        assertEquals(200, connection.getResponseCode());
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return in.lines().collect(Collectors.toList());
        }
    }
}
