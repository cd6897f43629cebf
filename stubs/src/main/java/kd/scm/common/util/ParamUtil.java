/* Stand-in for the scm common parameter utility: reads app parameters from the bos_param rows. */
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ParamUtil {
    public static Object getParamObj(String appId, String paramName) {
        DynamicObject param = QueryServiceHelper.queryOne("bos_param", "value",
                new QFilter[]{new QFilter("app", "=", appId).and("name", "=", paramName)});
        return param == null ? null : param.get("value");
    }
}
