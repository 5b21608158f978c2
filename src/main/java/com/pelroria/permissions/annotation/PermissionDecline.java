package com.pelroria.permissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限被拒绝后调用: 参数可为 int(请求码)、int[](授权结果)、String[](权限).
 * value 为所需权限, requestCode 为请求码; requestCodes 非空时代替 requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDecline {
    String[] value();

    int requestCode() default 0;

    int[] requestCodes() default {};
}
