/*
 * Shows the weather alerts for the current area in a list and lets the user share them as one
 * image plus text. onCreate creates the presenter with a callback, then sets up the views, then
 * shows the alerts that the presenter returns directly. Opens from a push also request fresh data,
 * and the result comes back through WeatherUpdateCallback into handleWeather. The alerts field is
 * shared by display and sharing: sharing draws every adapter row onto one bitmap, writes it to a
 * fixed file under the app's "share" directory, and passes that path to ShareManager. A null or
 * empty list switches the screen to an expired view.
 */
package com.dradenix.mjweather.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.push.PushType;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.interfaces.ShareDateListener;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.AlertList;
import com.dradenix.weatherprovider.data.Weather;

import java.util.List;

import org.json.JSONObject;

/**
 * 天气预警界面
 */
public class WeatherAlertActivity extends MJActivity implements View.OnClickListener {
  
    private static final String TAG = WeatherAlertActivity.class.getSimpleName();

    private MJTitleBar titleBar; // 标题栏

    private WeatherAlertListAdapter alertAdapter;

    private ListView alertListView;

    /**
     * Same list object the adapter receives, so the adapter's in-place sort also reorders it here;
     * handleWeather replaces it, and the share action, image and text all read it.
     */
    private List<AlertList.Alert> alerts;

    /**
     * Must exist before initData and requestAlertData, which both call into it.
     */
    private WeatherAlertPresenter presenter;

    /**
     * 标题栏右侧分享按钮
     */
    private MJTitleBar.ActionIcon shareAction = null;

    private RelativeLayout noDataLayout;

    private TextView alertWarnText;

    private TextView clickRefreshText;

    private MJMultipleStatusLayout statusLayout;
    /**
     * Created in onCreate after the data is shown; until then onActivityResult skips forwarding.
     */
    private ShareManager shareManager;
    private ShareDateListener shareDataListener;

    /**
     * 从哪儿打开预警界面
     */
    public enum CALLER {
        /**
         * The intent extra and the values() lookup in onCreate use the ordinal (MAIN 0, PUSH 1),
         * while getCode (1 or 2) is the value sent with the page event.
         */
        MAIN(1), // 0 从主界面打开
        PUSH(2); // 1 从推送消息打开
        private int code = 1;

