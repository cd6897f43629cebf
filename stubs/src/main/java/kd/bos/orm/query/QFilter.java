/*
 * Stand-in for the platform's query filter: field, operator (=, !=, like) and value, with and()
 * adding conditions to this same filter. Values compare loosely, as the database would: numbers by
 * value, and a flag stored as "1"/true matches both "1" and Boolean.TRUE.
 */
package kd.bos.orm.query;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class QFilter implements Serializable {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public boolean test(Map<String, Object> row) {
        String actual = normalize(row.get(property));
        String expected = normalize(value);
        boolean match;
        // Only =, != or <>, and like are matched here, and any other operator throws; the
        // platform's QFilter also takes comparisons such as >, < and in.
        switch (cp.trim().toLowerCase()) {
            case "=":
                match = actual != null && actual.equals(expected);
                break;
            case "!=":
            case "<>":
                match = actual == null ? expected != null : !actual.equals(expected);
                break;
            case "like":
                String regex = Pattern.quote(expected).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                match = actual != null && Pattern.compile(regex, Pattern.DOTALL).matcher(actual).matches();
                break;
            default:
                throw new IllegalArgumentException("unsupported operator: " + cp);
        }
        for (QFilter and : ands) {
            match &= and.test(row);
        }
        return match;
    }

    private static String normalize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if ("true".equals(value) || "false".equals(value)) {
            return "true".equals(value) ? "1" : "0";
        }
        try {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }
}
