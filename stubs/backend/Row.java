package backend;

import java.util.LinkedHashMap;

/**
 * One record of the backend stand-in's state (a store, a staff member, an order...): a map of
 * field name to value, with typed reads. Replies are built as rows too, so Gson writes them as
 * JSON objects in field order.
 */
public class Row extends LinkedHashMap<String, Object> {

    /** A row from name/value pairs: Row.of("store_num", "S001", "store_name", "观音桥店"). */
    public static Row of(Object... pairs) {
        Row row = new Row();
        for (int i = 0; i + 1 < pairs.length; i += 2) row.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return row;
    }

    /** Sets a field and returns the row, for chaining. */
    public Row with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** The field as text ("" when absent). */
    public String s(String key) {
        Object v = get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The field as a whole number (0 when absent or not a number). */
    public long l(String key) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean is(String key, Object value) {
        return s(key).equals(String.valueOf(value));
    }
}
