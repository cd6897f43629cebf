/*
 * Builds the JSON pieces of the mall home page from configuration records: UI text constants,
 * carousel, footer links, quality stores, category goods, promotion cards and logo. Each builder
 * queries one configuration form through QueryServiceHelper, usually filtered by getFiter to one
 * enabled record id. It then turns the flattened rows, with header fields repeated once per entry,
 * into JSONObject and JSONArray values. Goods come either from hand-picked entries (mode A),
 * looked up in the prodmanage or mall goods tables, or from the auto-load strategies for modes B
 * and C held in a static map. Image paths are resolved in one of three ways: preset records with
 * an "img/..." path point to bundled front-end folders, http paths are kept, and others become
 * full image URLs.
 */
package kd.scm.mal.webapi.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.url.UrlService;
import kd.scm.common.ecapi.entity.GoodsInfo;
import kd.scm.common.helper.apiconnector.api.util.EcApiUtil;
import kd.scm.common.util.ParamUtil;
import kd.scm.mal.common.service.IGoodsAutoLoadStrategy;
import kd.scm.mal.common.service.impl.SelectByNewStrategy;
import kd.scm.mal.common.service.impl.SelectBySalesStrategyNew;
import kd.scm.mal.common.util.MainPageUtils;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.MalVersionSwitchService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.map.HashedMap;

/**
 * 首页配置
 *
 */
@Deprecated
public class MainPageConfigUtil {

	public static final String preUrl = "";

	/**
	 * Values of the selectmode fields: A means goods are picked by hand in entries, while B and C
	 * are keys into the auto-load strategy map.
	 */
	public static final String SELECTMODEA = "A";
	public static final String SELECTMODEB = "B";
	public static final String SELECTMODEC = "C";
	/**
	 * First path segment that marks a preset picture as a bundled resource; it is compared with
	 * picture.split("/")[0], so "img/a.png" matches while "img.png" or "images/a.png" do not.
	 */
	private static final String PREURL_START = "img";
	/*
	 * 所有初始化旧数据集
	 */
	private static final Set<Long> preInDataId = new HashSet<>();

	static {
		preInDataId.add(1014394717556753408L);
		preInDataId.add(1014394717556753409L);
		preInDataId.add(1014394717556753410L);
		preInDataId.add(1014394717556753411L);

		preInDataId.add(1014395861578335232L);
		preInDataId.add(1014395861578335233L);
		preInDataId.add(1014395861578335234L);

		preInDataId.add(1014396189606461440L);
		preInDataId.add(1014396189606461441L);
		preInDataId.add(1014396189606461442L);

		preInDataId.add(1014396368384475136L);
		preInDataId.add(1014396368384475137L);
		preInDataId.add(1014396368384475138L);

		preInDataId.add(1013719349661284352L);
		preInDataId.add(1013723636583950336L);
		preInDataId.add(1013723894843979776L);
		preInDataId.add(1013724179544991744L);
		preInDataId.add(1013724432411146240L);
		preInDataId.add(1013724785202489344L);
		preInDataId.add(1013725009614485504L);
		preInDataId.add(1013735165500909568L);
		preInDataId.add(1013735571769583616L);
		preInDataId.add(1013738496986200064L);
	}

	/**
	 * Built once when the class loads; mode A has no entry, so a lookup for A or any unknown mode
	 * returns null.
	 */
	private static final Map<String, IGoodsAutoLoadStrategy> goodsAutoLoadStrategyMap = initGoodsAutoLoadStrategy();

	private static Map<String, IGoodsAutoLoadStrategy> initGoodsAutoLoadStrategy() {
		// Commons-collections HashedMap is a plain hash map; entry order is irrelevant because
		// strategies are only fetched by key.
		Map<String, IGoodsAutoLoadStrategy> goodsAutoLoadStrategyMap = new HashedMap();
		goodsAutoLoadStrategyMap.put(SELECTMODEB, new SelectBySalesStrategyNew());
		goodsAutoLoadStrategyMap.put(SELECTMODEC, new SelectByNewStrategy());
		return goodsAutoLoadStrategyMap;
	}

	/**
	 * Returns the shared map itself, so anything put into it by a caller affects strategy lookup
	 * in every later call.
	 */
	public static Map<String, IGoodsAutoLoadStrategy> getGoodsAutoLoadStrategyMap() {
		return goodsAutoLoadStrategyMap;
	}

	/**
	 * Always throws KDBizException, so the strategy set stays the two built in
	 * initGoodsAutoLoadStrategy.
	 */
	public void registerGoodsAutoLoadStrategy(String strategyKey, IGoodsAutoLoadStrategy goodsAutoLoadStrategy) {
		throw new KDBizException("registerGoodsAutoLoadStrategy not support");
	}

