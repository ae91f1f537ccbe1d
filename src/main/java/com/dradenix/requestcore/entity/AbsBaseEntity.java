/*
 * Base for response entities that expose a result object through OK, code and description
 * accessors. Each accessor goes through getResult, so subclasses only decide how the result
 * instance is produced.
 */
package com.dradenix.requestcore.entity;

public abstract class AbsBaseEntity<R extends IResult> {
    private R mResult;

    abstract R createResultInstance();


    /**
     * 获取返回是否正确
     *
     * @return 如果为true则返回基本正确，否则返回错误
     */
    public boolean OK() {
        return getResult().OK();
    }

    /**
     * 获取格式化的错误信息，主要用于打印
     *
     * @return 由错误信息拼装而来的字符串
     */
    public String formatBaseDescInfo(boolean withCode) {
        return getResult().formatDesc(withCode);
    }

    public int getCode() {
        return getResult().getCode();
    }

    public String getDesc() {
        return getResult().getDesc();
    }

    /**
     * Built on first access and cached, so later calls return the same instance even if subclass
     * fields change afterwards.
     */
    public R getResult() {
        if (mResult == null) {
            mResult = createResultInstance();
        }

        return mResult;
    }

    @Override
    public String toString() {
        return "OK:" + OK() + ", code:" + getCode() + ", desc:" + getDesc();
    }
}
