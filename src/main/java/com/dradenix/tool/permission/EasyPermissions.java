/*
 * Wraps Android runtime permission checks and requests for a caller that must be an Activity or
 * androidx Fragment implementing PermissionCallbacks. A permission counts as granted only if the
 * package-manager check passes and, on API 23 and later, its mapped app-op also passes. The
 * five-argument requestPermissions either dispatches straight to the platform, or first shows a
 * rationale dialog: its Next button dispatches the request, and any dismissal without Next reports
 * every requested permission as denied. Static fields track the one pending rationale dialog,
 * whether it was confirmed, and when the last request was sent. The platform result comes back
 * through onRequestPermissionsResult, which splits the permissions into granted and denied lists,
 * calls the callbacks and, when all were granted, runs the caller's AfterPermissionGranted methods
 * for that request code.
 */
package com.dradenix.tool.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.R;
import com.dradenix.tool.log.MJLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {
    /**
     * Implemented by every caller: checkCallerType rejects any caller that lacks it, and
     * onRequestPermissionsResult casts the caller to it.
     */
    public interface PermissionCallbacks extends OnRequestPermissionsResultCallback {
        /**
         * Receives the permissions that failed either the grant result or the app-op check. When
         * the rationale dialog is dismissed without Next, it receives the whole requested array.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsGranted(int requestCode, List<String> perms);
    }

    /**
     * Result hook for devices below API 23, where the request methods post a result built from
     * PackageManager.checkPermission instead of asking the platform.
     */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Concatenated permission names of the current rationale dialog; non-empty means a dialog is
     * taken to be open. Cleared on Next, on dismiss, when show throws, or when the owning activity
     * is found gone.
     */
    private static String pendingPermissionsText = "";
    /**
     * The activity that owns the pending rationale dialog.
     */
    private static WeakReference<Activity> pendingActivity;
    /**
     * Wall-clock millis set just before the Next button dispatches a request, and 0 until then;
     * read through getTimeStamp.
     */
    private static long lastRequestTime = 0L;
    /**
     * Set false when a dialog is built and true when Next is tapped. The dismiss listener, which
     * also runs after Next's dismiss, uses it to tell confirmation from cancellation.
     */
    private static boolean rationaleConfirmed;

    /**
     * Returns true when there is nothing to check: a null context, API below 23, or a permission
     * with no mapped app-op. Example: ACCESS_FINE_LOCATION maps to OPSTR_FINE_LOCATION, so
     * MODE_DEFAULT counts as denied; CAMERA with MODE_DEFAULT counts as allowed, since only
     * MODE_IGNORED fails it.
     */
    private static boolean isAppOpsAllowed(Context context,
            String permission) {
        if (context == null) {
            return true;
        }

        if (needCheckAppOps()) {
            String appOp = getAppOpsPermission(permission);

            if (!TextUtils.isEmpty(appOp)) {
                int state = getAppOpsCode(context,
                        appOp);

                // Location ops are stricter: anything other than MODE_ALLOWED, including
                // MODE_DEFAULT, is treated as denied.
                if (appOp.equalsIgnoreCase(AppOpsManager.OPSTR_FINE_LOCATION)
                        || appOp.equalsIgnoreCase(AppOpsManager.OPSTR_COARSE_LOCATION)) {
                    return state == AppOpsManager.MODE_ALLOWED;
                } else {
                    return (state != AppOpsManager.MODE_IGNORED);
                }
            }
        }

        return true;
    }

    /**
     * Throws IllegalArgumentException unless the caller is an Activity or androidx Fragment that
     * also implements PermissionCallbacks. The request, dispatch and result paths run this before
     * touching the caller.
     */
    private static void checkCallerType(Object caller) {
        if (!(caller instanceof Fragment) && !(caller instanceof Activity)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }

        if (!(caller instanceof PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }
    }

    /**
     * Returns the AppOpsManager mode of the op for this app's uid and package. It falls back to
     * MODE_ALLOWED for a null context, an empty op name, API below 23, or any exception from the
     * service, which is logged.
     */
    public static int getAppOpsCode(Context context,
            String appOpsCode) {
        if (context == null) {
            return AppOpsManager.MODE_ALLOWED;
        }

        if (TextUtils.isEmpty(appOpsCode)) {
            return AppOpsManager.MODE_ALLOWED;
        }

        int ret = AppOpsManager.MODE_ALLOWED;

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

                ret = appOps.checkOp(appOpsCode, Process.myUid(),
                        context.getPackageName());
            } catch (Exception e) {
                MJLogger.e("EasyPermissions", e);
            }
        }

        return ret;
    }

    /**
     * Maps a manifest permission to its app-op string on API 23 and later. Unmapped permissions,
     * and all permissions on older APIs, give an empty string, which isAppOpsAllowed treats as no
     * app-op check.
     */
    public static String getAppOpsPermission(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            switch (permission) {
                case Manifest.permission.READ_CONTACTS:
                    return AppOpsManager.OPSTR_READ_CONTACTS;
                case Manifest.permission.WRITE_CONTACTS:
                    return AppOpsManager.OPSTR_WRITE_CONTACTS;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return AppOpsManager.OPSTR_FINE_LOCATION;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    return AppOpsManager.OPSTR_COARSE_LOCATION;
                case Manifest.permission.READ_PHONE_STATE:
                    return AppOpsManager.OPSTR_READ_PHONE_STATE;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    return AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
                case Manifest.permission.CAMERA:
                    return AppOpsManager.OPSTR_CAMERA;
            }
        }

        return "";
    }

    /**
     * Time the last request was dispatched from a rationale dialog's Next button, in
     * System.currentTimeMillis units; 0 if none yet.
     */
    public static long getTimeStamp() {
        return lastRequestTime;
    }

    /**
     * An Activity caller is requested directly. A Fragment that is attached and not being removed
     * requests through itself, so the result arrives at the fragment. A detached or removing
     * fragment falls back to its activity, and a fragment with no activity gets neither a request
     * nor a callback.
     */
    private static void dispatchPermissionRequest(final Object caller,
            final String[] permissions,
            final int requestCode) {
        checkCallerType(caller);

        if (caller instanceof Activity) {
            requestPermissions((Activity) caller, permissions, requestCode);
        } else if (caller instanceof Fragment) {
            final Fragment fragment = (Fragment) caller;

            if (fragment.isDetached() || fragment.isRemoving()) {
                if (fragment.getActivity() != null) {
                    requestPermissions(fragment.getActivity(), permissions, requestCode);
                }
            } else if (fragment.getActivity() != null) {
                // Below API 23 there is no runtime prompt: a result built from install-time grants
                // is posted to the main looper, so the callback runs only after this method has
                // returned.
                if (Build.VERSION.SDK_INT >= 23) {
                    fragment.requestPermissions(permissions, requestCode);
                } else {
                    if (caller instanceof EasyPermissions.OnRequestPermissionsResultCallback) {
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int[] grantResults = new int[permissions.length];

                                if (caller != null) {
                                    // Checked again inside the posted task because the fragment
                                    // may lose its activity before the task runs; in that case no
                                    // result is delivered.
                                    if (((Fragment) caller).getActivity() != null) {
                                        PackageManager pm = ((Fragment) caller).getActivity().getPackageManager();
                                        String packageName = ((Fragment) caller).getActivity().getPackageName();

                                        for (int i = 0, len = permissions.length; i < len; i++) {
                                            grantResults[i] = pm.checkPermission(permissions[i], packageName);
                                        }

                                        ((EasyPermissions.OnRequestPermissionsResultCallback) caller).onRequestPermissionsResult(
                                                requestCode, permissions, grantResults);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * True only if every permission passes both the platform check and isAppOpsAllowed; it stops
     * at the first failure. An exception while checking one permission is logged and counts as not
     * granted. An empty list gives true.
     */
    public static boolean hasPermissions(Context context,
            String... perms) {
        for (String perm : perms) {
            boolean hasPermission = false;

            try {
                hasPermission = (context.checkPermission(perm, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED);

                if (hasPermission) {
                    hasPermission = isAppOpsAllowed(context,
                            perm);
                }
            } catch (Exception e) {
                MJLogger.e("EasyPermissions", e);
            }

            if (!hasPermission) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null for anything other than an Activity or Fragment; a Fragment's getActivity may
     * itself return null.
     */
    private static Activity getActivityFrom(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        return null;
    }

    /**
     * Scans only the methods declared on the caller's own class, not inherited ones, and invokes
     * each one annotated with AfterPermissionGranted whose value equals the request code. A
     * matching method that takes parameters throws RuntimeException; access and invocation
     * failures are logged and the scan continues.
     */
    private static void invokeAfterPermissionGrantedMethods(Object object,
            int requestCode) {
        for (Method method : object.getClass()
                .getDeclaredMethods()) {
            if (method.isAnnotationPresent(AfterPermissionGranted.class)) {
                AfterPermissionGranted gra = method.getAnnotation(AfterPermissionGranted.class);
                if (gra.value() == requestCode) {
                    Class<?>[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length > 0) {
                        throw new RuntimeException("Cannot execute non-void method " + method.getName());
                    }

                    try {
                        // Private annotated methods are made accessible so they can be invoked
                        // reflectively.
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        method.invoke(object);
                    } catch (IllegalAccessException e) {
                        MJLogger.e("EasyPermissions runDefaultMethod:IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        MJLogger.e("EasyPermissionsrunDefaultMethod:InvocationTargetException", e);
                    }
                }
            }
        }
    }

    /**
     * True on API 23 (M) and later, the same threshold getAppOpsCode and getAppOpsPermission use.
     */
    public static boolean needCheckAppOps() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Meant to be called from the caller's own result override with the platform arrays, which are
     * read by index in parallel. Example: CAMERA granted but its camera op ignored, plus
     * READ_CONTACTS granted with its op allowed. That gives granted [READ_CONTACTS] and denied
     * [CAMERA]; both callbacks fire and no annotated method runs.
     */
    public static void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults,
            Object caller) {
        checkCallerType(caller);

        PermissionCallbacks callbacks = (PermissionCallbacks) caller;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        for (int i = 0, len = permissions.length; i < len; i++) {
            String perm = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // App-op state is read through the application context from AppDelegate, not the
                // caller. A permission the user granted is still reported denied when its app-op
                // blocks it.
                boolean isAppOpsCheckEnabled = isAppOpsAllowed(AppDelegate.getAppContext(),
                        perm);

                if (isAppOpsCheckEnabled) {
                    granted.add(perm);
                } else {
                    denied.add(perm);
                }
            } else {
                denied.add(perm);
            }
        }

        // Granted is reported before denied, and both can fire for one request.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }

        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }

        // Annotated methods run only when every permission in the result was granted, and never
        // for an empty result.
        if (!granted.isEmpty() && denied.isEmpty()) {
            invokeAfterPermissionGrantedMethods(caller, requestCode);
        }
    }

    /**
     * Shows the rationale dialog with no title argument, so the title view keeps whatever text the
     * layout gives it.
     */
    public static void requestPermissions(Object object,
            String content,
            int requestCode,
            String... permissions) {
        requestPermissions(object, null, content, requestCode, false, permissions);
    }

    /**
     * Returns false below API 23 and for objects that are neither an Activity nor a Fragment;
     * unlike the request paths, it does not run checkCallerType.
     */
    public static boolean shouldShowRequestPermissionRationale(Object object,
            String permission) {
        if (object instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ((Activity) object).shouldShowRequestPermissionRationale(permission);
            } else {
                return false;
            }
        } else if (object instanceof Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * With directly true, checks the caller and dispatches at once. Otherwise it shows a rationale
     * dialog with content and an optional title. Next dispatches the request, while back, an
     * outside touch or any other dismissal reports every requested permission to
     * onPermissionsDenied. While a pending dialog's activity is alive, further non-direct requests
     * return without showing anything.
     */
    public static void requestPermissions(final Object caller,
            String title,
            String content,
            final int requestCode,
            boolean directly,
            final String... permissions) {
        checkCallerType(caller);

        if (!directly) {
            final PermissionCallbacks callbacks = (PermissionCallbacks) caller;

            // a rationale dialog is already showing
            if (!TextUtils.isEmpty(pendingPermissionsText)) {
                // A pending text blocks a new dialog only while its owning activity is still
                // alive. A finished, destroyed or already collected owner means the text is stale,
                // so it is cleared and a new dialog proceeds.
                Activity owner = pendingActivity != null ? pendingActivity.get() : null;
                // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
                if (owner != null && !owner.isFinishing()
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !owner.isDestroyed())) {
                    return;
                }
                pendingPermissionsText = "";
            }

            StringBuilder sb = new StringBuilder();

            // Names are joined with no separator; the text only serves as the non-empty marker the
            // guard above checks.
            for (int i = 0; i < permissions.length; i++) {
                sb.append(permissions[i]);
            }

            // Reset for each new dialog so a confirmation from an earlier dialog cannot suppress
            // this one's denial callback.
            rationaleConfirmed = false;

            // The caller's activity both inflates the layout and owns the dialog; for a Fragment
            // caller this relies on getActivity being non-null.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivityFrom(caller));
            View checkBoxView = layoutInflater.inflate(R.layout.layout_permission_rational, null);
            final Dialog dialog = new RationalDialog(getActivityFrom(caller), R.style.rational_dialog);
            TextView textContent=(TextView) checkBoxView.findViewById(R.id.tv_storage_permission_desc);
            TextView textBtn=(TextView)checkBoxView.findViewById(R.id.bt_next);
            TextView titleContent=(TextView)checkBoxView.findViewById(R.id.tv_storage_permission_title);
            textContent.setText(content);
            textBtn.setText(R.string.next);

            dialog.setContentView(checkBoxView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if(!TextUtils.isEmpty(title)){
                titleContent.setText(title);
            }

            textBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are set before dismiss, so the dismiss listener, whenever it
                    // runs, skips the denial callback and leaves the marker empty.
                    pendingPermissionsText = "";
                    rationaleConfirmed = true;
                    dialog.dismiss();
                    MJLogger.d("EasyPermissions", "onClick dialog.dismiss");

                    SystemClock.sleep(200L);

                    // Recorded just before dispatch so getTimeStamp reflects when the platform
                    // request started.
                    lastRequestTime = System.currentTimeMillis();
                    dispatchPermissionRequest(caller, permissions, requestCode);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Runs for every dismissal, including the one Next triggers, which is why it
                    // relies on rationaleConfirmed.
                    pendingPermissionsText = "";
                    if (!rationaleConfirmed) {
                        MJLogger.d("EasyPermissions", "onDismiss onPermissionsDenied");
                        SystemClock.sleep(200L);
                        callbacks.onPermissionsDenied(requestCode, Arrays.asList(permissions));
                    }

                }
            });

            //显示对话框
            // With an empty permissions array this text stays empty, so the guard above will not
            // block a second dialog.
            pendingPermissionsText = sb.toString();
            // Held weakly so the marker does not keep a finished activity alive; the guard above
            // treats a collected reference as no open dialog.
            pendingActivity = new WeakReference<>(getActivityFrom(caller));
            try {
                dialog.show();
            } catch (RuntimeException e) {
                // The marker set just above is cleared so later requests are not blocked by a
                // dialog that never appeared, then the exception propagates to the caller.
                pendingPermissionsText = "";
                throw e;
            }
            MJLogger.d("EasyPermissions", "dialog.show()");
        } else {
            // The direct path shows no dialog and does not update lastRequestTime.
            dispatchPermissionRequest(caller, permissions, requestCode);
        }
    }

    /**
     * On API 23 and later this uses the platform request, whose result goes to the activity's own
     * onRequestPermissionsResult. Below 23, only activities implementing
     * OnRequestPermissionsResultCallback get a posted result built from install-time grants;
     * others get nothing.
     */
    public static void requestPermissions(final Activity activity,
            final String[] permissions,
            final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            if (activity instanceof EasyPermissions.OnRequestPermissionsResultCallback) {
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] grantResults = new int[permissions.length];
                        PackageManager pm = activity.getPackageManager();
                        String packageName = activity.getPackageName();

                        for (int i = 0, len = permissions.length; i < len; i++) {
                            grantResults[i] = pm.checkPermission(permissions[i], packageName);
                        }

                        ((EasyPermissions.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(
                                requestCode, permissions, grantResults);
                    }
                });
            }
        }
    }
}
