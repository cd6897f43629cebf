/*
 * Serves the mall home page and its personal-center shell as a set of web API methods, each taking
 * a parameter map and wrapping its outcome in an ApiResult. Page sections such as swiper,
 * navigation, bottom box and card bodies are delegated to the main-page service, keyed by a rank
 * or source parameter, and fail with a localized load-failure message when that key is absent.
 * Floor and base configuration come from the pmm biz service through dispatch, with the config id
 * read from the map or from the enabled home-page record. Cart, search options and organization
 * listing and switching go to mall helpers and services. The site navigation is built in memory
 * from fixed menu items whose submenu links all open the new shop center form.
 */
package kd.scm.mal.webapi.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.ShowType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.url.UrlService;
import kd.scm.common.enums.ProductSourceEnum;
import kd.scm.common.util.ExceptionUtil;
import kd.scm.common.webApi.IWebApiService;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.model.menu.BussinessCard;
import kd.scm.mal.business.model.menu.MenuItem;
import kd.scm.mal.business.org.service.MalOrgSwitchService;
import kd.scm.mal.business.service.MalNewShopCenterService;
import kd.scm.mal.common.addcart.MalAddToCartHelper;
import kd.scm.mal.common.addcart.impl.MalSelfAddToCart;
import kd.scm.mal.common.util.MalProductUtil;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.MalEsSearchService;
import kd.scm.mal.webapi.dto.MainPageConfigDto;
import kd.scm.mal.webapi.dto.PurchaseingCenter;
import kd.scm.mal.webapi.dto.SiteNav;
import kd.scm.mal.webapi.service.IMainPageConfigService;
import kd.scm.mal.webapi.service.IMainPageService;
import kd.scm.mal.webapi.service.impl.MainPageConfigServiceImplNew;
import kd.scm.mal.webapi.service.impl.MainPageServiceImplNew;

import net.sf.json.JSONObject;

public class MainPageApiNew implements IWebApiService {
    /**
     * Supplies the whole home-page configuration DTO for getMainPageConfig; assigned once in the
     * constructor.
     */
    private final IMainPageConfigService mainPageConfigService ;
    private final IMainPageService mainPageService = new MainPageServiceImplNew();
    /**
     * JSON key under which getMainPageConfig returns the error-page URL when loading the
     * configuration raises a business exception.
     */
    private static final String REDIRECT = "redirect";
    private static final Log log = LogFactory.getLog(MainPageApiNew.class.getName());

    public MainPageApiNew(){
        mainPageConfigService = new MainPageConfigServiceImplNew();
    }

    /**
     * Returns null; the class does its work through the named methods below.
     */
    @Override
    public ApiResult service(Map<String, Object> params) {
        return null;
    }

    /**
     * 商城首页配置服务
     */
    public ApiResult getMainPageConfig(Map<String, Object> map) {
        // A KDBizException becomes a successful result carrying a redirect URL to the error_403
        // form, with the exception message as cancelMessage, so the page can navigate there; any
        // other exception becomes a failed result holding the stack trace.
        try {
            MainPageConfigDto mainPageConfigDto = this.mainPageConfigService.getMainPageConfig();
            return ApiResult.success(JSONObject.fromObject(mainPageConfigDto));
        } catch (KDBizException e) {
            JSONObject redirectJo = new JSONObject();
            redirectJo.put(REDIRECT,
                    UrlService.getDomainContextUrl() + "/index.html?formId=error_403&cancelMessage=" + e.getMessage() +
                            "&opentype=" + ShowType.NewWindow);
            log.error(ExceptionUtil.getStackTrace(e));
            return ApiResult.success(redirectJo);
        } catch (Exception e) {
            log.error(ExceptionUtil.getStackTrace(e));
            return ApiResult.fail(ExceptionUtil.getStackTrace(e));
        }
    }

