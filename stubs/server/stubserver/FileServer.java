/*
 * Part of the replacement server (stubs/): a small static file server for the plain HTTP fetches
 * of the app (uploaded media at the URLs the media handlers return, news pages,
 * download/version.txt). Each root is searched in turn for the request path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {

    public static void start(int port, final File... roots) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", (HttpExchange ex) -> {
            String path = ex.getRequestURI().getPath();
            File found = null;
            for (File root : roots) {
                File f = new File(root, path);
                if (!path.contains("..") && f.isFile()) {
                    found = f;
                    break;
                }
            }
            // The app asks for the large variant of a picture as "x_b.jpg"; the media handlers
            // store one size only, which serves for it.
            if (found == null && path.endsWith("_b.jpg") && !path.contains(".."))
                for (File root : roots) {
                    File f = new File(root, path.substring(0, path.length() - 6) + ".jpg");
                    if (found == null && f.isFile())
                        found = f;
                }
            byte[] body = found == null ? "not found".getBytes() : Files.readAllBytes(found.toPath());
            String name = path.toLowerCase();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=UTF-8"
                    : name.endsWith(".txt") ? "text/plain; charset=UTF-8" : "application/octet-stream");
            ex.sendResponseHeaders(found == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
