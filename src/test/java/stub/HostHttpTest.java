/*
 * Starts Host as an HTTP server and sends one web API POST and one controller GET over real HTTP,
 * with the user and org passed as query parameters of each request. It checks that the web API and
 * controller routes answer over HTTP as the direct calls do.
 */
package stub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import kd.scm.mal.webapi.MallTestSupport;

class HostHttpTest extends MallTestSupport {
    @Test
    void hostAnswersWebApiAndControllerCallsOverHttp() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server
        // address.
        HttpServer server = Host.start(0);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpClient client = HttpClient.newHttpClient();
            JsonNode notices = Host.MAPPER.readTree(client.send(HttpRequest.newBuilder(URI.create(base
                    + "/webapi/kd.scm.mal.webapi.api.MalGetCategorys/service?userId=1&orgId=100"))
                    .POST(HttpRequest.BodyPublishers.ofString("{}")).build(), HttpResponse.BodyHandlers.ofString()).body());
            assertEquals("200", notices.get("errorCode").asText());
            // This request signs in as user 2, whose cart is empty, while the test itself signed
            // in as user 1.
            JsonNode cart = Host.MAPPER.readTree(client.send(HttpRequest.newBuilder(URI.create(base
                    + "/webapi/kd.scm.mal.webapi.api.MainPageApiNew/getCartNum?userId=2&orgId=100"))
                    .POST(HttpRequest.BodyPublishers.ofString("")).build(), HttpResponse.BodyHandlers.ofString()).body());
            // the request's user, not the test's, owns the cart
            assertEquals(0, cart.get("data").asInt());
            // The controller GET takes all its parameters from the query string, and its total of
            // 2 matches the direct searchByProdObtain call.
            JsonNode search = Host.MAPPER.readTree(client.send(HttpRequest.newBuilder(URI.create(base
                    + "/mal/search/searchByProdObtain?userId=1&orgId=100&pageNum=0&pageSize=10&productObtainId=1001"))
                    .GET().build(), HttpResponse.BodyHandlers.ofString()).body());
            assertEquals(2, search.at("/data/total").asInt());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
