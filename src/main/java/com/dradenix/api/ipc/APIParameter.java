/*
 * Carries a call's argument values across processes, each wrapped in an ObjectWrapper and parceled
 * as one typed array. A null argument array becomes zero wrappers, so it reads back the same as a
 * call with no arguments: an empty array.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跨进程调用时传递的参数，每个参数包成一个 ObjectWrapper。
 */
public class APIParameter implements Parcelable {
    public static final Parcelable.Creator<APIParameter> CREATOR = new Parcelable.Creator<APIParameter>() {
        @Override
        public APIParameter createFromParcel(Parcel source) {
            return new APIParameter(source);
        }

        @Override
        public APIParameter[] newArray(int size) {
            return new APIParameter[size];
        }
    };

    private final ObjectWrapper[] mWrappers;

    public APIParameter(Object[] parameters) {
        int count = parameters == null ? 0 : parameters.length;
        mWrappers = new ObjectWrapper[count];
        for (int i = 0; i < count; i++) {
            // Each argument, a null one included, gets its own wrapper, so positions still line up
            // with the parameter types in APIMethod.
            mWrappers[i] = new ObjectWrapper(parameters[i]);
        }
    }

    private APIParameter(Parcel in) {
        // Reads with ObjectWrapper.CREATOR, which must match writeTypedArray on the sending side.
        mWrappers = in.createTypedArray(ObjectWrapper.CREATOR);
    }

    public Object[] getParameters() {
        if (mWrappers == null) {
            return new Object[0];
        }
        Object[] parameters = new Object[mWrappers.length];
        for (int i = 0; i < mWrappers.length; i++) {
            // A null slot in the array reads back as a null argument instead of failing.
            parameters[i] = mWrappers[i] == null ? null : mWrappers[i].getObject();
        }
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(mWrappers, flags);
    }
}
