package kd.scm.mal.webapi;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;

import com.fasterxml.jackson.databind.JsonNode;

import kd.scm.mal.webapi.api.MainPageApiNew;
import stub.Host;

/** Boots the host on the shipped seed data and signs in user 1 at org 100 before each test. */
public abstract class MallTestSupport {
    @BeforeEach
    void bootSeedData() throws IOException {
        try (InputStream data = new FileInputStream("stubs/data.json")) {
            Host.boot(data);
        }
        Host.login(1L, 100L);
    }

    protected static void boot(String json) throws IOException {
        Host.boot(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    protected static JsonNode tree(Object value) throws IOException {
        return Host.MAPPER.readTree(Host.MAPPER.writeValueAsString(value));
    }

    /** Calls a MainPageApiNew method as the host does and answers the ApiResult as a JSON tree. */
    protected static JsonNode mainPage(String method, Map<String, Object> params) throws Exception {
        return tree(Host.callWebApi(MainPageApiNew.class.getName(), method, params));
    }

    protected static String ids(JsonNode array, String field) {
        StringBuilder ids = new StringBuilder();
        array.forEach(node -> ids.append(ids.length() == 0 ? "" : ",").append(node.get(field).asText()));
        return ids.toString();
    }
}
