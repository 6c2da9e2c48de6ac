/*
 * Part of the replacement server (stubs/): a plain stand-in for node0, the framework's node daemon
 * (not in this code). It takes the "pulse ..." lines that each node's PAPulse sends by UDP to
 * node0Port (etc/nodeinit.env) and logs each line; it watches or restarts nothing.
 * Start: java -cp <classes and libraries> stubserver.Node0 5540
 */
package stubserver;

import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.msgbus.nodetransport.UDPSocket;

public class Node0 {

    public static void main(String[] args) {
        UDPSocket socket = new UDPSocket();
        if (!socket.openAsServer(Integer.parseInt(args[0])))
            System.exit(1);
        TCode code = new TCode(256);
        while (true) {
            if (socket.receive(code))
                System.out.println(new String(code.content, 0, code.length));
        }
    }
}
