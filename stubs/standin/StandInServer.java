/*
 * Stand-in for the game's account and payment servers (USDK, SuperSDK, OpenSDK) and the small
 * web pages the app loads: one JDK HTTP server on the loopback address only, keeping its state in
 * memory. Each server's endpoints are registered by its own class in this package.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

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
        UsdkEndpoints.register(server);
        SuperSdkEndpoints.register(server);
        OpenSdkEndpoints.register(server);
        WebPages.register(server);
        server.start();
        return server;
    }
}
