/*
 * Builds single home-page sections from the enabled new scheme of a given rank, through the same
 * builders as the full page; a rank without such a scheme fails as the full page does.
 */
package kd.scm.mal.webapi.service.impl;

import java.util.function.BiFunction;

import kd.bos.algo.DataSet;
import kd.scm.mal.webapi.service.IMainPageService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MainPageServiceImplNew implements IMainPageService {

    private <T> T loadSection(String rank, BiFunction<MainPageConfigServiceImplNew, DataSet, T> section) {
        MainPageConfigServiceImplNew configService = new MainPageConfigServiceImplNew(rank);
        DataSet ds = configService.loadMainPageConfigDs();
        try {
            configService.initComponentNameIdMap(ds);
            return section.apply(configService, ds);
        } finally {
            ds.close();
        }
    }

    @Override
    public JSONObject loadJdProducts(String rank) {
        return loadSection(rank, MainPageConfigServiceImplNew::confCatGoodsShowJo);
    }

    @Override
    public JSONObject loadMalSwiper(String rank) {
        return loadSection(rank, MainPageConfigServiceImplNew::confMalSwiper);
    }

    @Override
    public JSONObject loadBottombox(String rank) {
        return loadSection(rank, MainPageConfigServiceImplNew::confBottombox);
    }

    @Override
    public JSONObject loadStoreBody(String rank) {
        return loadSection(rank, MainPageConfigServiceImplNew::confStoreBody);
    }

    @Override
    public JSONArray loadCardBody(String rank) {
        return loadSection(rank, MainPageConfigServiceImplNew::confCardBody);
    }

    @Override
    public JSONObject getNavJo(String source) {
        return new MainPageConfigServiceImplNew().getNavJo(source);
    }
}
