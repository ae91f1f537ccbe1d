/*
 * Hands out one shared ExternalStorage instance, but only when the app holds the
 * write-external-storage permission or runs below Android 6.0; otherwise callers get null. The
 * instance sits in a nested holder class, so it is built the first time resolve runs.
 * onRequestPermissionsResult finds out whether write-external-storage was granted. Under LOCK, it
 * then notifies each listener still held by its soft reference and removes every entry, so a
 * registered listener hears at most one result.
 */
package com.dradenix.storage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dradenix.storage.helpers.SimpleStorageConfiguration;
import com.dradenix.tool.AppDelegate;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MJStorage {
    private static final Object LOCK = new Object();
    private static SimpleStorageConfiguration configuration = new SimpleStorageConfiguration.Builder().build();

    private MJStorage() {
    }

    @SuppressWarnings("WeakerAccess")
    public static SimpleStorageConfiguration getConfiguration() {
        return configuration;
    }

    /**
     *@summary 获取 外部存储，6.0 及以上且没有写外部存储权限时返回 null
     *
     */
    public static ExternalStorage getExternalStorage() {
        return ExternalStorageHolder.resolve();
    }

    /**
     * 处理 {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])} 的结果，并通知所有监听
     */
    public static void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Only this one request code is handled; results for any other code return without
        // touching the listeners.
        if (requestCode != 139) {
            return;
        }
        boolean hasPermission = false;
        // permissions and grantResults are read at the same index, so they must be paired arrays
        // of equal length; only a write-external-storage grant sets the flag.
        for (int i=0; i<permissions.length;i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
                break;
            }
        }
        synchronized (LOCK) {
            if (permissionListeners.isEmpty()) {
                return;
            }
            Iterator<SoftReference<StoragePermissionListener>> iterator = permissionListeners.iterator();
            while (iterator.hasNext()) {
                // A cleared soft reference yields null; that entry is still removed below, just
                // without a callback.
                StoragePermissionListener listener = iterator.next().get();
                if (listener!=null) {
                    if (hasPermission) {
                        // The storage passed on comes from getExternalStorage, which checks the
                        // permission again instead of reusing hasPermission.
                        listener.onStoragePermissionsGranted(getExternalStorage());
                    } else {
                        listener.onStoragePermissionsDenied();
                    }
                }
                iterator.remove();
            }
        }
    }

    public interface StoragePermissionListener {

        void onStoragePermissionsGranted(ExternalStorage externalStorage);

        void onStoragePermissionsDenied();
    }

    private static List<SoftReference<StoragePermissionListener>> permissionListeners = new ArrayList<>();

    /**
     * 存储实例 延迟初始加载
     */
    private static class ExternalStorageHolder {
        /**
         * Built when the holder class is first initialized, that is, on the first resolve call.
         */
        private static final ExternalStorage instance = new ExternalStorage();

        static ExternalStorage resolve() {
            // 6.0 以下直接返回；6.0 及以上 只有在拥有写外部存储权限时才返回
            return AppDelegate.getAppContext().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? instance  : null;
        }
    }
}
