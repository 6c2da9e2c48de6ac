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
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 8001), 500);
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
}
