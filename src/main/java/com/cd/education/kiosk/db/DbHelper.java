/*
 * Wraps one xUtils DbUtils database for the app's entities; most methods each build a single save,
 * delete or Selector query. The database version is the app's versionCode, so installing a build
 * with a higher versionCode runs onUpgrade, which rebuilds the DownloadInfo table from its saved
 * rows. Every data method is synchronized on the helper and catches exceptions from its database
 * call, reporting failure as false or a null result (save and saveAll catch only DbException).
 * Paged queries use limit pageSize with offset pageNum times pageSize, so pageNum counts from
 * zero.
 */
package com.cd.education.kiosk.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.List;

/**
 * Registered as the upgrade listener in the constructor, so DbUtils calls back onUpgrade with the
 * stored and requested versions.
 */
public class DbHelper implements DbUtils.DbUpgradeListener {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DbHelper dbHelper;
    /**
     * Name passed to DbUtils.create; changing it opens a different, empty database.
     */
    private final String dbname = "education_db";
    /**
     * App versionCode read at construction and used as the schema version.
     */
    private int version;
    private DbUtils mDBClient;

    public DbHelper(Context context) {
        // If versionCode goes from 3 to 4, the database opens at version 4 and onUpgrade receives
        // 3 and 4.
        version = getVersionCode(context);
        mDBClient = DbUtils.create(context, dbname, version, this);
        // Lets DbUtils run its write operations inside transactions.
        mDBClient.configAllowTransaction(true);
        // Debug mode makes DbUtils log the SQL it runs.
        mDBClient.configDebug(true);
    }

    /**
     * Returns the shared helper; only the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // An equal or lower stored version skips the rebuild.
        if (oldVersion < newVersion) {
            // Recreate the download table while keeping its existing records
            try {
                // Rows are read into memory before the drop, because dropping the table deletes
                // them.
                List<DownloadInfo> backupLists = db.findAll(DownloadInfo.class);
                db.dropTable(DownloadInfo.class);
                // Each backed-up row goes back through save, one insert per record.
                for (int i = 0; i < backupLists.size(); i++) {
                    db.save(backupLists.get(i));
                }
            } catch (Exception e) {
                // Any failure in backup, drop or restore is only logged at debug level; nothing is
                // rethrown, so opening the database carries on.
                Log.d("shibai", "失败了");
            }
        }
    }

    /**
     * Inserts entity and returns true; returns false if DbUtils throws DbException, whose stack
     * trace is printed.
     */
    public synchronized boolean save(Object entity) {
        boolean flag = false;
        try {
            mDBClient.save(entity);
            flag = true;
        } catch (DbException e) {
            if (e != null)
                e.printStackTrace();
        }
        return flag;
    }

    /**
     * Saves every element of the list in one call; true only when no DbException was thrown, and
     * false does not report which elements were written.
     */
    public synchronized boolean saveAll(List<?> entity) {
        boolean flag = false;
        try {
            mDBClient.saveAll(entity);
            flag = true;
        } catch (DbException e) {
            if (e != null)
                e.printStackTrace();
        }
        return flag;
    }

