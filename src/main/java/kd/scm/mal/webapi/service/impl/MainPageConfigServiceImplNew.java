/*
 * Builds each section of the new mall home page with MainPageConfigUtil, from the components of
 * the scheme that AbstractMainPageConfigServiceNew loads: logo, carousel, quality stores, category
 * goods, promotion cards and bottom box, plus the cart, the category navigation, the top menu,
 * the constants and the mobile home-page flag.
 */
package kd.scm.mal.webapi.service.impl;

import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.url.UrlService;
import kd.scm.common.helper.apiconnector.api.util.EcApiUtil;
import kd.scm.mal.common.addcart.impl.MalSelfAddToCart;
import kd.scm.mal.webapi.util.MainPageConfigUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MainPageConfigServiceImplNew extends AbstractMainPageConfigServiceNew {

    public MainPageConfigServiceImplNew() {
    }

    /**
     * Builds from the enabled new scheme of this rank instead of the lowest one.
     */
    public MainPageConfigServiceImplNew(String rank) {
        this.rank = rank;
    }

    @Override
    public JSONObject confConstant() {
        return MainPageConfigUtil.setConstant(1);
    }

    @Override
    public JSONObject confLogoJo(DataSet ds) {
        return MainPageConfigUtil.setLogo(getComponentId("pmm_logo"), "pmm_logo");
    }

    /**
     * My orders, my addresses and after-sales, with the names and links of the constants.
     */
    @Override
    public JSONArray confTopMenuItem() {
        JSONObject constant = MainPageConfigUtil.setConstant(1);
        JSONArray topMenuItemJa = new JSONArray();
        for (String item : new String[]{"order", "address", "returnreq"}) {
            JSONObject itemJo = new JSONObject();
            itemJo.put("name", constant.getString(item + "name"));
            itemJo.put("url", constant.getString(item + "url"));
            topMenuItemJa.add(itemJo);
        }
        return topMenuItemJa;
    }

    @Override
    public JSONObject confCartJo() {
        JSONObject cartJo = new JSONObject();
        cartJo.put("count", new MalSelfAddToCart().getShopCartNum());
        cartJo.put("url", UrlService.getDomainContextUrl() + "/index.html?formId=mal_newshopcart&opentype=" + ShowType.NewWindow);
        return cartJo;
    }

    @Override
    public JSONObject confNavJo() {
        return getNavJo(null);
    }

    /**
     * The enabled mal_category rows as a tree by parent, each with the goods source of its
     * standard; a non-null source keeps only the categories of that source.
     */
    public JSONObject getNavJo(String source) {
        DynamicObjectCollection categories = QueryServiceHelper.query("mal_category", "id,name,number,longnumber,level,parent,standard",
                new QFilter[]{new QFilter("enable", "=", "1")}, "longnumber");
        DynamicObjectCollection sourceCategories = new DynamicObjectCollection();
        for (DynamicObject category : categories) {
            if (source == null || source.equals(EcApiUtil.getSource(category.getString("standard")))) {
                sourceCategories.add(category);
            }
        }
        JSONObject navJo = new JSONObject();
        navJo.put("categorys", getNavChildren(sourceCategories, null));
        return navJo;
    }

    private JSONArray getNavChildren(DynamicObjectCollection categories, String parentId) {
        JSONArray childrenJa = new JSONArray();
        for (DynamicObject category : categories) {
            if (Objects.equals(parentId, category.getString("parent"))) {
                JSONObject categoryJo = new JSONObject();
                categoryJo.put("id", category.getString("id"));
                categoryJo.put("name", category.getString("name"));
                categoryJo.put("number", category.getString("number"));
                categoryJo.put("longNumber", category.getString("longnumber"));
                categoryJo.put("level", category.getString("level"));
                categoryJo.put("source", EcApiUtil.getSource(category.getString("standard")));
                categoryJo.put("children", getNavChildren(categories, category.getString("id")));
                childrenJa.add(categoryJo);
            }
        }
        return childrenJa;
    }

    @Override
    public JSONObject confCatGoodsShowJo(DataSet ds) {
        return MainPageConfigUtil.setCatGoodsShowJo(getComponentId("pmm_categorygoods"), "pmm_categorygoods");
    }

    @Override
    public JSONObject confStoreBody(DataSet ds) {
        return MainPageConfigUtil.setStoreBody(getComponentId("pmm_qualitystore"), "pmm_qualitystore", 1);
    }

    @Override
    public JSONObject confMalSwiper(DataSet ds) {
        return MainPageConfigUtil.setSwiper(getComponentId("pmm_swiper"), "pmm_swiper", 1);
    }

    @Override
    public JSONArray confCardBody(DataSet ds) {
        return MainPageConfigUtil.setCardBody(ds);
    }

    @Override
    public JSONObject confBottombox(DataSet ds) {
        return MainPageConfigUtil.setBottombox(getComponentId("pmm_link"), "pmm_link", getComponentId("pmm_enterprise"), "pmm_enterprise");
    }

    /**
     * The mobile home page is shown while an enabled scheme is put on the home page.
     */
    @Override
    public JSONObject confshowMainPage() {
        QFilter filter = new QFilter("enable", "=", "1").and("isonhomepage", "=", true);
        JSONObject showMainPageJo = new JSONObject();
        showMainPageJo.put("isShow", QueryServiceHelper.queryOne("pmm_compconfig", "id", new QFilter[]{filter}) != null);
        return showMainPageJo;
    }
}
