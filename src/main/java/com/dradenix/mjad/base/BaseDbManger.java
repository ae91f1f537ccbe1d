/*
 * Abstract local-database access for one kind of ad record: read one or all, save one or a list,
 * delete by key or everything.
 */
package com.dradenix.mjad.base;

import java.util.List;

/**
 * 广告本地数据库的统一接口，每个表一个子类
 */
public abstract class BaseDbManger<T> {

    public abstract T getData();

    public abstract List<T> getDatas();

    public abstract void saveData(T data);

    public abstract void saveData(List<T> datas);

    /**
     * 按 key 删除
     */
    public abstract void deleteData(String key);

    /**
     * 清空
     */
    public abstract void deleteData();
}