    /**
     * 加入购物车服务
     *
     * @param map
     * @return
     */
    @SuppressWarnings("unchecked")
    public ApiResult addToCart(Map<String, Object> map) {
        // Both pk and source are required. pk is parsed from its string form, so a non-numeric
        // value throws NumberFormatException.
        if (!map.containsKey("pk") || !map.containsKey("source")) {
            return ApiResult.fail(ResManager.loadKDString("加入购物车失败", "MainPageApiNew_0", "scm-mal-webapi"));
        } else {
            long pk = Long.parseLong(map.get("pk").toString());
            String source = (String) map.get("source");
            // The check gets a one-element id list, the "addcart" scene and the current request
            // org.
            if (ProductSourceEnum.PRODUCTSOURCE_SELF.getVal().equals(source)) {// 自营商品，验证状态和组织间是否存在协同关系
                List<Long> prodIds = new ArrayList<>(1);
                prodIds.add(pk);
                Map<String, String> msgMap = MalProductUtil.checkProdStatusAndOrg(prodIds, "addcart", RequestContext.get().getOrgId());
                // When any message comes back, msg ends up holding the key of the last entry the
                // loop visits, only that text is returned, and the cart is left unchanged.
                if (msgMap.size() > 0) {
                    String msg = "";
                    for (Map.Entry<String, String> msgEntry : msgMap.entrySet()) {
                        msg = msgEntry.getKey();
                    }
                    return ApiResult.fail(msg);
                }
            }
            // Adds through the helper, then reads the count from the add-to-cart service chosen by
            // the same source, so the returned number belongs to that source's cart.
            MalAddToCartHelper.addCartNew(pk, source);
            return ApiResult.success(MalAddToCartHelper.getAddToCartService(source).getShopCartNum());
        }
    }

    /**
     * 获取购物车数量
     *
     * @param map
     * @return
     */
    public ApiResult getCartNum(Map<String, Object> map) {
        // Always counts through the self-operated cart implementation, with no source taken from
        // the map.
        return ApiResult.success(new MalSelfAddToCart().getShopCartNum());
    }

    /**
     * 查询热销商品配置信息
     *
     * @param map
     * @return
     */
    public ApiResult loadJdProducts(Map<String, Object> map) {
        // rank may be any object; String.valueOf turns it into the key passed to the service, e.g.
        // Integer 2 becomes "2". Only a missing or null rank yields the failure, and the same
        // pattern holds for the loaders below.
        Object rank = map.get("rank");
        if (rank != null) {
            return ApiResult.success(this.mainPageService.loadJdProducts(String.valueOf(rank)));
        } else {
            return ApiResult.fail(ResManager.loadKDString("加载失败", "MainPageApiNew_1", "scm-mal-webapi"));
        }
    }

    /**
     * 查询左侧导航栏配置信息
     *
     * @param map
     * @return
     */
    public ApiResult getNavJo(Map<String, Object> map) {
        // source plays the role that rank plays in the other loaders.
        Object source = map.get("source");
        if (source != null) {
            return ApiResult.success(this.mainPageService.getNavJo(String.valueOf(source)));
        } else {
            return ApiResult.fail(ResManager.loadKDString("加载失败", "MainPageApiNew_1", "scm-mal-webapi"));
        }
    }


    /**
     * 查询首页宣传图轮播配置信息
     *
     * @param map
     * @return
     */
    public ApiResult loadMalSwiper(Map<String, Object> map) {
        Object rank = map.get("rank");
        if (rank != null) {
            return ApiResult.success(this.mainPageService.loadMalSwiper(String.valueOf(rank)));
        } else {
            return ApiResult.fail(ResManager.loadKDString("加载失败", "MainPageApiNew_1", "scm-mal-webapi"));
        }
    }


    /**
     * 查询底部栏配置信息
     *
     * @param map
     * @return
     */
    public ApiResult loadBottombox(Map<String, Object> map) {
        Object rank = map.get("rank");
        if (rank != null) {
            return ApiResult.success(this.mainPageService.loadBottombox(String.valueOf(rank)));
        } else {
            return ApiResult.fail(ResManager.loadKDString("加载失败", "MainPageApiNew_1", "scm-mal-webapi"));
        }
    }


    /**
     * 查询操作区商品数据
     *
     * @param map
     * @return
     */
    public ApiResult loadStoreBody(Map<String, Object> map) {
        Object rank = map.get("rank");
        if (rank != null) {
            return ApiResult.success(this.mainPageService.loadStoreBody(String.valueOf(rank)));
        } else {
            return ApiResult.fail(ResManager.loadKDString("加载失败", "MainPageApiNew_1", "scm-mal-webapi"));
        }
    }


    /**
     * 查询商城主体商品卡片配置信息
     *
     * @param map
     * @return
     */
    public ApiResult loadCardBody(Map<String, Object> map) {
        Object rank = map.get("rank");
        if (rank != null) {
            return ApiResult.success(this.mainPageService.loadCardBody(String.valueOf(rank)));
        } else {
            return ApiResult.fail(ResManager.loadKDString("加载失败", "MainPageApiNew_1", "scm-mal-webapi"));
        }
    }

