/*
 * Provides static helpers for unit conversion, resource lookup, screen and system bar geometry,
 * window flags, network type, app info, device identifiers and hardware facts, mostly resolved
 * against the application context from AppDelegate. Screen width and height are cached in static
 * fields until resetScreen clears them, and click debouncing shares one timestamp guarded by the
 * class lock. Identifier getters first pass a privacy gate that latches to true, then prefer
 * values saved in ProcessPrefer and only query the system when nothing was saved, saving non-empty
 * results back. System properties are read by reflection, and most lookups that fail fall back to
 * an empty string, -1 or 0 instead of throwing.
 */
package com.dradenix.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息工具：屏幕与尺寸、资源读取、网络状态、系统栏、设备标识与硬件信息。
 * 设备标识只在用户同意隐私协议后读取（{@link #privacyAuthority()}），读不到时返回空串，不造假值。
 */
public class DeviceTool {

    private static final String TAG = "DeviceTool";

    /**
     * 点击防抖间隔，毫秒
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Cached width in pixels; any value of 0 or below means not read yet, so getScreenWidth reads
     * again.
     */
    private static int sScreenWidth;
    private static int sScreenHeight;
    /**
     * Time of the last click that canClick allowed; read and written only inside the synchronized
     * canClick.
     */
    private static long sLastClickTime;
    /**
     * Volatile so a true written on one thread is seen by others; nothing in this class sets it
     * back to false.
     */
    private static volatile boolean sPrivacyAuthorized;

    /**
     * Helpers without a Context parameter read resources and system services through this
     * application context.
     */
    private static Context context() {
        return AppDelegate.getAppContext();
    }

    private static Resources resources() {
        return context().getResources();
    }

    // ------------------------------------------------------------------ 尺寸与资源

    public static float getDensity() {
        return resources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before the int cast to round to nearest for positive values: at density 2.75,
        // 10 dp gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(int px) {
        // Same rounding in reverse: at density 2.75, 100 px gives 36.36 + 0.5, truncated to 36 dp.
        return (int) (px / getDensity() + 0.5f);
    }

    /**
     * px 换算为 sp
     */
    public static float px2sp(float px) {
        // scaledDensity includes the user's font scale, so the result changes with the font size
        // setting even at a fixed density.
        return px / resources().getDisplayMetrics().scaledDensity;
    }

    /**
     * @return 尺寸资源的像素值
     */
    public static float getDeminVal(int dimenId) {
        return resources().getDimension(dimenId);
    }

    public static String getStringById(int stringId) {
        return resources().getString(stringId);
    }

    public static String getStringById(int stringId, Object... formatArgs) {
        return resources().getString(stringId, formatArgs);
    }

    public static int getColorById(int colorId) {
        return ContextCompat.getColor(context(), colorId);
    }

    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawableByID(int drawableId) {
        return ContextCompat.getDrawable(context(), drawableId);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 按比例在两个颜色之间取渐变色（含透明度）
     *
     * @param fraction 0 为起始色，1 为结束色
     */
    public static int calculateGradientColor(int startColor, int endColor, float fraction) {
        // Clamps fraction into [0, 1] so the result never goes past either color and no channel
        // leaves its 0 to 255 range.
        if (fraction < 0f) {
            fraction = 0f;
        } else if (fraction > 1f) {
            fraction = 1f;
        }
        // Each channel is interpolated linearly and truncated; alpha from 0 to 255 at fraction 0.5
        // gives 127.5, cast to 127.
        int alpha = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * fraction);
        int red = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * fraction);
        int green = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * fraction);
        int blue = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * @param money 金额，单位分
     * @return 以元为单位、两位小数的金额，如 1234 得 "12.34"
     */
    public static String getFormattedMoney(long money) {
        // US symbols keep the decimal separator a dot in every locale; the 0.00 pattern turns 5
        // into "0.05" and 100 into "1.00".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(money / 100d);
    }

    // ------------------------------------------------------------------ 屏幕

    /**
     * 屏幕宽度（像素），读一次后缓存，配置变化时由 {@link #resetScreen()} 清除
     */
    public static int getScreenWidth() {
        // A stored 0, as left by resetScreen, sends the next call back to the display metrics and
        // refills the cache.
        if (sScreenWidth <= 0) {
            sScreenWidth = getScreenSkipMemory(true);
        }
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        if (sScreenHeight <= 0) {
            sScreenHeight = getScreenSkipMemory(false);
        }
        return sScreenHeight;
    }

    /**
     * 不经缓存读取当前屏幕宽或高
     *
     * @param width true 读宽度，false 读高度
     */
    public static int getScreenSkipMemory(boolean width) {
        // Reads the resources' current display metrics with no caching; getRealScreenHeight uses
        // real metrics instead when the full height is needed.
        DisplayMetrics metrics = resources().getDisplayMetrics();
        return width ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * 清除缓存的屏幕尺寸（横竖屏切换、分屏等配置变化后调用）
     */
    public static void resetScreen() {
        sScreenWidth = 0;
        sScreenHeight = 0;
    }

    /**
     * 包含系统栏在内的屏幕真实高度
     */
    public static int getRealScreenHeight() {
        // Without a window manager it falls back to the cached resource height, which can be
        // smaller than the real one.
        WindowManager windowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return getScreenHeight();
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the full display size, including areas covered by system bars.
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        // Looks up the framework's status_bar_height dimension by name; a missing resource gives 0
        // and falls through to a 24 dp estimate.
        int resourceId = resources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources().getDimensionPixelSize(resourceId);
        }
        return dp2px(24);
    }

    /**
     * 内容延伸到状态栏下时需要让出的高度；4.4 以下状态栏不透明，返回 0
     */
    public static int getStatusHeight() {
        return isSDKHigh4_4() ? getStatusBarHeight() : 0;
    }

    /**
     * 状态栏、刘海区域与系统资源给出的状态栏高度中的最大值
     */
    public static int getMaxStatusHeight(WindowInsets insets) {
        // Starts from the resource height and keeps the largest value; resource 72 px, window
        // inset 80 px and cutout safe inset 96 px give 96 px.
        int height = getStatusBarHeight();
        if (insets != null) {
            height = Math.max(height, insets.getSystemWindowInsetTop());
            // Cutout insets exist only from Android 9, so older releases compare just the resource
            // height and the window inset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    height = Math.max(height, cutout.getSafeInsetTop());
                }
            }
        }
        return height;
    }

    public static float getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true so theme references are followed; a theme without actionBarSize
        // makes the method return 0.
        if (context().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // Decodes the packed dimension into pixels using the current display metrics.
            return TypedValue.complexToDimension(typedValue.data, resources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean hasNavBar() {
        boolean hasNavBar = false;
        // Uses the framework's own navigation bar flag; when the resource is missing the answer
        // stays false.
        int id = resources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = resources().getBoolean(id);
        }
        // 模拟器等用 qemu.hw.mainkeys 覆盖系统配置：1 表示有实体键，没有导航栏
        String navBarOverride = getSystemProperty("qemu.hw.mainkeys");
        // The override wins in both directions; any other value, including the empty string from a
        // failed property read, keeps the framework answer.
        if ("1".equals(navBarOverride)) {
            hasNavBar = false;
        } else if ("0".equals(navBarOverride)) {
            hasNavBar = true;
        }
        return hasNavBar;
    }

    public static int getNavigationBarHeight() {
        // With no navigation bar the height is 0 even if the framework dimension is still defined.
        if (!hasNavBar()) {
            return 0;
        }
        int resourceId = resources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕宽不超过 480 像素或高不超过 800 像素的小屏设备
     */
    public static boolean isMiniDevice() {
        // min and max make the check independent of orientation: 720x1280 gives min 720 and max
        // 1280, not mini, while 480x854 is mini.
        return Math.min(getScreenWidth(), getScreenHeight()) <= 480 || Math.max(getScreenWidth(), getScreenHeight()) <= 800;
    }

    /**
     * 折叠屏：有铰链角度传感器，或屏幕长宽比接近正方形（展开态）
     */
    public static boolean isFoldDevice() {
        // A hinge angle sensor counts as foldable regardless of the current screen shape.
        if (context().getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle")) {
            return true;
        }
        int width = getScreenWidth();
        int height = getScreenHeight();
        // Guards the division below against a zero side.
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Long side over short side: 1812x2176 gives about 1.2, which is at most 1.3 and counts as
        // a fold, while 1080x2400 gives 2.22 and does not.
        float ratio = Math.max(width, height) / (float) Math.min(width, height);
        return ratio <= 1.3f;
    }

    /**
     * 低端机：系统标记为低内存设备，或总内存不足 2GB
     */
    public static boolean isLowEndDevice() {
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // The system low-RAM flag decides before the memory query runs.
        if (activityManager.isLowRamDevice()) {
            return true;
        }
        long total = getRAMTotalMemorySize();
        // A total of 0 means memory info was unavailable and is not taken as low-end; the long
        // literal keeps 2 GiB from overflowing int.
        return total > 0 && total < 2L * 1024 * 1024 * 1024;
    }

    public static boolean isDeviceScreenOn() {
        PowerManager powerManager = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        // Missing power service counts as screen off.
        return powerManager != null && powerManager.isInteractive();
    }

    public static boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    // ------------------------------------------------------------------ 系统栏与窗口

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public static void setTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // Translucent status must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setStatusBarColor has no effect on the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // ORs the layout flags into the current ones, so flags already set on the decor view are
        // kept while content is laid out behind the status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 设置状态栏颜色
     *
     * @param addLightStatusBarFlag  状态栏用深色图标文字（6.0 起）
     * @param adjustSubNavigation    内容视图（android.R.id.content 的第一个子视图）为系统栏让出空间
     * @param adjustParentNavigation 窗口内容延伸到状态栏下
     * @param statusBarColor         状态栏颜色资源
     */
    public static void setStatusBarColor(Window window, boolean addLightStatusBarFlag, boolean adjustSubNavigation,
                                         boolean adjustParentNavigation, @ColorRes int statusBarColor) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Resolves the color resource against the window's context rather than the application
        // context.
        window.setStatusBarColor(getColorById(window.getContext(), statusBarColor));
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // The light status bar flag exists only from Android 6.0; below that the current flags are
        // left as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (addLightStatusBarFlag) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears the flag explicitly so a light bar set earlier is undone when false is
                // passed.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Only ever adds the fullscreen layout flags; passing false does not remove ones set
        // earlier.
        if (adjustParentNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decorView.setSystemUiVisibility(flags);
        if (adjustSubNavigation) {
            View content = decorView.findViewById(android.R.id.content);
            // Only the first child of the content frame is adjusted, and nothing happens when the
            // frame is empty or not a ViewGroup.
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                View child = ((ViewGroup) content).getChildAt(0);
                child.setFitsSystemWindows(true);
                // Asks for a new insets pass so the changed fitsSystemWindows value takes effect.
                child.requestApplyInsets();
            }
        }
    }

    /**
     * 内容延伸到刘海区域（9.0 起）
     */
    public static void useDisPlayCutout(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // SHORT_EDGES lets the window draw into cutouts on the short edges of the screen.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attributes);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Uses the view's own context to find the input method service.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the keyboard is shown for the focused view; SHOW_IMPLICIT
        // marks the request as not forced.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 当前默认输入法是否为谷歌输入法
     */
    public static boolean isGoogleInputMethod(Context context) {
        String inputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Matches by package prefix of the component string stored in secure settings; a null
        // setting gives false.
        return inputMethod != null && inputMethod.startsWith("com.google.android.inputmethod");
    }

    /**
     * 点击防抖：距上次允许的点击不足 500 毫秒时返回 false
     */
    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        long interval = now - sLastClickTime;
        // Intervals in [0, 500] ms block without moving the timestamp, so the window counts from
        // the last allowed click: clicks at 1000, 1300 and 1600 ms give allowed, blocked (300),
        // allowed (600); a negative interval after the clock goes back is allowed.
        if (0 <= interval && interval <= CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    // ------------------------------------------------------------------ 系统版本

    public static boolean isSDKHigh4_4() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isSDKHigQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isHuawei() {
        // Matches the manufacturer case-insensitively against two brand names.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * @return MIUI 大版本号（如 V12 得 12），非 MIUI 返回 -1
     */
    public static int getMIUIVersion() {
        // A missing property reads as an empty string, which parseLeadingInt turns into -1.
        String name = getSystemProperty("ro.miui.ui.version.name");
        return parseLeadingInt(name);
    }

    /**
     * @return EMUI 大版本号（如 EmotionUI_10.1.0 得 10），非 EMUI 返回 -1
     */
    public static int getEMUIVersion() {
        String emui = getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(emui)) {
            return -1;
        }
        // Skips everything up to the first underscore, so "X_11.0" gives 11; a value without an
        // underscore is parsed whole.
        int index = emui.indexOf('_');
        return parseLeadingInt(index >= 0 ? emui.substring(index + 1) : emui);
    }

    /**
     * 厂商系统界面版本（MIUI、EMUI、ColorOS、OriginOS/Funtouch、Flyme 等），取不到时为空串
     */
    public static String getOsUIVersion() {
        // Properties are tried in this order and the first non-empty value wins, so a device
        // exposing several returns the earliest one listed.
        String[] keys = {"ro.miui.ui.version.name", "ro.build.version.emui", "ro.build.version.opporom",
                "ro.vivo.os.version", "ro.build.version.magic", "ro.flyme.version.id"};
        for (String key : keys) {
            String value = getSystemProperty(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public static boolean hasX86CPU() {
        // Any entry starting with x86, including x86_64, counts.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi != null && abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前进程是否以 64 位运行
     */
    public static boolean is64BitMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 this reports the running process; earlier it only tells whether the
            // device supports any 64-bit ABI.
            return Process.is64Bit();
        }
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static boolean supportARMV7a() {
        for (String abi : Build.SUPPORTED_ABIS) {
            // Exact match only, so a device listing only arm64-v8a returns false.
            if ("armeabi-v7a".equals(abi)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ 网络

    private static NetworkInfo activeNetwork() {
        // Any exception from the service lookup is logged and treated as no network.
        try {
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return null;
        }
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Requires both a connected state and the Wi-Fi type; a Wi-Fi network that is still
        // connecting returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectWifi() {
        return isWifi();
    }

    /**
     * @return "WIFI"、"5G"、"4G"、"3G"、"2G"，其它移动网络为 "MOBILE"，无网络为 "NONE"
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // No active network or a disconnected one reports "NONE" before any type check.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any type that is neither Wi-Fi nor mobile, such as Ethernet, is also reported as
        // "MOBILE".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Maps the telephony subtype to a generation; IWLAN counts as 4G, and unknown subtypes
        // fall to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    // ------------------------------------------------------------------ 应用

    public static String getPackageName() {
        return context().getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        try {
            // Any failure is logged and gives 0.
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return 0;
        }
    }

    /**
     * 安装来源应用的包名，取不到时为空串
     */
    @SuppressWarnings("deprecation")
    public static String getInstaller() {
        try {
            PackageManager pm = context().getPackageManager();
            String installer;
            // From Android 11 the installer comes from InstallSourceInfo; older releases use the
            // deprecated single call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo sourceInfo = pm.getInstallSourceInfo(context().getPackageName());
                installer = sourceInfo.getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context().getPackageName());
            }
            // An unknown installer comes back null and is returned as an empty string.
            return installer == null ? "" : installer;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * 传感器名称列表，逗号分隔
     */
    public static String getSenorList() {
        SensorManager sensorManager = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return "";
        }
        // Names are joined in the order the sensor manager lists them, with no separator before
        // the first.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        StringBuilder builder = new StringBuilder();
        for (Sensor sensor : sensors) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(sensor.getName());
        }
        return builder.toString();
    }

    // ------------------------------------------------------------------ 隐私与设备标识

    /**
     * 用户已同意隐私协议，此后可以读取设备标识
     */
    public static void privacyAuthority() {
        // The flag is set before loading so loadPhoneStateParams passes its privacy check.
        sPrivacyAuthorized = true;
        loadPhoneStateParams();
    }

    /**
     * 权限授予后，若含电话权限则重新读取电话相关标识
     */
    public static void handlePhoneStateParamsLoading(List<String> perms) {
        // Reloads only when READ_PHONE_STATE is among the given names; a null list does nothing.
        if (perms != null && perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            loadPhoneStateParams();
        }
    }

    private static boolean privacyAuthorized() {
        // Once true, DefaultPrefer is not read again; while false each call rereads it, and a read
        // failure is logged and leaves false.
        if (!sPrivacyAuthorized) {
            try {
                sPrivacyAuthorized = new DefaultPrefer().getShowedAgree();
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        }
        return sPrivacyAuthorized;
    }

    private static boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephonyManager() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 读取电话相关标识并保存，系统不给（无权限、10.0 起的限制等）时保留原值
     */
    private static void loadPhoneStateParams() {
        // Needs both the privacy flag and the permission; otherwise the saved values stay as they
        // are.
        if (!privacyAuthorized() || !hasPhoneStatePermission()) {
            return;
        }
        ProcessPrefer prefer = new ProcessPrefer();
        // Reads slot 0 only, and each value is saved only when non-empty, so a blank read never
        // erases an earlier value.
        String imei = readImei(0);
        if (!TextUtils.isEmpty(imei)) {
            prefer.setIMEI(imei);
        }
        String imsi = readTelephony("getSubscriberId");
        if (!TextUtils.isEmpty(imsi)) {
            prefer.setIMSI(imsi);
        }
        String iccid = readTelephony("getSimSerialNumber");
        if (!TextUtils.isEmpty(iccid)) {
            prefer.setICCID(iccid);
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    private static String readImei(int slot) {
        TelephonyManager tm = telephonyManager();
        if (tm == null) {
            return "";
        }
        try {
            String imei;
            // From Android 8.0 getImei is tried and then getMeid when empty; 6.0 to 7.1 use the
            // slot-aware getDeviceId; older releases support slot 0 only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slot);
                if (TextUtils.isEmpty(imei)) {
                    imei = tm.getMeid(slot);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(slot);
            } else {
                imei = slot == 0 ? tm.getDeviceId() : "";
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any exception the system throws is logged as a warning and gives an empty string.
            MJLogger.w(TAG, "read imei failed: " + e.getMessage());
            return "";
        }
    }

    private static String readTelephony(String method) {
        TelephonyManager tm = telephonyManager();
        if (tm == null) {
            return "";
        }
        try {
            // Calls a no-argument TelephonyManager method by name through reflection; a missing
            // method or a refused call lands in the catch and gives an empty string.
            Object value = TelephonyManager.class.getMethod(method).invoke(tm);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            MJLogger.w(TAG, method + " failed: " + e);
            return "";
        }
    }

    /**
     * IMEI（CDMA 设备为 MEID）：保存过的值优先，否则向系统读取；未同意隐私协议或系统不给时为空串
     */
    public static String getIMEI() {
        if (!privacyAuthorized()) {
            return "";
        }
        ProcessPrefer prefer = new ProcessPrefer();
        String imei = prefer.getIMEI();
        // The system is queried only when nothing is saved and the permission is held, and a value
        // found there is saved for later calls.
        if (TextUtils.isEmpty(imei) && hasPhoneStatePermission()) {
            imei = readImei(0);
            if (!TextUtils.isEmpty(imei)) {
                prefer.setIMEI(imei);
            }
        }
        // Turns a null saved value into an empty string.
        return imei == null ? "" : imei;
    }

    /**
     * 各卡槽的 IMEI/MEID，逗号分隔
     */
    public static String getTotalId(Context context) {
        if (!privacyAuthorized() || !hasPhoneStatePermission()) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Defaults to one slot; from 6.0 the phone count is used, and max(1, ...) still tries slot
        // 0 when the count is 0.
        int count = 1;
        if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            count = Math.max(1, tm.getPhoneCount());
        }
        StringBuilder builder = new StringBuilder();
        for (int slot = 0; slot < count; slot++) {
            String id = readImei(slot);
            // Skips empty reads and IDs already in the builder, so two slots reporting the same ID
            // list it once; e.g. "A" and "A" give "A", "A" and "B" give "A,B".
            if (!TextUtils.isEmpty(id) && builder.indexOf(id) < 0) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(id);
            }
        }
        return builder.toString();
    }

    public static String getIMSI() {
        if (!privacyAuthorized()) {
            return "";
        }
        ProcessPrefer prefer = new ProcessPrefer();
        String imsi = prefer.getIMSI();
        if (TextUtils.isEmpty(imsi) && hasPhoneStatePermission()) {
            imsi = readTelephony("getSubscriberId");
            if (!TextUtils.isEmpty(imsi)) {
                prefer.setIMSI(imsi);
            }
        }
        return imsi == null ? "" : imsi;
    }

    public static String getICCID() {
        if (!privacyAuthorized()) {
            return "";
        }
        ProcessPrefer prefer = new ProcessPrefer();
        String iccid = prefer.getICCID();
        if (TextUtils.isEmpty(iccid) && hasPhoneStatePermission()) {
            iccid = readTelephony("getSimSerialNumber");
            if (!TextUtils.isEmpty(iccid)) {
                prefer.setICCID(iccid);
            }
        }
        return iccid == null ? "" : iccid;
    }

    /**
     * 匿名设备标识 OAID，由设备标识模块取得后保存
     */
    public static String getOAID() {
        if (!privacyAuthorized()) {
            return "";
        }
        // Only reads the saved value; this method never asks the system for it.
        String oaid = new ProcessPrefer().getOpenOAID();
        return oaid == null ? "" : oaid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        if (!privacyAuthorized()) {
            return "";
        }
        ProcessPrefer prefer = new ProcessPrefer();
        String androidId = prefer.getAndroidId();
        // No runtime permission check is done here, only the privacy gate; the first non-empty
        // read is saved.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                prefer.setAndroidId(androidId);
            }
        }
        return androidId == null ? "" : androidId;
    }

    /**
     * 无线网卡的硬件地址；新系统不再提供时为空串
     */
    public static String getRealMac() {
        if (!privacyAuthorized()) {
            return "";
        }
        ProcessPrefer prefer = new ProcessPrefer();
        String mac = prefer.getMacAddress();
        // A saved address is returned without touching the network interfaces.
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, compared case-insensitively, is considered.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                // An empty address on wlan0 ends the search with an empty string and nothing is
                // saved.
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes two uppercase hex digits joined by colons; a negative byte
                    // prints as its unsigned value, so bytes 0x0A and -1 give "0A:FF".
                    builder.append(String.format(Locale.US, "%02X", b));
                }
                mac = builder.toString();
                prefer.setMacAddress(mac);
                return mac;
            }
        } catch (Exception e) {
            MJLogger.w(TAG, "read mac failed: " + e.getMessage());
        }
        // Also reached when there is no wlan0 or listing the interfaces fails.
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial() {
        if (!privacyAuthorized()) {
            return "";
        }
        try {
            // From 8.0 Build.getSerial is used and may throw; older releases read the SERIAL
            // field, and UNKNOWN is returned as an empty string.
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            // Any failure gives an empty string without logging.
            return "";
        }
    }

    // ------------------------------------------------------------------ 硬件

    /**
     * /proc/cpuinfo 中的 Serial 字段，没有时为空串
     */
    public static String getCPUSerial() {
        // readCpuInfo returns null when the field is absent or the file cannot be read.
        String serial = readCpuInfo("Serial");
        return serial == null ? "" : serial;
    }

    /**
     * CPU 型号：/proc/cpuinfo 的 Hardware 或 model name，没有时用 Build.HARDWARE
     */
    public static String getCPUModel() {
        // Hardware is tried first, then model name; Build.HARDWARE is used only when both are
        // empty.
        String model = readCpuInfo("Hardware");
        if (TextUtils.isEmpty(model)) {
            model = readCpuInfo("model name");
        }
        return TextUtils.isEmpty(model) ? Build.HARDWARE : model;
    }

    /**
     * 基带版本，没有时为空串
     */
    public static String getBaseBound() {
        // getRadioVersion can return null, which becomes an empty string.
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    /**
     * 存储卡的 CID，读不到时为空串
     */
    public static String getSDCardID() {
        // Tries mmcblk1 before mmcblk0 and returns the first non-empty first line.
        String[] paths = {"/sys/block/mmcblk1/device/cid", "/sys/block/mmcblk0/device/cid"};
        for (String path : paths) {
            String cid = readFirstLine(new File(path));
            if (!TextUtils.isEmpty(cid)) {
                return cid;
            }
        }
        return "";
    }

    /**
     * @return 总内存字节数，取不到时为 0
     */
    public static long getRAMTotalMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = memoryInfo();
        // 0 stands for unknown when ActivityManager is unavailable.
        return memoryInfo == null ? 0 : memoryInfo.totalMem;
    }

    /**
     * @return 可用内存字节数，取不到时为 0
     */
    public static long getRAMAvailableMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = memoryInfo();
        return memoryInfo == null ? 0 : memoryInfo.availMem;
    }

    /**
     * @return 内部存储（data 分区）总字节数
     */
    public static long getTotalRomSize() {
        try {
            // Queries the data partition; any failure is logged and reported as 0.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return 0;
        }
    }

    /**
     * @return 内部存储（data 分区）可用字节数
     */
    public static long getTotalRomAvailableSize() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return 0;
        }
    }

    public static boolean isSDCardEnable() {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private static String readCpuInfo(String field) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf(':');
                // Matches the trimmed key before the first colon case-insensitively and returns
                // the trimmed text after it; the first matching line wins, so "Hardware\t: Foo"
                // gives "Foo".
                if (index > 0 && line.substring(0, index).trim().equalsIgnoreCase(field)) {
                    return line.substring(index + 1).trim();
                }
            }
        } catch (Exception e) {
            MJLogger.w(TAG, "read cpuinfo failed: " + e.getMessage());
        } finally {
            // Runs in finally so the reader is closed on the early return as well.
            closeQuietly(reader);
        }
        return null;
    }

    private static String readFirstLine(File file) {
        // A missing or unreadable file returns null before anything is opened.
        if (!file.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            // Read errors give null, which getSDCardID treats like an empty line.
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                // Close errors are ignored on purpose since the value has already been read or
                // given up.
                reader.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 读取系统属性（android.os.SystemProperties 是隐藏接口，用反射），取不到时为空串
     */
    private static String getSystemProperty(String key) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The two-argument get returns the given empty default for a missing key; any
            // reflection failure also yields an empty string.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取字符串中第一段数字，如 "V12" 得 12、"10.1.0" 得 10；没有数字返回 -1
     */
    private static int parseLeadingInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        int start = -1;
        int end = -1;
        // Finds the first digit, extends through the digits right after it and stops at the next
        // non-digit: "V12" gives start 1 and end 3, so 12.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                if (start < 0) {
                    start = i;
                }
                end = i + 1;
            } else if (start >= 0) {
                break;
            }
        }
        if (start < 0) {
            return -1;
        }
        // A digit run too long for int throws NumberFormatException, which is returned as -1.
        try {
            return Integer.parseInt(text.substring(start, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