        private CALLER(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Extra key for an int holding a CALLER ordinal.
     */
    public static final String sCaller = "caller";

    /**
     * The loading view stays until handleWeather calls showContentView, which happens on both
     * success and failure.
     */
    private void requestAlertData() {
        statusLayout.showLoadingView();
        presenter.requestWeatherAlertData();
    }

    private void initData() {
        alerts = presenter.loadAlertData();
        showAlerts(alerts);
    }

    /**
     * The status and no-data views are looked up before the area check so later code can use them
     * even when no current area exists.
     */
    @SuppressLint("NewApi")
    private void initView() {
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
        clickRefreshText = (TextView) findViewById(R.id.tv_click_refresh);
        alertWarnText = (TextView) findViewById(R.id.tv_alert_warn);

        titleBar = (MJTitleBar) findViewById(R.id.weather_alert_title_bar);
        alertListView = (ListView) findViewById(R.id.lv_alerts);
        statusLayout = (MJMultipleStatusLayout) findViewById(R.id.status_layout);
        final AreaInfo mCurCityInfo = MJAreaManager.getCurrentArea(this);
        // With no current area the title stays unset and no share action is added.
        if (mCurCityInfo == null) {
            return;
        }
        // Located areas show a name built from weather data plus a location icon; chosen cities
        // show their city name and no left icon.
        if (mCurCityInfo.isLocation) {
            String name = UIHelper.formatLocationAddressUseWeatherData(WeatherAlertActivity.this);
            UIHelper.setTitleBarWithAddressLocationIcon(titleBar, name);
        } else {
            titleBar.setTitleText(mCurCityInfo.cityName);
            titleBar.removeTitleLeftIcon();
        }
        shareAction = new MJTitleBar.ActionIcon(R.drawable.share_selector) {
            @Override
            public void performAction(View view) {
                // Taps do nothing until at least one alert is loaded.
                if (alerts != null && !alerts.isEmpty()) {
                    share();
                }
            }

        };

        titleBar.addAction(shareAction);
    }

    /**
     * Draws the title band and every list row onto one bitmap and writes it to the share file.
     * Height is the summed row height plus 50dp. The 20dp-tall title is drawn at y = 30dp, so it
     * ends exactly at the 50dp offset where rows begin; at density 3 that is 90px to 150px.
     * Returns null when there are no alerts, the rows measure to zero height, or any row fails to
     * render.
     */
    private Bitmap createShareImage() {
        if (alerts == null || alerts.isEmpty()) {
            return null;
        }
        int screenWidth = DeviceTool.getScreenWidth();
        int titleHeight = DeviceTool.dp2px(50);
        int listViewHeight = getListViewHeight(alertListView);
        if (listViewHeight == 0) {
            return null;
        }
        int bottomPadding = DeviceTool.dp2px(20);
        View view = View.inflate(getApplicationContext(), R.layout.activity_weather_alert_share_image, null);
        TextView title = (TextView) view.findViewById(R.id.weather_share_title);
        title.layout(0, 0, screenWidth, bottomPadding);
        title.setDrawingCacheEnabled(true);
        title.buildDrawingCache();
        Bitmap bitmap = title.getDrawingCache();

        Bitmap bigBitmap = Bitmap.createBitmap(screenWidth, listViewHeight + titleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bigBitmap);
        int currentHeight = 0;
        // title 不改变 高度
        canvas.drawBitmap(bitmap, 0, DeviceTool.dp2px(30), null);
        title.setDrawingCacheEnabled(false);

        WeatherAlertListAdapter listAdapter = (WeatherAlertListAdapter) alertListView.getAdapter();
        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Rows are measured exactly as in getListViewHeight, at the list's width with
                // unbounded height, so the bitmap height computed there matches the rows drawn
                // here.
                View v = listAdapter.getView(i, null, true);
                v.measure(View.MeasureSpec.makeMeasureSpec(alertListView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                Bitmap itemBitmap = BitmapTool.loadBitmapFromView(v, 0, 0, true);
                if (itemBitmap == null)
                    return null;
                canvas.drawBitmap(itemBitmap, 0, currentHeight + titleHeight, null);
                v.destroyDrawingCache();
                // Each row is drawn below the previous one, offset by the title band.
                currentHeight += v.getMeasuredHeight();
            }
        }
        canvas.save();
        String picParentPath = FileTool.getFilesDir(AppDelegate.getAppContext(), "share").getAbsolutePath();
        // buildShareData rebuilds this same path for the share data, so the two must stay
        // identical.
        String mSharePicPath = picParentPath + "/picture_weather_alert.png";
        canvas.restore();
        if (bigBitmap == null) {
            FileTool.writeBitmap(mSharePicPath, getBitmapById(R.mipmap.icon), 80);
        } else {
            FileTool.writeBitmap(mSharePicPath, bigBitmap, 80);
        }
        return bigBitmap;
    }

    /**
     * buildShareData also renders the image, so a null result covers both a missing image and a
     * missing list; in that case the user gets a toast and no share starts.
     */
    private void share() {
        shareDataListener = shareManager.getShareDataListener();
        ShareData shareData = buildShareData();
        if (shareData != null) {
            if (shareDataListener != null) {
                shareDataListener.onShareDataReady(true);
            }
            shareManager.doShare(shareData);
        } else {
            ToastTool.showToast(R.string.share_content_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called only for push opens. When offline it reports a retry event, shows the no-data layout,
     * and lets a tap re-check the connection before requesting.
     */
    private void loadData() {
        if (DeviceTool.isConnected()) {
            requestAlertData();
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.ALARM_RE_PUSH);
            noDataLayout.setVisibility(View.VISIBLE);
            clickRefreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceTool.isConnected()) {
                        requestAlertData();
                    } else {
                        EventManager.getInstance().notifEvent(EVENT_TAG.ALARM_RE_PUSH);
                    }
                }
            });
        }

    }
    private void initShareManager() {
        shareManager = new ShareManager(this, new IShareCallback() {
            @Override
            public void onShareCallback(boolean result, String platform) {
            }

            @Override
            public void onShareCallbackForH5(boolean success, String msg, ShareManager.ShareType shareType) {
            }
        });

    }
    /**
     * Splits the presenter's text at "￥#": the part before becomes the title text, and the part
     * after the first separator becomes the link. For example, "A￥#B" gives title "A" and link
     * "B". With limit -1, "A￥#" still has an index 1, which is empty, so no link is set. Text
     * without the separator leaves both fields empty.
     */
    private ShareData buildShareData() {
        String shaS = presenter.shareWarningText(alerts);
        String title_content = "";
        String content = "";
        if (!TextUtils.isEmpty(shaS)) {
            // 找到"￥#"，把分享内容截取
            if (shaS.contains("￥#")) {
                title_content = shaS.split("￥#")[0];
                content = shaS.split("￥#", -1)[1];
            }
        }

        Context context = AppDelegate.getAppContext();
        // The image file must be written before the path below is handed out.
        Bitmap bitmap = createShareImage();
        if(bitmap == null){
            return null;
        }
        String picParentPath = FileTool.getFilesDir(context, "share").getAbsolutePath();
        String mSharePicPath = picParentPath + "/picture_weather_alert.png";
        ShareData lData = null;

        lData = new ShareData();
        lData.wx_title = getString(R.string.weather_alert_share_title);
        lData.wx_content = title_content;
        lData.wx_image_url = mSharePicPath;
        lData.wx_timeline_title = title_content;
        lData.wx_friend_only_pic = 1;
        lData.wx_timeline_only_pic = 1;
        lData.blog_content = title_content;
        lData.share_act_type = ShareFromType.WeatherAlertAct.ordinal();
        lData.blog_pic_url = mSharePicPath;
        lData.setHaveQRCode(false);
        lData.qq_imageUrl = mSharePicPath;
        if (!TextUtils.isEmpty(content)) {
            lData.blog_sina_link = content;
            lData.wx_link_url = content;
        }
        return lData;
    }

