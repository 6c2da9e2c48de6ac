/*
 * Checks, without a socket, that account messages survive the HTTP layer in both directions. For
 * requests, a translator turns a node message into an HttpRequestMessage. onWire then serializes
 * it with getPdu and parses the bytes back with HttpRequestParser, and the same translator
 * rebuilds the node message the server would get. For replies, the framed response bytes are
 * pushed into HttpSocketChunksBuffer in several cut patterns, and each frame it pops is parsed by
 * HttpResponseParser and translated back. The last test fills the singleton HttpRequestMapConfig
 * from text, after registering AccountTranslator as component 34, the number the map lines give.
 */
package org.fenvira.plugin.pa.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennelix.fans1.nodemsg.account.TAccountLoginReq;
import com.fennelix.fans1.nodemsg.account.TAccountLoginResp;
import com.fennelix.fans1.nodemsg.account.TProfileReq;
import com.fennelix.fans1.translator.account.LoginTranslator;
import com.fennelix.fans1.translator.account.ProfileTranslator;
import com.fennelix.fans1.translator.component.AccountTranslator;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.plugin.pa.http.config.HttpRequestMapConfig;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.handler.HttpResponseParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpSocketChunksBuffer;
import org.junit.Test;

/**
 * The HTTP rules every request rests on: the client's translator and HttpRequestMessage put a
 * message on the wire, the server's parser and translator read it back, and the reply comes back
 * through HttpSocketChunksBuffer and HttpResponseParser.
 */
public class HttpWireTest {

    /**
     * Wraps a body in a node message, the form the translators take; a body that is not a TMsgBody
     * fails here with ClassCastException.
     */
    private static TNodeMsg nodeMsg(Object body) {
        TNodeMsg m = new TNodeMsg();
        m.msgBody = (org.fenvira.core.msgbus.nodemsgdef.TMsgBody) body;
        return m;
    }

    /**
     * Round-trips a request through bytes: getPdu must report success, and only the first
     * code.length bytes of code.content reach the parser.
     */
    private static HttpRequestMessage onWire(HttpRequestMessage out) {
        TCode code = new TCode(1024000);
        assertTrue(out.getPdu(code));
        return HttpRequestParser.parse(Arrays.copyOf(code.content, code.length));
    }

    @Test
    public void postBodyAndGetQueryReachTheServerTranslator() {
        TAccountLoginReq login = new TAccountLoginReq();
        login.userName = "fan@club.example";
        login.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        LoginTranslator lt = new LoginTranslator();
        // The parsed POST must keep the path and give back the same name and password hash.
        HttpRequestMessage post = onWire(lt.convertToHttpRequest(nodeMsg(login), "/account/login", HttpMethod.POST));
        assertEquals("/account/login", post.getRequestPath());
        TAccountLoginReq back = lt.transToNodeMsgRequest(post);
        assertEquals("fan@club.example", back.userName);
        assertEquals(login.cryptPasswd, back.cryptPasswd);

        TProfileReq profile = new TProfileReq();
        profile.userID = "17";
        ProfileTranslator pt = new ProfileTranslator();
        // The GET direction must bring the method, the path and userID through the parser
        // unchanged.
        HttpRequestMessage get = onWire(pt.convertToHttpRequest(nodeMsg(profile), "/account/profile", HttpMethod.GET));
        assertEquals(HttpMethod.GET, get.getMethod());
        assertEquals("/account/profile", get.getRequestPath());
        assertEquals("17", pt.transToNodeMsgRequest(get).userID);

        // checkVar refuses a request without its fields: the server gets no message.
        login.userName = "";
        // The login object is reused, so the blank userName is its only change; the request still
        // serializes, and the server-side translator is what returns null.
        assertNull(lt.transToNodeMsgRequest(onWire(lt.convertToHttpRequest(nodeMsg(login), "/account/login", HttpMethod.POST))));
    }

