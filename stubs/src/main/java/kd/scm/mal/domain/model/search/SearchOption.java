/* Stand-in for the mall search option: a field the search box can search by. */
package kd.scm.mal.domain.model.search;

public class SearchOption {
    private final String key;
    private final String name;

    public SearchOption(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
