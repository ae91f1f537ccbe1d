/*
 * Describes a method by its name and its parameter type names, so another process can find it
 * again by reflection. The constructors turn Class objects into names, and getParameterType turns
 * the names back into Class objects. Primitive names are mapped by hand, because Class.forName
 * cannot load them. The parcel holds the name string and then the string array, in the same order
 * on both sides.
 */
package com.dradenix.api.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 跨进程调用时传递的方法：方法名和参数类型的类名。
 */
public class APIMethod implements Parcelable {
    public static final Parcelable.Creator<APIMethod> CREATOR = new Parcelable.Creator<APIMethod>() {
        @Override
        public APIMethod createFromParcel(Parcel source) {
            return new APIMethod(source);
        }

        @Override
        public APIMethod[] newArray(int size) {
            return new APIMethod[size];
        }
    };

    private final String mMethodName;
    private final String[] mParameterTypes;

    public APIMethod(Method method) {
        this(method.getName(), method.getParameterTypes());
    }

    public APIMethod(String methodName, Class<?>[] parameterTypes) {
        mMethodName = methodName;
        // A null type array is stored as empty, so a method with no parameters and a null array
        // describe the same signature.
        mParameterTypes = new String[parameterTypes == null ? 0 : parameterTypes.length];
        for (int i = 0; i < mParameterTypes.length; i++) {
            mParameterTypes[i] = parameterTypes[i].getName();
        }
    }

    private APIMethod(Parcel in) {
        mMethodName = in.readString();
        mParameterTypes = in.createStringArray();
    }

    public String getMethodName() {
        return mMethodName;
    }

    public Class<?>[] getParameterType() throws ClassNotFoundException {
        // A null array read from a parcel is treated as no parameters.
        if (mParameterTypes == null) {
            return new Class<?>[0];
        }
        Class<?>[] types = new Class<?>[mParameterTypes.length];
        for (int i = 0; i < mParameterTypes.length; i++) {
            types[i] = typeOf(mParameterTypes[i]);
        }
        return types;
    }

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        // Class.getName gives "int" for int.class, but Class.forName("int") throws, so each
        // primitive is mapped here. Array names such as "[I" or "[Ljava.lang.String;" go to the
        // default case, which forName can resolve.
        switch (name) {
            case "boolean":
                return boolean.class;
            case "byte":
                return byte.class;
            case "char":
                return char.class;
            case "short":
                return short.class;
            case "int":
                return int.class;
            case "long":
                return long.class;
            case "float":
                return float.class;
            case "double":
                return double.class;
            default:
                // The class is loaded with this class's loader and not initialized. An unknown
                // name throws ClassNotFoundException to the caller.
                return Class.forName(name, false, APIMethod.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMethodName);
        dest.writeStringArray(mParameterTypes);
    }

    @Override
    public String toString() {
        // Example: a method get(String, int) prints as get[java.lang.String, int].
        return mMethodName + Arrays.toString(mParameterTypes);
    }
}
