/*
 * Stand-in for the mall product utility: for each product that is not on sale (pmm_prodmanage
 * mallstatus "B") or whose orgs do not hold the given org, one message (key) with the product id.
 */
package kd.scm.mal.common.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MalProductUtil {
    public static Map<String, String> checkProdStatusAndOrg(List<Long> prodIds, String scene, long orgId) {
        Map<String, String> messages = new LinkedHashMap<>();
        for (Long prodId : prodIds) {
            DynamicObject prod = BusinessDataServiceHelper.loadSingleFromCache(prodId, "pmm_prodmanage");
            if (prod == null || !"B".equals(prod.getString("mallstatus"))) {
                messages.put(String.format(ResManager.loadKDString("商品%s未上架", "MalProductUtil_0", "scm-mal-common"),
                        prod == null ? prodId : prod.getString("number")), String.valueOf(prodId));
            } else if (!(prod.get("orgs") instanceof List) || !((List<?>) prod.get("orgs")).stream().anyMatch(org -> String.valueOf(orgId).equals(String.valueOf(org)))) {
                messages.put(String.format(ResManager.loadKDString("商品%s未对当前组织开放", "MalProductUtil_1", "scm-mal-common"),
                        prod.getString("number")), String.valueOf(prodId));
            }
        }
        return messages;
    }
}
