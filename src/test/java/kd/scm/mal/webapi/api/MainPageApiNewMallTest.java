/*
 * Exercises the cart, organisation, business-card and search-option methods of MainPageApiNew as
 * user 1 at org 100, reading EntityStore rows before and after calls to see what each method
 * stored. cartRows is how the add-to-cart tests check the rows written, by user and goods source.
 */
package kd.scm.mal.webapi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.scm.mal.webapi.MallTestSupport;
import stub.EntityStore;

class MainPageApiNewMallTest extends MallTestSupport {
    /**
     * User 1L matches the login in MallTestSupport; both must change together.
     */
    private static List<Map<String, Object>> cartRows(String source) {
        return EntityStore.find("mal_shopcart", new QFilter[]{new QFilter("user", "=", 1L), new QFilter("source", "=", source)});
    }

    @Test
    void addToCartPutsSelfGoodsInTheUsersCart() throws Exception {
        JsonNode result = mainPage("addToCart", Map.of("pk", "101", "source", "1"));
        assertTrue(result.get("success").asBoolean(), result.toString());
        // The seed cart of source 1 holds one row, so adding 101 brings both the answered count
        // and the stored rows to 2.
        assertEquals(2, result.get("data").asInt());
        assertEquals(2, cartRows("1").size());
    }

    @Test
    void addToCartPutsOtherSourceGoodsInTheUsersCart() throws Exception {
        JsonNode result = mainPage("addToCart", Map.of("pk", "201", "source", "2"));
        assertTrue(result.get("success").asBoolean(), result.toString());
        assertEquals(1, result.get("data").asInt());
        // Reads goods through Number, so the check holds whichever integral type the store keeps.
        assertEquals(201, ((Number) cartRows("2").get(0).get("goods")).intValue());
    }

    @Test
    void addToCartRefusesWhatCannotBeBought() throws Exception {
        // Without pk the call fails with a generic message rather than one naming a goods number.
        assertEquals("加入购物车失败", mainPage("addToCart", Map.of("source", "1")).get("message").asText());
        assertEquals("商品P-103未上架", mainPage("addToCart", Map.of("pk", "103", "source", "1")).get("message").asText());
        JsonNode closed = mainPage("addToCart", Map.of("pk", "104", "source", "1"));
        assertFalse(closed.get("success").asBoolean());
        // Goods 104 exists but is closed to the current org, and the refusal names its number
        // P-104.
        assertEquals("商品P-104未对当前组织开放", closed.get("message").asText());
        // None of the three refused calls wrote a row; only the seed row of source 1 remains.
        assertEquals(1, cartRows("1").size());
    }

    @Test
    void getCartNumCountsTheUsersCart() throws Exception {
        assertEquals(1, mainPage("getCartNum", new HashMap<>()).get("data").asInt());
    }

    @Test
    void getCartAnswersCountAndUrl() throws Exception {
        JsonNode cart = mainPage("getCart", new HashMap<>()).get("data");
        // The count matches getCartNum, and the URL is the one confCartJo builds: the domain
        // context URL with the new shop-cart form opened in a new window.
        assertEquals(1, cart.get("count").asInt());
        assertEquals("http://localhost:8080/ierp/index.html?formId=mal_newshopcart&opentype=NewWindow", cart.get("url").asText());
    }

    @Test
    void getOrgsPagesAndFiltersTheUsersOrgs() throws Exception {
        // Page 2 of size 1 answers org 200 out of two, so current counts pages from 1.
        JsonNode page = mainPage("getOrgs", Map.of("pageSize", 1, "current", 2)).get("data");
        assertEquals(2, page.get("total").asInt());
        assertEquals("200", ids(page.get("records"), "id"));
        JsonNode byName = mainPage("getOrgs", Map.of("pageSize", 10, "current", 1,
                "filters", List.of(Map.of("searchField", "orgName", "searchText", "华南")))).get("data");
        assertEquals("200", ids(byName.get("records"), "id"));
        JsonNode byNumber = mainPage("getOrgs", Map.of("pageSize", 10, "current", 1,
                "filters", List.of(Map.of("searchField", "orgNumber", "searchText", "ORG-100")))).get("data");
        assertEquals("100", ids(byNumber.get("records"), "id"));
        // org 300 exists but is not open to the user
        JsonNode closed = mainPage("getOrgs", Map.of("pageSize", 10, "current", 1,
                "filters", List.of(Map.of("searchField", "orgNumber", "searchText", "ORG-300")))).get("data");
        // Org 300 exists, yet the number filter finds nothing, since the search only covers the
        // user's own orgs.
        assertEquals(0, closed.get("total").asInt());
    }

    @Test
    void switchOrgChangesTheCurrentAndDefaultOrg() throws Exception {
        // With setDefault the switch changes the request context's org and marks org 200 as
        // default, and getSiteNav then reports the new purchasing centre.
        assertTrue(mainPage("switchOrg", Map.of("orgId", 200, "setDefault", true)).get("success").asBoolean());
        assertEquals(200L, RequestContext.get().getOrgId());
        assertEquals("华南采购中心", mainPage("getSiteNav", new HashMap<>()).at("/data/purchaseingCenter/name").asText());
        assertEquals(1, EntityStore.find("mal_userorg", new QFilter[]{new QFilter("org", "=", 200L), new QFilter("isdefault", "=", true)}).size());
        // A missing orgId still answers its error text in data rather than in message.
        assertEquals("orgId is null", mainPage("switchOrg", new HashMap<>()).get("data").asText());
    }

    @Test
    void getBussinessCardsCountsTheUsersBills() throws Exception {
        JsonNode cards = mainPage("getBussinessCards", new HashMap<>()).get("data");
        assertEquals("mal_order,mal_returnreq,mal_shopcart", ids(cards, "formId"));
        // Counts pair with the form ids above: two orders, one return request and one cart row for
        // user 1.
        assertEquals("2,1,1", ids(cards, "count"));
    }

    @Test
    void getSearchOptionAnswersTheEnabledOptionsInOrder() throws Exception {
        // A disabled option with seq 0 would sort first if it were listed; the answer stays
        // goods,supplier.
        EntityStore.insert("mal_searchoption", Map.of("key", "old", "name", "旧", "seq", 0, "enable", "0"));
        assertEquals("goods,supplier", ids(mainPage("getSearchOption", new HashMap<>()).get("data"), "key"));
    }
}
