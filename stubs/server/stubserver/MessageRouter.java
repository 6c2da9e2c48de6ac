/*
 * Part of the replacement server (stubs/): a plain stand-in for the framework's message router
 * (MR), another program that is not in this code. It accepts node connections (PAMP) on mrmpPort in
 * the framework's binary framing, takes each node's registration (msgID 6), answers enquirelink
 * (msgID 8) with msgID 9, and relays every other frame unchanged to the node that hosts its
 * target: the node registered with the frame's destination phyAddr where that is set, else the
 * other registered node. Nothing more.
 * Start: java -cp <classes and libraries> stubserver.MessageRouter 4101
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsg;
import org.fenvira.core.msgbus.nodemsgdef.TRegisterToMRReq;
import org.fenvira.core.msgbus.nodetransport.NodeSocketChunksBuffer;
import org.fenvira.core.msgbus.nodetransport.NodeSocketServer;
import org.fenvira.core.msgbus.nodetransport.TCode;

public class MessageRouter extends NodeSocketServer {

    /** Each connection's receive buffer (the server makes one per connection, no-arg). */
    public static class Chunks extends NodeSocketChunksBuffer {
        public Chunks() {
            super(4096000);
        }
    }

    /** Connection id by the registered node's phyAddr. */
    private final Map<Integer, Integer> nodes = new LinkedHashMap<Integer, Integer>();

    public static void main(String[] args) throws Exception {
        MessageRouter mr = new MessageRouter();
        mr.setRecvChunksBufferClass(Chunks.class);
        if (!mr.openAsServer(Integer.parseInt(args[0])))
            System.exit(1);
        TCode code = new TCode(1024000);
        while (true) {
            mr.accept();
            if (mr.receive(code))
                mr.route(code);
        }
    }

    private void route(TCode code) {
        TMsg msg = new TMsg();
        int headerSize = msg.decodeHeader(code.content, 0);
        if (msg.msgKind == TMsg.Internal && msg.msgID == 6) {
            TRegisterToMRReq reg = new TRegisterToMRReq();
            reg.decode(code.content, headerSize);
            nodes.put(msg.sourcePhyAddr, code.connectionId);
            System.out.println("registered " + reg.processName + " phyAddr " + msg.sourcePhyAddr);
        } else if (msg.msgKind == TMsg.Internal && msg.msgID == 8) {
            msg.msgID = 9;
            TCode answer = new TCode(headerSize);
            answer.length = msg.encodeHeader(answer.content, 0);
            sendTo(code.connectionId, answer);
        } else {
            Integer to = nodes.get(msg.destPhyAddr);
            for (Map.Entry<Integer, Integer> node : nodes.entrySet())
                if (to == null && node.getValue() != code.connectionId)
                    to = node.getValue();
            if (to == null)
                System.out.println("no node for msgID " + msg.msgID + " to phyAddr " + msg.destPhyAddr);
            else
                sendTo(to, code);
        }
    }

    private void sendTo(int connectionId, TCode code) {
        TCode packed = packWithHead(code);
        packed.connectionId = connectionId;
        send(packed);
    }
}
