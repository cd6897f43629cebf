/*
 * Stand-in for the pmm home-page configuration service, reached through DispatchServiceHelper:
 * the floors of a pmm_compconfig scheme are its component entries in entry seq order.
 */
package kd.scm.pmm.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PmmMainPageConfigService {
    private static final String FIELDS = "id,number,name,entryentity.component.id,entryentity.component.name,entryentity.component.group.compobject.number";

    public String getFloors(Long configId, Object start, Object size) {
        DynamicObjectCollection rows = load(configId);
        int from = start == null ? 0 : Math.min(Integer.parseInt(start.toString()), rows.size());
        int to = size == null ? rows.size() : Math.min(from + Integer.parseInt(size.toString()), rows.size());
        JSONObject floors = new JSONObject();
        floors.put("configId", configId);
        floors.put("total", rows.size());
        floors.put("floors", floors(rows.subList(from, to)));
        return floors.toString();
    }

    public String getBaseMainPageConfig(Long configId) {
        DynamicObjectCollection rows = load(configId);
        JSONObject config = new JSONObject();
        config.put("id", configId);
        config.put("number", rows.get(0).getString("number"));
        config.put("name", rows.get(0).getString("name"));
        config.put("floors", floors(rows));
        return config.toString();
    }

    private static DynamicObjectCollection load(Long configId) {
        DynamicObjectCollection rows = QueryServiceHelper.query("pmm_compconfig", FIELDS,
                new QFilter[]{new QFilter("id", "=", configId)}, "entryentity.seq");
        if (rows.isEmpty()) {
            throw new KDBizException("pmm_compconfig " + configId + " not found");
        }
        return rows;
    }

    private static JSONArray floors(java.util.List<DynamicObject> rows) {
        JSONArray floors = new JSONArray();
        for (DynamicObject row : rows) {
            JSONObject floor = new JSONObject();
            floor.put("id", row.getString("entryentity.component.id"));
            floor.put("name", row.getString("entryentity.component.name"));
            floor.put("type", row.getString("entryentity.component.group.compobject.number"));
            floors.add(floor);
        }
        return floors;
    }
}
