package com.pelroria.ormlibrary.annotation.create;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记实体字段对应的列 (父类中的字段同样算作表的列).
 * columnName 为空时用字段名; columnType 为空时按字段的 Java 类型推断; length 非空时写成 TYPE(length);
 * defaultVal 非空时作为列的默认值.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String columnName() default "";

    String columnType() default "";

    String length() default "";

    String comment() default "";

    String defaultVal() default "";
}
