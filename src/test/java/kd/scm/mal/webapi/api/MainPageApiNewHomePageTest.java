/*
 * Drives the home-page methods of MainPageApiNew through Host on the seed data that
 * MallTestSupport boots, and checks the JSON tree of each ApiResult. Section loads go through
 * section(), which requires success and returns only data, while failure cases call mainPage
 * directly so they can read success and message. Several tests disable, change or insert
 * EntityStore rows before calling, and rely on the reboot before each test to start the next one
 * from the seed again.
 */
package kd.scm.mal.webapi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.orm.query.QFilter;
import kd.scm.mal.webapi.MallTestSupport;
import stub.EntityStore;

class MainPageApiNewHomePageTest extends MallTestSupport {
    /**
     * The message expected when no enabled scheme can serve a request; it appears inside the
     * redirect URL of the full page and as the message of a failed section load.
     */
    private static final String NO_SCHEME = "请到【商城管理-基础设置-商城首页配置】中启用首页配置方案";

    /**
     * Sends the rank as the only parameter and fails with the whole result as the assertion
     * message when success is false, so a broken section shows its error text instead of a later
     * null data node.
     */
    private static JsonNode section(String method, String rank) throws Exception {
        JsonNode result = mainPage(method, Map.of("rank", rank));
        assertTrue(result.get("success").asBoolean(), result.toString());
        return result.get("data");
    }

    @Test
    void getMainPageConfigAnswersEverySection() throws Exception {
        // An empty parameter map asks for the whole page, so every section of the page object is
        // checked from one call.
        JsonNode page = mainPage("getMainPageConfig", new HashMap<>()).get("data");
        assertEquals("http://localhost:8080/ierp/attachment/download.do?path=logo/mall.png", page.at("/logo/imgUrl").asText());
        assertEquals(2, page.at("/malSwiper/swiperSlide").size());
        assertEquals("/shop/1", page.at("/storeBody/shops/0/url").asText());
        assertEquals(2, page.at("/categoryGoodsShow/categoryGoods").size());
        assertEquals(2, page.get("cardBody").size());
        assertEquals("关于我们", page.at("/bottombox/link/0/name").asText());
        assertEquals(1, page.at("/cart/count").asInt());
        // Only 11 and 21 sit at the top because getNavChildren starts from a null parent and nests
        // every other category under the children of its parent, as the getNavJo test shows for 12
        // under 11.
        assertEquals("11,21", ids(page.at("/nav/categorys"), "id"));
        assertEquals("¥", page.at("/constant/currencySymbol").asText());
        // Three items because confTopMenuItem builds one entry each for order, address and
        // returnreq.
        assertEquals(3, page.get("topMenuItem").size());
        assertEquals("mal_newsearch", page.get("searchFormId").asText());
        // True while the seed holds an enabled pmm_compconfig row with isonhomepage set, which is
        // the row confshowMainPage looks for.
        assertTrue(page.at("/showMainPage/isShow").asBoolean());
    }

    @Test
    void getMainPageConfigWithoutEnabledSchemeRedirectsToTheErrorPage() throws Exception {
        // With every found scheme disabled the page cannot be built, yet the call still answers
        // success and carries a redirect to the error_403 form in data.
        EntityStore.find("pmm_compconfig", null).forEach(row -> row.put("enable", false));
        JsonNode result = mainPage("getMainPageConfig", new HashMap<>());
        assertTrue(result.get("success").asBoolean());
        // The redirect is the domain context URL, index.html with the error form, the scheme
        // message as cancelMessage and opentype NewWindow, in the same shape as the cart URL built
        // by confCartJo.
        assertEquals("http://localhost:8080/ierp/index.html?formId=error_403&cancelMessage=" + NO_SCHEME + "&opentype=NewWindow",
                result.at("/data/redirect").asText());
    }

    @Test
    void loadJdProductsAnswersTheCategoryGoods() throws Exception {
        JsonNode goods = section("loadJdProducts", "1");
        assertEquals(4, goods.get("maxScrollNum").asInt());
        // The first block is category 11, which lists best sellers (mode B in
        // categoryGoodsFollowTheSelectMode), hence the order 102, 101, 104 rather than ascending
        // ids.
        assertEquals("102,101,104", ids(goods.at("/categoryGoods/0/goods"), "productId"));
        assertEquals("12", goods.at("/categoryGoods/1/category/id").asText());
    }

