/*
 * Stand-in for the harness that commands the cluster's machines. It controls no process: the
 * membership calls keep the list of instance names and print what they were asked. The log
 * searches read each instance's server log, <callback.logs>/<instance>.log (folder "logs" by
 * default), for the instances named in callback.instances (comma-separated, "instance1" by
 * default).
 */
package com.sun.dft.glassfish.ipc.api;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CallbackClient {

    private static final List<String> instances = new ArrayList<String>(
            Arrays.asList(System.getProperty("callback.instances", "instance1").split(",")));

    public static List<String> getInstancesInCluster() {
        return new ArrayList<String>(instances);
    }

    /**
     * Counts the lines of the instance's server log in which the regular expression is found.
     * A missing log counts 0.
     */
    public static int findInInstanceServerLog(String instance, String regex) throws IOException {
        Path log = Paths.get(System.getProperty("callback.logs", "logs"), instance + ".log");
        if (!Files.exists(log)) {
            return 0;
        }
        Pattern pattern = Pattern.compile(regex);
        int count = 0;
        for (String line : Files.readAllLines(log, StandardCharsets.ISO_8859_1)) {
            if (pattern.matcher(line).find()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first instance whose server log holds the text, or null if none does.
     */
    public static String findInstanceWithMessageInLog(String regex) throws IOException {
        for (String instance : instances) {
            if (findInInstanceServerLog(instance, regex) > 0) {
                return instance;
            }
        }
        return null;
    }

    public static void killInstance(String instance) {
        out("killInstance " + instance);
    }

    public static void startInstance(String instance) {
        out("startInstance " + instance);
    }

    public static void startCluster() {
        out("startCluster");
    }

    public static void createInstance(String instance, int index, String weight) {
        out("createInstance " + instance + " " + index + " " + weight);
        if (!instances.contains(instance)) {
            instances.add(Math.min(index, instances.size()), instance);
        }
    }

    public static void deleteInstance(String instance) {
        out("deleteInstance " + instance);
        instances.remove(instance);
    }

    private static void out(String s) {
        System.out.println("CallbackClient: " + s);
    }
}