	/**
	 * Writes into productJo only when pbd_mallgoods_status has a row for the goods with mallstatus
	 * "1". Otherwise productJo stays as passed, and setCatGoodsShowJo drops an empty productJo by
	 * its size.
	 */
	public static void setMalGoods(String goodsId, DynamicObject query, String malsource, JSONObject productJo) {

		// goodsId must parse as a long; Long.parseLong throws NumberFormatException otherwise.
		QFilter stQfilter = new QFilter("mallgoods", "=", Long.parseLong(goodsId)).and(new QFilter("mallstatus", "=", "1"));
		DynamicObject queryStatus = QueryServiceHelper.queryOne("pbd_mallgoods_status", "id", new QFilter[]{stQfilter});
		if (queryStatus != null) {
			QFilter malQfilter = new QFilter("id", "=", Long.parseLong(goodsId));
			DynamicObject queryOne = QueryServiceHelper.queryOne("pbd_mallgoods", "id,number,name,mainpic,source", new QFilter[]{malQfilter});
			// The pbd_mallgoods row is read without a null check, so each active status row needs
			// a matching goods record.
			QFilter qFilters = new QFilter("mallgoods", "=", queryOne.getLong("id"));
			// A missing price row leaves query null, which setproduct turns into a shop price of
			// zero.
			query = QueryServiceHelper.queryOne("pbd_mallgoods_price", "price", new QFilter[]{qFilters});
			setproduct(queryOne, query, productJo);
		}
	}

	/**
	 * Fills productId, productnumber, source, productName, supplier, shopPrice and productImgPath.
	 * goods must carry the fields of the query that produced it: source "1" rows need thumbnail,
	 * supplier.name and shopprice as selected from pmm_prodmanage, other sources need mainpic.
	 */
	public static void setproduct(DynamicObject goods, DynamicObject query, JSONObject productJo) {
		String source = goods.getString("source");
		productJo.put("productId", goods.getString("id"));
		productJo.put("productnumber", goods.getString("number"));
		productJo.put("source", source);
		productJo.put("productName", goods.getString("name"));

		String thumbnail = null;
		// Source "1" takes supplier and price from the goods row itself; any other source takes
		// the supplier name from EcApiUtil.getMalName(source) and the price from the separate
		// price record.
		if ("1".equals(source)) {
			thumbnail = goods.getString("thumbnail");
			productJo.put("supplier", goods.getString("supplier.name"));
			productJo.put("shopPrice", goods.getBigDecimal("shopprice").setScale(2, RoundingMode.HALF_UP));
		} else {
			thumbnail = goods.getString("mainpic");
			productJo.put("supplier", EcApiUtil.getMalName(source));
			// Price is scaled to two decimals with HALF_UP, for example 12.345 becomes 12.35; with
			// no price record the value is BigDecimal.ZERO.
			productJo.put("shopPrice", query == null ? BigDecimal.ZERO : query.getBigDecimal("price").setScale(2, RoundingMode.HALF_UP));
		}

		// A path starting with "http" (which also covers "https") is kept, while a relative path
		// such as "goods/a.jpg" becomes a full image URL via UrlService; thumbnail must be
		// non-null here.
		if (!thumbnail.startsWith("http") && !thumbnail.startsWith("https")) {
			thumbnail = UrlService.getImageFullUrl(thumbnail);
		}
		productJo.put("productImgPath", thumbnail);
	}

	/**
	 * Produces the same fields as setproduct, with the same source "1" split and image resolution,
	 * plus "tags" set to an empty string. setCardBody calls it for hand-picked promotion goods and
	 * does the page grouping itself afterwards.
	 */
	public static void setgoods(DynamicObject goods, DynamicObject query, JSONObject productJo, JSONArray productJa, JSONArray goodsSliderJa) {
		String goodsImgUrl = null;
		String source = goods.getString("source");
		productJo.put("productId", goods.getString("id"));
		productJo.put("source", source);
		if ("1".equals(source)) {
			productJo.put("shopPrice", goods.getBigDecimal("shopprice").setScale(2, RoundingMode.HALF_UP));
			productJo.put("supplier", goods.getString("supplier.name"));
			goodsImgUrl = goods.getString("thumbnail");
		} else {
			productJo.put("shopPrice", query == null ? BigDecimal.ZERO : query.getBigDecimal("price").setScale(2, RoundingMode.HALF_UP));
			productJo.put("supplier", EcApiUtil.getMalName(source));
			goodsImgUrl = goods.getString("mainpic");
		}

		productJo.put("productnumber", goods.getString("number"));
		productJo.put("productName", goods.getString("name"));

		if (!goodsImgUrl.startsWith("http") && !goodsImgUrl.startsWith("https")) {
			goodsImgUrl = UrlService.getImageFullUrl(goodsImgUrl);
		}
		productJo.put("productImgPath", goodsImgUrl);
		productJo.put("tags", "");
	}

	/**
	 * Returns the component id of the first row whose component group object number equals name,
	 * or null when none matches. Filtering a copy leaves ds usable for the next lookup, which
	 * setCardBody also relies on.
	 */
	public static Long getComponentId(DataSet ds, String name) {
		DataSet componentDs = ds.copy().filter("entryentity.component.group.compobject.number = '"
				+ name + "' ");
		Iterator<Row> componentIterator = componentDs.iterator();
		Long id = null;
		if (componentIterator.hasNext()) {
			Row row = componentIterator.next();
			id = row.getLong("entryentity.component.id");
		}
		return id;
	}

	/**
	 * Common filter for configuration records: enable flag "1" and the given record id.
	 */
	public static QFilter getFiter(Long id) {
		return new QFilter("enable", "=", "1").and(new QFilter("id", "=", id));
	}

