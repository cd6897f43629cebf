/* Stand-in for the mall auto-load strategy "new": on-sale goods of the category, newest first. */
package kd.scm.mal.common.service.impl;

import java.util.List;

import kd.scm.common.ecapi.entity.GoodsInfo;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.search.service.MalSearchService;
import kd.scm.mal.common.service.IGoodsAutoLoadStrategy;
import kd.scm.mal.domain.model.search.MalSearchParam;

public class SelectByNewStrategy implements IGoodsAutoLoadStrategy {
    @Override
    public List<GoodsInfo> loadGoods(int number, String categoryLongNumber) {
        MalSearchParam param = new MalSearchParam();
        param.setCategoryNumber(categoryLongNumber);
        param.setSort("new_false");
        param.setPageSize(number);
        return MalBusinessFactory.serviceOf(MalSearchService.class).search(param, null).getGoods();
    }
}
