package com.pelroria.permissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限全部授予后调用 (参数为 invokeMethod 传入的参数).
 * value 为所需权限, requestCode 为请求码; requestCodes 非空时代替 requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSucceeded {
    String[] value();

    int requestCode() default 0;

    int[] requestCodes() default {};
}