	/**
	 * Holds one localized price-down label when isPriceDown is true, otherwise stays empty;
	 * setCardBody calls MainPageUtils.isPriceDown on the list before reading it.
	 */
	public static JSONArray getTags(GoodsInfo goodsInfo) {
		JSONArray ja = new JSONArray();
		if (goodsInfo.isPriceDown()) {
			ja.add(ResManager.loadKDString("降", "MainPageConfigUtil_0", "scm-mal-webapi", new Object[0]));
		}
		return ja;
	}

	/**
	 * Holds one localized contract-goods label when centralpurtype is "1", otherwise an empty
	 * array.
	 */
	public static JSONArray getContractTags(GoodsInfo goodsInfo) {
		JSONArray ja = new JSONArray();
		if ("1".equals(goodsInfo.getCentralpurtype())) {
			ja.add(ResManager.loadKDString("签约商品", "MainPageConfigUtil_1", "scm-mal-webapi", new Object[0]));
		}
		return ja;
	}

	/**
	 * Builds the localized UI labels and link constants. Index 0 returns only the base labels. Any
	 * other index replaces allCategory and searchPlaceHolder with shorter texts and adds name and
	 * URL pairs for orders, addresses, after-sales, returns, receipts, statements, invoicing,
	 * import and invoice signing.
	 */
	public static JSONObject setConstant(int index) {
		String domainContextUrl = UrlService.getDomainContextUrl();
		JSONObject consJo = new JSONObject();
		consJo.put("more", ResManager.loadKDString("更多", "MainPageConfigUtil_2", "scm-mal-webapi", new Object[0]));
		// currencySymbol is set only when the defaultcurrency parameter exists, so the result may
		// lack that key.
		Map<String, Object> defaultCurrency = (Map<String, Object>) ParamUtil.getParamObj("UUPIH+47DAK", "defaultcurrency");
		if (defaultCurrency != null) {
			consJo.put("currencySymbol", defaultCurrency.get("sign"));
		}
		consJo.put("allCategory", ResManager.loadKDString("全部商品分类", "MainPageConfigUtil_3", "scm-mal-webapi", new Object[0]));
		consJo.put("jd", ResManager.loadKDString("京东商城", "MainPageConfigUtil_4", "scm-mal-webapi", new Object[0]));
		consJo.put("self", ResManager.loadKDString("自建商城", "MainPageConfigUtil_5", "scm-mal-webapi", new Object[0]));
		consJo.put("addToCart", ResManager.loadKDString("加入购物车", "MainPageConfigUtil_6", "scm-mal-webapi", new Object[0]));
		consJo.put("addToCartSuccess", " " +ResManager.loadKDString("加入购物车成功", "MainPageConfigUtil_7", "scm-mal-webapi", new Object[0]));
		consJo.put("addToCartFail", " " + ResManager.loadKDString("加入购物车失败", "MainPageConfigUtil_8", "scm-mal-webapi", new Object[0]));
		consJo.put("toSearch", ResManager.loadKDString("搜一下", "MainPageConfigUtil_9", "scm-mal-webapi", new Object[0]));
		consJo.put("searchPlaceHolder", ResManager.loadKDString("请搜索商品编码/商品名称/商家", "MainPageConfigUtil_10", "scm-mal-webapi", new Object[0]));
		consJo.put("title", ResManager.loadKDString("购物商城", "MainPageConfigUtil_11", "scm-mal-webapi", new Object[0]));
		if (index == 0) {
			return consJo;
		}
		consJo.put("allCategory", ResManager.loadKDString("商品分类", "MainPageConfigUtil_12", "scm-mal-webapi", new Object[0]));
		consJo.put("searchPlaceHolder", ResManager.loadKDString("请搜索商品/商家", "MainPageConfigUtil_13", "scm-mal-webapi", new Object[0]));
		//主页业务配置
		consJo.put("ordername", ResManager.loadKDString("我的订单", "MainPageConfigUtil_14", "scm-mal-webapi", new Object[0]));
		consJo.put("ordericon", "img/order.png");
		// Each URL is the domain context URL plus a form path; with context URL D, orderurl is D +
		// "/index.html?billFormId=mal_order&type=list".
		consJo.put("orderurl", domainContextUrl + "/index.html?billFormId=mal_order&type=list");
		consJo.put("addressname", ResManager.loadKDString("我的地址", "MainPageConfigUtil_15", "scm-mal-webapi", new Object[0]));
		consJo.put("addressurl", domainContextUrl + "/index.html?billFormId=mal_address&type=list");
		consJo.put("returnreqname", ResManager.loadKDString("售后查询", "MainPageConfigUtil_16", "scm-mal-webapi", new Object[0]));
		consJo.put("returnrequrl", domainContextUrl + "/index.html?billFormId=mal_returnreq&type=list");
		consJo.put("cxname", ResManager.loadKDString("促销商品", "MainPageConfigUtil_17", "scm-mal-webapi", new Object[0]));
		consJo.put("yzname", ResManager.loadKDString("优质店铺", "MainPageConfigUtil_18", "scm-mal-webapi", new Object[0]));
		consJo.put("tsname", ResManager.loadKDString("特色好物", "MainPageConfigUtil_19", "scm-mal-webapi", new Object[0]));
		consJo.put("homename", ResManager.loadKDString("我的商城", "MainPageConfigUtil_20", "scm-mal-webapi", new Object[0]));
		consJo.put("homeurl", domainContextUrl + "/kingdee/scm/mainpagenew/mainpage.html#/");
		consJo.put("tname", ResManager.loadKDString("我的退货", "MainPageConfigUtil_21", "scm-mal-webapi", new Object[0]));
		consJo.put("turl", domainContextUrl + "/index.html?billFormId=pur_receipt_return&type=list");
		consJo.put("sname", ResManager.loadKDString("我的收货", "MainPageConfigUtil_22", "scm-mal-webapi", new Object[0]));
		consJo.put("surl", domainContextUrl + "/index.html?billFormId=pur_receipt&type=list");
		consJo.put("statementname", ResManager.loadKDString("电商对账", "MainPageConfigUtil_23", "scm-mal-webapi", new Object[0]));
		consJo.put("statementurl", domainContextUrl + "/index.html?formId=pur_thirddatafilter");
		consJo.put("makename", ResManager.loadKDString("电商开票", "MainPageConfigUtil_24", "scm-mal-webapi", new Object[0]));
		consJo.put("makeurl", domainContextUrl + "/index.html?formId=pur_invoicerequest");
		consJo.put("importname", ResManager.loadKDString("电商对账数据导入", "MainPageConfigUtil_25", "scm-mal-webapi", new Object[0]));
		consJo.put("importurl", domainContextUrl + "/index.html?billFormId=pur_thirddata&type=list");
		consJo.put("invoicename", ResManager.loadKDString("发票签收", "MainPageConfigUtil_26", "scm-mal-webapi", new Object[0]));
		consJo.put("invoiceurl", domainContextUrl + "/index.html?billFormId=pur_invoice&type=list");
		return consJo;
	}

