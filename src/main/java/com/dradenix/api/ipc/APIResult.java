/*
 * Carries the outcome of one cross-process call: a status code plus a return value boxed in
 * ObjectWrapper so that it can cross a Parcel. writeToParcel and the private Parcel constructor
 * must keep the same field order, with the code first and then the wrapper.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跨进程调用的结果：返回值和结果码（1 成功，3 参数无效，4 找不到类，5 未注册，6 方法调用失败）。
 */
public class APIResult implements Parcelable {
    public static final int CODE_SUCCESS = 1;

    public static final Parcelable.Creator<APIResult> CREATOR = new Parcelable.Creator<APIResult>() {
        @Override
        public APIResult createFromParcel(Parcel source) {
            return new APIResult(source);
        }

        @Override
        public APIResult[] newArray(int size) {
            return new APIResult[size];
        }
    };

    /**
     * A locally built result always has a wrapper, even around a null value. After unparceling,
     * this is whatever readParcelable returned, which is why getValue still checks for null.
     */
    private final ObjectWrapper mValue;
    private final int mCode;

    public APIResult(Object value, int code) {
        mValue = new ObjectWrapper(value);
        mCode = code;
    }

    private APIResult(Parcel in) {
        mCode = in.readInt();
        // APIResult's own class loader is used to resolve the ObjectWrapper class on the receiving
        // side.
        mValue = in.readParcelable(APIResult.class.getClassLoader());
    }

    public Object getValue() {
        return mValue == null ? null : mValue.getObject();
    }

    public int getCode() {
        return mCode;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeParcelable(mValue, flags);
    }
}
