package com.fennelix.fans1;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the replacement server (stubs/server, stubserver.StubServer, which runs the framework's
 * node program) in its own JVM, once per test run, and stops it when the tests' JVM ends. The
 * server's framework singletons must not share the app's class loader.
 */
public class StubServerProcess {

    private static boolean listening() {
        return listening(8001);
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A JVM on the build's classes and libraries, with FENVIRA_HOME set to home, its output in
     * target/log; it ends with the tests' JVM.
     */
    public static Process java(String log, File home, String... args) throws IOException {
        String cp = "target/classes" + File.pathSeparator
                + new String(Files.readAllBytes(new File("target/server.classpath").toPath())).trim();
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", cp));
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.environment().put("FENVIRA_HOME", home.getAbsolutePath());
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File("target", log));
        final Process p = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        return p;
    }

    public static synchronized void start() throws Exception {
        if (listening())
            return;
        Process p = java("stub-server.log", new File("stubs/fenvira-home"), "-Djdk.net.hosts.file=stubs/hosts",
                "-Dmedia.mediaRoot=target/stub-media", "stubserver.StubServer", "mp", "1", "0", "stub", "stdout");
        for (int i = 0; i < 200 && !listening(); i++) {
            if (!p.isAlive())
                throw new IllegalStateException("stub server ended, see target/stub-server.log");
            Thread.sleep(100);
        }
    }

    /**
     * The cluster configuration instead: the MR and node0 stand-ins, a back node (the business
     * tasks, the push channel) and a front node (PAHttp, the translators, the JSON routes, the file
     * server), both joined through the MR. The single node of an earlier test JVM must have let go
     * of 8001 first.
     */
    public static synchronized void startCluster() throws Exception {
        for (int i = 0; i < 100 && listening(); i++)
            Thread.sleep(100);
        if (listening())
            throw new IllegalStateException("another server listens on 8001");
        File home = new File("stubs/fenvira-home");
        java("cluster-mr.log", home, "stubserver.MessageRouter", "4101");
        java("cluster-node0.log", home, "stubserver.Node0", "5540");
        for (int i = 0; i < 100 && !listening(4101); i++)
            Thread.sleep(100);
        java("cluster-back.log", home, "-Djdk.net.hosts.file=stubs/hosts", "-Dstub.filePort=0",
                "stubserver.StubServer", "mp", "2", "0", "back", "stdout");
        Process front = java("cluster-front.log", home, "-Djdk.net.hosts.file=stubs/hosts", "-Dmedia.mediaRoot=target/stub-media",
                "-Dstub.pushPort=0", "stubserver.StubServer", "mp", "1", "0", "front", "stdout");
        File mr = new File("target/cluster-mr.log");
        for (int i = 0; i < 200 && !(listening() && registered(mr, "front_mp") && registered(mr, "back_mp")); i++) {
            if (!front.isAlive())
                throw new IllegalStateException("front node ended, see target/cluster-front.log");
            Thread.sleep(100);
        }
    }

    private static boolean registered(File mrLog, String processName) throws IOException {
        return new String(Files.readAllBytes(mrLog.toPath()), "UTF-8").contains("registered " + processName);
    }
}