	/**
	 * Builds {option, swiperSlide} from form name, record id: option holds autoplay, delay and
	 * speed, and each slide is {imgSrc, url} in entry seq order. The query yields one row per
	 * entry with header fields repeated, so options are read from the first row only. index 0
	 * sends preset pictures to the mainpage folder and any other value to mainpagenew.
	 */
	public static JSONObject setSwiper(Long id,String name, int index) {
		JSONObject swiperJo=new JSONObject();
		JSONArray swiperSlideJa=new JSONArray();
		JSONObject optionJo=new JSONObject();
		boolean isOptionJoInit = false;
		String selectFields = "id,name,number,delay,speed,isautoplay,entryentity.id,entryentity.url,entryentity.picture";
		DynamicObjectCollection swipquery=QueryServiceHelper.query(name, selectFields, new QFilter[]{getFiter(id)},"entryentity.seq");
		for(int i=0;i<swipquery.size();i++){
			JSONObject sliderJo=new JSONObject();
			DynamicObject slider=swipquery.get(i);
			if(!isOptionJoInit){
				optionJo.put("autoplay", slider.getBoolean("isautoplay"));
				optionJo.put("delay", slider.getInt("delay"));
				optionJo.put("speed", slider.getInt("speed"));
				isOptionJoInit = true;
			}
			/*
			 * 预置数据的相对路径补全为前端资源地址，其余转为图片全路径
			 */
			String picture = slider.getString("entryentity.picture");
			// Entries without a picture are dropped, so there can be fewer slides than entries.
			if (null != picture) {
				if(preInDataId.contains(slider.getLong("entryentity.id")) &&
						PREURL_START.equals(picture.split("/")[0])) {
					if(index == 0) {
						picture = UrlService.getDomainContextUrl() + "/isv/kingdee/scm/mainpage/" + picture;
					}else{
						picture = UrlService.getDomainContextUrl() + "/kingdee/scm/mainpagenew/" + picture;
					}
				}
				// getPictureUrl keeps values that contain "http" and resolves the remaining
				// relative paths through the image service.
				sliderJo.put("imgSrc", getPictureUrl(picture));
				sliderJo.put("url", slider.getString("entryentity.url"));
				swiperSlideJa.add(sliderJo);
			}
		}
		swiperJo.put("option", optionJo);
		swiperJo.put("swiperSlide", swiperSlideJa);
		return swiperJo;
	}

	/**
	 * Empty values and values containing "http" anywhere are returned unchanged; everything else
	 * goes through UrlService.getImageFullUrl. This uses contains, whereas the product image
	 * checks use startsWith.
	 */
	private static String getPictureUrl(String pictureUrl) {
		if (!StringUtils.isEmpty(pictureUrl) && !pictureUrl.contains("http") && !pictureUrl.contains("https")) {
			return UrlService.getImageFullUrl(pictureUrl);
		}
		return pictureUrl;
	}

