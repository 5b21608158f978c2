/*
 * Opens the app's SQLite database and builds its schema from annotated classes. getInstance hands
 * out one helper tied to the Application held by DataBaseConfigure. onCreate and onUpgrade both
 * run the same pass: list classes in the configured packages through JAVAUtil, run CREATE TABLE IF
 * NOT EXISTS for each table, read its current columns through DBBaseUtil, and issue ALTER TABLE
 * ADD COLUMN for each annotated field not yet present. A version bump therefore only adds tables
 * and columns; this class issues no statement that drops or changes existing ones.
 */
package com.pelroria.ormlibrary.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelroria.ormlibrary.DataBaseConfigure;
import com.pelroria.ormlibrary.R;
import com.pelroria.ormlibrary.annotation.create.Column;
import com.pelroria.ormlibrary.annotation.create.Table;
import com.pelroria.ormlibrary.util.DBBaseUtil;
import com.pelroria.utillibrary.util.java.JAVAUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 应用的 SQLite 数据库: 库名、版本取自字符串 db_name / db_version; 建库和升级时为 db_packnames
 * (多个包以逗号分隔) 中带 @Table 的类建表, 已有的表补上新增的 @Column 列.
 */
public class OrmDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = "OrmDatabaseManager";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile OrmDatabaseManager instance;

    /**
     * The Application this helper was built for; getInstance compares it by identity to decide
     * whether to build a new helper.
     */
    private final Application application;

    private OrmDatabaseManager(Application application) {
        // The version string is trimmed before parsing, so whitespace in the resource is allowed;
        // a non-numeric value throws NumberFormatException here.
        super(application, application.getString(R.string.db_name), null,
                Integer.parseInt(application.getString(R.string.db_version).trim()));
        this.application = application;
    }

    /**
     * DataBaseConfigure 尚未 init 时返回 null; init 换了 Application 时换用新的库
     */
    public static OrmDatabaseManager getInstance() {
        Application app = DataBaseConfigure.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        // The check outside the lock is the fast path; repeating it inside the lock stops two
        // threads that both saw a mismatch from each building a helper.
        if (instance == null || instance.application != app) {
            synchronized (OrmDatabaseManager.class) {
                if (instance == null || instance.application != app) {
                    instance = new OrmDatabaseManager(app);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade reuses creation: CREATE IF NOT EXISTS leaves existing tables alone and the
        // column pass only adds what is missing, so existing rows are kept.
        createTables(db);
    }

    /**
     * 扫描 db_packnames 中带 @Table 的类并建表
     */
    private void createTables(SQLiteDatabase db) {
        List<Class> tableClasses = new ArrayList<>();
        try {
            List<Class> annotations = new ArrayList<>();
            annotations.add(Table.class);
            // The list is comma separated, e.g. "a.b, c.d" becomes "a.b" and "c.d" after the trim
            // loop.
            String[] packages = application.getString(R.string.db_packnames).split(",");
            for (int i = 0; i < packages.length; i++) {
                packages[i] = packages[i].trim();
            }
            List<Class> found = JAVAUtil.getInstance(application).getClazzByPackage(annotations, packages);
            if (found != null) {
                tableClasses.addAll(found);
            }
        } catch (Exception e) {
            // Scan failures are logged and swallowed, so the pass goes on with an empty list and
            // no tables are created.
            Log.e(TAG, "扫描@Table类失败:" + e.getMessage());
        }
        createTables(db, tableClasses);
    }

    /**
     * 为每个 @Table 类执行 CREATE TABLE IF NOT EXISTS, 再为已存在的表补上缺少的列
     */
    static void createTables(SQLiteDatabase db, List<Class> tableClasses) {
        for (Class clazz : tableClasses) {
            Table table = (Table) clazz.getAnnotation(Table.class);
            if (table == null) {
                continue;
            }
            db.execSQL(getCreateTableSql(table.value(), clazz));
            // Columns are read after the CREATE, so a newly created table already has every column
            // and needs no ALTER; an older table is only missing fields annotated since it was
            // built.
            Set<String> existing = DBBaseUtil.getTableColumns(db, table.value());
            for (Field field : DBBaseUtil.getColumnFields(clazz)) {
                // Both sides are lower case because getTableColumns lower-cases, so the comparison
                // ignores case.
                if (!existing.contains(DBBaseUtil.getColumnName(field).toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table.value() + " ADD COLUMN " + getColumnDefinition(field));
                }
            }
        }
    }

    private static String getCreateTableSql(String tableName, Class clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        List<Field> fields = DBBaseUtil.getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(getColumnDefinition(fields.get(i)));
        }
        return sql.append(")").toString();
    }

    /**
     * 列定义: 列名 类型[(长度)] [DEFAULT '默认值']
     */
    private static String getColumnDefinition(Field field) {
        Column column = field.getAnnotation(Column.class);
        // An explicit columnType wins over the Java-type mapping, and length is appended to
        // whichever type is chosen, e.g. type VARCHAR with length 20 gives "name VARCHAR(20)".
        String type = column.columnType().length() > 0 ? column.columnType() : getSqlType(field.getType());
        StringBuilder definition = new StringBuilder(DBBaseUtil.getColumnName(field)).append(" ").append(type);
        if (column.length().length() > 0) {
            definition.append("(").append(column.length()).append(")");
        }
        if (column.defaultVal().length() > 0) {
            // Single quotes are doubled to stay inside the SQL literal: a default of it's becomes
            // DEFAULT 'it''s'.
            definition.append(" DEFAULT '").append(column.defaultVal().replace("'", "''")).append("'");
        }
        return definition.toString();
    }

    private static String getSqlType(Class type) {
        // Floating types are tested first because float and double are primitive too; char and the
        // other primitives, Number subclasses such as BigDecimal, Boolean and Date map to INTEGER,
        // and everything else maps to TEXT.
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "FLOAT";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
