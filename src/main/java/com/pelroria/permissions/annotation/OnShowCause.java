package com.pelroria.permissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限申请前调用, 用于向用户说明原因: 参数可为 int(请求码)、PermissionsRequest、String[](待申请的权限),
 * 需自行调用 request.requestPermissions(); 返回 Boolean 决定下次是否仍先说明.
 * value 为所需权限, requestCode 为请求码; requestCodes 非空时代替 requestCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnShowCause {
    String[] value();

    int requestCode() default 0;

    int[] requestCodes() default {};
}
