/* Stand-in for the mall cart of one goods source (self-operated unless a subclass says otherwise): the current user's mal_shopcart rows. */
package kd.scm.mal.common.addcart.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.scm.common.enums.ProductSourceEnum;
import stub.EntityStore;

public class MalSelfAddToCart {
    protected String getSource() {
        return ProductSourceEnum.PRODUCTSOURCE_SELF.getVal();
    }

    private QFilter[] cartFilter() {
        return new QFilter[]{new QFilter("user", "=", RequestContext.get().getCurrUserId()).and("source", "=", getSource())};
    }

    public void addCart(long goodsId) {
        List<Map<String, Object>> rows = EntityStore.find("mal_shopcart", new QFilter[]{cartFilter()[0].and("goods", "=", goodsId)});
        if (rows.isEmpty()) {
            Map<String, Object> row = new HashMap<>();
            row.put("user", RequestContext.get().getCurrUserId());
            row.put("source", getSource());
            row.put("goods", goodsId);
            row.put("qty", 1);
            EntityStore.insert("mal_shopcart", row);
        } else {
            rows.get(0).merge("qty", 1, (qty, one) -> ((Number) qty).intValue() + 1);
        }
    }

    public int getShopCartNum() {
        return EntityStore.find("mal_shopcart", cartFilter()).size();
    }
}
