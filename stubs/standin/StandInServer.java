/*
 * Stand-in for the game's account and payment servers (USDK, SuperSDK, OpenSDK) and the small
 * web pages the app loads: one JDK HTTP server on the loopback address only, keeping its state in
 * memory. Each server's endpoints are registered by its own class in this package.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The port every shipped server setting names (http://127.0.0.1:18080/...). */
    public static final int PORT = 18080;

    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once for this process; waits while another process still holds the port. */
    public static synchronized HttpServer start() throws IOException, InterruptedException {
        if (server != null) {
            return server;
        }
        for (int tries = 0; ; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                break;
            } catch (BindException e) {
                if (tries >= 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        // a pay server's notice to another server of this one is answered while the first waits
        server.setExecutor(Executors.newCachedThreadPool());
        UsdkEndpoints.register(server);
        SuperSdkEndpoints.register(server);
        OpenSdkEndpoints.register(server);
        WebPages.register(server);
        server.start();
        return server;
    }

    /** A server's notice to an address the client handed it (a paid order's notify address). */
    static int post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }
}
