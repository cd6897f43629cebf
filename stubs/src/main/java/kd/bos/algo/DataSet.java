/*
 * Stand-in for the platform's DataSet: rows of a query that can be iterated, copied and filtered
 * with a simple "field = value" (or 'value') expression.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.orm.query.QFilter;

public class DataSet implements Iterable<Row> {
    private static final Pattern EXPRESSION = Pattern.compile("\\s*(\\S+)\\s*(=|!=|<>)\\s*'?(.*?)'?\\s*");
    private final List<Row> rows = new ArrayList<>();

    public DataSet(List<Map<String, Object>> rows) {
        rows.forEach(row -> this.rows.add(new Row(row)));
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    public DataSet copy() {
        List<Map<String, Object>> copy = new ArrayList<>();
        rows.forEach(row -> copy.add(row.values));
        return new DataSet(copy);
    }

    /**
     * Only one field compared with =, != or <> is accepted here, and anything else throws; the
     * platform's DataSet.filter takes whole expressions joined with and/or.
     */
    public DataSet filter(String expression) {
        Matcher matcher = EXPRESSION.matcher(expression);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("unsupported filter: " + expression);
        }
        QFilter filter = new QFilter(matcher.group(1), matcher.group(2), matcher.group(3));
        List<Map<String, Object>> kept = new ArrayList<>();
        rows.stream().filter(row -> filter.test(row.values)).forEach(row -> kept.add(row.values));
        return new DataSet(kept);
    }

    public void close() {
        rows.clear();
    }
}
