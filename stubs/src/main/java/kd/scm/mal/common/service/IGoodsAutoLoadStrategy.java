/* Stand-in for the mall goods auto-load strategy: up to number goods under a category long number ("" for all). */
package kd.scm.mal.common.service;

import java.util.List;

import kd.scm.common.ecapi.entity.GoodsInfo;

public interface IGoodsAutoLoadStrategy {
    List<GoodsInfo> loadGoods(int number, String categoryLongNumber);
}
