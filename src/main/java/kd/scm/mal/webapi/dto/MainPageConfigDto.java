/*
 * Carries the display configuration of the mall home page as separate JSON sections (top box,
 * menu, logo, location, cart, cards, goods lists, source tags, navigation, carousel, constants)
 * plus a search form id and an error message. Each section is exposed through a plain getter and
 * setter pair. The constructors run init, which takes only the topbox section from a template and
 * leaves every other section at its empty default.
 */
package kd.scm.mal.webapi.dto;

import java.io.Serializable;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 商城首页显示 配置信息
 */
public class MainPageConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Every JSON section starts as an empty object or array, so a getter returns an empty section
     * rather than null unless a setter stored null; only topbox is replaced during construction.
     */
    protected JSONObject topbox = new JSONObject();//0.顶部区域定义
    protected JSONArray topMenuItem = new JSONArray();//0.顶部菜单项
    protected JSONObject logo = new JSONObject();//1.企业logo+名称区域
    protected JSONObject location = new JSONObject();//区域设定
    protected JSONObject cart = new JSONObject();//购物车

    protected JSONArray cardBody = new JSONArray();

    protected JSONObject storeBody = new JSONObject();//分页查询商品信息
    protected JSONObject categoryGoodsShow = new JSONObject();//根据根目录分类，获取目录下商品数据Top5
    protected JSONObject source = new JSONObject();//商品来源标签显示开关信息+来源信息

    protected JSONObject nav = new JSONObject();//分类栏目导航区域

    protected JSONObject malSwiper = new JSONObject();//广告轮播区域


    protected JSONObject constant = new JSONObject();// 常量连接地址
    protected String searchFormId;//新搜索框id

    /**
     * Getters hand out the stored JSON instance itself, so a caller that edits the returned object
     * changes this DTO.
     */
    public JSONObject getConstant() {
        return constant;
    }

    public void setConstant(JSONObject constant) {
        this.constant = constant;
    }

    public void setSearchFormId(String searchFormId) {
        this.searchFormId = searchFormId;
    }

    public String getSearchFormId() {
        return searchFormId;
    }

    @Override
    public String toString() {
        // The text lists the JSON sections and errorMsg but leaves out constant and searchFormId.
        return "MainPageConfigDto{" +
                "topbox=" + topbox +
                ", topMenuItem=" + topMenuItem +
                ", logo=" + logo +
                ", location=" + location +
                ", cart=" + cart +
                ", cardBody=" + cardBody +
                ", storeBody=" + storeBody +
                ", categoryGoodsShow=" + categoryGoodsShow +
                ", source=" + source +
                ", errorMsg='" + errorMsg + '\'' +
                ", nav=" + nav +
                ", malSwiper=" + malSwiper +
                '}';
    }

    //商品获取配置错误信息
    protected String errorMsg = "";

    /**
     * Starts as an empty string rather than null, so callers can test it with isEmpty without a
     * null check.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public JSONObject getSource() {
        return source;
    }

    public void setSource(JSONObject source) {
        this.source = source;
    }

    public JSONObject getNav() {
        return nav;
    }

    public void setNav(JSONObject nav) {
        this.nav = nav;
    }

    public JSONObject getTopbox(){
        return topbox;
    }
    public void setTopbox(JSONObject topbox){
        this.topbox = topbox;
    }
    public JSONArray getTopMenuItem(){
        return topMenuItem;
    }
    public void setTopMenuItem(JSONArray topMenuItem){
        this.topMenuItem = topMenuItem;
    }

    public JSONObject getLogo() {
        return logo;
    }

    public void setLogo(JSONObject logo) {
        this.logo = logo;
    }

    public JSONObject getLocation(){
        return location;
    }
    public void setLocation(JSONObject location){
        this.location = location;
    }
    public JSONObject getCart(){
        return cart;
    }
    public void setCart(JSONObject cart){
        this.cart = cart;
    }


    public JSONObject getMalSwiper() {
        return malSwiper;
    }

    public void setMalSwiper(JSONObject malSwiper) {
        this.malSwiper = malSwiper;
    }

    public JSONArray getCardBody() {
        return cardBody;
    }

    public void setCardBody(JSONArray cardBody) {
        this.cardBody = cardBody;
    }

    public JSONObject getStoreBody() {
        return storeBody;
    }

    public void setStoreBody(JSONObject storeBody) {
        this.storeBody = storeBody;
    }
    public JSONObject getCategoryGoodsShow() {
        return categoryGoodsShow;
    }

    public void setCategoryGoodsShow(JSONObject categoryGoodsShow) {
        this.categoryGoodsShow = categoryGoodsShow;
    }

    /**
     * Being final, this cannot be overridden, so the constructors never run subclass code before
     * that subclass's own fields are set up.
     */
    public final void init(Object template){
        // The template may be a JSON string or any object json-lib can convert; the parse result
        // is used only to read one key.
        JSONObject mainPageConfig = JSONObject.fromObject(template);
        // Only the topbox key is read and any other keys in the template are ignored, so a
        // template must hold topbox as an object.
        this.topbox = mainPageConfig.getJSONObject("topbox");
    }
    public MainPageConfigDto() {
        // Traced through init, this string yields topbox {"bgImgSrc":"img/topbg.svg"}, while the
        // other sections stay empty.
        String template = "{\"topbox\":{\"bgImgSrc\":\"img/topbg.svg\"}}";
        init(template);
    }

    public MainPageConfigDto(Object template) {
       init(template);
    }

}