    /**
     * 商城首页配置服务-楼层
     */
    public ApiResult getFloors(Map<String, Object> map) {
        // The config id, start and size are passed positionally to getFloors of
        // PmmMainPageConfigService in the scm/pmm app; start and size go through unchanged,
        // possibly null. The returned string is parsed as a JSON object. Nothing here catches
        // exceptions, so a KDBizException from getConfigId reaches the caller.
        String floorsStr = (String) DispatchServiceHelper.invokeBizService("scm", "pmm",
                "PmmMainPageConfigService", "getFloors", new Object[]{this.getConfigId(map), map.get("start"), map.get("size")});
        return ApiResult.success(JSONObject.fromObject(floorsStr));
    }

    /**
     * 商城首页配置服务-基础+楼层
     */
    public ApiResult getBaseMainPageConfig(Map<String, Object> map) {
        // Unlike getMainPageConfig, a business exception here yields a failed result whose message
        // is the error_403 URL, and both exception kinds are logged at warn level.
        try {
            Long configId = this.getConfigId(map);
            String baseMainPageConfig = (String) DispatchServiceHelper.invokeBizService("scm", "pmm",
                    "PmmMainPageConfigService", "getBaseMainPageConfig", new Object[]{configId});
            JSONObject data = JSONObject.fromObject(baseMainPageConfig);
            return ApiResult.success(data);
        } catch (KDBizException e) {
            log.warn(ExceptionUtil.getStackTrace(e));
            return ApiResult.fail(UrlService.getDomainContextUrl() + "/index.html?formId=error_403&cancelMessage="
                    + e.getMessage() + "&opentype=" + ShowType.NewWindow);
        } catch (Exception e) {
            log.warn(ExceptionUtil.getStackTrace(e));
            return ApiResult.fail(ExceptionUtil.getStackTrace(e));
        }
    }


    /**
     * Uses configId from the map when it is not blank; otherwise loads, through the cache, a
     * pmm_compconfig record that is enabled and flagged as on the home page. Either way the value
     * goes through String.valueOf and Long.valueOf, so "123" and 123L both give 123, and a
     * non-numeric string throws NumberFormatException.
     */
    private Long getConfigId(Map<String, Object> map) {
        Object configId = map.get("configId");
        if (StringUtils.isBlank(configId)) {
            QFilter filter = new QFilter("enable", "=", "1").and("isonhomepage", "=", true);
            DynamicObject configDyn = BusinessDataServiceHelper.loadSingleFromCache("pmm_compconfig", new QFilter[]{filter});
            if (configDyn == null) {
                // No active home-page config is raised as KDBizException, so callers with a
                // business-exception branch can show this localized hint.
                throw new KDBizException(ResManager.loadKDString("请到【商城管理-基础设置-商城首页配置】中启用首页配置频道", "MainPageApiNew_13", "scm-mal-webapi"));
            }
            configId = configDyn.getLong("id");
        }
        return Long.valueOf(String.valueOf(configId));
    }


    /**
     * Creates a new MalNewShopCenterService on every call.
     */
    private List<BussinessCard> innerGetBussinessCards() {
        return new MalNewShopCenterService().getBussinessCards();
    }

    /**
     * 新版个人中心-业务卡片
     *
     * @return
     */
    public ApiResult getBussinessCards(Map<String, Object> map) {
        return ApiResult.success(innerGetBussinessCards());
    }


    /**
     * 获取新版个人中心的导航信息
     *
     * @param map
     * @return
     */
    public ApiResult getSiteNav(Map<String, Object> map) {
        return ApiResult.success(getSiteNav());
    }

