/* Stand-in for the mall personal centre: one card per business form, counting the current user's rows of it. */
package kd.scm.mal.business.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.scm.mal.business.model.menu.BussinessCard;
import stub.EntityStore;

public class MalNewShopCenterService {
    public List<BussinessCard> getBussinessCards() {
        List<BussinessCard> cards = new ArrayList<>();
        cards.add(card("mal_order", ResManager.loadKDString("我的订单", "MalNewShopCenterService_0", "scm-mal-business")));
        cards.add(card("mal_returnreq", ResManager.loadKDString("我的售后", "MalNewShopCenterService_1", "scm-mal-business")));
        cards.add(card("mal_shopcart", ResManager.loadKDString("购物车", "MalNewShopCenterService_2", "scm-mal-business")));
        return cards;
    }

    private BussinessCard card(String formId, String name) {
        return new BussinessCard(formId, name,
                EntityStore.find(formId, new QFilter[]{new QFilter("user", "=", RequestContext.get().getCurrUserId())}).size());
    }
}
