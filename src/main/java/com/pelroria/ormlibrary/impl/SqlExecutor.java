/*
 * Runs inserts, updates, deletes and queries against an injected SQLiteDatabase or, if none is
 * set, the OrmDatabaseManager database. Writes go through toContentValues, which turns a
 * ContentValues, a Map or an annotated entity into column values; putValue picks the storage type
 * for each Java value. Reads use rawQuery with bound arguments, and toObject first copies each row
 * into an ordered JSONObject through getValue. That object is then returned as is, cast to a
 * single value, or copied into a new instance whose fields are matched by findField and converted
 * by fastjson's TypeUtils. Transactions follow the platform order: begin, then success, then end,
 * all on the same database.
 */
package com.pelroria.ormlibrary.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.pelroria.ormlibrary.annotation.create.Column;
import com.pelroria.ormlibrary.db.OrmDatabaseManager;
import com.pelroria.ormlibrary.util.DBBaseUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 执行 SQL 的工具: 默认用 OrmDatabaseManager 的数据库, 也可 setSQLiteDatabase 指定别的库.
 * 保存/更新接受 JSONObject(Map)、带 @Column 的实体或 ContentValues; 查询结果按列名 (或别名)
 * 映射为 JSONObject、实体 (匹配 @Column 的列名或字段名, 不分大小写) 或单个值 (String、数字等取第一列).
 * 值一律以参数传入 SQL.
 */
public class SqlExecutor {
    private static final String TAG = "SqlExecutor";

    /**
     * When set, it serves both reads and writes and is not closed by this class; while null, each
     * call resolves the manager's database again.
     */
    private SQLiteDatabase mDatabase;

    public SqlExecutor() {
    }

    public static SqlExecutor newInstance() {
        return new SqlExecutor();
    }

