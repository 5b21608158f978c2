package com.pelroria.commonlibrary.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inject calls the named method on the view found by tag (or else by id). On a field the field's
 * Object[] gives the arguments; on a method each parameter type is built by its no-arg
 * constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface InvokeMethod {
    int value() default 0;

    String tag() default "";

    String method();

    Class[] parameters() default {};
}