	/**
	 * Builds {enterprise, link}. link lists {name, url} from the entries of form link with id
	 * linkid, in entry seq order. enterprise takes "introduce" from the first row of form
	 * enterprise with id enterpriseid, fetched with a one-row limit, and stays an empty object
	 * when nothing matches.
	 */
	public static JSONObject setBottombox(Long linkid,String link,Long enterpriseid,String enterprise) {
		//底部操作条
		JSONObject bottomboxJo=new JSONObject();
		JSONObject enterprisejo=new JSONObject();
		JSONArray linkJa=new JSONArray();
		String linkFields = "id,name,number,entryentity.title,entryentity.url";
		DynamicObjectCollection linkquery=QueryServiceHelper.query(link,
				linkFields, new QFilter[]{getFiter(linkid).and("enable", "=", true)},"entryentity.seq");
		for(DynamicObject linkRow:linkquery){
			JSONObject linkJo=new JSONObject();
			linkJo.put("name", linkRow.getString("entryentity.title"));
			linkJo.put("url", linkRow.getString("entryentity.url"));
			linkJa.add(linkJo);
		}
		String selectFields = "id,name,number,entryentity.information";
		DynamicObjectCollection enterprisequery=QueryServiceHelper.query(enterprise,
				selectFields, new QFilter[]{getFiter(enterpriseid).and("enable", "=", true)},"entryentity.seq", 1);
		if (enterprisequery.size() > 0) {
			enterprisejo.put("introduce", enterprisequery.get(0).getString("entryentity.information"));
		}
		bottomboxJo.put("enterprise", enterprisejo);
		bottomboxJo.put("link", linkJa);
		return bottomboxJo;
	}

	/**
	 * Builds {storeOption, shops} from pmm_qualitystore: storeOption.leftImg comes from the first
	 * row, and shops holds one {imgSrc, url} per entry with a picture. With no rows the result is
	 * an empty object without either key, because both are set inside the loop.
	 */
	public static JSONObject setStoreBody(Long id,String name, int index) {
		JSONObject storeBodyJo=new JSONObject();
		JSONObject storeOptionJo=new JSONObject();
		JSONArray shopsJa=new JSONArray();
		boolean isOptionJoInit = false;
		String selectFields = "id,name,number,leftimg,entryentity.url,entryentity.picture";
		DynamicObjectCollection query = QueryServiceHelper.query("pmm_qualitystore", selectFields, new QFilter[]{getFiter(id)},"entryentity.seq");
		for (DynamicObject queryRow : query) {
			String leftImg = queryRow.getString("leftimg");

			// leftImg is resolved on every row though only the first is kept; preset paths go to
			// the folder chosen by index, all others through the image service, so leftImg must be
			// non-null.
			if (preInDataId.contains(queryRow.getLong("id")) &&
					PREURL_START.equals(leftImg.split("/")[0])) {
				if(index == 0) {
					leftImg = UrlService.getDomainContextUrl() + "/isv/kingdee/scm/mainpage/" + leftImg;
				}else{
					leftImg = UrlService.getDomainContextUrl() + "/kingdee/scm/mainpagenew/" + leftImg;
				}
			} else {
				leftImg = UrlService.getImageFullUrl(leftImg);
			}
			if (!isOptionJoInit) {
				storeOptionJo.put("leftImg", leftImg);
				isOptionJoInit = true;
			}
			String picture = queryRow.getString("entryentity.picture");
			if (picture != null) {
				// Preset shop pictures always use the mainpagenew folder regardless of index, and
				// pictures of other records are stored unchanged without the image service.
				if (preInDataId.contains(queryRow.getLong("id")) &&
						PREURL_START.equals(picture.split("/")[0])) {
					picture = UrlService.getDomainContextUrl() + "/kingdee/scm/mainpagenew/" + picture;
				}
				JSONObject shopJo = new JSONObject();
				shopJo.put("imgSrc", picture);
				shopJo.put("url", queryRow.getString("entryentity.url"));
				shopsJa.add(shopJo);
			}
			storeBodyJo.put("storeOption", storeOptionJo);
			storeBodyJo.put("shops", shopsJa);
		}
		return storeBodyJo;
	}

