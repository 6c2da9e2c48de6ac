/*
 * Starts the framework's node program in its own JVM on a private home directory and checks it
 * from outside: the pulse datagram it sends to the node0 port named in nodeinit.env, and its log
 * of which encoders check.app.conf loaded.
 */
package com.fennelix.fans1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;

/** The framework's node program (FenviRaCoreControl.main with its five arguments) on a home of its own. */
public class NodeProgramTest {

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void appConfSkipsABadLineLoadsTheNextAndThePulseReachesNode0() throws Exception {
        File home = new File("target/node-program-home");
        // Port 0 lets the system pick a free UDP port, whose number is then written into
        // nodeinit.env.
        try (DatagramSocket node0 = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // receive throws after 20 seconds instead of blocking forever when no pulse comes.
            node0.setSoTimeout(20000);
            write(new File(home, "etc/nodeinit.env"), "node0Port " + node0.getLocalPort() + "\n");
            // The first line ends at the class name while the second names a jar after it; the log
            // checks expect the first rejected and only the second loaded.
            write(new File(home, "etc/check.app.conf"),
                    "166 1 encoder <jar> static com.fennelix.fans1.nodemsg.MsgLibSystemDecoder\n"
                    + "130 1 encoder <jar> static com.fennelix.fans1.nodemsg.MsgLibImDecoder stubserver.jar\n");
            Process node = StubServerProcess.java("node-program.log", home,
                    "org.fenvira.core.microkernel.runtime.FenviRaCoreControl", "mp", "3", "0", "check", "stdout");
            try {
                DatagramPacket pulse = new DatagramPacket(new byte[256], 256);
                node0.receive(pulse);
                // Compared exactly after UTF-8 decoding; the text holds a double space after the
                // first "check".
                assertEquals("pulse check  check_mp mp 3 0", new String(pulse.getData(), 0, pulse.getLength(), "UTF-8"));

                String out = new String(Files.readAllBytes(new File("target/node-program.log").toPath()), "UTF-8");
                assertTrue(out, out.contains("not correct: 166 1 encoder"));
                assertTrue(out, out.contains("new encoder com.fennelix.fans1.nodemsg.MsgLibImDecoder succeed"));
                assertFalse(out, out.contains("MsgLibSystemDecoder succeed"));
            } finally {
                // destroy runs even when an assertion fails, so the node process does not outlive
                // the test.
                node.destroy();
            }
        }
    }
}
