/*
 * Supplies single sections of the mall home page, each from the configuration scheme of the given
 * rank, and the category navigation of one goods source.
 */
package kd.scm.mal.webapi.service;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public interface IMainPageService {

    JSONObject loadJdProducts(String rank);

    JSONObject loadMalSwiper(String rank);

    JSONObject loadBottombox(String rank);

    JSONObject loadStoreBody(String rank);

    JSONArray loadCardBody(String rank);

    JSONObject getNavJo(String source);
}
