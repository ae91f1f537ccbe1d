/*
 * Hosts web pages in a bridged WebView and connects them to native title bar, sharing, login,
 * payment, photo upload, coin-task and rotation features. onCreate queues a message; when it is
 * handled, the views are built, the WebView clients and JS helpers are wired up, and handleIntent
 * turns the launching intent into a URL. That URL's query flags then drive several things: title
 * bar mode, cache mode, the title bar action buttons and whether the sensor-driven rotation runs.
 * All later navigation goes through handleUrlOverride, and every finished page goes through
 * onPageLoaded. Event bus subscribers and onActivityResult feed results from other screens back
 * into the page.
 */
package com.dradenix.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.api.APIManager;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.circleprogress.HorizontalProgress;
import com.dradenix.iapi.gold.CallBack;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.photo.PhotoActivity;
import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.photo.model.Image;
import com.dradenix.router.annotation.Router;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.event.WXPayResultEvent;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.bridge.BridgeWebView;
import com.dradenix.webview.bridge.DefaultHandler;
import com.dradenix.webview.data.IndexType;
import com.dradenix.webview.data.TITLEBARTYPE;
import com.dradenix.webview.data.WebShareData;
import com.dradenix.webview.event.DyLoginEvent;
import com.dradenix.webview.event.LoadJsBack;
import com.dradenix.webview.event.OptOutEvent;
import com.dradenix.webview.event.ShareBack;
import com.dradenix.webview.event.ShareDataGotEvent;
import com.dradenix.webview.jsfunction.MojiJsSdk;
import com.dradenix.webview.util.MJDownLoad;
import com.dradenix.webview.util.ManageUrl;
import com.dradenix.webview.util.WebShare;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance owns all the mutable state below. Several fields are read before their setup
 * runs and are only safe because of call order. For example, prefs, shareHandler and webImageUtil
 * are assigned in onCreate before the queued refresh message is handled. urlManager and jsSdk
 * exist only after initData has run.
 */
@Router(path = "web/activity")
public class BrowserActivity extends MJActivity {
    /**
     * Intent extra key. When its value equals FROM_FEEDDETAILSACTIVITY, initViews hides the title
     * bar's right-hand layout.
     */
    public static final String FROM_FEEDDETAILSACTIVITY = "from_feeddetailsactivity";
    public static final String FROM_STATE = "from_state";

    public static final String SHARE_NO_ENCODE = "nocrypt";
    /**
     * When the launching intent's data scheme equals this value, handleIntent loads nothing. If no
     * target URL is known yet, it opens the main activity component and finishes; if that
     * component cannot be resolved, it simply returns.
     */
    public static final String BC_SCHEME = "tbopenYOUR_APP_KEY";// 跳转淘宝联盟
    /**
     * A navigation to a URL with this scheme is swallowed by handleUrlOverride: it is neither
     * loaded nor handed to the system.
     */
    public static final String TMALL = "tmall";// 跳转天猫

    /**
     * Created at field-initialisation time with this activity. Its download listener is installed
     * on the WebView in initData.
     */
    private MJDownLoad downloader = new MJDownLoad(this);

    /**
     * For an "h5_jump" data URI, the URI's raw query is appended to this base. Because the base
     * ends with "?", a URI whose query is "id=7" becomes this URL plus "id=7".
     */
    private String defaultUrl = "http://cdn.weatherapp.example/html5/weather/openapp/index.html?";
    /**
     * Loaded by the shop action only when the user is logged in. It contains "appkey=client", so
     * its loads are routed through urlManager and its page finish triggers loadLoginId.
     */
    private String myShopUrl = "https://mall.weatherapp.example/myshop/index?appkey=client";
    /**
     * appReturnScheme begins with appScheme, so handleUrlOverride must test the return prefix
     * first; otherwise every return URL would be treated as a plain queue flush.
     */
    private String appScheme = "yy://";
    private String appReturnScheme = "yy://return/";
    /**
     * Set on each handleIntent call. It is reused as the share source URL, as the reload target
     * after request code 300, and in the load-time and stay-time statistics.
     */
    private String targetUrl;
    /**
     * Starts as the intent's "title" extra and is later replaced by page titles. initActionBarBtn
     * checks it to decide whether the shop action replaces the share action.
     */
    private String pageTitle;
    private BridgeWebView webView;
    private MJTitleBar titleBar;
    private LinearLayout titleLayout;
    private HorizontalProgress progressBar;
    private MJMultipleStatusLayout statusLayout;
    /**
     * Guards against a second share tap while share data is still being fetched. It is set on tap
     * and cleared in ShareMessageHandler just before the share dialog is opened.
     */
    private boolean sharing;
    /**
     * Only switches the WebView to LOAD_NO_CACHE for later loads; no existing cache entries are
     * deleted. Nothing in this class ever switches the mode back.
     */
    private void clearCache() {
        if (webView == null) {
            return;
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * The steps run in a fixed order: debug URL override, then the connectivity check, then the
     * address-error toast, then the load. As a result, an offline device gets the retry view even
     * when the address is bad. Retry hides the view and re-runs handleIntent with getIntent(),
     * which is still the launching intent because onNewIntent never calls setIntent.
     */
    private void loadTargetUrl(String url, String where, boolean error) {
        if (isNativeActivityDebug()) {
            url = "http://192.168.45.234:8080/h5app/index.html";
        } else if (isNativeCameraDebug()) {
            url = "http://promo.weatherapp.example/h5app/index.html";
        }
        // With no status layout, the offline case falls through and the load is attempted anyway.
        if (!DeviceTool.isConnected() && statusLayout != null) {
            statusLayout.showNoNetworkView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    statusLayout.hideStatusView();
                    handleIntent(getIntent());
                }
            });
            return;
        }
        if (error) {
            Toast.makeText(this, R.string.address_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (webView != null) {
            MJLogger.d("tom", url);
            webView.loadUrl(url);
            // isLoading true means the share action appears at load start unless the URL carries
            // "appshare=0"; onPageLoaded re-evaluates it with isLoading false.
            initActionBarBtn(url, true);
        }
        // Only launches whose "where" extra is "push" report a push-open statistic, with the
        // loaded URL as property1.
        if (!TextUtils.isEmpty(where) && "push".equals(where)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("property1", url);
            } catch (JSONException e) {
                MJLogger.e("BrowserActivity", e);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, "xiaomo", obj);
        }
    }