    @Test
    void loadMalSwiperAnswersTheSlides() throws Exception {
        JsonNode swiper = section("loadMalSwiper", "1");
        assertEquals(3000, swiper.at("/option/delay").asInt());
        assertEquals("/promo/1,/promo/2", ids(swiper.get("swiperSlide"), "url"));
        // This slide image is expected as a full external address, while the logo and store images
        // come back through the attachment download URL.
        assertEquals("https://img.example.com/2.png", swiper.at("/swiperSlide/1/imgSrc").asText());
    }

    @Test
    void loadBottomboxAnswersLinksAndEnterprise() throws Exception {
        JsonNode bottombox = section("loadBottombox", "1");
        assertEquals("/about,/help", ids(bottombox.get("link"), "url"));
        assertEquals("示例企业：提供办公用品一站式采购。", bottombox.at("/enterprise/introduce").asText());
    }

    @Test
    void loadStoreBodyAnswersTheShops() throws Exception {
        JsonNode store = section("loadStoreBody", "1");
        assertEquals("http://localhost:8080/ierp/attachment/download.do?path=store/left.png", store.at("/storeOption/leftImg").asText());
        assertEquals("/shop/1", ids(store.get("shops"), "url"));
    }

    @Test
    void loadCardBodyAnswersOneCardPerPromotion() throws Exception {
        JsonNode cards = section("loadCardBody", "1");
        // Each card's first goods group is checked; card 0 mixes goods 101 and 201, which belong
        // to different sources in the cart tests.
        assertEquals("101,201", ids(cards.at("/0/goodsGroup/0"), "productId"));
        assertEquals("102,101,104", ids(cards.at("/1/goodsGroup/0"), "productId"));
        assertEquals("降", cards.at("/1/goodsGroup/0/1/tags/0").asText());
        // an entry of a mode A promotion without goods shows nothing
        EntityStore.insert("pmm_promotion", Map.of("id", 701, "leftimg", "promo/left.png", "selectmode", "A",
                "enable", "1", "entryentity.seq", 3, "entryentity.source", "pmm_prodmanage"));
        // Reading card 0 again checks that promotion 701, at entry seq 3, neither displaced nor
        // changed the existing first card.
        assertEquals("101,201", ids(section("loadCardBody", "1").at("/0/goodsGroup/0"), "productId"));
    }

    @Test
    void sectionsComeFromTheSchemeOfTheGivenRank() throws Exception {
        // Rank 2 selects another scheme, whose swiper holds the single /festival slide.
        assertEquals("/festival", ids(section("loadMalSwiper", "2").get("swiperSlide"), "url"));
        // the rank-2 scheme holds no store component, so its id looks up as 0 and no shop shows
        assertEquals(0, section("loadStoreBody", "2").path("shops").size());
        // Rank 9 has no enabled scheme, so the section load fails with the scheme message, unlike
        // getMainPageConfig, which answers success with a redirect.
        JsonNode missing = mainPage("loadMalSwiper", Map.of("rank", "9"));
        assertFalse(missing.get("success").asBoolean());
        assertEquals(NO_SCHEME, missing.get("message").asText());
        // With no rank at all the load fails with a different, generic message, so a missing rank
        // and an unknown rank are told apart.
        assertEquals("加载失败", mainPage("loadCardBody", new HashMap<>()).get("message").asText());
    }