    public synchronized boolean delete(Object entity) {
        boolean flag = false;
        try {
            // A null entity returns false without touching the database.
            if (entity != null) {
                mDBClient.delete(entity);
                flag = true;
            }
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return flag;
    }


    /**
     * Deletes every row of entity's table whose colun column equals value; returns true whenever
     * no exception was thrown, even if nothing matched.
     */
    public synchronized boolean deleteCriteria(Class<?> entity, String colun,
                                               Object value) {
        boolean flag = false;
        try {
            mDBClient.delete(entity, WhereBuilder.b(colun, "=", value));
            flag = true;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return flag;
    }

    /**
     * Inserts the entity if it has no matching row yet, otherwise updates it, via saveOrUpdate.
     */
    public synchronized boolean update(Object entity) {
        boolean flag = false;
        try {
            mDBClient.saveOrUpdate(entity);
            flag = true;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return flag;
    }

    /**
     * Passes the column names in value to DbUtils.update to limit which columns of the matching
     * row are written.
     */
    public synchronized boolean update(Object entity, String... value) {
        boolean flag = false;
        try {
            mDBClient.update(entity, value);
            flag = true;
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns the first row of entityClass whose colums column equals colvalue, declared as
     * DownloadInfo; returns null when none matches or the query fails.
     */
    public synchronized <T> DownloadInfo searchOne(Class<T> entityClass,
                                                   String colums, Object colvalue) {
        DownloadInfo info = null;
        try {
            info = mDBClient.findFirst(Selector.from(entityClass).where(WhereBuilder.b(colums, "=", colvalue)));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return info;
    }

    /**
     * Rows whose colums value is one of colvalue, one page at a time; for example pageSize 20 and
     * pageNum 3 skip 60 rows and return up to 20.
     */
    public synchronized <T> List<T> searchInIdPageSize(Class<T> entityClass,
                                                       String colums, int[] colvalue, int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass).where(colums, "in", colvalue).limit(pageSize).offset(pageNum * pageSize));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Like the seven-argument searchInIdPageSize, but also drops rows whose cols value is zero.
     */
    public synchronized <T> List<T> searchInIdNonZeroPageSize(Class<T> entityClass,
                                                           String colums, String cols, int[] colvalue, String column, int value, int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colums, "in", colvalue)
                    .and(cols,"!=", 0)
                    .and(column,"=",value).limit(pageSize).offset(pageNum * pageSize));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Unpaged: rows whose colums value is in colvalue and whose column equals value, both
     * conditions ANDed.
     */
    public synchronized <T> List<T> searchInId(Class<T> entityClass, String colums, int[] colvalue, String column, int value) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colums, "in", colvalue)
                    .and(column,"=",value));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Unpaged form of searchInIdNonZeroPageSize.
     */
    public synchronized <T> List<T> searchInIdNonZero(Class<T> entityClass,
                                                       String colums, String cols, int[] colvalue, String column, int value) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colums, "in", colvalue)
                    .and(cols,"!=", 0)
                    .and(column,"=",value));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }



    /**
     * Paged form of searchInId; pageNum 0 returns the first pageSize matches.
     */
    public synchronized <T> List<T> searchInIdPageSize(Class<T> entityClass,
                                                        String colums, int[] colvalue, String column, int value, int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colums, "in", colvalue)
                    .and(column,"=",value).limit(pageSize).offset(pageNum * pageSize));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring match: colum_value is wrapped in % on both sides, so a value of 12 matches 12, 312
     * and 1200; any % or _ inside the value also acts as a LIKE wildcard.
     */
    public synchronized <T> List<T> searchLikePageSize(
            Class<T> entityClass, String colum, Object colum_value,
            int pageSize, int pageNum) {
        List<T> list = null;
        try {
            // colum_value becomes text by string concatenation, so a null value searches for the
            // text null.
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colum, "like", "%"
                            + colum_value + "%").limit(pageSize).offset(pageSize * pageNum));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Same substring match, narrowed to rows whose column equals column_value, then paged.
     */
    public synchronized <T> List<T> searchLikePageSize(
            Class<T> entityClass, String colum, Object colum_value,
            String column, int column_value,
            int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colum, "like", "%"
                            + colum_value + "%")
                    .and(column, "=", column_value).limit(pageSize).offset(pageSize * pageNum));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring match ANDed with column being one of column_value, then paged.
     */
    public synchronized <T> List<T> searchLikeInIdPageSize(
            Class<T> entityClass, String colum, Object colum_value,
            String column, int[] column_value,
            int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colum, "like", "%"
                            + colum_value + "%").
                            and(column,"in",column_value).limit(pageSize).offset(pageSize * pageNum));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds cols equal to value as a third ANDed condition to the other searchLikeInIdPageSize.
     */
    public synchronized <T> List<T> searchLikeInIdPageSize(
            Class<T> entityClass, String colum, Object colum_value,
            String column, int[] column_value,
            String cols, int value,
            int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colum, "like", "%"
                            + colum_value + "%").
                            and(column,"in",column_value)
                    .and(cols,"=",value).limit(pageSize).offset(pageSize * pageNum));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }


    /**
     * Unpaged substring match limited to rows whose column is in value.
     */
    public synchronized <T> List<T> searchLikeInId(Class<T> entityClass,
                                                 String colum, Object colum_value, String column, int[] value) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass)
                    .where(colum, "like", "%" + colum_value + "%")
                    .and(column,"in",value));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * As the five-argument searchLikeInId, plus col equal to val.
     */
    public synchronized <T> List<T> searchLikeInId(Class<T> entityClass,
                                                 String colum, Object colum_value, String column, int[] value,String col,int val) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass)
                    .where(colum, "like", "%" + colum_value + "%")
                    .and(column,"in",value).and(col,"=",val));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Every row whose colum contains colum_value as a substring, unpaged.
     */
    public synchronized <T> List<T> searchLike(Class<T> entityClass,
                                               String colum, Object colum_value) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass)
                    .where(colum, "like", "%" + colum_value + "%"));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring match on colum together with an exact match of colum_1 against colum_1_value.
     */
    public synchronized <T> List<T> searchLike(Class<T> entityClass,
                                               String colum, Object colum_value, String colum_1,
                                               Object colum_1_value) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass)
                    .where(colum, "like", "%" + colum_value + "%")
                    .and(colum_1, "=", colum_1_value));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * All rows of entityClass, in the order the database returns them.
     */
    public synchronized <T> List<T> search(Class<T> entityClass) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * All rows whose column equals columnvalue, unpaged.
     */
    public synchronized <T> List<T> search(Class<T> entityClass, String column,
                                           int columnvalue) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass).where(column, "=", columnvalue));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * One page over the whole table with no filter; pageSize 10 and pageNum 0 return the first 10
     * rows.
     */
    public synchronized <T> List<T> searchPageSize(Class<T> entityClass,
                                                   int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass).limit(pageSize).offset(pageSize * pageNum));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }

    /**
     * Paged form of the column-equals-value search.
     */
    public synchronized <T> List<T> searchPageSize(Class<T> entityClass,
                                                   String column, int columnvalue, int pageSize, int pageNum) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass)
                    .where(column, "=", columnvalue).limit(pageSize).offset(pageSize * pageNum));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return list;
    }


    /**
     * All rows ordered by the id column, highest first; unlike most methods here, a failure
     * returns null without printing anything.
     */
    public synchronized <T> List<T> searchDesc(Class<T> entityClass) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass).orderBy("id", true));
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Exact match of column against a string value; failures return null silently.
     */
    public synchronized <T> List<T> searchCriteria(Class<T> entityClass,
                                                   String column, String columnvalue) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector
                    .from(entityClass).where(WhereBuilder.b(column, "=", columnvalue)));
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * First row where colums equals colvalue and column equals ty; the first condition goes in
     * through a WhereBuilder, the second is added on the Selector.
     */
    public synchronized <T> DownloadInfo searchOne(Class<T> entityClass,
                                                   String colums, Object colvalue, String column, int ty) {
        DownloadInfo info = null;
        try {
            info = mDBClient.findFirst(Selector
                    .from(entityClass)
                    .where(WhereBuilder.b(colums, "=", colvalue))
                    .and(column, "=", ty));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return info;
    }

    /**
     * All three equalities are chained inside one WhereBuilder before being passed to where,
     * giving colums = colvalue AND column = ty AND thirdColumn = thirdValue.
     */
    public synchronized <T> DownloadInfo searchOne(Class<T> entityClass,
                                                   String colums, Object colvalue, String column, int ty, String thirdColumn, Object thirdValue) {
        DownloadInfo info = null;
        try {
            info = mDBClient.findFirst(Selector
                    .from(entityClass)
                    .where(WhereBuilder.b(colums, "=", colvalue)
                            .and(column, "=", ty)
                            .and(thirdColumn, "=", thirdValue)));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return info;
    }

    /**
     * Drops the table for entityClass; returns true if DbUtils did not throw, otherwise false with
     * nothing logged.
     */
    public synchronized <T> boolean drop(final Class<T> entityClass) {
        boolean flag = false;
        try {
            mDBClient.dropTable(entityClass);
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * Reads this package's versionCode; falls back to 1 when the package lookup throws, which
     * opens the database at version 1.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 1;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

}