    @Test
    public void responseIsFramedAndParsedWhenSplitOverReads() {
        TAccountLoginResp resp = new TAccountLoginResp();
        resp.respCode = 200;
        resp.userID = "17";
        resp.nickName = "小明";
        LoginTranslator lt = new LoginTranslator();
        HttpResponseMessage r = lt.convertToHttpResponse(nodeMsg(resp), "/account/login");
        // toBytes gives one complete reply as it would be written to the socket; every split below
        // cuts this array or two copies of it.
        byte[] wire = r.toBytes();
        // One read, a read ending in the status line, one ending in the headers, one ending in the
        // body, and two pipelined replies in one read.
        byte[] two = Arrays.copyOf(wire, 2 * wire.length);
        System.arraycopy(wire, 0, two, wire.length, wire.length);
        // Each inner array lists cumulative cut points into two: {40, wire.length - 3,
        // wire.length} pushes bytes 0 to 40, then 40 to wire.length - 3, then the last 3 bytes.
        int[][] splits = { { wire.length }, { 5, wire.length }, { 30, wire.length }, { 40, wire.length - 3, wire.length }, { 2 * wire.length } };
        for (int[] split : splits) {
            // A fresh buffer and TCode for each pattern, so bytes left from one pattern cannot
            // complete a frame in the next.
            HttpSocketChunksBuffer buf = new HttpSocketChunksBuffer();
            TCode code = new TCode(1024000);
            int from = 0, got = 0;
            for (int to : split) {
                buf.push(ByteBuffer.wrap(Arrays.copyOfRange(two, from, to)), to - from);
                from = to;
                // Drains every complete frame after each push; the loop ends when pop leaves
                // code.length at 0, meaning no whole reply is buffered yet.
                for (buf.pop(code); code.length > 0; buf.pop(code)) {
                    HttpResponseMessage parsed = HttpResponseParser.parse(code.content, code.length);
                    assertEquals("/account/login", parsed.getHeader("RequestPath"));
                    TAccountLoginResp back = lt.transToNodeMsgResponse(parsed);
                    assertEquals(200, back.respCode);
                    assertEquals("17", back.userID);
                    // A nickname of multi-byte UTF-8 characters must come back whole after framing
                    // and parsing.
                    assertEquals("小明", back.nickName);
                    got++;
                }
                // got counts frames over the whole pattern: before the last cut none may appear,
                // and after it the count is from / wire.length, so 1 for the single-reply patterns
                // and 2 for {2 * wire.length}.
                assertEquals(to == split[split.length - 1] ? from / wire.length : 0, got);
            }
        }
    }

    @Test
    public void requestMapLoadsAndSkipsMalformedLine() {
        TComponentMetaInfo info = new TComponentMetaInfo();
        // Registers component 34, with AccountTranslator as its class, in the core's app manager;
        // the map lines below refer to it by that number.
        info.setMetaInfo(34, TComponentMetaInfo.NODE_COMP_MODE_STATIC, TComponentMetaInfo.NODE_COMP_TYPE_EXPLUGIN, AccountTranslator.class);
        FenviRaCoreControl.instance().nodeAppMgr.addComponentMetaInfo(info);
        HttpRequestMapConfig config = HttpRequestMapConfig.instance();
        // The config is a singleton shared across tests, so both maps are emptied before loading.
        config.requestMapsByMsgId.clear();
        config.requestMapsByPath.clear();
        // The # line and the blank line must be skipped; each map line has six space-separated
        // fields, beginning with the method, the URL path and the message id.
        config.loadConfig(new BufferedReader(new StringReader("# comment\n\nPOST /account/login 1501 34 Account 1500\nGET /account/profile 1513 34 Account 1500\n")));
        assertEquals("/account/profile", config.requestMapsByMsgId.get(1513).urlPath);
        assertEquals(HttpMethod.POST, config.requestMapsByMsgId.get(1501).method);
        // The entry's translator resolves message 1501 to LoginTranslator.
        assertTrue(config.requestMapsByMsgId.get(1501).translator.getTranslator(1501) instanceof LoginTranslator);

        // Only the by-id map is cleared, so the by-path map keeps the two paths loaded above; the
        // null checks below concern other paths.
        config.requestMapsByMsgId.clear();
        // The verify line has only four fields and the x line has a message id that is not a
        // number. Loading must skip both, yet still read the password line after them.
        config.loadConfig(new BufferedReader(new StringReader("POST /account/register 1503 34 Account 1500\nGET /account/verify 1505 34\n"
                + "GET /account/x 15o7 34 Account 1500\nPOST /account/password 1509 34 Account 1500\n")));
        assertEquals("/account/register", config.requestMapsByMsgId.get(1503).urlPath);
        assertEquals("/account/password", config.requestMapsByMsgId.get(1509).urlPath);
        assertNull(config.requestMapsByPath.get("/account/verify"));
        assertNull(config.requestMapsByPath.get("/account/x"));
    }
}
