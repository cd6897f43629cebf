/*
 * Stand-in for the scm e-commerce API utility: maps a category standard to its goods source and a
 * source to its mall name, from the mal_ecsource rows (number, name, standard).
 */
package kd.scm.common.helper.apiconnector.api.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class EcApiUtil {
    public static String getSource(String standard) {
        DynamicObject source = QueryServiceHelper.queryOne("mal_ecsource", "number", new QFilter[]{new QFilter("standard", "=", standard)});
        return source == null ? null : source.getString("number");
    }

    public static String getMalName(String source) {
        DynamicObject mal = QueryServiceHelper.queryOne("mal_ecsource", "name", new QFilter[]{new QFilter("number", "=", source)});
        return mal == null ? null : mal.getString("name");
    }
}
