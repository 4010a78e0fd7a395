/* Stand-in server part: the OpenSDK server's open/... endpoints. */
package standin;

import com.sun.net.httpserver.HttpServer;

final class OpenSdkEndpoints {

    private OpenSdkEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