	/**
	 * Builds {maxScrollNum, categoryGoods}, each category being {category, goods}. getselectmode
	 * runs first and puts every non-A category into catProductMap in entry seq order. Only then
	 * are the hand-picked rows of form name added. The LinkedHashMap keeps that insertion order in
	 * the output.
	 */
	public static JSONObject setCatGoodsShowJo(Long id,String name) {
		JSONObject catGoodsShowJo = new JSONObject();
		JSONArray categoryGoodsJa = new JSONArray();

		Map<String, JSONObject> catProductMap = new LinkedHashMap<>();
		getselectmode(id, catProductMap, catGoodsShowJo);

		String selectFields = "id,name,number,maxscrollnum,entryentity.subentryentity.source,entryentity.category.id,entryentity.category.standard,entryentity.subentryentity.goods.id,entryentity.category.name,entryentity.category.number,entryentity.category.longnumber,entryentity.category.level";
		QFilter filter = getFiter(id).and(new QFilter("entryentity.selectmode", "=", SELECTMODEA));
		// The query returns one row per goods subentry, ordered by entry and then subentry seq;
		// rows of the same category merge through catProductMap keyed by category id.
		DynamicObjectCollection malquery = QueryServiceHelper.query(name, selectFields, new QFilter[]{filter},"entryentity.seq,entryentity.subentryentity.seq");
		for(DynamicObject catProduct:malquery){
			JSONObject productJo = new JSONObject();
			// maxscrollnum is a header field repeated on every row, so each write stores the same
			// value.
			catGoodsShowJo.put("maxScrollNum", catProduct.getInt("maxscrollnum"));
			String source = catProduct.getString("entryentity.subentryentity.source");
			String catId = catProduct.getString("entryentity.category.id");
			String goodsId = catProduct.getString("entryentity.subentryentity.goods.id");
			String malsource=null;
			// pmm_prodmanage goods count only with mallstatus "B", and other sources go through
			// setMalGoods, which needs an active status row. A goods failing these checks leaves
			// productJo empty and is skipped below.
			if ("pmm_prodmanage".equals(source)) {
				if (goodsId != null) {
					QFilter qFilter = new QFilter("id", "=", Long.parseLong(goodsId)).and(new QFilter("mallstatus", "=", "B"));
					DynamicObject goods = QueryServiceHelper.queryOne("pmm_prodmanage", "id,name,number,supplier.name,thumbnail,shopprice,source", new QFilter[]{qFilter});
					if (null != goods) {
						setproduct(goods, null, productJo);
					}
				}
			} else {
				if (goodsId != null) {
					setMalGoods(goodsId, null, malsource, productJo);
				}
			}
			if (productJo.size() > 0) {
				// A non-null block for the category gets the goods appended. A missing key or a
				// null placeholder gets a new block, and putting onto an existing key keeps its
				// position in the LinkedHashMap.
				if (catProductMap.get(catId) != null) {
					catProductMap.get(catId).getJSONArray("goods").add(productJo);
				} else {
					JSONObject categoryGoodsJo = new JSONObject();
					JSONArray productJa = new JSONArray();
					productJa.add(productJo);
					categoryGoodsJo.put("goods", productJa);
					JSONObject categoryJo = new JSONObject();
					categoryJo.put("id", catProduct.getString("entryentity.category.id"));
					categoryJo.put("name", catProduct.getString("entryentity.category.name"));
					categoryJo.put("number", catProduct.getString("entryentity.category.number"));
					categoryJo.put("level", catProduct.getString("entryentity.category.level"));
					categoryJo.put("longNumber", catProduct.getString("entryentity.category.longnumber"));
					categoryJo.put("source", EcApiUtil.getSource(catProduct.getString("entryentity.category.standard")));
					categoryGoodsJo.put("category", categoryJo);
					catProductMap.put(catId, categoryGoodsJo);
				}
			}
		}

        // Values still null mark non-A categories for which no goods were loaded; they are left
        // out of categoryGoods.
        catProductMap.forEach((key, value) -> {
            if (value != null) {
                categoryGoodsJa.add(value);
            }
        });

		catGoodsShowJo.put("categoryGoods", categoryGoodsJa);
		return catGoodsShowJo;
	}

	/**
	 * Prepares catProductMap for setCatGoodsShowJo and returns the same map. The first query
	 * reserves a null slot for every entry whose selectmode is not A, fixing output order. The
	 * second reads only those entries, asks the mode's strategy for 4 goods under the category
	 * long number, and fills the slot.
	 */
	public static Map<String, JSONObject> getselectmode(Long categorygoodsId,
			Map<String, JSONObject> catProductMap, JSONObject catGoodsShowJo) {
		// 根据不同的选取方式设置商品
		String autoLoadFields = "id,name,number,maxscrollnum,entryentity.category.standard,entryentity.subentryentity.source,entryentity.selectmode," +
				"entryentity.category.id,entryentity.category.name,entryentity.category.number,entryentity.category.longnumber,entryentity.category.level";
		DynamicObjectCollection rowquery = QueryServiceHelper.query("pmm_categorygoods",
				autoLoadFields, new QFilter[] { getFiter(categorygoodsId)},"entryentity.seq");
		for (DynamicObject row : rowquery) {
			String selectmode = row.getString("entryentity.selectmode");
			if (!SELECTMODEA.equals(selectmode)) {
				catProductMap.put(row.getString("entryentity.category.id"), null);
			}
		}
		QFilter qFilter = getFiter(categorygoodsId).and(new QFilter("entryentity.selectmode", "!=", SELECTMODEA));
		DynamicObjectCollection goodsquery = QueryServiceHelper.query("pmm_categorygoods", autoLoadFields,
				new QFilter[] { qFilter },"entryentity.seq");
		for (DynamicObject dyn : goodsquery) {
			catGoodsShowJo.put("maxScrollNum", dyn.getInt("maxscrollnum"));
			// 若不是设置商品，则依据不同的策略去自动装载商品
			IGoodsAutoLoadStrategy goodsAutoLoadStrategy = getGoodsAutoLoadStrategyMap().get(dyn.getString("entryentity.selectmode"));
			// A mode without a strategy, meaning anything other than B or C, keeps its null slot
			// and so does not appear in the output.
			if (goodsAutoLoadStrategy != null) {
				// number最多显示4个商品
				List<GoodsInfo> goodsInfos = goodsAutoLoadStrategy.loadGoods(4, dyn.getString("entryentity.category.longnumber"));
				String catId = dyn.getString("entryentity.category.id");
				// A block is created only by the first entry of a category that yields goods;
				// later entries with the same category id append to it.
				if (goodsInfos.size() > 0 && null == catProductMap.get(catId)) {
					JSONObject categoryGoodsJo = new JSONObject();
					JSONObject categoryJo = new JSONObject();
					categoryJo.put("id", dyn.getString("entryentity.category.id"));
					categoryJo.put("name", dyn.getString("entryentity.category.name"));
					categoryJo.put("number", dyn.getString("entryentity.category.number"));
					categoryJo.put("longNumber", dyn.getString("entryentity.category.longnumber"));
					categoryJo.put("level", dyn.getString("entryentity.category.level"));
					categoryJo.put("source", EcApiUtil.getSource(dyn.getString("entryentity.category.standard")));
					categoryGoodsJo.put("category", categoryJo);
					JSONArray productJa = new JSONArray();
					categoryGoodsJo.put("goods", productJa);
					catProductMap.put(catId, categoryGoodsJo);
				}
				for (GoodsInfo goodsInfo : goodsInfos) {
					JSONObject productJo = new JSONObject();
					productJo.put("productId", goodsInfo.getProductId());
					productJo.put("productnumber", goodsInfo.getProductNumber());
					productJo.put("source", goodsInfo.getProductSource());
					productJo.put("productName", goodsInfo.getProductName());
					BigDecimal shopprice = goodsInfo.getShopPrice();
					// A missing price shows as zero; otherwise it is rounded half up to two
					// decimals, as 9.995 to 10.00.
					productJo.put("shopPrice", shopprice == null? BigDecimal.ZERO : shopprice.setScale(2, BigDecimal.ROUND_HALF_UP));
					String thumbnail = goodsInfo.getProductImgPath();
					if (!thumbnail.startsWith("http") && !thumbnail.startsWith("https")) {
						thumbnail = UrlService.getImageFullUrl(thumbnail);
					}
					productJo.put("productImgPath", thumbnail);
					productJo.put("supplier", goodsInfo.getSupplier());

					JSONObject jsonObject = catProductMap.get(catId);
					if (jsonObject != null) {
						jsonObject.getJSONArray("goods").add(productJo);
					}
				}
			}
		}
		return catProductMap;
	}

