/*
 * Base fragment that forwards permission results to both permission helpers. It reports page start
 * and end to analytics from resume and pause, keyed by the runtime class name. After a
 * configuration change it calls onScreenWidthChanged when DeviceTool's two width readings differ.
 * Permission callbacks and the width hook are empty defaults for subclasses to override.
 */
package com.dradenix.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dradenix.storage.MJStorage;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ViewTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class MJFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Passes the results to EasyPermissions, with this fragment as the callback target, and to
     * MJStorage. super is not called.
     */
    @Override // androidx.fragment.app.Fragment
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        MJStorage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Compares getScreenWidth with getScreenSkipMemory(true) after super runs. The hook is called
     * only when the two values differ.
     */
    @Override // androidx.fragment.app.Fragment, android.content.ComponentCallbacks
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceTool.getScreenWidth() != DeviceTool.getScreenSkipMemory(true)) {
            onScreenWidthChanged();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty hook that subclasses override to relayout for a new screen width.
     */
    protected void onScreenWidthChanged() {
    }

    /**
     * Ends the analytics page that onResume started. Both use the concrete subclass name, so each
     * subclass is counted as its own page.
     */
    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MJLogger.d("View-current", "current view is (" + getClass().getSimpleName() + ".java:1) click me for jump source file.");
    }

    protected <T> T findView(View parent, int resId) {
        return ViewTool.findView(parent, resId);
    }

    @Override // com.dradenix.tool.permission.EasyPermissions.PermissionCallbacks
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override // com.dradenix.tool.permission.EasyPermissions.PermissionCallbacks
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }
}
