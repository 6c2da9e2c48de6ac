/*
 * Part of the replacement server (stubs/): the task behind JsonTranslator. Each path that the
 * screens call with plain JSON is routed to the handler that a business task registered for it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.plugin.pa.http.nodemsg.HttpRequestNodeMsg;
import org.fenvira.plugin.pa.http.nodemsg.HttpResponseNodeMsg;

public class JsonTask extends ReplyTask {

    public interface Route {
        /** Answers the request's JSON (query or body) with the reply's JSON, respCode included. */
        JSONObject answer(JSONObject req) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<String, Route>();

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) throws Exception {
        HttpRequestNodeMsg req = (HttpRequestNodeMsg) body;
        Route route = routes.get(req.requestPath);
        JSONObject in = req.content.length == 0 ? new JSONObject() : JSON.parseObject(new String(req.content, "UTF-8"));
        JSONObject out = route == null ? null : route.answer(in);
        if (out == null) {
            out = new JSONObject();
            out.put("respCode", 404);
        }
        HttpResponseNodeMsg resp = new HttpResponseNodeMsg(out.getIntValue("respCode"));
        resp.content = out.toJSONString().getBytes("UTF-8");
        resp.contentLength = resp.content.length;
        return resp;
    }
}
