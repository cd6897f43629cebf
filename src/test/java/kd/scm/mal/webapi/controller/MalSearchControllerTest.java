/*
 * Calls the /mal/search controller routes through Host.callController with query parameters and,
 * for searchByParam, a JSON body, checking the goods ids, totals and paging answered on the seed
 * data.
 */
package kd.scm.mal.webapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.scm.mal.webapi.MallTestSupport;
import stub.Host;

class MalSearchControllerTest extends MallTestSupport {
    /**
     * body is null for routes that take all their parameters from the query string.
     */
    private static JsonNode call(String method, Map<String, String> query, String body) throws Exception {
        return tree(Host.callController("/mal/search/" + method, query, body));
    }

    @Test
    void searchByParamFindsGoodsByText() throws Exception {
        // Only goods 102 matches the text, and total agrees with the single goods answered.
        JsonNode data = call("searchByParam", Map.of(), "{\"searchText\":\"笔\",\"pageNum\":0,\"pageSize\":10}").get("data");
        assertEquals("102", ids(data.get("goods"), "productId"));
        assertEquals(1, data.get("total").asInt());
    }

    @Test
    void searchByFieldSortsAndPages() throws Exception {
        Map<String, String> query = Map.of("searchField", "supplier", "searchText", "东方", "sort", "price_true",
                "pageNum", "0", "pageSize", "10");
        // The sort key price_true answers 104 before 101 for this supplier.
        assertEquals("104,101", ids(call("searchByField", query, null).at("/data/goods"), "productId"));
        JsonNode second = call("searchByField", Map.of("searchField", "supplier", "searchText", "东方",
                "sort", "price_true", "pageNum", "1", "pageSize", "1"), null).get("data");
        // Page 1 of size 1 answers the second goods, 101, so pageNum counts from 0 here, unlike
        // current in getOrgs; total still counts both matches.
        assertEquals(2, second.get("total").asInt());
        assertEquals("101", ids(second.get("goods"), "productId"));
    }

    @Test
    void searchByProdObtainFindsTheGoodsOfTheScheme() throws Exception {
        JsonNode goods = call("searchByProdObtain", Map.of("pageNum", "0", "pageSize", "10", "productObtainId", "1001"), null).at("/data/goods");
        // Scheme 1001 finds 101 and 104; the HTTP test expects the same total of 2.
        assertEquals("101,104", ids(goods, "productId"));
    }

    @Test
    void searchByCategoryLongNumberFindsTheCategoryAndBelow() throws Exception {
        // Longnumber 01 at level 1 also covers category 12 below it, and sales_false gives the
        // best-seller order 102, 101, 104.
        JsonNode goods = call("searchByCategoryLongNumber", Map.of("pageNum", "0", "pageSize", "10", "categoryLongNumber", "01",
                "source", "1", "level", "1", "sort", "sales_false"), null).at("/data/goods");
        // 103 is not on sale
        assertEquals("102,101,104", ids(goods, "productId"));
    }

    @Test
    void getSearchOptionAnswersTheOptions() throws Exception {
        assertEquals("goods,supplier", ids(call("getSearchOption", Map.of(), null).get("data"), "key"));
    }

    @Test
    void aMissingRequiredParameterIsRefused() throws Exception {
        // The call lacks the paging and sort parameters; the refusal reports status false with
        // error code 400, not a success field.
        JsonNode result = call("searchByField", Map.of("searchText", "笔"), null);
        assertFalse(result.get("status").asBoolean());
        assertEquals("400", result.get("errorCode").asText());
    }
}
