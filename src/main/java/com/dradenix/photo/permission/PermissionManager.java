/*
 * Turns Android runtime-permission results into one status value and acts on it. Static groups
 * name the permissions and requestPermission asks for them. onRequestPermissionsResult, called
 * with the outcome, reduces the per-permission grants to a single TPermissionType and passes it to
 * notifyResult. notifyResult may open the app's settings page, then tells the registered callback
 * and, while the activity is still live, shows a matching toast and finishes it.
 */
package com.dradenix.photo.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradenix.photo.R;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.toast.PatchedToast;

public class PermissionManager {
    public static final String[] LOCATION_GROUP = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] STORAGE_GROUP = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_GROUP = new String[]{
            Manifest.permission.CAMERA
    };

    public static final String[] EXIF_GROUP = new String[]{
            Manifest.permission.ACCESS_MEDIA_LOCATION
    };

    /**
     * Set through setOnPermissionsResultCallback; when it is null, a result still produces the
     * toast and the activity finish.
     */
    private OnPermissionsResultCallback callback;

    public static void requestPermission(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the two request codes the invocation handler uses are handled: 2000 for openCamera
        // and 2001 for openGallery. Any other code is ignored.
        if ((requestCode == 2000) || (requestCode == 2001)) {
            boolean gotStorage = true;
            boolean gotCamera = true;
            boolean gotLocation = true;
            // grantResults is read at each permission's position, so both arrays must be the same
            // length. An empty array leaves all three flags true and reports GRANTED.
            for (int i = 0, len = permissions.length; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Do nothing.
                } else if (TextUtils.equals(permissions[i], STORAGE_GROUP[0])
                        || TextUtils.equals(permissions[i], STORAGE_GROUP[1])) {
                    gotStorage = false;
                } else if (TextUtils.equals(permissions[i], LOCATION_GROUP[0])
                        || TextUtils.equals(permissions[i], LOCATION_GROUP[1])) {
                    gotLocation = false;
                } else if (TextUtils.equals(permissions[i], CAMERA_GROUP[0])) {
                    gotCamera = false;
                }
            }
            // Only one failure is reported: storage first, then camera, then location. For
            // example, WRITE_EXTERNAL_STORAGE and CAMERA both denied yield STORAGE_DENIED alone.
            if (!gotStorage) {
                notifyResult(activity, TPermissionType.STORAGE_DENIED);
            } else if (!gotCamera) {
                notifyResult(activity, TPermissionType.CAMERA_DENIED);
            } else if (!gotLocation) {
                notifyResult(activity, TPermissionType.LOCATION_DENIED);
            } else {
                notifyResult(activity, TPermissionType.GRANTED);
            }
        }
    }

    /**
     * 权限结果返回过快时跳转到应用详情设置页，然后回调结果并提示
     */
    private void notifyResult(Activity activity, TPermissionType tPermissionType) {
        // The gap is measured from the timestamp EasyPermissions returns. Under 400 ms the app
        // details settings screen is started, and a missing settings activity is only logged.
        long delayInterval = System.currentTimeMillis() - EasyPermissions.getTimeStamp();
        if (delayInterval < 400) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MJLogger.e("PermissionManager", e);
            }
        }
        // The callback runs whether or not the settings screen was opened.
        if (callback != null) {
            callback.onPermissionsResult(tPermissionType);
        }
        // 提示权限状态并关闭页面
        if (activity != null && !activity.isFinishing()) {
            // GRANTED, WAIT and NOT_NEED show no toast, but the activity is finished for every
            // type, including GRANTED.
            switch (tPermissionType) {
                case DENIED:
                    PatchedToast.makeText(activity, activity.getResources().getString(R.string.tip_permission_camera_storage), Toast.LENGTH_SHORT).show();
                    break;
                case CAMERA_DENIED:
                    PatchedToast.makeText(activity, activity.getResources().getString(R.string.tip_permission_camera), Toast.LENGTH_SHORT).show();
                    break;
                case STORAGE_DENIED:
                    PatchedToast.makeText(activity, activity.getResources().getString(R.string.tip_permission_storage), Toast.LENGTH_SHORT).show();
                    break;
                case LOCATION_DENIED:
                    PatchedToast.makeText(activity, activity.getResources().getString(R.string.tip_permission_location), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            activity.finish();
        }
    }

    /**
     * Each status carries a Chinese label that stringValue returns.
     */
    public enum TPermissionType {

        GRANTED("已授权"),

        DENIED("未授权"),

        WAIT("等待授权"),

        NOT_NEED("无需授权"),

        CAMERA_DENIED("没有拍照权限"),

        STORAGE_DENIED("没有读写SD卡权限"),

        LOCATION_DENIED("没有定位权限");

        String stringValue;

        TPermissionType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String stringValue() {
            return this.stringValue;
        }
    }

    public void setOnPermissionsResultCallback(OnPermissionsResultCallback callback) {
        this.callback = callback;
    }

    public void setInvokeParam(InvokeParam invokeParam) {

    }

    /**
     * Implemented by callers of setOnPermissionsResultCallback to receive the single status chosen
     * in onRequestPermissionsResult.
     */
    public interface OnPermissionsResultCallback {
        /**
         * 权限回调
         */
        void onPermissionsResult(TPermissionType type);
    }
}
