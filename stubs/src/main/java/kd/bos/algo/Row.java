/* Stand-in for a row of the platform's DataSet: read access to one flat row by field name. */
package kd.bos.algo;

import java.util.Map;

public class Row {
    final Map<String, Object> values;

    Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String field) {
        return values.get(field);
    }

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value == null ? null : Long.valueOf(value.toString());
    }
}
