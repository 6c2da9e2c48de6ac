/*
 * Tests the replacement server as a network client sees it, over real sockets.
 * StubServerProcess.start runs once for the class. Then exchange writes a raw HTTP/1.1 request and
 * reads back the status line, the headers and a body of exactly Content-Length bytes. The tests
 * cover a registration and its refused repeat on port 8001, and a path with no mapping. They also
 * cover an image upload on port 8021, which is then fetched from the URL the reply gives.
 */
package org.fenvira.plugin.pa.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.StubServerProcess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project's server side (PAHttp, HttpDispatcher, the translators' server direction, the media
 * handlers) as the replacement server runs it, seen from the wire.
 */
public class PAHttpServerTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    /** Sends one request and reads one reply: headers (lower-case names) and the body under "". */
    private static Map<String, String> exchange(int port, String head, byte[] body) throws Exception {
        try (Socket s = new Socket("api.app.example", port)) {
            OutputStream out = s.getOutputStream();
            // head must end with the CRLF of its last line; this adds Content-Length (always, even
            // 0) and the blank line that ends the headers.
            out.write((head + "Content-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            out.flush();
            InputStream in = s.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            Map<String, String> reply = new HashMap<String, String>();
            int c;
            // Reads one byte at a time up to the blank line, so no body byte is taken into the
            // header buffer and the body can then be read by length.
            while ((c = in.read()) >= 0) {
                buf.write(c);
                if (buf.toString("UTF-8").endsWith("\r\n\r\n"))
                    break;
            }
            // lines[0] is the status line; split drops the trailing empty strings from the final
            // blank line, so only header lines follow it.
            String[] lines = buf.toString("UTF-8").split("\r\n");
            reply.put("status", lines[0]);
            for (int i = 1; i < lines.length; i++)
                reply.put(lines[i].substring(0, lines[i].indexOf(':')).toLowerCase(), lines[i].substring(lines[i].indexOf(':') + 1).trim());
            // A reply without Content-Length makes parseInt throw here; readNBytes returns fewer
            // bytes only if the stream ends first.
            byte[] content = in.readNBytes(Integer.parseInt(reply.get("content-length")));
            reply.put("", new String(content, "UTF-8"));
            return reply;
        }
    }

    @Test
    public void requestGetsTranslatorReplyWithRequestPath() throws Exception {
        // nanoTime makes the name new on each run, since the server keeps its users and refuses a
        // name it already has, as the second request checks.
        String name = "wire" + System.nanoTime() + "@fans.example";
        byte[] body = ("{\"userName\":\"" + name + "\",\"nickName\":\"球迷\",\"cryptPasswd\":\"e14fcd72fc01736928c70c08a0328de5\"}").getBytes("UTF-8");
        Map<String, String> reply = exchange(8001, "POST /account/register HTTP/1.1\r\nConnection: keep-alive\r\n", body);
        assertEquals("/account/register", reply.get("requestpath"));
        // Content-Length must count the body's UTF-8 bytes, not its characters.
        assertEquals(reply.get("").getBytes("UTF-8").length, Integer.parseInt(reply.get("content-length")));
        JSONObject json = JSON.parseObject(reply.get(""));
        assertEquals(200, json.getIntValue("respCode"));
        assertTrue(json.getString("userID").length() > 0);

        // The same name again is refused.
        json = JSON.parseObject(exchange(8001, "POST /account/register HTTP/1.1\r\n", body).get(""));
        assertEquals(401, json.getIntValue("respCode"));
    }

    @Test
    public void unmappedPathGets404WithJsonRespCode() throws Exception {
        // RequestPath must not carry the query string, and the 404 shows both in the status line
        // and as respCode in the JSON body.
        Map<String, String> reply = exchange(8001, "GET /no/such/path?x=1 HTTP/1.1\r\n", new byte[0]);
        assertTrue(reply.get("status").contains("404"));
        assertEquals("/no/such/path", reply.get("requestpath"));
        assertEquals(404, JSON.parseObject(reply.get("")).getIntValue("respCode"));
    }

    @Test
    public void uploadIsStoredAndServedBack() throws Exception {
        byte[] image = new byte[3000];
        // i * 7 is cast to a byte, so values wrap: i = 37 gives 259, stored as 3. Since 7 and 256
        // share no factor, every byte value appears.
        for (int i = 0; i < image.length; i++)
            image[i] = (byte) (i * 7);
        Map<String, String> reply = exchange(8021, "POST /system/pic/upload HTTP/1.1\r\nContent-Type: image/jpeg\r\n", image);
        JSONObject json = JSON.parseObject(reply.get(""));
        assertEquals(200, json.getIntValue("respCode"));
        String url = json.getString("picUrl");
        byte[] served = null;
        // Polls up to 50 times, 100 ms apart, for the file at picUrl; if it never answers 200,
        // served stays null and the comparison fails.
        for (int i = 0; i < 50 && served == null; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() == 200)
                served = c.getInputStream().readAllBytes();
            else
                Thread.sleep(100);
        }
        assertArrayEquals(image, served);
    }
}
