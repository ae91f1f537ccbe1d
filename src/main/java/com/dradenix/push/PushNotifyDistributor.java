/*
 * Handles a tap on a push notification in two phases. doInBackground copies the nested "bundle"
 * extras into fields, reports the click event and click feedback whenever push_type is present,
 * and maps the tag to the PushType that picks the destination, folding several tags into one
 * route. onPostExecute then uses that type and the saved fields to open a screen, the in-app
 * browser or a native page, or to fetch dynamic config for update pushes. The fields are the only
 * link between the phases, so one instance serves one intent.
 */
package com.dradenix.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.dradenix.appupdate.DynamicConfigManager;
import com.dradenix.base.component.AQIComponent;
import com.dradenix.base.component.AssistShopComponent;
import com.dradenix.base.component.FeedDetailComponent;
import com.dradenix.base.component.MainActivityComponent;
import com.dradenix.base.component.ShortTimeComponent;
import com.dradenix.base.component.WeatherAlertComponent;
import com.dradenix.bus.Bus;
import com.dradenix.open.OpenNewPage;
import com.dradenix.push.event.EveryDayWeatherEvent;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.webview.BrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifyDistributor extends MJAsyncTask<Intent, Void, PushType> {
    private final Context context;
    private String openJson;   //push体中的openjson

    private String targetUrl; //h5 链接
    private String title; //h5标题
    private String msgType;
    private String taskId;
    private String messageId;
    private String alertIcon;//天气预警推送位icon
    private String subscribeTitle;  //天气订阅 图标title
    private String subscribeContent; //订阅签名内容

    /**
     * Holds the application context, which is why started activities need FLAG_ACTIVITY_NEW_TASK.
     */
    public PushNotifyDistributor() {
        super(ThreadPriority.NORMAL);
        context = AppDelegate.getAppContext();
    }

    /**
     * 拉取动态配置并上报打开成功事件
     *
     * @param pushType
     */
    public static void showUpdateDialog(String pushType) {
        //只有在有网络的情况下拉取配置信息；
        if (DeviceTool.isConnected()) {
            // Config is fetched only when the device is connected; the open-success event is
            // reported either way.
            new DynamicConfigManager().dealConfigBusiness();
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, pushType);
    }

    @Override
    protected PushType doInBackground(Intent... params) {
        // Only the first intent is used; a null one gives null and nothing opens.
        if (params[0] == null) {
            return null;
        }
        Intent intent = params[0];
        //Steps: 1.parse bundle  2.send statistic info and feedback 3.parse push type
        Bundle bundle = intent.getBundleExtra("bundle");
        String pushType = intent.getStringExtra("push_type");

        // Without a bundle the fields stay null, so the later branches that need a URL, msgtype or
        // openjson return null.
        if (bundle != null) {   //prepare parameter for pushType
            targetUrl = bundle.getString("target_url");
            msgType = bundle.getString("msgtype");
            taskId = bundle.getString("push_task_id");
            messageId = bundle.getString("push_message_id");
            alertIcon = bundle.getString("alert_icon");
            subscribeTitle = bundle.getString("subscribe_title");
            subscribeContent = bundle.getString("subscribe_content");
        }
        // Without push_type nothing is reported and null is returned. The click event property
        // prefers the h5 link, then msgtype, else only the tag is sent.
        if (!TextUtils.isEmpty(pushType)) {
            //send push click event
            JSONObject data;
            if (!TextUtils.isEmpty(targetUrl)) {    //如果是 h5推送
                data = EventParams.getProperty(targetUrl);
                EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_CLICK, pushType, data);
            } else if (!TextUtils.isEmpty(msgType)) {   //天气预警 订阅推送
                data = EventParams.getProperty(msgType);
                EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_CLICK, pushType, data);
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_CLICK, pushType);
            }
            //send push click feedback msg to push server
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, FeedMessageType.PUSH_CLICK.value());
            //parse intent
            PushType type = PushType.getPushTypeByTag(pushType);
            if (type != null) {
                switch (type) {
                    case SYS_UPDATE_OPTIONAL:
                    case SYS_UPDATE_FORCE:
                        return type;
                    // Without a bundle this breaks out to the final return null, the same result
                    // as the alert case.
                    case WEATHER_SUBSCRIBE: //天气订阅
                        if (bundle != null) {
                            return PushType.WEATHER_SUBSCRIBE;
                        }
                        break;
                    case WEATHER_ALERT: //天气预警
                        if (bundle != null) {
                            return PushType.WEATHER_ALERT;
                        }
                        return null;
                    case MO_MESSAGE:
                        if (bundle != null) {
                            targetUrl = bundle.getString("target_url");
                            title = bundle.getString("title");   //内置浏览器 title
                        }
                        if (TextUtils.isEmpty(targetUrl)) {
                            return null;
                        }
                        // Xiaomo pushes split by link: e.g. a URL containing "opentype=feeds"
                        // opens feed detail as MO_MESSAGE, any other link opens the in-app browser
                        // as LIFE_H5.
                        if (targetUrl.contains("opentype=feeds")) {
                            return PushType.MO_MESSAGE;
                        }
                        return PushType.LIFE_H5;
                    // Car-limit, weather-change and h5 pushes all become LIFE_H5 and need a
                    // non-empty target_url; the title read here becomes the browser title.
                    case LIFE_CARLIMIT:
                    case WEATHER_CHANGE:
                    case LIFE_H5:
                        if (bundle != null) {
                            targetUrl = bundle.getString("target_url");
                            title = bundle.getString("title");     //内置浏览器 标题
                        }
                        if (TextUtils.isEmpty(targetUrl)) {   //app参数为空
                            return null;
                        }
                        return PushType.LIFE_H5;
                    case AVATAR_SHOP:
                    case SHORT_FORECAST:
                        //nothing todo
                        return type;
                    // Comment and native pushes share the openjson route and give null when it is
                    // empty.
                    case FEED_COMMENT:
                    case NATIVE_SKIP:
                        if (bundle != null) {
                            openJson = bundle.getString("openjson");
                        }
                        if (TextUtils.isEmpty(openJson)) {
                            return null;
                        }
                        return PushType.NATIVE_SKIP;
                    case WEATHER_AQI://天气推送
                        return PushType.WEATHER_AQI;
                }
            }
        }
        return null;
    }

    /***
     * 返回前台
     */
    @Override
    protected void onPostExecute(PushType type) {
        super.onPostExecute(type);
        // A null type opens nothing and sends no open feedback.
        if (type != null) {
            Intent intent = new Intent();
            switch (type) {
                case SHORT_FORECAST: //短时预报
                    intent.setComponent(new ShortTimeComponent(context).getShortTimeComponent());
                    intent.putExtra("caller", 1);
                    break;
                case AVATAR_SHOP:
                    intent.setComponent(new AssistShopComponent(context).getAssistShopComponent());
                    break;
                case WEATHER_AQI:
                    intent.setComponent(new AQIComponent(context).getAQIComponent());
                    break;
                // The main screen is brought up on the weather tab, whose fragment shows the
                // event's everyday-weather dialog.
                case WEATHER_SUBSCRIBE: //个推 天气订阅 触发EventBus
                    // subscribeTitle, subscribeContent and msgType come from the bundle read in
                    // doInBackground and may be null; selectTabWeather makes the main screen open
                    // on the weather tab.
                    Bus.getInstance().post(new EveryDayWeatherEvent(subscribeTitle, subscribeContent, msgType));
                    intent.setComponent(new MainActivityComponent(context).getMainActivityComponent());
                    intent.putExtra("selectTabWeather", true);
                    break;
                case WEATHER_ALERT:    //天气预警
                    intent.setComponent(new WeatherAlertComponent(context).getWeatherAlertComponent());
                    // msgtype and alert_icon are added together, and only when msgtype is
                    // non-empty.
                    if (!TextUtils.isEmpty(msgType)) {
                        intent.putExtra("msgtype", msgType);
                        intent.putExtra("alert_icon", alertIcon);
                    }
                    break;
                case MO_MESSAGE: //小莫推送
                    intent.setComponent(new FeedDetailComponent(context).getFeedDetilComponent());
                    intent.putExtra("feeddetail_feed_url", targetUrl);
                    intent.putExtra("feeddetail_title", context.getString(R.string.moji_feed));
                    break;
                case LIFE_H5:
                    // Replaces the component intent with an explicit browser intent carrying the
                    // link and title.
                    intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("target_url", targetUrl);
                    intent.putExtra("title", title);
                    break;
                case SYS_UPDATE_OPTIONAL:
                case SYS_UPDATE_FORCE:
                    // Update pushes open no screen here; the config fetch runs and the open event is reported.
                    showUpdateDialog(type.getTag());
                    return;
                case NATIVE_SKIP:
                    try {
                        // openjson must be a JSON object holding a "propertys" object, into which
                        // "from":"push" is added; if either is missing, the JSONException is
                        // logged and no page opens, but the event below is still reported.
                        JSONObject param = new JSONObject(openJson);
                        //添加push事件推送的参数
                        param.getJSONObject("propertys").put("from", "push");
                        OpenNewPage openNewPage = new OpenNewPage(AppDelegate.getAppContext());
                        openNewPage.jumpToNewPage(param.toString());
                    } catch (JSONException e) {
                        MJLogger.e("PushNotifyDistributor", e);
                    }
                    // Native pages return before the shared tail, so they send the local open
                    // event but no open-success feedback to the push server.
                    EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, type.getTag());
                    return;
            }
            // Shared tail for screen types: NEW_TASK because the context is not an activity, the
            // where=push marker, the open-success feedback (sent even when nothing resolves), and
            // a start only if the package manager finds a matching activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 补充推送启动
            intent.putExtra("where", "push");
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, FeedMessageType.PUSH_OPEN_SUCCESS.value());
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                context.startActivity(intent);
            }
        }
    }
}