	/**
	 * Builds one card {cardOption, goodsGroup} per pmm_promotion component in ds. cardOption has
	 * leftImg, and for modes B and C also a moreUrl to the search form with strategy=sales or
	 * strategy=new. goodsGroup splits the goods into pages of at most five. Components whose
	 * record is not enabled produce no card, and the filtered copy is closed in finally while ds
	 * stays open.
	 */
	public static JSONArray setCardBody(DataSet ds) {
		JSONArray cardBodyJa=new JSONArray();
		DataSet cardBodyDs = ds.copy().filter("entryentity.component.group.compobject.number = 'pmm_promotion'");
		try{
			Iterator<Row> cardBodyIterator = cardBodyDs.iterator();
			while(cardBodyIterator.hasNext()){
				JSONObject  cardBodyJo = new JSONObject();
				Row row = cardBodyIterator.next();
				QFilter enableFilter = new QFilter("enable", "=", "1").and(new QFilter("id", "=", row.getLong("entryentity.component.id")));
				String selectFields = "id,name,number,leftimg,selectmode,entryentity.source,entryentity.goods.id";
				DynamicObjectCollection goodsDs = QueryServiceHelper.query("pmm_promotion", selectFields, new QFilter[]{ enableFilter},"entryentity.seq");
				if(goodsDs.size() > 0) {
					JSONObject optionJo = new JSONObject();
					JSONArray goodsSliderJa = new JSONArray();
					JSONArray productJa = new JSONArray();
					String selectmode="";
					String goodsid=null;
					DynamicObject query = null;
					// Header fields repeat on every row, so leftImg and selectmode are taken from
					// the first.
					DynamicObject firstRow = goodsDs.get(0);
					String leftImg = firstRow.getString("leftimg");
					if (preInDataId.contains(firstRow.getLong("id")) &&
						PREURL_START.equals(leftImg.split("/")[0])) {
						leftImg =  UrlService.getDomainContextUrl() + "/kingdee/scm/mainpagenew/" + leftImg;
					} else {
						leftImg = UrlService.getImageFullUrl(leftImg);
					}
					optionJo.put("leftImg", leftImg);
					selectmode = firstRow.getString("selectmode");
					if (!SELECTMODEA.equals(selectmode)) {
						// The strategy is looked up by selectmode; only B and C have entries in
						// the map.
						IGoodsAutoLoadStrategy goodsAutoLoadStrategy = getGoodsAutoLoadStrategyMap().get(selectmode);
						if (SELECTMODEC.equals(selectmode)) {
							optionJo.put("moreUrl", UrlService.getDomainContextUrl() + "/index.html?formId=" + DomainServiceFactory.serviceOf(MalVersionSwitchService.class).getMalNewSearchKey() + "&strategy=new");
						}
						if (SELECTMODEB.equals(selectmode)) {
							optionJo.put("moreUrl", UrlService.getDomainContextUrl() + "/index.html?formId=" + DomainServiceFactory.serviceOf(MalVersionSwitchService.class).getMalNewSearchKey() + "&strategy=sales");
						}

						// 从promotion自动取出所显示的商品
						List<GoodsInfo> goodsInfos = goodsAutoLoadStrategy.loadGoods(12, "");
						// 取降价标签信息
						MainPageUtils.isPriceDown(goodsInfos);
						for (GoodsInfo goodsInfo : goodsInfos) {
							JSONObject productJo =new JSONObject();
							productJo.put("productId", goodsInfo.getProductId());
							productJo.put("productnumber", goodsInfo.getProductNumber());
							productJo.put("source", goodsInfo.getProductSource());
							productJo.put("productName", goodsInfo.getProductName());
							BigDecimal shopprice = goodsInfo.getShopPrice();
							productJo.put("shopPrice", shopprice == null? BigDecimal.ZERO : shopprice.setScale(2, BigDecimal.ROUND_HALF_UP));
							String thumbnail = goodsInfo.getProductImgPath();
							if (!thumbnail.startsWith("http") && !thumbnail.startsWith("https")) {
								thumbnail = UrlService.getImageFullUrl(thumbnail);
							}
							productJo.put("productImgPath", thumbnail);
							productJo.put("supplier", goodsInfo.getSupplier());
							// 标签信息
							JSONArray tagJa = getTags(goodsInfo);
							productJo.put("tags", tagJa);
							// 签约商品标识
							JSONArray contractJa = getContractTags(goodsInfo);
							productJo.put("contract", contractJa);
							// Paging: productJa fills to five, and the goods that would be sixth
							// moves the full page into goodsSliderJa and starts a new one. With 12
							// goods, pages of 5 and 5 are added here and the last 2 after the
							// loop, giving [5,5,2].
							if (productJa.size() < 5) {
								productJa.add(productJo);
								continue;
							}
							goodsSliderJa.add(productJa);
							productJa = new JSONArray();
							productJa.add(productJo);
						}
					}
					// Mode A: each row is one hand-picked entry, resolved like in
					// setCatGoodsShowJo and paged by the same five-per-page rule.
					if (SELECTMODEA.equals(selectmode)) {
						for (int i = 0; i < goodsDs.size();i++) {
							DynamicObject good = goodsDs.get(i);
							goodsid = good.getString("entryentity.goods.id");
							// A promotion with no entries, or an entry without goods, has no goods
							// id and shows nothing, as in setCatGoodsShowJo.
							if (goodsid == null) {
								continue;
							}
							String source = good.getString("entryentity.source");
							if ("pmm_prodmanage".equals(source)) {
								JSONObject productJo = new JSONObject();
								// goodsid must parse as a long, and only pmm_prodmanage goods with
								// mallstatus "B" are shown.
								QFilter qFilter = new QFilter("id", "=", Long.parseLong(goodsid)).and(new QFilter("mallstatus", "=", "B"));
								DynamicObject goods = QueryServiceHelper.queryOne("pmm_prodmanage", "id,name,number,supplier.name,thumbnail,shopprice,source", new QFilter[]{qFilter});
								if (null != goods) {
									setgoods(goods, query, productJo, productJa, goodsSliderJa);
									if (productJa.size() < 5) {
										productJa.add(productJo);
									} else {
										goodsSliderJa.add(productJa);
										productJa = new JSONArray();
										productJa.add(productJo);
									}
								}
							}else {
								// Mall goods need a status row with mallstatus "1"; the price
								// record found is kept in query and passed to setgoods for the
								// shop price.
								QFilter stQfilter = new QFilter("mallgoods", "=", Long.parseLong(goodsid)).and(new QFilter("mallstatus", "=", "1"));
								DynamicObject queryStatus = QueryServiceHelper.queryOne("pbd_mallgoods_status", "id", new QFilter[]{stQfilter});
								if (queryStatus != null) {
									JSONObject productJo = new JSONObject();
									QFilter malQfilter = new QFilter("id", "=", Long.parseLong(goodsid));
									DynamicObject queryOne = QueryServiceHelper.queryOne("pbd_mallgoods", "id,number,name,mainpic,source", new QFilter[]{malQfilter});
									QFilter qFilters = new QFilter("mallgoods", "=", queryOne.getLong("id"));
									query = QueryServiceHelper.queryOne("pbd_mallgoods_price", "price", new QFilter[]{qFilters});
									setgoods(queryOne, query, productJo, productJa, goodsSliderJa);
									if (productJa.size() < 5) {
										productJa.add(productJo);
									} else {
										goodsSliderJa.add(productJa);
										productJa = new JSONArray();
										productJa.add(productJo);
									}
								}
							}
						}
					}
					// The last, possibly partial page is always added, so a card with no goods
					// still has one empty page.
					goodsSliderJa.add(productJa);
					cardBodyJo.put("cardOption", optionJo);
					cardBodyJo.put("goodsGroup", goodsSliderJa);
					cardBodyJa.add(cardBodyJo);
				}
			}
		}finally {
			if(cardBodyDs != null) {
				cardBodyDs.close();
			}
		}
		return cardBodyJa;
	}

	/**
	 * Returns {imgUrl} for the enabled pmm_logo record with this id, or an empty object if there
	 * is none. A preset "img/..." picture goes to the mainpagenew folder, http paths stay, and
	 * other paths become full image URLs.
	 */
	public static JSONObject setLogo(Long id ,String name) {
		JSONObject logoJo=new JSONObject();
		DynamicObject queryOne=QueryServiceHelper.queryOne("pmm_logo", "id,name,number,picture",
				new QFilter[]{getFiter(id).and("enable", "=", Boolean.TRUE)});
		if (null != queryOne) {
			String picture = queryOne.getString("picture");

			if (preInDataId.contains(queryOne.getLong("id")) &&
					PREURL_START.equals(picture.split("/")[0])) {
				picture =  UrlService.getDomainContextUrl() + "/kingdee/scm/mainpagenew/" + picture;
			} else if (!picture.startsWith("http") && !picture.startsWith("https")) {
				picture = UrlService.getImageFullUrl(picture);
			}
			logoJo.put("imgUrl", picture);
		}
		return logoJo;
	}
}
