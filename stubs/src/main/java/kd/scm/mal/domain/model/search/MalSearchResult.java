/* Stand-in for the mall search result: one page of goods, the total, and the internal rows. */
package kd.scm.mal.domain.model.search;

import java.util.List;

import kd.scm.common.ecapi.entity.GoodsInfo;

public class MalSearchResult {
    private final long total;
    private final List<GoodsInfo> goods;
    private Object malNewSearchDyn;

    public MalSearchResult(long total, List<GoodsInfo> goods, Object malNewSearchDyn) {
        this.total = total;
        this.goods = goods;
        this.malNewSearchDyn = malNewSearchDyn;
    }

    public long getTotal() {
        return total;
    }

    public List<GoodsInfo> getGoods() {
        return goods;
    }

    public Object getMalNewSearchDyn() {
        return malNewSearchDyn;
    }

    public void setMalNewSearchDyn(Object malNewSearchDyn) {
        this.malNewSearchDyn = malNewSearchDyn;
    }
}