    /**
     * Builds the navigation for the current request: the purchasing center from the request org,
     * then three top-level entries keyed 1, 3 and 7. The last two hold dropdown submenus keyed 4
     * to 6 and 8 to 11. The menu list is attached to siteNav only after every item has been added.
     */
    public SiteNav getSiteNav() {
        SiteNav siteNav = new SiteNav();
        {
            PurchaseingCenter purchaseingCenter = new PurchaseingCenter();
            purchaseingCenter.setOrgId(RequestContext.get().getOrgId());
            // The org name is set only when the bos_org record loads; otherwise the purchasing
            // center carries only the org id.
            DynamicObject orgDyn = BusinessDataServiceHelper.loadSingleFromCache(RequestContext.get().getOrgId(), "bos_org");
            if (orgDyn != null) {
                purchaseingCenter.setName(orgDyn.getString("name"));
            }
            siteNav.setPurchaseingCenter(purchaseingCenter);
        }
        List<MenuItem> menuItems = new ArrayList<>();
        {
            // 返回应用中心
            MenuItem appMenuItem = new MenuItem();
            appMenuItem.setKey(1L);
            appMenuItem.setName(ResManager.loadKDString("返回应用中心", "MainPageApiNew_2", "scm-mal-webapi"));
            // Points at the domain context root rather than at a form.
            appMenuItem.setUrl(UrlService.getDomainContextUrl());
            menuItems.add(appMenuItem);
        }
        // 个人中心
        {
            MenuItem shopCenterMenuItem = new MenuItem();
            shopCenterMenuItem.setName(ResManager.loadKDString("个人中心", "MainPageApiNew_4", "scm-mal-webapi"));
            shopCenterMenuItem.setKey(3L);
            // 子菜单 => 我的订单
            List<MenuItem> subMenuItems = new ArrayList<>();
            {
                MenuItem orderMenuItem = new MenuItem();
                orderMenuItem.setDropdown(true);
                orderMenuItem.setName(ResManager.loadKDString("我的订单", "MainPageApiNew_5", "scm-mal-webapi"));
                orderMenuItem.setUrl(getUrl("mal_order", ResManager.loadKDString("我的订单", "MainPageApiNew_5", "scm-mal-webapi")));
                orderMenuItem.setKey(4L);
                subMenuItems.add(orderMenuItem);
            }
            // 我的售后
            {
                MenuItem afterSaleMenuItem = new MenuItem();
                afterSaleMenuItem.setDropdown(true);
                afterSaleMenuItem.setName(ResManager.loadKDString("我的售后", "MainPageApiNew_6", "scm-mal-webapi"));
                afterSaleMenuItem.setKey(5L);
                afterSaleMenuItem.setUrl(getUrl("mal_returnreq", ResManager.loadKDString("我的售后", "MainPageApiNew_6", "scm-mal-webapi")));
                subMenuItems.add(afterSaleMenuItem);
            }
            // 地址管理
            {
                MenuItem addrMenuItem = new MenuItem();
                addrMenuItem.setDropdown(true);
                addrMenuItem.setName(ResManager.loadKDString("地址管理", "MainPageApiNew_7", "scm-mal-webapi"));
                addrMenuItem.setKey(6L);
                addrMenuItem.setUrl(getUrl("mal_address",
                    ResManager.loadKDString("地址管理", "MainPageApiNew_7", "scm-mal-webapi")));
                subMenuItems.add(addrMenuItem);
            }
            shopCenterMenuItem.setSubMenuItems(subMenuItems);
            menuItems.add(shopCenterMenuItem);
        }
        // 电商结算
        {
            MenuItem accountMenuItem = new MenuItem();
            accountMenuItem.setName(ResManager.loadKDString("电商结算", "MainPageApiNew_8", "scm-mal-webapi"));
            accountMenuItem.setKey(7L);
            // 子菜单
            List<MenuItem> subAccountMenuItems = new ArrayList<>();
            // 对账数据
            {
                MenuItem accountDataMenuItem = new MenuItem();
                accountDataMenuItem.setDropdown(true);
                accountDataMenuItem.setName(ResManager.loadKDString("对账数据", "MainPageApiNew_9", "scm-mal-webapi"));
                accountDataMenuItem.setKey(8L);
                // The settlement submenus pass their already localized name as the caption instead
                // of loading the string a second time.
                accountDataMenuItem.setUrl(getUrl("pur_thirddata", accountDataMenuItem.getName()));
                subAccountMenuItems.add(accountDataMenuItem);
            }
            // 电商对账
            {
                MenuItem ecAccountMenuItem = new MenuItem();
                ecAccountMenuItem.setDropdown(true);
                ecAccountMenuItem.setName(ResManager.loadKDString("电商对账", "MainPageApiNew_10", "scm-mal-webapi"));
                ecAccountMenuItem.setKey(9L);
                ecAccountMenuItem.setUrl(getUrl("pur_thirdcheckorder", ecAccountMenuItem.getName()));
                subAccountMenuItems.add(ecAccountMenuItem);
            }
            // 电商开票
            {
                MenuItem ecInvoiceRequestMenuItem = new MenuItem();
                ecInvoiceRequestMenuItem.setDropdown(true);
                ecInvoiceRequestMenuItem.setName(ResManager.loadKDString("电商开票", "MainPageApiNew_11", "scm-mal-webapi"));
                ecInvoiceRequestMenuItem.setKey(10L);
                ecInvoiceRequestMenuItem.setUrl(getUrl("pur_invoicerequest", ecInvoiceRequestMenuItem.getName()));
                subAccountMenuItems.add(ecInvoiceRequestMenuItem);
            }
            // 发票签收
            {
                MenuItem invoiceMenuItem = new MenuItem();
                invoiceMenuItem.setDropdown(true);
                invoiceMenuItem.setName(ResManager.loadKDString("发票签收", "MainPageApiNew_12", "scm-mal-webapi"));
                invoiceMenuItem.setKey(11L);
                invoiceMenuItem.setUrl(getUrl("pur_invoice", invoiceMenuItem.getName()));
                subAccountMenuItems.add(invoiceMenuItem);
            }
            accountMenuItem.setSubMenuItems(subAccountMenuItems);
            menuItems.add(accountMenuItem);
        }
        // 放在最后
        siteNav.setMenuItems(menuItems);
        return siteNav;
    }

