/*
 * Wraps a PhotoCamera in a dynamic proxy that checks runtime permissions before its openGallery
 * and openCamera calls. bind stores the real camera and returns a proxy over the interfaces of its
 * class, so each call then reaches invoke. Calls other than those two go straight to the camera.
 * For those two, invoke checks the one permission group each needs, asks for any missing ones
 * through EasyPermissions, tells the proxy the status and forwards the call either way.
 */
package com.dradenix.photo.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.dradenix.photo.PhotoCamera;
import com.dradenix.photo.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.permission.EasyPermissions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.dradenix.photo.permission.PermissionManager.CAMERA_GROUP;
import static com.dradenix.photo.permission.PermissionManager.STORAGE_GROUP;

public class PhotoPermissionInvocationHandler implements InvocationHandler {

    /**
     * Names of the camera methods that trigger a permission check. Matching is by exact method
     * name, so overloads of either method are checked too.
     */
    private static final String[] permissionMethods = new String[]{
            "openGallery",
            "openCamera"
    };

    private Activity activity;
    private PermissionManager permissionManager;
    private PhotoCamera camera;

    public PhotoPermissionInvocationHandler(Activity activity, PermissionManager permissionManager) {
        this.activity = activity;
        this.permissionManager = permissionManager;
    }

    /**
     * Builds the rationale text as paragraphs separated by a blank line, in the order location,
     * camera, storage, audio, and falls back to the location text when nothing was appended. The
     * one call here passes gotLocation true and gotAudioOnly false, so only camera or storage text
     * appears.
     */
    private void requestMissingPermissions(boolean gotStorage, boolean gotCamera, boolean gotLocation, boolean gotAudioOnly,
                                           int requestCode, String[] permissions) {
        StringBuilder missingPermissions = new StringBuilder();
        if (!gotLocation) {
            missingPermissions.append(DeviceTool.getStringById(R.string.request_permission_location));
        }
        if (!gotCamera) {
            if (!missingPermissions.toString().isEmpty()) {
                missingPermissions.append("\n\n");
            }
            missingPermissions.append(DeviceTool.getStringById(R.string.request_permission_camera));
        }
        if (!gotStorage) {
            if (!missingPermissions.toString().isEmpty()) {
                missingPermissions.append("\n\n");
            }
            missingPermissions.append(DeviceTool.getStringById(R.string.request_permission_storage));
        }

        if (gotAudioOnly) {
            if (!missingPermissions.toString().isEmpty()) {
                missingPermissions.append("\n\n");
            }
            missingPermissions.append(DeviceTool.getStringById(R.string.request_permission_record_audio));
        }
        if (TextUtils.isEmpty(missingPermissions)) {
            missingPermissions.append(DeviceTool.getStringById(R.string.request_permission_location));
        }
        EasyPermissions.requestPermissions(activity, missingPermissions.toString(), requestCode, permissions);
    }

    /**
     * The proxy implements only the interfaces the camera's class declares directly, so callers
     * must cast it to one of those interfaces, not to the class.
     */
    public Object bind(PhotoCamera camera) {
        this.camera = camera;
        return Proxy.newProxyInstance(camera.getClass().getClassLoader(),
                camera.getClass().getInterfaces(),
                this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (!(proxy instanceof PhotoCamera))
            return method.invoke(camera, args);

        // 只有需要权限的方法才检查相应权限
        String name = method.getName();
        boolean isMatch = false;
        for (int i = 0; i < permissionMethods.length; i++) {
            if (TextUtils.equals(name, permissionMethods[i])) {
                isMatch = true;
                break;
            }
        }
        if (!isMatch)
            return method.invoke(camera, args);

        // openGallery 只需验证存储相关权限，openCamera 只需验证相机相关权限
        boolean gotStorage = EasyPermissions.hasPermissions(this.activity, STORAGE_GROUP);

        // openCamera treats storage as granted, and below, openGallery treats camera as granted,
        // so each method waits only on its own group.
        if (TextUtils.equals(name, "openCamera")){
            gotStorage = true;
        }

        boolean gotCamera = true;
        if (TextUtils.equals(name, "openCamera")){
            gotCamera = EasyPermissions.hasPermissions(this.activity, CAMERA_GROUP);
        }

        PermissionManager.TPermissionType type = PermissionManager.TPermissionType.WAIT;
        if (gotStorage && gotCamera) {
            type = PermissionManager.TPermissionType.GRANTED;
        } else {
            List<String> perms = new ArrayList<>();
            if (!gotStorage) {
                perms.add(STORAGE_GROUP[0]);
                perms.add(STORAGE_GROUP[1]);
            }
            if (!gotCamera) {
                perms.add(CAMERA_GROUP[0]);
            }

            // For example, openCamera without camera permission requests CAMERA alone under code
            // 2000. openGallery without storage requests both storage permissions under 2001.
            int requestCode = 2000;
            if (!TextUtils.equals(name, "openCamera")){
                requestCode = 2001;
            }
            requestMissingPermissions(gotStorage, gotCamera, true, false, requestCode, perms.toArray(new String[perms.size()]));
        }
        ((PhotoCamera) proxy).permissionNotify(type);
        permissionManager.setInvokeParam(new InvokeParam(proxy, method, args));
        return method.invoke(camera, args);
    }
}
