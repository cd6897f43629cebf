/*
 * Stand-in for the platform's database: entity name -> rows, each row one flat map whose dotted
 * keys ("entryentity.component.id") hold entry and reference fields. Seeded from a JSON file
 * ({"entity": [{...}, ...]}); the query helpers below filter, order and project these rows.
 */
package stub;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.orm.query.QFilter;

public final class EntityStore {
    private static final Map<String, List<Map<String, Object>>> ENTITIES = new ConcurrentHashMap<>();

    private EntityStore() {
    }

    public static void load(InputStream json) throws IOException {
        Map<String, List<Map<String, Object>>> data = new ObjectMapper().readValue(json, new TypeReference<>() {
        });
        data.forEach((entity, rows) -> rows.forEach(row -> insert(entity, row)));
    }

    public static void clear() {
        ENTITIES.clear();
    }

    public static void insert(String entity, Map<String, Object> row) {
        ENTITIES.computeIfAbsent(entity, k -> new CopyOnWriteArrayList<>()).add(new ConcurrentHashMap<>(row));
    }

    /** The stored rows themselves (not copies) that match every filter, in stored order. */
    public static List<Map<String, Object>> find(String entity, QFilter[] filters) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : ENTITIES.getOrDefault(entity, List.of())) {
            boolean match = true;
            for (QFilter filter : filters == null ? new QFilter[0] : filters) {
                match &= filter == null || filter.test(row);
            }
            if (match) {
                result.add(row);
            }
        }
        return result;
    }

    /** Matching rows ordered by "f1 asc, f2 desc", cut to top (<= 0: all) and cut to the selected fields. */
    public static List<Map<String, Object>> select(String entity, String fields, QFilter[] filters, String orderBy, int top) {
        List<Map<String, Object>> rows = find(entity, filters);
        if (orderBy != null && !orderBy.isBlank()) {
            Comparator<Map<String, Object>> order = null;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<Map<String, Object>> one = (a, b) -> compare(a.get(words[0]), b.get(words[0]));
                one = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? one.reversed() : one;
                order = order == null ? one : order.thenComparing(one);
            }
            rows.sort(order);
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(0, top > 0 ? Math.min(top, rows.size()) : rows.size())) {
            Map<String, Object> projected = new LinkedHashMap<>();
            for (String field : fields.split(",")) {
                projected.put(field.trim(), row.get(field.trim()));
            }
            result.add(projected);
        }
        return result;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }
}
