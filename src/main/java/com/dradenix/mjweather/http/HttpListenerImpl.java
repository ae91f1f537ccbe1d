/*
 * Supplies the callbacks the request core calls: it records per-request data usage, reports an
 * event when each request starts, builds the User-Agent, answers whether the agreement was
 * accepted, and holds the URL-to-IP map the core hands over. One eagerly created instance is
 * shared through getInstance. The User-Agent without the app version is cached in ProcessPrefer
 * after it is first built, and the version is appended on every call. eventStart reads urlIpMap,
 * so setUrlIPMap has to have run first.
 */
package com.dradenix.mjweather.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dradenix.mjad.util.AdUtil;
import com.dradenix.requestcore.HttpListener;
import com.dradenix.requestcore.RequestParams;
import com.dradenix.statistics.EVENT_TAG_INTERNAL;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.datause.DataUsage;
import com.dradenix.statistics.datause.DataUsageHelper;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.concurrent.ConcurrentHashMap;

public class HttpListenerImpl implements HttpListener {
    private static HttpListenerImpl instance = new HttpListenerImpl();
    /**
     * Keyed by request path with the resolved IP as value. setUrlIPMap stores the core's map
     * reference as given.
     */
    private ConcurrentHashMap<String,String> urlIpMap;
    private DefaultPrefer defaultPrefer;

    private HttpListenerImpl() {
        defaultPrefer = new DefaultPrefer();
    }

    public static HttpListenerImpl getInstance() {
        return instance;
    }


    @Override
    public void dataUse(String reqUrl,String requestId,String cityId,long ms,long inflow,long outflow,long time) {
        // The record's timestamp is taken at recording time from System.currentTimeMillis.
        DataUsage use = new DataUsage(reqUrl, requestId,cityId,ms,inflow,outflow,System.currentTimeMillis());
        DataUsageHelper.recordDataUsage(use);
    }

    @Override
    public void eventStart(RequestParams requestParams) {
        // The event carries a screen flag and a network flag ("0" means screen on or connected),
        // the post parameters, the origin id, and the DNS IP for this path.
        String requestPath = requestParams.getRequestPath();
        //事件统计逻辑
        EventManager.getInstance().notifEvent(EVENT_TAG_INTERNAL.HTTP_START, requestPath,
                EventParams.getProperty(DeviceTool.isDeviceScreenOn() ? "0" : "1",//是否灭屏
                        DeviceTool.isConnected() ? "0" : "1",//是否连接网络
                        requestParams.jsonPostParam(),//请求参数
                        requestParams.mEventId,//发起位置
                        urlIpMap.get(requestPath))//Dns的结果ip
        );
    }

    @Override
    public String getMJUA() {
        // Uses the application context, so the result does not depend on any Activity.
        return getUAWithContext(AppDelegate.getAppContext());
    }

    /**
     * 获取UA字符串
     */
    public String getUAStringWithoutVersionCode(Context context) {
        String userAgentStr = null;
        try {
            // getDefaultUserAgent can throw. The error is logged and the Build-based string below
            // is used instead.
            userAgentStr = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            MJLogger.e("HttpListenerImpl", e);
        }
        if (TextUtils.isEmpty(userAgentStr)) {
            String release = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            String id = Build.ID;
            // The fallback imitates a WebKit mobile browser string built from the OS release,
            // device model and build id.
            userAgentStr = "Mozilla/5.0 (Linux; Android " + release + "; " + model + " Build/" + id + ")"
                    + " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1"
                    + " mojia/";
        } else {
            // Both branches end with the app suffix, to which getUAWithContext then appends the
            // version.
            userAgentStr += " mojia/";
        }
        return userAgentStr;
    }

    /**
     * 获取用户系统的User Agent，并附加应用版本号
     */
    public String getUAWithContext(Context context) {
        ProcessPrefer processPrefer = new ProcessPrefer();
        String sysUserAgent = processPrefer.getAdUaWithoutVersioncode();
        String ua;
        // Only the first call builds and caches the string without the version; later calls reuse
        // it. A changed system UA is therefore not picked up, but a new app version is.
        if (TextUtils.isEmpty(sysUserAgent)) {
            ua = getUAStringWithoutVersionCode(context);
            processPrefer.setAdUaWithoutVersioncode(ua);
            ua += AdUtil.getAppVersion();
        } else {
            ua = sysUserAgent + AdUtil.getAppVersion();
        }
        return ua;
    }

    @Override
    public boolean hasAgreement() {
        // Answers from the stored agreement flag in DefaultPrefer.
        return defaultPrefer.getShowedAgree();
    }

    @Override
    public void setUrlIPMap(ConcurrentHashMap<String, String> mUrlIPMap) {
        this.urlIpMap = mUrlIPMap;
    }
}
