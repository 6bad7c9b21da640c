// Stand-in for the com.lidroid.xutils library (xUtils 2 DbUtils): own code written from the app's
// callers, not the maker's code. Conditions joined by AND; operators =, !=, like and in (an int[]
// or an Iterable); every value becomes a SQL parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(column).append('"');
        String o = op.trim().toLowerCase();
        if (o.equals("in")) {
            List<Object> values = new ArrayList<>();
            if (value instanceof int[]) {
                for (int v : (int[]) value) {
                    values.add(v);
                }
            } else if (value instanceof Iterable) {
                for (Object v : (Iterable<?>) value) {
                    values.add(v);
                }
            } else {
                throw new IllegalArgumentException("in needs an int[] or an Iterable");
            }
            sql.append(" IN (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(arg(values.get(i)));
            }
            sql.append(')');
        } else if (value == null && (o.equals("=") || o.equals("!="))) {
            sql.append(o.equals("=") ? " IS NULL" : " IS NOT NULL");
        } else if (o.equals("=") || o.equals("!=") || o.equals("like")) {
            sql.append(' ').append(o).append(" ?");
            args.add(arg(value));
        } else {
            throw new IllegalArgumentException("operator not supported: " + op);
        }
        return this;
    }

    private static String arg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