    /**
     * Every submenu link opens mal_newshopcenter and names the inner form and caption as query
     * parameters, e.g. getUrl("mal_order", caption) yields
     * <domain>/index.html?formId=mal_newshopcenter&showFormId=mal_order&formCaption=<caption>.
     */
    private String getUrl(String formId, String caption) {
        return UrlService.getDomainContextUrl() + "/index.html?formId=mal_newshopcenter&showFormId=" + formId + "&formCaption=" + caption;
    }

    /**
     * 搜索栏的加载
     */
    public ApiResult getSearchOption(Map<String, Object> map) {
        // The search service is looked up from the domain service factory on each call.
        return ApiResult.success(DomainServiceFactory.serviceOf(MalEsSearchService.class).getSearchOption());
    }

    /**
     * Returns the self-operated cart count together with the URL that opens the new shop cart form
     * in a new window.
     */
    public ApiResult getCart(Map<String, Object> map) {
        Map<String, Object> res = new HashMap<>();
        res.put("count", new MalSelfAddToCart().getShopCartNum());
        res.put("url", UrlService.getDomainContextUrl() + "/index.html?formId=mal_newshopcart&opentype=" + ShowType.NewWindow);
        return ApiResult.success(res);
    }

    /**
     * 获取当前用户下的有效组织
     *
     * @return
     */
    public ApiResult getOrgs(Map<String, Object> map) {
        // pageSize and current must be present as Integer values; the casts unbox them, so a
        // missing entry throws NullPointerException.
        int pageSize = (int) map.get("pageSize");
        int current = (int) map.get("current");
        long userId = RequestContext.get().getCurrUserId();
        List<Map<String, Object>> paramFilters = (List)map.get("filters");
        // The query is always limited to enabled orgs; each filter entry may narrow it further.
        QFilter customFilter = new QFilter("enable", "=", "1");
        if(!ObjectUtils.isEmpty(paramFilters)){
            for(Map<String, Object> paramFilter : paramFilters){
                String searchField = (String)paramFilter.get("searchField");
                Object searchText =paramFilter.get("searchText");
                // searchField orgName adds a like match on name and orgNumber one on number. The
                // text is wrapped in %, so "ab" matches "xaby". Other fields are ignored, and
                // several entries combine with AND.
                if(StringUtils.isNotBlank(searchField) && "orgName".equals(searchField)){
                    customFilter.and("name","like","%" +searchText+"%");
                }
                if(StringUtils.isNotBlank(searchField) && "orgNumber".equals(searchField)){
                    customFilter.and("number","like","%" +searchText+"%");
                }
            }
        }


        // Paging and the final org query for the current user happen in the org switch service.
        return ApiResult.success(MalBusinessFactory.serviceOf(MalOrgSwitchService.class).getOrgs(userId, current, pageSize,customFilter));
    }

    /**
     * 切换组织
     *
     * @param map
     */
    public ApiResult switchOrg(Map<String, Object> map) {

        // A missing orgId defaults to -1, which skips the switch, and the result is still a
        // success with the text "orgId is null". setDefault defaults to false and must be a
        // Boolean when supplied.
        long orgId = Long.parseLong(String.valueOf(map.getOrDefault("orgId", "-1")));
        Boolean setDefault = (Boolean) map.getOrDefault("setDefault", Boolean.FALSE);
        if (orgId != -1) {
            MalBusinessFactory.serviceOf(MalOrgSwitchService.class).switchOrg(orgId, setDefault);
            return ApiResult.success("");
        }

        return ApiResult.success("orgId is null");
    }


}
