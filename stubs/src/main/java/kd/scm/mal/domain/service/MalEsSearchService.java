/* Stand-in for the mall search-option service: the enabled mal_searchoption rows in seq order. */
package kd.scm.mal.domain.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.mal.domain.model.search.SearchOption;

public class MalEsSearchService {
    public List<SearchOption> getSearchOption() {
        List<SearchOption> options = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("mal_searchoption", "key,name",
                new QFilter[]{new QFilter("enable", "=", "1")}, "seq")) {
            options.add(new SearchOption(row.getString("key"), row.getString("name")));
        }
        return options;
    }
}
