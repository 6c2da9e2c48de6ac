/*
 * Part of the replacement server (stubs/): not the project's server, which is not in this code.
 * A business task of the replacement server: it answers each request message routed to its
 * taskLogAddr with the typed response, which the project's PAHttp sends back on the request's
 * connection.
 */
package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.fenvira.core.microkernel.runtime.NodeTask;
import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;

public abstract class ReplyTask extends NodeTask {

    /**
     * Returns the response body for request msgId, or null to send none.
     */
    protected abstract TMsgBody handle(int msgId, TMsgBody req) throws Exception;

    @Override
    public void onMessage(TNodeMsg nodeMsg) {
        TMsgBody resp;
        try {
            resp = handle(nodeMsg.msgName, nodeMsg.msgBody);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (resp == null)
            return;
        flag(resp);
        // HttpDispatcher.inverter finds the request map by the reply's msgName minus one.
        TNodeMsg reply = new TNodeMsg();
        reply.msgName = nodeMsg.msgName + 1;
        reply.msgType = nodeMsg.msgType;
        reply.dialogType = 2;
        reply.tAddr.logAddr = nodeMsg.oAddr.logAddr;
        reply.ctrlMsgHdr = nodeMsg.ctrlMsgHdr;
        reply.msgBody = resp;
        sendMsg(reply);
    }

    /**
     * Sets the reply's optionSet bit X_flag for each optional field X that holds a value (not null,
     * not 0): the binary codec, which the cluster configuration uses between nodes, leaves out the
     * unflagged ones.
     */
    static void flag(TMsgBody body) {
        for (Field f : body.getClass().getDeclaredFields()) {
            String name = f.getName();
            if (!Modifier.isStatic(f.getModifiers()) || !name.endsWith("_flag"))
                continue;
            try {
                Field field = body.getClass().getDeclaredField(name.substring(0, name.length() - 5));
                field.setAccessible(true);
                Object value = field.get(body);
                if (value != null && !(value instanceof Number && ((Number) value).intValue() == 0))
                    body.optionSet |= f.getInt(null);
            } catch (ReflectiveOperationException e) {
                // the flag has no field of its name: the task sets it
            }
        }
    }
}
