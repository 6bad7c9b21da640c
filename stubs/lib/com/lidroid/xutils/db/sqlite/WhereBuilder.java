// Stand-in for the com.lidroid.xutils library (xUtils 2 DbUtils): own code written from the app's
// callers, not the maker's code. Conditions joined by AND; the operators are the callers' "=",
// "!=", "like", and "in" with an int[]; every value becomes a SQL parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(column).append("\" ").append(op);
        if (op.equals("in")) {
            // Only an int[] works with "in" here; xUtils also takes other arrays and lists.
            int[] values = (int[]) value;
            sql.append(" (");
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(values[i]));
            }
            sql.append(')');
        } else {
            sql.append(" ?");
            args.add(String.valueOf(value));
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
