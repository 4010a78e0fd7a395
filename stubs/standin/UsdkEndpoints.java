/* Stand-in server part: the USDK server's endpoints. */
package standin;

import com.sun.net.httpserver.HttpServer;

final class UsdkEndpoints {

    private UsdkEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
