/*
 * The purchasing centre shown in the site navigation: the current organisation's id and name.
 */
package kd.scm.mal.webapi.dto;

import java.io.Serializable;

public class PurchaseingCenter implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;
    private String name;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
