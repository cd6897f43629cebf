/* Stand-in for the platform's business data loader, answering whole rows from the EntityStore. */
package kd.bos.servicehelper;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import stub.EntityStore;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingleFromCache(String entity, QFilter[] filters) {
        List<Map<String, Object>> rows = EntityStore.find(entity, filters);
        return rows.isEmpty() ? null : new DynamicObject(rows.get(0));
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return loadSingleFromCache(entity, new QFilter[]{new QFilter("id", "=", pk)});
    }
}
