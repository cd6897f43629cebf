/*
 * Stand-in for the mall goods search, over the on-sale (mallstatus "B") pmm_prodmanage rows: by
 * text in a field (goods: name or number; supplier: supplier name), by the goods of a
 * product-obtain scheme (pmm_prodobtain entries), by sources ("1,2") and by category long number
 * (that category and those under it), sorted by "price|sales|new_true|false" (true ascending),
 * one page at a time from page 0.
 */
package kd.scm.mal.business.search.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.ecapi.entity.GoodsInfo;
import kd.scm.mal.domain.model.search.MalSearchParam;
import kd.scm.mal.domain.model.search.MalSearchResult;

public class MalSearchService {
    private static final String FIELDS = "id,number,name,source,shopprice,thumbnail,supplier.name,centralpurtype,category.longnumber";
    private static final Map<String, String> SORT_FIELDS = Map.of("price", "shopprice", "sales", "salesvolume", "new", "createtime");

    public MalSearchResult search(MalSearchParam param, Object context) {
        String orderBy = null;
        if (StringUtils.isNotBlank(param.getSort())) {
            String[] sort = param.getSort().split("_");
            orderBy = SORT_FIELDS.getOrDefault(sort[0], sort[0]) + (sort.length > 1 && "false".equals(sort[1]) ? " desc" : " asc");
        }
        DynamicObjectCollection rows = QueryServiceHelper.query("pmm_prodmanage", FIELDS,
                new QFilter[]{new QFilter("mallstatus", "=", "B")}, orderBy);
        Predicate<DynamicObject> match = row -> true;
        if (StringUtils.isNotBlank(param.getSearchText())) {
            String text = param.getSearchText();
            match = "supplier".equals(param.getSearchField())
                    ? row -> contains(row, "supplier.name", text)
                    : row -> contains(row, "name", text) || contains(row, "number", text);
        }
        if (param.getProductObtainId() != null) {
            Set<String> ids = new HashSet<>();
            QueryServiceHelper.query("pmm_prodobtain", "entryentity.goods.id",
                    new QFilter[]{new QFilter("id", "=", param.getProductObtainId())}).forEach(entry -> ids.add(entry.getString("entryentity.goods.id")));
            match = match.and(row -> ids.contains(row.getString("id")));
        }
        if (StringUtils.isNotBlank(param.getSources())) {
            List<String> sources = Arrays.asList(param.getSources().split(","));
            match = match.and(row -> sources.contains(row.getString("source")));
        }
        if (StringUtils.isNotBlank(param.getCategoryNumber())) {
            String category = param.getCategoryNumber();
            match = match.and(row -> category.equals(row.getString("category.longnumber"))
                    || String.valueOf(row.getString("category.longnumber")).startsWith(category + "."));
        }
        DynamicObjectCollection found = new DynamicObjectCollection();
        rows.stream().filter(match).forEach(found::add);
        List<GoodsInfo> page = new ArrayList<>();
        int from = Math.max(0, param.getPageNum()) * param.getPageSize();
        for (DynamicObject row : found.subList(Math.min(from, found.size()), Math.min(from + param.getPageSize(), found.size()))) {
            GoodsInfo goods = new GoodsInfo();
            goods.setProductId(row.getString("id"));
            goods.setProductNumber(row.getString("number"));
            goods.setProductName(row.getString("name"));
            goods.setProductSource(row.getString("source"));
            goods.setShopPrice(row.getBigDecimal("shopprice"));
            goods.setProductImgPath(row.getString("thumbnail"));
            goods.setSupplier(row.getString("supplier.name"));
            goods.setCentralpurtype(row.getString("centralpurtype"));
            page.add(goods);
        }
        return new MalSearchResult(found.size(), page, found);
    }

    private static boolean contains(DynamicObject row, String field, String text) {
        return row.getString(field) != null && row.getString(field).contains(text);
    }
}
