// Stand-in for the com.lidroid.xutils library (xUtils 2 DbUtils): own code written from the app's
// callers, not the maker's code. A small table-per-class store on Android's SQLite: the table is
// the class name with '.' as '_', created on first use; the columns are the entity's public
// int/long/float/boolean/String fields; the int field "id" is the key (autoincrement; 0 means
// unset and gets the new row id on save). Values always go as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** One instance per database file, as the app makes many DbHelpers. */
    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<String> tables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils db = instances.get(path);
        if (db == null) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            instances.put(path, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /**
     * The flag is ignored in this stub, unlike xUtils, where it decides whether writes such as
     * saveAll run in a transaction; here saveAll always does.
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        return this;
    }

    /**
     * Ignored in this stub; in xUtils, debug mode logs the SQL it runs.
     */
    public DbUtils configDebug(boolean debug) {
        return this;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** An empty list when nothing matches. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // This stub creates a missing table and returns an empty list, unlike xUtils, whose
        // findAll returns null when the entity's table does not exist yet.
        Class<?> type = selector.getEntityType();
        String sql = "SELECT * FROM " + table(type) + selector.getClauses();
        List<T> result = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(sql, selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    Object entity = type.getConstructor().newInstance();
                    for (Field field : columns(type)) {
                        read(cursor, cursor.getColumnIndex(field.getName()), field, entity);
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    /** The first match, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the entity. A non-zero id is kept unless that row exists already; otherwise the new
     * row id is written back into the entity's id.
     */
    public synchronized void save(Object entity) throws DbException {
        String table = table(entity.getClass());
        ContentValues values = values(entity, null);
        try {
            long rowId;
            try {
                rowId = database.insertOrThrow(table, null, values);
            } catch (SQLiteConstraintException e) {
                // the only constraint is the key: that id is taken, so the row gets a new one
                values.remove("id");
                rowId = database.insertOrThrow(table, null, values);
            }
            // Writing the new row id back into the entity matches xUtils' saveBindingId. In
            // xUtils, save inserts without setting the id, and a taken id fails there rather than
            // being replaced.
            idField(entity.getClass()).setInt(entity, (int) rowId);
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with the entity's id; an id of 0 is an error. */
    public synchronized void delete(Object entity) throws DbException {
        String table = table(entity.getClass());
        try {
            database.delete(table, "id = ?", new String[]{String.valueOf(id(entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        String table = table(entityType);
        try {
            database.delete(table, where.getSql(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's id, or inserts the entity when there is no such row. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            if (idField(entity.getClass()).getInt(entity) != 0 && updateRow(entity, null) > 0) {
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        save(entity);
    }

    /** Writes the named columns (all when none are named) to the row with the entity's id. */
    public synchronized void update(Object entity, String... columns) throws DbException {
        updateRow(entity, columns.length > 0 ? columns : null);
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        String table = tableName(entityType);
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
        tables.remove(table);
    }

    private int updateRow(Object entity, String[] columns) throws DbException {
        String table = table(entity.getClass());
        int id = id(entity);
        ContentValues values = values(entity, columns);
        values.remove("id");
        try {
            return database.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    /** The quoted table name; the table is created when it does not exist yet. */
    private String table(Class<?> type) throws DbException {
        String name = tableName(type);
        if (!tables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
            boolean first = true;
            for (Field field : columns(type)) {
                sql.append(first ? "" : ", ").append('"').append(field.getName()).append("\" ");
                first = false;
                Class<?> t = field.getType();
                if (field.getName().equals("id")) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else if (t == String.class) {
                    sql.append("TEXT");
                } else if (t == float.class) {
                    sql.append("REAL");
                } else {
                    sql.append("INTEGER");
                }
            }
            try {
                database.execSQL(sql.append(')').toString());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            tables.add(name);
        }
        return "\"" + name + "\"";
    }

    private static List<Field> columns(Class<?> type) {
        List<Class<?>> plain = Arrays.<Class<?>>asList(int.class, long.class, float.class,
                boolean.class, String.class);
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (plain.contains(field.getType())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) throws NoSuchFieldException {
        return type.getField("id");
    }

    private static int id(Object entity) throws DbException {
        try {
            int id = idField(entity.getClass()).getInt(entity);
            if (id == 0) {
                throw new DbException("the entity has no id");
            }
            return id;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** The entity's column values; the id only when it is set. */
    private static ContentValues values(Object entity, String[] only) throws DbException {
        ContentValues values = new ContentValues();
        List<String> names = only == null ? null : Arrays.asList(only);
        try {
            for (Field field : columns(entity.getClass())) {
                String name = field.getName();
                Object value = field.get(entity);
                if (names != null && !names.contains(name)
                        || name.equals("id") && Integer.valueOf(0).equals(value)) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class) {
            field.setInt(entity, cursor.getInt(index));
        } else if (t == long.class) {
            field.setLong(entity, cursor.getLong(index));
        } else if (t == float.class) {
            field.setFloat(entity, cursor.getFloat(index));
        } else if (t == boolean.class) {
            field.setBoolean(entity, cursor.getInt(index) != 0);
        } else {
            field.set(entity, cursor.getString(index));
        }
    }
}
