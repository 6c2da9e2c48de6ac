/*
 * Part of the replacement server (stubs/): the push channel that the app's PaPushClient opens.
 * It takes "POST /push/connect" with a userId, keeps the connection per user and writes each
 * pushed message as one bare JSON object per write, with no HTTP reply.
 */
package stubserver;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class PushServer extends Thread {

    private static final Map<String, Socket> connections = new HashMap<String, Socket>();
    private final int port;

    public PushServer(int port) {
        this.port = port;
        setDaemon(true);
    }

    /**
     * Writes msg (a push message body with its msgName) to userId's connection; false when the
     * user has none.
     */
    public static boolean push(String userId, Object msg) {
        Socket s;
        synchronized (connections) {
            s = connections.get(userId);
        }
        if (s == null)
            return false;
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write(JSON.toJSONString(msg).getBytes("UTF-8"));
                out.flush();
                // The client reads whatever has arrived as one object: keep writes apart.
                Thread.sleep(150);
            }
            return true;
        } catch (Exception e) {
            synchronized (connections) {
                connections.remove(userId, s);
            }
            return false;
        }
    }

    @Override
    public void run() {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            for (;;) {
                final Socket s = server.accept();
                new Thread() {
                    public void run() {
                        connect(s);
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect(Socket s) {
        try {
            InputStream in = s.getInputStream();
            String head = readUntil(in, "\r\n\r\n");
            int length = 0;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-length:"))
                    length = Integer.parseInt(line.substring(15).trim());
            byte[] body = in.readNBytes(length);
            String userId = JSON.parseObject(new String(body, "UTF-8")).getString("userId");
            if (!head.startsWith("POST /push/connect") || userId == null || userId.isEmpty()) {
                s.close();
                return;
            }
            Socket old;
            synchronized (connections) {
                old = connections.put(userId, s);
            }
            if (old != null)
                old.close();
            // Nothing more comes from the client; a read ending means it closed.
            while (in.read() >= 0) {
            }
            synchronized (connections) {
                connections.remove(userId, s);
            }
            s.close();
        } catch (Exception e) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String readUntil(InputStream in, String end) throws Exception {
        StringBuilder sb = new StringBuilder();
        int c;
        while (!sb.toString().endsWith(end) && (c = in.read()) >= 0)
            sb.append((char) c);
        return sb.toString();
    }
}
