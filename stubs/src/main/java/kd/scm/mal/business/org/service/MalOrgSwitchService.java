/*
 * Stand-in for the mall organisation switch: the orgs open to a user are the mal_userorg rows
 * (user, org, isdefault); getOrgs pages the enabled bos_org rows among them (current from 1).
 */
package kd.scm.mal.business.org.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import stub.EntityStore;

public class MalOrgSwitchService {
    public Map<String, Object> getOrgs(long userId, int current, int pageSize, QFilter filter) {
        Set<String> orgIds = new HashSet<>();
        QueryServiceHelper.query("mal_userorg", "org", new QFilter[]{new QFilter("user", "=", userId)})
                .forEach(row -> orgIds.add(row.getString("org")));
        List<Map<String, Object>> orgs = new ArrayList<>();
        for (DynamicObject org : QueryServiceHelper.query("bos_org", "id,number,name", new QFilter[]{filter}, "number")) {
            if (orgIds.contains(org.getString("id"))) {
                orgs.add(org.getValues());
            }
        }
        int from = Math.max(0, current - 1) * pageSize;
        Map<String, Object> page = new HashMap<>();
        page.put("total", orgs.size());
        page.put("current", current);
        page.put("pageSize", pageSize);
        page.put("records", orgs.subList(Math.min(from, orgs.size()), Math.min(from + pageSize, orgs.size())));
        return page;
    }

    public void switchOrg(long orgId, Boolean setDefault) {
        RequestContext.get().setOrgId(orgId);
        if (Boolean.TRUE.equals(setDefault)) {
            for (Map<String, Object> row : EntityStore.find("mal_userorg",
                    new QFilter[]{new QFilter("user", "=", RequestContext.get().getCurrUserId())})) {
                row.put("isdefault", new QFilter("org", "=", orgId).test(row));
            }
        }
    }
}
