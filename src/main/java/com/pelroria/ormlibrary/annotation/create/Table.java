/*
 * Kept at runtime so table creation can read it by reflection; value becomes the table name in the
 * generated CREATE and ALTER statements.
 */
package com.pelroria.ormlibrary.annotation.create;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个实体类对应的数据表, value 为表名; OrmDatabaseManager 会为 db_packnames 包中带此注解的类建表
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
