/*
 * The home-page configuration of the new mall page: the sections of MainPageConfigDto plus the
 * bottom box and the flag section that tells whether the mobile home page is shown.
 */
package kd.scm.mal.webapi.dto;

import net.sf.json.JSONObject;

public class MainPageConfigDtoNew extends MainPageConfigDto {

    private static final long serialVersionUID = 1L;

    protected JSONObject showMainPage = new JSONObject();//是否显示移动商城的首页
    protected JSONObject bottombox = new JSONObject();//底部区域

    public JSONObject getShowMainPage() {
        return showMainPage;
    }

    public void setShowMainPage(JSONObject showMainPage) {
        this.showMainPage = showMainPage;
    }

    public JSONObject getBottombox() {
        return bottombox;
    }

    public void setBottombox(JSONObject bottombox) {
        this.bottombox = bottombox;
    }

    @Override
    public String toString() {
        return "MainPageConfigDtoNew{" + super.toString() +
                ", constant=" + constant +
                ", searchFormId='" + searchFormId + '\'' +
                ", showMainPage=" + showMainPage +
                ", bottombox=" + bottombox +
                '}';
    }
}
