package com.fennelix.fans1;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Starts the replacement server (stubs/server, stubserver.StubServer) in its own JVM, once per
 * test run, and stops it when the tests' JVM ends. The server's framework singletons must not
 * share the app's class loader.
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

    public static synchronized void start() throws Exception {
        if (listening())
            return;
        String cp = "target/classes" + File.pathSeparator
                + new String(Files.readAllBytes(new File("target/server.classpath").toPath())).trim();
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
                "-Djdk.net.hosts.file=stubs/hosts", "-Dmedia.mediaRoot=target/stub-media", "stubserver.StubServer");
        pb.environment().put("FENVIRA_HOME", new File("stubs/fenvira-home").getAbsolutePath());
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File("target/stub-server.log"));
        final Process p = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 200 && !listening(); i++) {
            if (!p.isAlive())
                throw new IllegalStateException("stub server ended, see target/stub-server.log");
            Thread.sleep(100);
        }
    }
}
