/* Stand-in server part: the web pages the app loads (user center, contract, privacy, Twitter authorisation). */
package standin;

import com.sun.net.httpserver.HttpServer;

final class WebPages {

    private WebPages() {
    }

    static void register(HttpServer server) {
    }
}
