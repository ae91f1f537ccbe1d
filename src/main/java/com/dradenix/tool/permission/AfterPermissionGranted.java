/*
 * Runtime-retained method annotation carrying an int request code, so the marker can be found and
 * read reflectively while the app runs.
 */
package com.dradenix.tool.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注无参方法：value 对应的请求码的权限全部授予后，由 {@link EasyPermissions} 反射调用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
