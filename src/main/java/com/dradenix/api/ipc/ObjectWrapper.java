/*
 * Wraps any value so it can cross a Parcel. A Parcelable value is written as is, any other value
 * as a byte array made by DataUtil, and null as a single flag. The package-private constructor
 * sorts the value into one of these three forms. writeToParcel and the Parcel constructor share
 * one field order and must stay in step. getObject rebuilds the value from whichever form was
 * stored.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.api.util.DataUtil;

public class ObjectWrapper implements Parcelable {
    public static final Parcelable.Creator<ObjectWrapper> CREATOR = new Parcelable.Creator<ObjectWrapper>() {
        @Override
        public ObjectWrapper createFromParcel(Parcel source) {
            return new ObjectWrapper(source);
        }

        @Override
        public ObjectWrapper[] newArray(int size) {
            return new ObjectWrapper[size];
        }
    };


    private Parcelable mParcelData;
    private byte[] mData;
    private int mDataLength = 0;
    private boolean isObjParcelable = false;
    private boolean isNull = false;
    private String mObjType;

    ObjectWrapper(Object value) {
        if (value == null) {
            isNull = true;
            return;
        }
        mObjType = value.getClass().getName();

        if (value instanceof Parcelable) {
            isObjParcelable = true;
            mParcelData = (Parcelable) value;

        } else {
            // If DataUtil returns null, the length stays 0 and no bytes are written to the Parcel.
            mData = DataUtil.getByteArrayFromObj(value);
            mDataLength = mData != null ? mData.length : 0;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: the null flag, the type name, the
     * parcelable flag, then either the Parcelable or a length followed by that many bytes.
     */
    private ObjectWrapper(Parcel in) {

        isNull = in.readInt() == 1;
        if (isNull) {
            return;
        }
        mObjType = in.readString();
        isObjParcelable = in.readInt() == 1;
        if (isObjParcelable) {
            mParcelData = in.readParcelable(getClass().getClassLoader());
        } else {
            mDataLength = in.readInt();
            // A length of 0 leaves mData null, so getObject then hands null to
            // DataUtil.getObjFromByteArray.
            if (mDataLength > 0) {
                mData = new byte[mDataLength];
                in.readByteArray(mData);

            }
        }

    }

    public Object getObject() {
        if (isNull) {
            return null;
        }
        if (isObjParcelable) {
            return mParcelData;
        }
        return DataUtil.getObjFromByteArray(mData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(isNull ? 1 : 0);
        if (isNull) {
            return;
        }
        dest.writeString(mObjType);
        dest.writeInt(isObjParcelable ? 1 : 0);
        if (isObjParcelable) {
            dest.writeParcelable(mParcelData, flag);
        } else {
            dest.writeInt(mDataLength);
            if (mDataLength > 0) {
                dest.writeByteArray(mData);
            }
        }

    }
}
