/* Stand-in for the mall page utility: marks goods whose pmm_prodmanage lastprice is above the current price. */
package kd.scm.mal.common.util;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.ecapi.entity.GoodsInfo;

public class MainPageUtils {
    public static void isPriceDown(List<GoodsInfo> goodsInfos) {
        for (GoodsInfo goods : goodsInfos) {
            DynamicObject row = QueryServiceHelper.queryOne("pmm_prodmanage", "lastprice",
                    new QFilter[]{new QFilter("id", "=", goods.getProductId())});
            goods.setPriceDown(row != null && row.get("lastprice") != null && goods.getShopPrice() != null
                    && row.getBigDecimal("lastprice").compareTo(goods.getShopPrice()) > 0);
        }
    }
}
