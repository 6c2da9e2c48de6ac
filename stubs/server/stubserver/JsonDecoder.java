/*
 * Part of the replacement server (stubs/): the msglib decoder (component 170, msgType 1700 / 10)
 * for its own JSON path messages, so that in the cluster configuration they cross the MR like the
 * app's families: the request as the framework's HttpRequestNodeMsg, the reply as its
 * HttpResponseNodeMsg, each with JsonTranslator's control header (the account one).
 */
package stubserver;

import com.fennelix.fans1.nodemsg.account.TAccountCtrlMsg;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.plugin.pa.http.nodemsg.HttpRequestNodeMsg;
import org.fenvira.plugin.pa.http.nodemsg.HttpResponseNodeMsg;

public class JsonDecoder extends NodeMsgLibEncoder {

    @Override
    public int decode(TNodeMsg nodemsg, byte[] buf, int pos) {
        int start = pos;
        if (CodecUtil.checkOption(nodemsg.optionSet, 1)) {
            nodemsg.ctrlMsgHdr = new TAccountCtrlMsg();
            pos += nodemsg.ctrlMsgHdr.decode(buf, pos);
        }
        if (CodecUtil.checkOption(nodemsg.optionSet, 2)) {
            // requests have odd ids (1701, 1703, ...), their replies the next even one
            nodemsg.msgBody = nodemsg.msgName % 2 == 1 ? new HttpRequestNodeMsg() : new HttpResponseNodeMsg(0);
            pos += nodemsg.msgBody.decode(buf, pos);
        }
        return pos - start;
    }
}
