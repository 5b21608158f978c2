package com.pelroria.commonlibrary.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the extend class of a list model screen (ListModelMsg); AnnotationUtil binds it to the raw model files
 * given by id (value) or by raw name (fileName).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ListModelExtend {
    int[] value() default {};

    String[] fileName() default {};
}