    @Test
    void categoryGoodsFollowTheSelectMode() throws Exception {
        // mode A lists the chosen goods in order, skipping self goods that are not on sale
        EntityStore.insert("pmm_categorygoods", Map.of("id", 601, "maxscrollnum", 4, "enable", "1", "entryentity.seq", 1,
                "entryentity.selectmode", "A", "entryentity.category.id", 12, "entryentity.category.standard", 1001,
                "entryentity.subentryentity.seq", 3, "entryentity.subentryentity.source", "pmm_prodmanage",
                "entryentity.subentryentity.goods.id", 103));
        // mode C lists the newest goods of the category
        EntityStore.insert("pmm_prodmanage", Map.of("id", 105, "number", "P-105", "name", "显示器", "source", "1",
                "mallstatus", "B", "shopprice", 999, "createtime", "2026-04-01", "category.longnumber", "02",
                "thumbnail", "goods/screen.jpg", "orgs", java.util.List.of(100)));
        // Goods 106 has an older createtime than 105, so it follows 105 in the newest-first list
        // of category 21.
        EntityStore.insert("pmm_prodmanage", Map.of("id", 106, "number", "P-106", "name", "键盘", "source", "1",
                "mallstatus", "B", "shopprice", 99, "createtime", "2026-01-01", "category.longnumber", "02",
                "thumbnail", "goods/keyboard.jpg", "orgs", java.util.List.of(100)));
        // Keys each block's goods by category id, so the checks do not depend on the order of the
        // blocks.
        Map<String, String> byCategory = new HashMap<>();
        section("loadJdProducts", "1").get("categoryGoods")
                .forEach(block -> byCategory.put(block.at("/category/id").asText(), ids(block.get("goods"), "productId")));
        // Goods 103 from the inserted mode A entry is absent because it is not on sale, the same
        // goods that addToCart refuses as not on sale.
        assertEquals("101,201", byCategory.get("12"));
        // mode B lists the best sellers on sale
        assertEquals("102,101,104", byCategory.get("11"));
        // Category 21 holds longnumber 02, so the two goods inserted with that category fill it.
        assertEquals("105,106", byCategory.get("21"));
    }

    @Test
    void getNavJoAnswersTheCategoriesOfOneSource() throws Exception {
        JsonNode categorys = mainPage("getNavJo", Map.of("source", "1")).at("/data/categorys");
        // Source 1 keeps only category 11 at the top; 21 is dropped by the source filter in
        // getNavJo before the tree is built.
        assertEquals("11", ids(categorys, "id"));
        assertEquals("12", ids(categorys.at("/0/children"), "id"));
    }

    @Test
    void getSiteNavAnswersTheCurrentPurchasingCentreAndMenu() throws Exception {
        JsonNode nav = mainPage("getSiteNav", new HashMap<>()).get("data");
        assertEquals("华东采购中心", nav.at("/purchaseingCenter/name").asText());
        // The third menu item, key 7, carries four sub items.
        assertEquals("1,3,7", ids(nav.get("menuItems"), "key"));
        assertEquals("8,9,10,11", ids(nav.at("/menuItems/2/subMenuItems"), "key"));
    }

    @Test
    void getFloorsPagesTheFloorsOfAScheme() throws Exception {
        // Asks for two floors starting at 3 from the eight floors of scheme 1; total still counts
        // all eight.
        JsonNode floors = mainPage("getFloors", Map.of("configId", 1, "start", 3, "size", 2)).get("data");
        assertEquals(8, floors.get("total").asInt());
        assertEquals("601,701", ids(floors.get("floors"), "id"));
    }

    @Test
    void getBaseMainPageConfigAnswersTheSchemeOnTheHomePage() throws Exception {
        JsonNode config = mainPage("getBaseMainPageConfig", new HashMap<>()).get("data");
        assertEquals("S1", config.get("number").asText());
        assertEquals(8, config.get("floors").size());
        // Taking scheme 1 off the home page makes getBaseMainPageConfig fail with the error_403
        // URL in message, not in data as getMainPageConfig does, and with a cancel message other
        // than NO_SCHEME.
        EntityStore.find("pmm_compconfig", new QFilter[]{new QFilter("id", "=", 1L)}).forEach(row -> row.put("isonhomepage", false));
        JsonNode result = mainPage("getBaseMainPageConfig", new HashMap<>());
        assertFalse(result.get("success").asBoolean());
        assertEquals("http://localhost:8080/ierp/index.html?formId=error_403&cancelMessage=请到【商城管理-基础设置-商城首页配置】中启用首页配置频道&opentype=NewWindow",
                result.get("message").asText());
    }
}