    public void setSQLiteDatabase(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null) {
            return mDatabase;
        }
        return getManager().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null) {
            return mDatabase;
        }
        return getManager().getWritableDatabase();
    }

    private OrmDatabaseManager getManager() {
        OrmDatabaseManager manager = OrmDatabaseManager.getInstance();
        if (manager == null) {
            // save catches this and returns null, executeSql returns it, and the other database
            // methods let it propagate.
            throw new IllegalStateException("DataBaseConfigure.getInstance().init(application) has not been called");
        }
        return manager;
    }

    /**
     * 插入一行, 返回行号; 失败返回 null. JSONObject 中不是表的列的键被忽略.
     */
    public Long save(Object data, String table) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // insert reports failure as -1, which is mapped to null. An empty ContentValues, e.g.
            // a Map whose keys match no column, together with a null nullColumnHack, builds an
            // invalid statement and so also ends as null.
            long rowId = db.insert(table, null, toContentValues(db, table, data));
            return rowId == -1 ? null : rowId;
        } catch (Exception e) {
            Log.e(TAG, "save失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 更新满足 whereClause 的行, 返回更新的行数
     */
    public Integer update(String table, Object values, String whereClause, String... whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Unlike save, failures propagate; keys of a Map that are not table columns are dropped,
        // and a null whereClause updates every row.
        return db.update(table, toContentValues(db, table, values), whereClause, whereArgs);
    }

    public Integer delete(String table, String whereClause, String[] whereArgs) {
        // A null whereClause deletes every row.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * 执行一条不返回结果的 SQL; 成功返回 null, 失败返回异常
     */
    public Exception executeSql(String sql) {
        try {
            // Errors come back as the return value instead of being thrown, so the caller has to
            // check for a non-null result.
            getWritableDatabase().execSQL(sql);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * 第一行映射为 clazz, 没有结果时为 null
     */
    public <T> T query(String sql, Class<T> clazz, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // Only the first row is mapped; the finally block closes the cursor even when mapping
            // throws IllegalArgumentException.
            return cursor.moveToFirst() ? toObject(cursor, clazz) : null;
        } finally {
            cursor.close();
        }
    }

    public <T> List<T> queryList(String sql, Class<T> clazz, String... args) {
        // cursorToList takes over the cursor and closes it.
        return cursorToList(getReadableDatabase().rawQuery(sql, args), clazz);
    }

    /**
     * 第一行第一列的数值, 没有结果时为 null
     */
    public Long queryCount(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // Reads column 0 as a long, e.g. SELECT COUNT(*) on three rows gives 3; a query that
            // returns no row gives null.
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 每行映射为 clazz, 读完关闭游标; 游标为 null 时返回空列表
     */
    public <T> List<T> cursorToList(Cursor cursor, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(toObject(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    /**
     * 当前行转换为 clazz (null 或 Map 类型时为 JSONObject)
     */
    private <T> T toObject(Cursor cursor, Class<T> clazz) {
        // The ordered JSONObject keeps column order. Columns holding NULL are left out, so their
        // keys are absent; if two columns share a name, as after a join, the later value replaces
        // the earlier one.
        JSONObject row = new JSONObject(true);
        String[] columnNames = cursor.getColumnNames();
        for (int i = 0; i < columnNames.length; i++) {
            Object value = getValue(cursor, i);
            if (value != null) {
                row.put(columnNames[i], value);
            }
        }
        // isAssignableFrom also accepts supertypes, so Map.class or Object.class returns the
        // JSONObject itself.
        if (clazz == null || clazz.isAssignableFrom(JSONObject.class)) {
            return (T) row;
        }
        if (isSingleValue(clazz)) {
            // A single value skips the row map and casts column 0 directly, e.g. COUNT(*) comes
            // back as a Long and TypeUtils turns it into the Integer asked for.
            return columnNames.length == 0 ? null : TypeUtils.cast(getValue(cursor, 0), clazz, ParserConfig.getGlobalInstance());
        }
        try {
            // Entities need a no-argument constructor of any visibility; if it is missing, or a
            // cast fails, the error surfaces as IllegalArgumentException with the cause attached.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            List<Field> fields = DBBaseUtil.getFields(clazz);
            // Only non-null columns are assigned, so fields for NULL columns keep the values the
            // constructor gave them; columns with no matching field are ignored.
            for (Map.Entry<String, Object> entry : row.entrySet()) {
                Field field = findField(fields, entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(object, TypeUtils.cast(entry.getValue(), field.getType(), ParserConfig.getGlobalInstance()));
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalArgumentException("can not map row to " + clazz.getName() + ": " + e.getMessage(), e);
        }
    }

    private static boolean isSingleValue(Class clazz) {
        return clazz.isPrimitive() || clazz == String.class || Number.class.isAssignableFrom(clazz)
                || clazz == Boolean.class || Date.class.isAssignableFrom(clazz);
    }

    /**
     * 列名先匹配 @Column 的列名, 再匹配字段名 (查询中的别名)
     */
    private static Field findField(List<Field> fields, String columnName) {
        // Annotated column names take priority; the second pass catches aliases such as SELECT a
        // AS userName for a field userName. Both passes ignore case, and superclass fields win
        // ties because getFields lists them first.
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.columnName().equalsIgnoreCase(columnName)) {
                return field;
            }
        }
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(columnName)) {
                return field;
            }
        }
        return null;
    }

    private static Object getValue(Cursor cursor, int index) {
        // The type is read per cell, so integers arrive as Long and reals as Double, and TypeUtils
        // narrows them later.
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                // FIELD_TYPE_NULL ends up here and gives null.
                return null;
        }
    }

    /**
     * ContentValues 原样使用; Map 只取表中存在的列; 实体取 @Column 字段中不为 null 的值
     */
    private ContentValues toContentValues(SQLiteDatabase db, String table, Object data) {
        if (data instanceof ContentValues) {
            // Used as is, with no check against the table's columns.
            return (ContentValues) data;
        }
        ContentValues values = new ContentValues();
        if (data instanceof Map) {
            Set<String> columns = DBBaseUtil.getTableColumns(db, table);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (columns.contains(key.toLowerCase())) {
                    putValue(values, key, entry.getValue());
                }
            }
        } else if (data != null) {
            for (Field field : DBBaseUtil.getColumnFields(data.getClass())) {
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(data);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
                // Null fields are skipped, so an entity update never clears a column and an insert
                // leaves that column to its default.
                if (value != null) {
                    putValue(values, DBBaseUtil.getColumnName(field), value);
                }
            }
        }
        return values;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds, matching the INTEGER type OrmDatabaseManager
            // picks for Date fields.
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Anything else, e.g. an enum or a Character, is stored as its String.valueOf text.
            values.put(key, String.valueOf(value));
        }
    }
}
