/*
 * Reflection and schema helpers used by table creation and by SqlExecutor. getFields walks the
 * class chain for instance fields, getColumnFields keeps the @Column ones and getColumnName gives
 * each field its SQL name, while getTableColumns reads the live table schema so that callers can
 * compare names in lower case.
 */
package com.pelroria.ormlibrary.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelroria.ormlibrary.annotation.create.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库相关的通用方法
 */
public class DBBaseUtil {

    /**
     * 首字母大写
     */
    public static String captureName(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        // Upper-cases only the first character using the default locale, e.g. "name" gives "Name";
        // null and empty strings are returned unchanged.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * 类及其父类中的非静态字段, 父类的在前
     */
    public static List<Field> getFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        // Stops before Object. Each class's fields are put at the front of the list, so for B
        // extends A the list holds A's fields and then B's, each in getDeclaredFields order.
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // left out so they never become columns or mapping targets.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    /**
     * 类及其父类中带 @Column 的字段
     */
    public static List<Field> getColumnFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : getFields(clazz)) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * 字段对应的列名: @Column 的 columnName, 为空时用字段名
     */
    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        // An empty columnName falls back to the field name.
        if (column != null && column.columnName().length() > 0) {
            return column.columnName();
        }
        return field.getName();
    }

    /**
     * 表中已有的列名 (小写)
     */
    public static Set<String> getTableColumns(SQLiteDatabase db, String tableName) {
        Set<String> columns = new HashSet<>();
        // PRAGMA 读的是当前的表结构 (预编译缓存的 SELECT * 在 ALTER TABLE 之后仍给出旧的列)
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
