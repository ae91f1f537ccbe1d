package com.dradenix.location.options;

/**
 * 把 MJLocationOptions 转换为定位源自己的参数类型 T
 */
public interface IOptionsParser<T> {

    T parseOptions(MJLocationOptions options);

}