    /**
     * Runs after handleIntent inside the refresh handler. Because firstTitle is still true at that
     * point, the first page title callback keeps this intent-supplied title instead of the
     * document title.
     */
    private void setTitleFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(pageTitle)) {
                titleBar.setTitleText(pageTitle);
            }
        }
    }

    /**
     * Set by handleIntent when the URL contains "rotation=1". The sensor listener stays registered
     * after a later intent clears this flag, but it then ignores every event.
     */
    private boolean rotationEnabled;

    /**
     * 标题栏类型
     * 0 无标题栏
     * 1 标题栏分离
     * 2 标题栏覆盖HTML内容页
     */
    private TITLEBARTYPE titleBarType = TITLEBARTYPE.DEFAULT;

    /**
     * 解析颜色值
     *
     * @param origin 原始数据
     */
    private int[] parseColors(String origin) {
        // Expects "r_g_b_alpha". For "255_0_0_0.5": values[1] = (int) 5.0 = 5, a = round(127.5) =
        // 128, so values[0] = argb(128,255,0,0). values[0] stays -1 for a wrong part count or a
        // parse failure. values[1] is alpha times ten, truncated, so an alpha such as 0.09 gives
        // 0.
        int a = -1, r = -1, g = -1, b = -1;
        int[] values = {-1, -1};
        if (!TextUtils.isEmpty(origin)) {
            try {
                String[] colors = origin.split("_");
                if (colors.length == 4) {
                    float alpha = Float.parseFloat(colors[3]);
                    // Computed before the colour parts are parsed, so if a later part fails to
                    // parse, values[1] can be set while values[0] remains -1.
                    values[1] = (int) (alpha * 10);
                    a = Math.round(alpha * 255);
                    r = Integer.parseInt(colors[0]);
                    g = Integer.parseInt(colors[1]);
                    b = Integer.parseInt(colors[2]);
                }
                if (a != -1 && r != -1 && g != -1 && b != -1) {
                    values[0] = Color.argb(a, r, g, b);
                }
            } catch (Exception e) {
                MJLogger.e("BrowserActivity", e);
            }
        }
        return values;
    }

    /**
     * 创建分享按钮
     */
    private MJTitleBar.Action createShareAction() {
        // Three guards come first: no share helper yet, a share dialog already open, or a fetch
        // already running. After them the tap either uses share data the page already pushed or
        // first asks the page to run its share JS. Both paths end in the same ShareBack callback.
        return new MJTitleBar.ActionIcon(R.drawable.share_black) {
            @Override
            public void performAction(View view) {
                if (webShare == null) {
                    return;
                }
                if (shareManager != null && shareManager.isDialogShow()) {
                    return;
                }
                if (sharing) {
                    return;
                }
                sharing = true;
                // shareDataReady is consumed once per tap. The next tap goes through
                // loadJsFunction unless jsShare has marked the data ready again.
                if (shareDataReady) {
                    shareDataReady = false;
                    webShare.shareWebView(targetUrl, new ShareBack() {
                        @Override
                        public void share(ShareData shareData) {
                            BrowserActivity.this.shareData = shareData;
                            // The result is stored in a field and a message is sent, so the dialog
                            // is opened by shareHandler, which was created on the main thread in
                            // onCreate.
                            shareHandler.sendEmptyMessage(0);
                        }
                    });
                } else {
                    webShare.loadJsFunction(new LoadJsBack() {
                        @Override
                        public void doIt() {
                            webShare.shareWebView(targetUrl, new ShareBack() {
                                @Override
                                public void share(ShareData shareData) {
                                    BrowserActivity.this.shareData = shareData;
                                    shareHandler.sendEmptyMessage(0);
                                }
                            });
                        }
                    });
                }
            }
        };
    }

    /**
     * 创建去商城action
     * */
    private MJTitleBar.Action createMyShopAction() {
        // A logged-in user loads myShopUrl in this WebView. Otherwise the login screen opens with
        // code 6, and a later LoginSuccessEvent pushes the new login state to the page through
        // eventLoginSuccess.
        return new MJTitleBar.ActionText(R.string.myshop) {
            @Override
            public void performAction(View view) {
                if (AccountProvider.getInstance().isLogin()) {
                    webView.loadUrl(myShopUrl);
                } else {
                    AccountProvider.getInstance().openLoginActivity(BrowserActivity.this,6);
                }
            }
        };
    }

    /**
     * Must run before handleIntent, which needs webView, titleBar, titleLayout and statusLayout.
     * The same JsInterface instance is exposed to pages as "Android" and then handed to the JS SDK
     * and the share helper in initData.
     */
    private void initViews() {
        progressBar = findView(R.id.progressBar_webView);
        progressBar.setBackgroundColor(Utils.getColor(R.color.progress_bk));
        progressBar.setProgressColor(Utils.getColor(R.color.progress_bk_progress));
        webView = findView(R.id.wv);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleBar = findView(R.id.mj_title_bar);
        statusLayout = findView(R.id.status_layout);

        jsInterface = new JsInterface();
        webView.addJavascriptInterface(jsInterface, "Android");
        WebSettings webSettings = webView.getSettings();
        //固定textZoom为100,避免页面随系统字体缩放
        webSettings.setTextZoom(100);
        // launchIntent is captured once here. loadGoldEntry reads it on every call, including
        // calls made from later login and logout events.
        launchIntent = getIntent();
        if (launchIntent != null && FROM_FEEDDETAILSACTIVITY.equals(launchIntent.getStringExtra(FROM_STATE))) {
            titleBar.hideRightLayout();
        }
        // webImageUtil is assigned in onCreate after the refresh message is queued. The reference
        // is still valid here because the message is handled only after onCreate returns.
        webImageUtil.init(webView);
        goldFloatButton = findView(R.id.btn_drag_gold);
        goldFloatButton.setDistanceXYNew(false, (int) DeviceTool.getDeminVal(R.dimen.x100));
        goldFloatButton.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.icon_float_gold_entry));
        goldFloatButton.setBottomDistance((int) DeviceTool.getDeminVal(R.dimen.x100));
        // Called last because initData installs clients and helpers on the webView and jsInterface
        // set up above.
        initData();
    }

    /**
     * prefs is assigned in onCreate; the null check keeps these flags false if onCreate returned
     * early.
     */
    private boolean isNativeActivityDebug() {
        return prefs != null && prefs
                .getBoolean("setting_develop_console_h5_native_activitys", false);
    }

    private boolean isNativeCameraDebug() {
        return prefs != null && prefs.getBoolean("setting_develop_console_h5_native_camera", false);
    }

    /**
     * 悬浮金币入口(根据指数类型加载对应的金币任务)
     */
    private void loadGoldEntry() {
        // Maps the "index_code" extra to a coin-task number. A missing code, an unknown index
        // type, or a type outside the listed cases leaves nothing loaded. Whenever a type is
        // resolved, goldTaskNum is reassigned, and onGoldBelow24HourClickEvent later compares
        // against it.
        if (launchIntent == null) return;
        int indexCode = launchIntent.getIntExtra("index_code", -1);
        if (indexCode == -1) return;
        IndexType indexType = IndexType.StaticParams.getIndexTypefromIndexNum(indexCode);
        if (indexType == null) return;
        switch (indexType) {
            case WASH_CAR:
                goldTaskNum = TaskType.GOLD_WASH_CAR_INDEX_TASK_NUM.getTaskNum();
                break;
            case COLD_INDEX:
                goldTaskNum = TaskType.GOLD_COLD_INDEX_TASK_NUM.getTaskNum();
                break;
            case SPORT_INDEX:
                goldTaskNum = TaskType.GOLD_SPORT_INDEX_TASK_NUM.getTaskNum();
                break;
            case UVI_INDEX:
                goldTaskNum = TaskType.GOLD_UVI_INDEX_TASK_NUM.getTaskNum();
                break;
            case FISH_INDEX:
                goldTaskNum = TaskType.GOLD_FISH_INDEX_TASK_NUM.getTaskNum();
                break;
            case CAR_LIMIT_INDEX:
                goldTaskNum = TaskType.GOLD_CAR_LIMIT_INDEX_TASK_NUM.getTaskNum();
                break;

            case CLOTHES_INDEX:
                goldTaskNum = TaskType.GOLD_CLOTHES_INDEX_TASK_NUM.getTaskNum();
                break;

            case MAKE_UP_INDEX:
                goldTaskNum = TaskType.GOLD_MAKE_UP_INDEX_TASK_NUM.getTaskNum();
                break;

            default:
                goldTaskNum = -1;
        }
        // Loading needs both the locally registered coin API and a resolved task number; the
        // success callback is ignored.
        if (goldEntryApi != null && goldTaskNum != -1) {
            goldEntryApi.loadGold(goldFloatButton, goldTaskNum, this, 28, 5, new CallBack() {
                @Override
                public void success(boolean loadTaskSuccess) {
                    //成功的回调
                }
            });
        }
    }

    /**
     * Resolution order for the URL: the "target_url" extra first, then an "h5_jump" data URI (its
     * query is appended to defaultUrl), then an http or https data URI. Anything else marks an
     * address error. targetUrl is overwritten on every call, so a new intent without these values
     * can leave it null.
     */
    private void handleIntent(Intent intent) {
        boolean showError = false;
        Uri uri;
        String scheme = intent == null || intent.getData() == null ? null : intent.getData().getScheme();
        // This scheme check runs before targetUrl is reassigned, so the isEmpty test sees the
        // previously loaded URL. On a first launch that value is null.
        if (BC_SCHEME.equals(scheme)) {
            if (TextUtils.isEmpty(targetUrl)) {
                Intent tbIntent = new Intent();
                tbIntent.setComponent(new ComponentName(this, "com.dradenix.mjweather.MainActivity"));
                if (tbIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(tbIntent);
                    finish();
                }
            }
            return;
        }
        String where = null;
        if (intent != null) {
            targetUrl = intent.getStringExtra("target_url");
            where = intent.getStringExtra("where");
            if (TextUtils.isEmpty(targetUrl)) {
                uri = intent.getData();
                if (uri != null && uri.toString().contains("h5_jump")) {
                    String queryString = uri.getQuery();
                    targetUrl = this.defaultUrl + queryString;
                } else if (uri != null && !TextUtils.isEmpty(uri.getScheme())
                        && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
                    targetUrl = uri.toString();
                } else {
                    showError = true;
                }
            }
        } else {
            showError = true;
        }
        // Any earlier listener is unregistered before a new one is created, so repeated intents
        // keep at most one accelerometer listener, delivering at SENSOR_DELAY_UI rate.
        if (targetUrl != null && targetUrl.contains("rotation=1")) {
            //此H5页面需要支持旋转，这时我们加入重力旋转适配功能
            rotationEnabled = true;
            SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (orientationListener != null) {
                mSensorManager.unregisterListener(orientationListener);
            }
            orientationListener = new OrientationSensorListener();
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            rotationEnabled = false;
        }
        // Title bar mode and cache mode are applied before the load so that the first request
        // already uses them.
        applyTitleBarMode(targetUrl);
        checkCacheClear(targetUrl, intent);
        loadTargetUrl(targetUrl, where, showError);
    }

    /**
     * Page加载完成回调
     *
     * @param bridgeWebView 传递参数
     * @param url           加载完成页面的url
     */
    private void onPageLoaded(BridgeWebView bridgeWebView, String url) {
        // Runs on every finished page, not only the first. isLoading false lets "appshare=1" add
        // the share action or "appshare=0" remove it. The recorded load time is always measured
        // from onCreate's startTime.
        initActionBarBtn(url, false);
        if (url.contains("appkey=client")) {
            jsSdk.loadLoginId();
        }
        if (url.contains("open.douyin.com")) {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_DOUYINLOGINPAGE_SW);
        }
        // Bridge messages queued before the page was ready are dispatched once, and the list is
        // then nulled so later page finishes do not resend them.
        if (bridgeWebView.startupMessage != null) {
            for (com.dradenix.webview.bridge.Message m : bridgeWebView.startupMessage) {
                bridgeWebView.dispatchMessage(m);
            }
            bridgeWebView.startupMessage = null;
        }
        //统计H5页面加载的时间
        EventManager.getInstance().notifEvent(EVENT_TAG.H5_LOAD_TIME, targetUrl, System.currentTimeMillis() - startTime);
    }

    /**
     * 如果打开页面的intent传递了clear_cache字段则以其为准,否则url中包含appcache=1时,webview不使用缓存
     */
    private void checkCacheClear(String url, Intent intent) {
        // An explicit "clear_cache" extra overrides the URL flag. For example, a URL with
        // "appcache=1" plus clear_cache=false keeps the cache, while a plain URL plus
        // clear_cache=true disables it.
        boolean inUrl = false;
        if (url != null) {
            inUrl = url.contains("appcache=1");
        }
        if (intent != null && intent.hasExtra("clear_cache")) {
            inUrl = intent.getBooleanExtra("clear_cache", false);
        }
        if (inUrl) {
            clearCache();
        }
    }

    /**
     * 设置titlebar模式
     */
    private void applyTitleBarMode(String url) {
        // "titlebar=2" overlays the bar on the page using query colours, "titlebar=0" hides it,
        // and every other URL uses the default separate bar. The chosen titleBarType is what the
        // rotation layout methods switch on.
        if (url == null) {
            return;
        }
        if (url.contains("titlebar=2")) {
            // Example: titlebar_color "0_0_0_0" gives barColors {0, 0}. values[0] is argb(0,0,0,0)
            // = 0, which is not -1, and values[1] is 0, so the fully transparent cover branch
            // runs.
            HashMap<String, String> params = new ManageUrl(this, webView).getUrlParams(url);
            String barColor = params.get("titlebar_color");
            String titleColor = params.get("title_color");
            int[] barColors = parseColors(barColor);
            int[] titleColors = parseColors(titleColor);
            // An unparsable or missing bar colour falls back to the default mode without touching
            // the title bar.
            if (barColors[0] == -1) {
                titleBarType = TITLEBARTYPE.DEFAULT;
            } else {
                try {
                    if (titleColors[0] != -1) {
                        titleBar.setTitleColor(titleColors[0]);
                    }
                    titleBar.setBackgroundColor(barColors[0]);
                    // values[1] greater than zero means some opacity, so the bar is coloured but
                    // keeps its own space above the page.
                    if (barColors[1] != 0) {//不是全透明
                        titleBarType = TITLEBARTYPE.DEFAULT;
                    } else {//全透明
                        if (DeviceTool.isSDKHigh4_4()) {
                            Window window = getWindow();
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // The margin change is posted to run after pending layout, letting the
                        // page start at the top edge beneath the hidden bar. onProgressChanged
                        // shows the bar again over the page at 100%.
                        titleLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
                                lp.topMargin = 0;
                                webView.setLayoutParams(lp);
                                webView.requestLayout();
                            }
                        });
                        titleBar.setVisibility(View.GONE);
                        titleBarType = TITLEBARTYPE.COVER_TITLE_BAR;
                    }
                } catch (Exception e) {
                    MJLogger.e("BrowserActivity", e);
                }
            }
        } else if (url.contains("titlebar=0")) {//没有标题栏
            // If the views are missing, the method returns before titleBarType is set, so the
            // previous type stays in effect.
            if (titleBar == null || titleLayout == null) {
                return;
            }
            titleBarType = TITLEBARTYPE.NO_TITLE_BAR;
            titleBar.setVisibility(View.GONE);
            if (DeviceTool.isSDKHigh4_4()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
                    lp.topMargin = 0;
                    webView.setLayoutParams(lp);
                    webView.requestLayout();
                }
            });
        } else {
            titleBarType = TITLEBARTYPE.DEFAULT;
        }
    }

    /**
     * 处理文件上传回调
     */
    private void handleFileResult(int resultCode, Intent data) {
        // Reports the first picked image's original URI to uploadMessage, or null when nothing was
        // picked or the pick was cancelled. The callback is cleared on every path so a later
        // chooser request starts fresh.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("result_extra_data");
            if (images == null || images.isEmpty()) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
                return;
            }
            Image image = images.get(0);

            uploadMessage.onReceiveValue(image.originalUri);
            uploadMessage = null;
        } else {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * The same flow as handleFileResult, for the array-style callback from onShowFileChooser. Only
     * the first image is passed on, matching the picker's limit of one.
     */
    private void handleFilesResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("result_extra_data");
            if (images == null || images.isEmpty()) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            Image image = images.get(0);

            // WebView expects this callback to be invoked once per chooser request, including with
            // null on cancel, or it will not open another chooser.
            filePathCallback.onReceiveValue(new Uri[]{image.originalUri});
            filePathCallback = null;
        } else {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private void handleUrlOverride(BridgeWebView webView, String url) {
        // shouldOverrideUrlLoading always returns true, so this method alone decides what happens
        // to each navigation. Checks run in order: client-key URLs, the login-code callback path,
        // custom schemes, and finally ordinary http or https loads.
        MJLogger.d("tom", "browser" + url);
        // Runs before the scheme checks, so even an http or https URL with "appkey=client" is
        // handed to urlManager rather than loaded here.
        if (url.contains("appkey=client")) {
            urlManager.catchUrl(webView, url);
        } else if (url.contains("/json/dy/code")) {
            //说明是要接入抖音登陆
            String code = getParamByUrl(url, "code");
            // The code can be null if getParamByUrl finds no match. The event is posted and the
            // activity then closes.
            EventBus.getDefault().post(new DyLoginEvent(code));
            this.finish();
        } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
            // Return-scheme URLs are URL-decoded and the full decoded text is passed to the
            // bridge; a decoding failure is logged and dropped.
            if (url.startsWith(appReturnScheme)) {
                try {
                    String text = URLDecoder.decode(url, "UTF-8");
                    webView.handlerReturnData(text);
                } catch (Exception e) {
                    MJLogger.e("BrowserActivity", e);
                }
            } else if (url.startsWith(appScheme)) {
                try {
                    URLDecoder.decode(url, "UTF-8");
                    webView.flushMessageQueue();
                } catch (Exception e) {
                    MJLogger.e("BrowserActivity", e);
                }
            } else {
                String scheme = Uri.parse(url).getScheme();
                if (TMALL.equals(scheme)) {
                    return;
                } else if (url.startsWith("intent://")) {
                    try {
                        // Component and selector are cleared and BROWSABLE is added, so the parsed
                        // intent can only reach activities that accept browsable links rather than
                        // a component named in the URL. startActivityIfNeeded with -1 requests no
                        // result.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityIfNeeded(intent, -1);
                        }
                    } catch (Exception e) {
                        MJLogger.e("BrowserActivity", e);
                    }
                } else {
                    try {
                        // Any other custom scheme is offered to the system as a VIEW intent, but
                        // only if some activity resolves it; otherwise the navigation is silently
                        // dropped.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                            webView.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        MJLogger.i("BrowserActivity", e.getMessage());
                    }
                }
            }
        } else {
            // The page is loaded first. Only the specific program page with "a=true" then posts an
            // OptOutEvent and closes the activity.
            webView.loadUrl(url);
            if (url.startsWith("http://cdn.weatherapp.example/f5/app/user_experience_improvement_program_6.0.html")
                    && url.contains("a=true")) {
                EventBus.getDefault().post(new OptOutEvent());
                finish();
            }
        }
    }

    private void openPhotoPicker() {
        // The picker is restricted to one image with the gallery option off; the results come back
        // through onActivityResult.
        GalleryOptions options = new GalleryOptions.Builder().setSingle(false).setLimit(1).useGallery(false).create();
        CropOptions crop = new CropOptions.Builder().setAspectX(0).setAspectY(0).setOutputX(0).setOutputY(0).create();
        PhotoActivity.takePhoto(BrowserActivity.this, DeviceTool.getStringById(R.string.select_photo), options, crop);
    }

    public static String getParamByUrl(String url, String name) {
        //先给url地址增加&,以便正则表达式正确匹配
        url += "&";
        //默认给name也加上&,这样如果url中存在name子串的字段的时候(例如&channel=100&,此时在&name=1&,那么用正则匹配不会发生冲突
        String format = "(\\?|&){1}#{0,1}" + name + "=[a-zA-Z0-9]*(&{1})";
        // The leading "?" or "&" keeps "xcode=" from matching "code=", and the trailing "&" forces
        // the value to run to a delimiter.
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String group = matcher.group(0);//把?去掉,形式就是channel=xxxx&,最后会多了一个&,例如channel=xxxx
            String[] split = group.split("=");
            String channel = split[1];
            channel = channel.replace("&", "");
            return channel;
        }
        return null;
    }

    /**
     * 初始化webview的客户端、js交互及分享
     */
    private void initData() {
        // Third-party cookie acceptance is per WebView and only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // urlManager and jsSdk are created here, so handleUrlOverride, onPageLoaded and
        // payBackEvent rely on initData having already run.
        urlManager = new ManageUrl(this, webView);
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        jsSdk = new MojiJsSdk(this, webView);
        webView.setDownloadListener(downloader.getDownloadListener());
        jsSdk.initWebView(jsInterface);
        webShare = new WebShare(webView, jsInterface);
        loadGoldEntry();
    }

    /**
     * Feeds page progress, titles and file-chooser requests back into the activity's title bar,
     * progress bar and upload callbacks.
     */
    private class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100% the progress bar is hidden. In cover mode, the bar hidden by
            // applyTitleBarMode is shown again, now over the page.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                //加载完成时,覆盖模式下若标题栏被隐藏则重新显示
                if (titleBarType == TITLEBARTYPE.COVER_TITLE_BAR && titleBar.getVisibility() == View.GONE) {
                    titleBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Example: intent title "Offers" and document title "Home". The first callback keeps
            // "Offers"; later pages replace it with their own titles, which are also stored in
            // pageTitle.
            if (firstTitle && !TextUtils.isEmpty(pageTitle)) {
                titleBar.setTitleText(pageTitle);
            } else if (!TextUtils.isEmpty(title)) {
                titleBar.setTitleText(title);
                pageTitle = title;
            }
            firstTitle = false;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to invoking this callback later, which handleFilesResult does
            // once the picker returns request code 123.
            BrowserActivity.this.filePathCallback = filePathCallback;
            openPhotoPicker();
            MJLogger.d("max", "max----web----WebChromeClient---onShowFileChooser");
            return true;
        }
    }

    /**
     * Routes page finishes to onPageLoaded and every navigation to handleUrlOverride. The casts
     * assume the view is the BridgeWebView these clients are installed on.
     */
    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded((BridgeWebView) view, url);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never navigates on its own;
            // handleUrlOverride issues loadUrl where a load is wanted.
            handleUrlOverride((BridgeWebView) view, url);
            return true;
        }
    }

    /**
     * Written by the ShareBack callbacks just before the message is sent, then read in
     * ShareMessageHandler.
     */
    private ShareData shareData;

    private class ShareMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The ShareManager is created lazily on the first share and reused afterwards, so its
            // isDialogShow answer also guards later taps and sensor rotation.
            if (msg.what == 0) {
                if (shareManager == null) {
                    shareManager = new ShareManager(BrowserActivity.this, new IShareCallback() {
                        @Override
                        public void onShareCallback(boolean success, String content) {
                        }

                        @Override
                        public void onShareCallbackForH5(boolean success, String content, ShareManager.ShareType shareType) {
                        }
                    });
                }
                // sharing is cleared before the dialog opens; from then on the open-dialog check,
                // not this flag, blocks repeat taps.
                sharing = false;
                shareManager.doShare(shareData);
            }
        }
    }

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    private ShareManager shareManager;
    private ShareMessageHandler shareHandler;
    private WebShare webShare;
    private JsInterface jsInterface;
    private MojiJsSdk jsSdk;
    private ManageUrl urlManager;
    private Intent launchIntent;

    /**
     * Taken in onCreate and used for three durations: the page load time, the index stay time and
     * the H5 stay time.
     */
    private long startTime;

    //存储从js页面初始化时候获取的分享信息。该状态位表示是否已经完成js页面的分享数据获取及保存
    private boolean shareDataReady = false;

    private SharedPreferences prefs;
    private OrientationSensorListener orientationListener; // <---- 屏幕朝向监听
    /**
     * The last seen configuration orientation; onConfigurationChanged only updates it and logs the
     * change.
     */
    private int orientation;
    private DragFloatButton goldFloatButton;
    /**
     * -1 means no coin task for this page.
     */
    private int goldTaskNum = -1;
    private WebImageUtil webImageUtil;
    private IGoldFloatEntryAPI goldEntryApi;
    /*
     * H5页面的初始化需要与原来native的titlebar和webview高度相兼容
     * */
    private int defaultTopMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the layout fails to inflate, a toast is shown and onCreate returns before the refresh
        // message is sent, so no views, clients or URL are ever set up.
        super.onCreate(savedInstanceState);
        try {
            //布局加载可能出现异常,故进行异常捕获
            setContentView(R.layout.activity_browser);
        } catch (Exception e) {
            ToastTool.showToast("系统出现异常!");
            return;
        }
        goldEntryApi = APIManager.getLocal(IGoldFloatEntryAPI.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        prefs = PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext());
        // Sending a message defers view setup and the first load until after onCreate returns. By
        // then prefs, shareHandler, startTime and webImageUtil are all assigned.
        refreshHandler.sendEmptyMessage(0);
        shareHandler = new ShareMessageHandler();
        startTime = System.currentTimeMillis();
        orientation = getResources().getConfiguration().orientation;
        // 46dp is the top margin used for the default bar. Landscape uses it alone because the
        // window goes fullscreen; portrait adds the status bar height.
        defaultTopMargin = DeviceTool.dp2px(46);
        webImageUtil = new WebImageUtil(this);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and both happen before super.onDestroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

        // Stay-time events are sent only when an index code was supplied. The default here is 0,
        // while loadGoldEntry uses -1 as its missing marker.
        if (getIntent().getIntExtra("index_code", 0) != 0) {
            EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_INDEX_STAY_TIME, "" + (System.currentTimeMillis() - startTime));
            EventManager.getInstance().notifEvent(EVENT_TAG.H5_STAY_TIME, targetUrl, System.currentTimeMillis() - startTime);
        }
        // Unregisters the rotation listener so the sensor stops delivering events to a finished
        // activity.
        if (orientationListener != null) {
            SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorManager.unregisterListener(orientationListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; the activity closes only when there is nothing to go
        // back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent is not called, so getIntent() keeps returning the launching intent while this new
     * intent's URL is loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The array-style callback is checked first; only one of the two upload callbacks is
        // answered per result.
        if (requestCode == 123) {
            if (filePathCallback != null) {
                handleFilesResult(resultCode, data);
            } else if (uploadMessage != null) {
                handleFileResult(resultCode, data);
            }
        } else if (requestCode == 300) {
            // -1 is Activity.RESULT_OK. On success the current targetUrl is reloaded.
            if (resultCode == -1) {
                webView.loadUrl(targetUrl);
            }
        } else if (requestCode == 456) {
            if (resultCode == -1) {
                // an empty id list makes the upload take the camera shot at UpLoadPhoto.path
                jsSdk.upLoadPhotos(new ArrayList<Long>());
            }
        } else if (requestCode == 567) {
            // Only a result code of 0 that carries a "select_image_id" list continues to the
            // upload.
            if (resultCode != 0) {
                return;
            }
            if (data == null) {
                return;
            }
            if (data.getSerializableExtra("select_image_id") == null) {
                return;
            }
            ArrayList<Long> imageIdList = (ArrayList<Long>) data.getSerializableExtra("select_image_id");
            jsSdk.upLoadPhotos(imageIdList);
        }
    }
    private boolean firstTitle = true;
    /**
     *   UI 刷新的 handler
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Order matters: views must exist before handleIntent loads into them, and the intent
            // title is applied last so it replaces whatever earlier steps wrote into the bar.
            initViews();
            handleIntent(getIntent());
            setTitleFromIntent();
        }
    };

    /** 微信支付结果 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payBackEvent(WXPayResultEvent resultEvent) {
        // urlManager's flag chooses where the payment result code goes: payBackToSer when it is
        // set, otherwise the page's JS payment callback.
        if (urlManager.getWx()) {
            urlManager.payBackToSer("" + resultEvent.getResultCode(), 0, "", 0);
        } else {
            jsSdk.paySucess(resultEvent.getResultCode());
        }
    }

    /**
     * 旋转屏方向监听
     * */
    private class OrientationSensorListener implements SensorEventListener {
        /**
         * Converts accelerometer readings into a screen angle and requests landscape, reverse
         * landscape or portrait when the angle enters a band. The boolean trio records the current
         * state so each transition fires only once.
         */
        static final int _DATA_X = 0;
        static final int _DATA_Y = 1;
        static final int _DATA_Z = 2;

        private boolean portrait = true;
        private boolean reverseLandscape = false;
        private boolean landscape = false;

        /**
         * Holds the last trusted angle. It stays -1 until the first reading that passes the tilt
         * check, so no band matches before then.
         */
        private int tempOrientation = -1;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (rotationEnabled && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Rotation is frozen while a share dialog is open.
                if (shareManager != null && shareManager.isDialogShow()) {
                    return;
                }
                float x = event.values[_DATA_X];
                float y = event.values[_DATA_Y];
                float z = event.values[_DATA_Z];
                // Only x and y enter the tilt size. The test below skips readings taken while the
                // device lies nearly flat: for x=1, y=1, z=9.8, 2×4=8 is less than 96, so the
                // angle is not updated.
                float magnitude = x * x + y * y;
                // Don't trust the angle if the magnitude is small compared to the z value
                if (magnitude * 4 >= z * z) {
                    float oneEightyOverPi = 57.29578F;
                    // Examples: upright portrait (x≈0, y≈9.8) gives atan2 of -90°, so the angle is
                    // 90+90 = 180. Left-edge-down (x≈9.8, y≈0) gives 90. x≈-9.8 gives 90-180 =
                    // -90, normalised to 270.
                    float angle = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);
                    // normalize to 0 - 359 range
                    while (angle >= 360) {
                        angle -= 360;
                    }
                    while (angle < 0) {
                        angle += 360;
                    }
                    // Readings that fail the tilt check leave the previous angle, so the band test
                    // below repeats the last decision without changing state.
                    tempOrientation = (int) angle;
                }

                // Bands are 30° wide around 90, 270 and 180. Angles between bands, such as 130,
                // change nothing, which keeps the screen from flickering near boundaries.
                if (tempOrientation > 75 && tempOrientation < 105) {//正向横屏
                    if (!landscape && (portrait || reverseLandscape)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        portrait = false;
                        reverseLandscape = false;
                        landscape = true;
                        setLandScapOritation();
                    }
                } else if (tempOrientation > 255 && tempOrientation < 285) {//反向横屏
                    if (!reverseLandscape && (portrait || landscape)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        portrait = false;
                        landscape = false;
                        reverseLandscape = true;
                        setLandScapOritation();
                    }
                } else if (tempOrientation > 165 && tempOrientation < 195) {//竖屏
                    if (!portrait && (landscape || reverseLandscape)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        landscape = false;
                        reverseLandscape = false;
                        portrait = true;
                        setProtraitOritation();
                    }
                }

            }
        }
    }

    /**
     * 设置横屏方向时候titlebar、webview位置
     * */
    public void setLandScapOritation() {
        // In landscape the window goes fullscreen. Cover mode also makes the status bar
        // translucent and puts the page at the top edge. The default bar keeps a 46dp margin, with
        // no status bar height added since the status bar is hidden. No-title mode is left
        // unchanged.
        if (webView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // The default case applies the same layout as DEFAULT to any other TITLEBARTYPE value.
        switch (titleBarType) {
            case COVER_TITLE_BAR:
                if (DeviceTool.isSDKHigh4_4()) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setMatchStatusBar(false);
                titleBar.requestLayout();
                lp.topMargin = 0;
                webView.setLayoutParams(lp);
                webView.requestLayout();
                break;
            case NO_TITLE_BAR:
                break;
            case DEFAULT:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setMatchStatusBar(false);
                titleBar.requestLayout();
                lp.topMargin = defaultTopMargin;
                webView.setLayoutParams(lp);
                webView.requestLayout();
                break;
            default:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setMatchStatusBar(false);
                titleBar.requestLayout();
                lp.topMargin = defaultTopMargin;
                webView.setLayoutParams(lp);
                webView.requestLayout();
                break;
        }
    }
    /**
     * 设置竖屏方向时候titlebar、webview位置
     * */
    public void setProtraitOritation() {
        // Undoes the landscape flags. The default bar's margin adds the status bar height because
        // the status bar is visible again in portrait. The webView is dereferenced without a
        // check; this method is called only from the sensor listener, which is created after the
        // views.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
        switch (titleBarType) {
            case COVER_TITLE_BAR:
                if (DeviceTool.isSDKHigh4_4()) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                lp.topMargin = 0;
                webView.setLayoutParams(lp);
                webView.requestLayout();
                break;
            case NO_TITLE_BAR:
                break;
            case DEFAULT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                lp.topMargin = defaultTopMargin + DeviceTool.getStatusBarHeight();
                webView.setLayoutParams(lp);
                webView.requestLayout();
                break;
            default:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                lp.topMargin = defaultTopMargin + DeviceTool.getStatusBarHeight();
                webView.setLayoutParams(lp);
                webView.requestLayout();
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Both this method and loginSuccess subscribe to LoginSuccessEvent. One pushes the login id
     * and state to the page; the other reloads the coin entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLoginSuccess(BusEventCommon.LoginSuccessEvent event) {
        jsSdk.loadLoginId();
        jsSdk.loginSuccess(true);
    }

    protected void initActionBarBtn(String url, Boolean isLoading) {
        // Precedence: a title containing the shop name always gets the shop action. Next, "&&"
        // binds tighter than "||", so share shows on load start unless "appshare=0" is present, or
        // on finish when "appshare=1" is present. A URL with neither flag gets share at load start
        // and keeps it at finish. With "appshare=0", nothing changes at start and actions are
        // removed at finish.
        if (pageTitle != null && pageTitle.contains("示例商城")) {
            titleBar.removeAllActions();
            titleBar.addAction(createMyShopAction());
        } else if (!url.contains("appshare=0") && isLoading || !isLoading && url.contains("appshare=1")) {
            titleBar.removeAllActions();
            titleBar.addAction(createShareAction());
        } else if (!isLoading && url.contains("appshare=0")) {
            titleBar.removeAllActions();
        } else if (url.contains("open.douyin.com")) {
            //表示打开的是抖音登陆页面，不容许分享
            titleBar.removeAllActions();
            // On that login host, the back control reports a click statistic and closes the
            // activity instead of navigating back.
            titleBar.setOnClickBackListener(new MJTitleBar.OnClickBack() {
                @Override
                public void onClick(View view) {
                    if (url.contains("open.douyin.com")) {
                        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_DOUYINLOGINPAGE_CL);
                        BrowserActivity.this.finish();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsShare(ShareDataGotEvent shareDataGotEvent) {
        // The flag is set even when the event carries no data. Only non-empty fields are copied
        // into the shared jsInterface, so missing fields keep their earlier values.
        shareDataReady = true;
        WebShareData data = shareDataGotEvent.getWebShareData();

        if (data != null) {
            if (!TextUtils.isEmpty(data.app_title)) {
                jsInterface.mTitle = data.app_title;
            }
            if (!TextUtils.isEmpty(data.app_desc)) {
                jsInterface.mDes = data.app_desc;
            }
            if (!TextUtils.isEmpty(data.app_big_img_url)) {
                jsInterface.mBigImgUrl = data.app_big_img_url;
            }
            if (!TextUtils.isEmpty(data.app_img_url)) {
                jsInterface.mImgUrl = data.app_img_url;
            }
            if (!TextUtils.isEmpty(data.app_link)) {
                jsInterface.mLink = data.app_link;
            }
        }
    }

    /**
     * Login and logout both re-run loadGoldEntry so the floating coin entry reflects the new
     * account state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BusEventCommon.LoginSuccessEvent event) {
        loadGoldEntry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSuccess(BusEventCommon.LogoutSuccessEvent event) {
        loadGoldEntry();
    }

    /** 点击对应金币任务后隐藏悬浮金币入口 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent event) {
        MJLogger.e("DailyDetailActivity", "收到点击事件");
        if (null == goldFloatButton) {
            return;
        }
        // Only a click on the task this page loaded hides the floating button.
        if(event.type == goldTaskNum) {
            goldFloatButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The stored orientation is updated and logged; no layout changes happen here, since
            // the sensor listener already handles those.
            if (getResources().getConfiguration().orientation != orientation) {
                MJLogger.v("BrowserActivity", "onConfigurationChanged orientation changed new orientation:" + getResources().getConfiguration().orientation);
                orientation = getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            MJLogger.e("BrowserActivity", e);
        }
    }
}
