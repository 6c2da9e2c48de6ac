/*
 * Part of the replacement server (stubs/): the translator component for the paths that the
 * screens call with plain JSON and that have no message class. The project's DefaultTranslator
 * wraps the request as an HttpRequestNodeMsg; the task's HttpResponseNodeMsg goes back as JSON.
 */
package stubserver;

import com.fennelix.fans1.translator.component.AccountTranslator;
import com.fennelix.fans1.translator.other.DefaultTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.nodemsg.HttpResponseNodeMsg;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;

public class JsonTranslator extends AccountTranslator {

    private final DefaultTranslator translator = new DefaultTranslator() {
        @Override
        public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
            HttpResponseNodeMsg resp = (HttpResponseNodeMsg) nodeMsg.msgBody;
            return createResponseMessage(resp.content, resp.status, requestPath);
        }
    };

    @Override
    public BaseTranslator getTranslator(int msgId) {
        return translator;
    }

    @Override
    public int getMsgType() {
        return 1700;
    }
}
