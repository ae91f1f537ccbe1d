/*
 * Carries an interface class across processes as its name only; the receiving side rebuilds the
 * Class with its own loader in getAPIClass. The parcel holds one string, written and read in the
 * same order by writeToParcel and the private constructor.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跨进程调用时传递的接口类，按类名传递，在对方进程中重新加载。
 */
public class APIClass implements Parcelable {
    public static final Parcelable.Creator<APIClass> CREATOR = new Parcelable.Creator<APIClass>() {
        @Override
        public APIClass createFromParcel(Parcel source) {
            return new APIClass(source);
        }

        @Override
        public APIClass[] newArray(int size) {
            return new APIClass[size];
        }
    };

    private final String mClassName;

    /**
     * apiClass must not be null, since its name is read at once.
     */
    public APIClass(Class<?> apiClass) {
        mClassName = apiClass.getName();
    }

    private APIClass(Parcel in) {
        mClassName = in.readString();
    }

    public String getClassName() {
        return mClassName;
    }

    /**
     * Returns null when no name arrived. It loads the class without initializing it, and throws
     * ClassNotFoundException if the receiving process cannot load that name.
     */
    public Class<?> getAPIClass() throws ClassNotFoundException {
        if (mClassName == null) {
            return null;
        }
        return Class.forName(mClassName, false, APIClass.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClassName);
    }

    @Override
    public String toString() {
        return mClassName;
    }
}
