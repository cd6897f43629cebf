/*
 * Calls the service method of MalGetCategorys through Host and checks the notice answer: its code,
 * message and the notice bills, which come back as a JSON string inside data.
 */
package kd.scm.mal.webapi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.scm.mal.webapi.MallTestSupport;
import stub.Host;

class MalGetCategorysTest extends MallTestSupport {
    private static JsonNode notices() throws Exception {
        return tree(Host.callWebApi(MalGetCategorys.class.getName(), "service", new HashMap<>()));
    }

    @Test
    void serviceAnswersAuditedNoticesNewestFirst() throws Exception {
        JsonNode result = notices();
        assertEquals("200", result.get("errorCode").asText());
        assertEquals("获取公告信息成功", result.get("message").asText());
        // data holds the notices as text, so it is parsed a second time; NT-002 leads as the newer
        // bill.
        assertEquals("NT-002,NT-001", ids(Host.MAPPER.readTree(result.get("data").asText()), "billno"));
    }

    @Test
    void serviceWithoutNoticesAnswersNoData() throws Exception {
        // Booting an empty object leaves no notices, so the same call answers 404 with success
        // false.
        boot("{}");
        JsonNode result = notices();
        assertFalse(result.get("success").asBoolean());
        assertEquals("404", result.get("errorCode").asText());
        assertEquals("没有数据", result.get("data").asText());
    }
}
