/*
 * Builds the mall home page configuration as a template whose section builders subclasses supply.
 * getMainPageConfig loads the rows of one enabled new-style configuration scheme and maps
 * component object numbers to component ids, which subclasses can read through getComponentId. It
 * then sends the navigation and card-body builders to a shared pool while the other builders run
 * on the calling thread. It writes every section into one DTO that lives as long as the service
 * instance, waits for the two pooled results, and closes the dataset whatever the outcome.
 */
package kd.scm.mal.webapi.service.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.scm.common.util.ExceptionUtil;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.MalVersionSwitchService;
import kd.scm.mal.webapi.dto.MainPageConfigDtoNew;
import kd.scm.mal.webapi.service.IMainPageConfigService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public abstract class AbstractMainPageConfigServiceNew implements IMainPageConfigService {

    /**
     * Created once per service instance; each getMainPageConfig call overwrites its sections and
     * returns this same object.
     */
    protected MainPageConfigDtoNew mainPageConfigDtoNew;
    protected static final Log log = LogFactory.getLog(AbstractMainPageConfigServiceNew.class);
    /**
     * Static, so one pool of four threads is shared by all instances and subclasses, and each page
     * build submits two tasks to it.
     */
    private static final ThreadPool threadPool = ThreadPools.newFixedThreadPool("mainPageThreadPool", 4);
    //将首页组件数据组织为<组件对象编码,组件id>键值对
    private final Map<String, Long> componentNameIdMap = new HashMap<>(16);
    /**
     * Rank of the scheme to load; null takes the enabled new scheme of the lowest rank.
     */
    protected String rank;

    public AbstractMainPageConfigServiceNew() {
        mainPageConfigDtoNew = new MainPageConfigDtoNew();
    }

    @Override
    public MainPageConfigDtoNew getMainPageConfig() {
        long start = System.currentTimeMillis();
        // Loaded before the try, so if loading throws there is no dataset to close.
        DataSet ds = loadMainPageConfigDs();
        try {
            // Runs before any builder so that getComponentId already answers during those calls.
            initComponentNameIdMap(ds);

            // These two tasks run on pool threads while the builders below run on the calling
            // thread; the card-body task reads its own copy of ds, made here before it starts,
            // and closes it when done, so it never shares ds or reads it after ds is closed.
            Future<JSONObject> navJoFuture = threadPool.submit(this::confNavJo);
            DataSet cardBodyDs = ds.copy();
            Future<JSONArray> cardBodyJAFuture = threadPool.submit(() -> {
                try {
                    return confCardBody(cardBodyDs);
                } finally {
                    cardBodyDs.close();
                }
            });

            JSONObject logoJo = confLogoJo(ds);
            JSONObject malSwiperJo = confMalSwiper(ds);
            JSONObject storeBodyJo = confStoreBody(ds);
            JSONObject catGoodsShowJo = confCatGoodsShowJo(ds);
            JSONObject cartJo = confCartJo();
            JSONArray topMenuItemJa = confTopMenuItem();
            JSONObject constant = confConstant();

            //底部区域定义
            JSONObject bottombox = confBottombox(ds);
            //判断是否显示移动商城的首页
            JSONObject showMainPage = confshowMainPage();
            //新搜索框id
            String searchFormId = DomainServiceFactory.serviceOf(MalVersionSwitchService.class).getMalNewSearchKey();
            mainPageConfigDtoNew.setSearchFormId(searchFormId);
            mainPageConfigDtoNew.setShowMainPage(showMainPage);
            mainPageConfigDtoNew.setBottombox(bottombox);

            //企业logo+名称区域
            mainPageConfigDtoNew.setLogo(logoJo);
            //广告轮播区域
            mainPageConfigDtoNew.setMalSwiper(malSwiperJo);
            //商品列表
            mainPageConfigDtoNew.setStoreBody(storeBodyJo);
            //6.根据根目录分类，获取目录下商品数据Top5
            mainPageConfigDtoNew.setCategoryGoodsShow(catGoodsShowJo);
            //8.购物车
            mainPageConfigDtoNew.setCart(cartJo);
            //0.顶部菜单项
            mainPageConfigDtoNew.setTopMenuItem(topMenuItemJa);
            //常量连接地址
            mainPageConfigDtoNew.setConstant(constant);

            // Card body is awaited before nav; an interrupt or a failure in either task is logged
            // and rethrown as KDBizException, and the DTO keeps the sections already set above.
            try {
                //设置卡片结构成员组件卡片
                mainPageConfigDtoNew.setCardBody(cardBodyJAFuture.get());
                //7.分类栏目导航区域
                mainPageConfigDtoNew.setNav(navJoFuture.get());
            } catch (InterruptedException | ExecutionException e) {
                log.warn(ExceptionUtil.getStackTrace(e));
                throw new KDBizException("kd.scm.mal.webapi.service.impl.AbstractMainPageConfigServiceNew.getMainPageConfig:" + e.getMessage());
            }
        } finally {
            // Reached after both futures return or after any builder throws, so the dataset is
            // closed in both cases.
            if (ds != null) {
                ds.close();
            }
        }
        log.info("@@showMainPage cost:" + (System.currentTimeMillis() - start));
        return mainPageConfigDtoNew;
    }

    protected void initComponentNameIdMap(DataSet ds) {
        // The loop consumes a copy, which is closed afterwards, so the caller's ds stays available
        // to the builders.
        DataSet componentDs = ds.copy();
        try {
            for (Row row : componentDs) {
                // A repeated component object number overwrites the earlier id, so with rows
                // ordered by entry seq the last entry wins; the map is never cleared, so keys from
                // earlier calls remain.
                componentNameIdMap.put(row.getString("entryentity.component.group.compobject.number"),row.getLong("entryentity.component.id"));
            }
        }finally {
            componentDs.close();
        }
    }

    public Long getComponentId(String name){
        // An unknown name yields 0L rather than null, so callers can unbox the result without a
        // null check.
        return componentNameIdMap.getOrDefault(name,0L);
    }

    /**
     * 配置常量
     */
    public abstract JSONObject confConstant();

    /**
     * 企业logo+名称区域
     */
    public abstract JSONObject confLogoJo(DataSet ds);

    /**
     * 顶部菜单项
     */
    public abstract JSONArray confTopMenuItem();

    /**
     * 购物车Jo
     */
    public abstract JSONObject confCartJo();

    /**
     * 分类栏目导航区域
     */
    public abstract JSONObject confNavJo();

    /**
     * 6.根据根目录分类，获取目录下商品数据Top5
     */
    public abstract JSONObject confCatGoodsShowJo(DataSet ds);

    /**
     * 分页查询商品展示信息打包JO
     */
    public abstract JSONObject confStoreBody(DataSet ds);

    /**
     * 广告轮播区域
     */
    public abstract JSONObject confMalSwiper(DataSet ds);

    /**
     * 设置卡片结构
     */
    public abstract JSONArray confCardBody(DataSet ds);

    /**
     * 设置底部区域
     */
    public abstract JSONObject confBottombox(DataSet ds);

    /**
     * 设置判断是否显示移动商城的首页
     */
    public abstract JSONObject confshowMainPage();

    /**
     * 加载移动商城首页配置
     */
    public DataSet loadMainPageConfigDs() {
        // Only schemes that are both enabled and flagged new are candidates, both for picking the
        // scheme number and for the row query.
        QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE).and(new QFilter("isnew", "=", Boolean.TRUE));
        if (rank != null) {
            enableFilter.and(new QFilter("rank", "=", rank));
        }
        DynamicObjectCollection query = QueryServiceHelper.query("pmm_compconfig", "number,rank",
                new QFilter[]{enableFilter},
                "rank asc");
        // With no enabled new scheme the page cannot be built, so the user is sent to the
        // configuration screen instead.
        if (query.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("请到【商城管理-基础设置-商城首页配置】中启用首页配置方案", "AbstractMainPageConfigServiceNew_0", "scm-mal-webapi"));
        }
        String selectFields = "id,name,number,goodsclass,entryentity.component.id,entryentity.component.name,entryentity.component.group.id,entryentity.component.group.name,entryentity.component.group.number,entryentity.component.group.compobject.number";
        // The first scheme by ascending rank supplies the number, and one row comes back per
        // component entry, in entry seq order.
        DataSet ds = QueryServiceHelper.queryDataSet(this.getClass().getName(), "pmm_compconfig", selectFields,
                new QFilter[]{enableFilter.and(new QFilter("number", "=", query.get(0).getString("number")))},
                "entryentity.seq");
        // The copy is used only to read the first row's id, leaving ds itself to be filtered and
        // returned.
        DataSet copyDs = ds.copy();
        try {
            // 只取第一行对应的配置方案
            for (Row row : copyDs) {
                // Keeps only rows whose id equals the first row's id, so if several enabled
                // schemes share the chosen number, only the first one's entries remain.
                ds = ds.filter("id = " + row.getString("id"));
                return ds;
            }
        } finally {
            copyDs.close();
        }
        // Reached only when the query returned no rows; the unfiltered, empty ds is returned.
        return ds;
    }
}
