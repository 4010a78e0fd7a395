/* Stand-in server part: the SuperSDK server's endpoints. */
package standin;

import com.sun.net.httpserver.HttpServer;

final class SuperSdkEndpoints {

    private SuperSdkEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