    /**
     * Reuses the no-data layout as an expired notice: its button turns into a back button that
     * closes the screen, and hiding the title bar's right side removes the share action.
     */
    private void showExpiredView() {
        EventManager.getInstance().notifEvent(EVENT_TAG.ALARM_EXPIRED_SHOW);
        noDataLayout.setVisibility(View.VISIBLE);
        alertWarnText.setText(R.string.alert_out_time_back);
        clickRefreshText.setText(R.string.back);
        clickRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.hideRightLayout();
    }

    /**
     * Builds a new adapter each time, which sorts the given list. A single alert gets no divider.
     */
    private void showAlerts(List<AlertList.Alert> result) {
        if (result == null || result.isEmpty()) {
            showExpiredView();
        } else {
            if (result.size() < 2) {
                alertListView.setDivider(null);
            }
            alertAdapter = new WeatherAlertListAdapter(getApplicationContext(), result);
            alertListView.setAdapter(alertAdapter);
            EventManager.getInstance().notifEvent(EVENT_TAG.ALARM_SUCCESS_SHOW);
            noDataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Sums each row's measured height at the list's current width. Rows whose measuring throws add
     * 0 and are logged, and a list without an adapter gives 0.
     */
    public int getListViewHeight(ListView listview) {
        WeatherAlertListAdapter adapter = (WeatherAlertListAdapter) listview.getAdapter(); // 得到listView中的adapter
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, true); // 直接得到当前项的View
            if (listItem != null) {
                try {
                    // 进行项的测量工作
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(alertListView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    listItem.layout(0, 0, listItem.getMeasuredWidth(), listItem.getMeasuredHeight());

                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {
                    MJLogger.e(TAG, "get listview item height error");
                }
            }
        }
        return totalHeight;
    }

    /**
     * Whenever the font scale differs from 1.0, the resources are reset to a default configuration
     * (font scale 1), so text ignores the system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareManager != null)
            shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources reapplies the default font scale before the framework handles the
        // change.
        if (newConfig != null && newConfig.fontScale != 1.0) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The presenter must exist before initData, and initView must find the
     * views before showAlerts uses them. The caller extra must be 0 or 1, because it indexes
     * CALLER.values(); any other value throws. A push open always overrides the extra with PUSH.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_alert);
        presenter = new WeatherAlertPresenter(new WeatherUpdateCallback());
        CALLER caller = CALLER.MAIN;
        final Intent intent = getIntent();
        int iCaller = caller.ordinal();
        initView();
        initData();
        if (null != intent) {
            iCaller = intent.getIntExtra(sCaller, CALLER.MAIN.ordinal());
            String pushWhere = intent.getStringExtra("where");
            // Push opens report the open event, with properties built from msgtype when it is
            // present, and then fetch fresh alerts.
            if (!TextUtils.isEmpty(pushWhere) && ("push".equals(pushWhere))) {
                String msgType = intent.getStringExtra("msgtype");
                // 上报统计，用户点击了推送消息
                if (!TextUtils.isEmpty(msgType)) {
                    JSONObject jb = EventParams.getProperty(msgType);
                    EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS,
                            PushType.WEATHER_ALERT.getTag(), jb);
                } else {
                    EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS,
                            PushType.WEATHER_ALERT.getTag());
                }
                loadData();
                iCaller = CALLER.PUSH.ordinal();
            }
        }
        initShareManager();
        caller = CALLER.values()[iCaller];
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_DISASTER_DISASTERDETAIL_PAGE_SW,
                String.valueOf(caller.getCode()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Failure also delivers a Weather, which may still hold alerts, so both outcomes share one
     * handler.
     */
    private class WeatherUpdateCallback implements WeatherAlertPresenter.WeatherAlertCallback {
        @Override
        public void onWeatherUpdateSuccess(Weather weather) {
            handleWeather(weather);
        }

        @Override
        public void onWeatherUpdateFailure(Weather weather) {
            handleWeather(weather);
        }

    }

    /**
     * Any null along weather, its detail or its alert list leads to the expired view. Otherwise
     * the field is replaced so that sharing uses the new list.
     */
    private void handleWeather(Weather weather) {
        statusLayout.showContentView();
        if (null != weather && null != weather.mDetail && null != weather.mDetail.mAlertList) {
            final List<AlertList.Alert> alertList = weather.mDetail.mAlertList.mAlert;
            alerts = alertList;
            showAlerts(alertList);
        } else {
            showExpiredView();
        }
    }
}
