/*
 * Converts objects to and from byte arrays with standard Java serialization. In either direction,
 * a failure is logged and returns null instead of throwing.
 */
package com.dradenix.api.util;

import com.dradenix.api.log.APILogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 跨进程传递非 Parcelable 对象：用 Java 序列化转成字节数组，再还原。
 */
public class DataUtil {
    private static final String TAG = "DataUtil";

    private DataUtil() {
    }

    /**
     * 对象不能序列化时返回 null
     */
    public static byte[] getByteArrayFromObj(Object obj) {
        // This check also catches null, since null is not an instance of Serializable.
        if (!(obj instanceof Serializable)) {
            APILogger.w(TAG, "object not serializable: " + (obj == null ? null : obj.getClass().getName()));
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(obj);
            // Flush before toByteArray: the stream buffers block data, and the try block returns
            // before close would write it out.
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            APILogger.e(TAG, "getByteArrayFromObj", e);
            return null;
        }
    }

    public static Object getObjFromByteArray(byte[] data) {
        // A null result can mean empty input, a failed read, or a stored object that was itself
        // null, and callers cannot tell these cases apart.
        if (data == null || data.length == 0) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (Exception e) {
            APILogger.e(TAG, "getObjFromByteArray", e);
            return null;
        }
    }
}
