/*
 * The site navigation of the new personal centre: the purchasing centre and the menu items.
 */
package kd.scm.mal.webapi.dto;

import java.io.Serializable;
import java.util.List;

import kd.scm.mal.business.model.menu.MenuItem;

public class SiteNav implements Serializable {

    private static final long serialVersionUID = 1L;

    private PurchaseingCenter purchaseingCenter;
    private List<MenuItem> menuItems;

    public PurchaseingCenter getPurchaseingCenter() {
        return purchaseingCenter;
    }

    public void setPurchaseingCenter(PurchaseingCenter purchaseingCenter) {
        this.purchaseingCenter = purchaseingCenter;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }
}
