/*
 * Application entry that runs the same setup in every process. attachBaseContext publishes the
 * context first. onCreate then goes in a fixed order: process name and main-process flag, file
 * paths, EventBus with its subscriber indexes, lifecycle callbacks, router, HTTP listener,
 * channel, weather provider and update alarm, module lifecycles, and finally the app API. It ends
 * by working out how long the process took to start.
 */
package com.dradenix.mjweather;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradenix.MJShareSDKBusIndex;
import com.dradenix.MJTaskCenterBusIndex;
import com.dradenix.MJWeatherBaseBusIndex;
import com.dradenix.MJWeatherBoxBusIndex;
import com.dradenix.MJWebViewModuleBusIndex;
import com.dradenix.MJWidgetBusIndex;
import com.dradenix.api.APILifeCycle;
import com.dradenix.api.APIManager;
import com.dradenix.iapi.app.IAppApi;
import com.dradenix.mjlunarphase.api.PhaseAPILifeCycleHelper;
import com.dradenix.mjweather.gold.api.GoldCoinLifeCycleHelper;
import com.dradenix.mjweather.gold.api.GoldFloatEntryAPILifecycle;
import com.dradenix.mjweather.gold.me.MeGoldCoinLifeCycleHelper;
import com.dradenix.mjweather.http.HttpListenerImpl;
import com.dradenix.mjweather.taskcenter.api.ADVideoAPILifecycle;
import com.dradenix.mjweather.taskcenter.api.TabTaskCenterAPILifecycle;
import com.dradenix.requestcore.RequestManagerCenter;
import com.dradenix.ttvideo.TTVideoAPILifecycle;
import fm.jiecao.jcvideoplayer_lib.api.JCAPILifeCycleHelper;
import com.dradenix.mjtaskcenter.api.TaskCenterAPILifecycle;
import com.dradenix.mjweather.api.AppApiImple;
import com.dradenix.notify.NotifyLifeCycleHelper;
import com.dradenix.register.MSALifeCycleHelper;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tutorial.TutorialLifeCycleHelper;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.AutoUpdateManager;
import com.dradenix.channel.ChannelReader;
import com.dradenix.mjad.provide.AdAPILifecycle;
import com.dradenix.mjweather.me.api.LoginAPILifecycle;
import com.dradenix.router.MJRouter;
import com.dradenix.statistics.upload.EventUploaderLifecycle;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ActivityLifePrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.base.MJLifecycleHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：进程启动时初始化上下文、生命周期、路由、渠道和各模块的 API 实现。
 */
public class MJApplication extends Application {

    private static final String TAG = "MJApplication";
    /** 渠道包里读不到渠道号时使用的默认渠道，与读渠道的三处默认值一致 */
    private static final String DEFAULT_CHANNEL = "29999";

    /**
     * Set in attachBaseContext, so it is non-null by the time onCreate runs.
     */
    public static Context sContext;
    /** 进程启动到 Application 初始化完成的耗时（毫秒）；-1 未知，-2 已上报 */
    public static long sStartTime = -1;
    /**
     * Takes the same value as sStartTime when onCreate measures it, and otherwise stays -1.
     */
    public static long sStartTimeSplash = -1;
    /**
     * Trimmed channel read from the package, or DEFAULT_CHANNEL when reading failed or returned
     * null or an empty string.
     */
    public static String mPKGChannel;
    /**
     * Compared with the package name in onCreate; an equal name marks the main process.
     */
    public static String sProcessName;

    /**
     * The application holds these, so the lifecycle objects stay reachable after onSubCreate has
     * run.
     */
    private final List<APILifeCycle> mLifeCycles = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Published before onCreate, so every initialiser below can reach the context through
        // sContext or AppDelegate.
        sContext = this;
        AppDelegate.initContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sProcessName = currentProcessName();
        boolean isMainProcess = TextUtils.equals(getPackageName(), sProcessName);
        AppDelegate.initMainProcess(isMainProcess);
        FilePathUtil.initFilePathConfig(BuildConfig.MJ_ROOT_PATH_NAME, null);

        // Runs before the lifecycle callbacks and the module setup below, so the default instance
        // carries the indexes before any module code reaches it.
        initEventBus();
        registerActivityLifecycleCallbacks(new MJLifecycleHandler());
        ActivityLifePrefer.getInstance().setIsFirstCreateApplication(true);
        MJRouter.init(this);
        RequestManagerCenter.getInstance().setListener(HttpListenerImpl.getInstance());
        initChannel();
        WeatherProvider.init(this, MJLogger.isDevelopMode());
        // 按更新设置定下一次后台更新的闹钟（WeatherUpdateService 执行后再定下一次）
        AutoUpdateManager.setNextUpdateTimeInApp();
        // Module lifecycles register their API implementations first; initAppApi then registers
        // IAppApi itself.
        initAPILifeCycles();
        initAppApi();

        // Elapsed realtime at which this process started. A non-positive value leaves both start
        // times at -1.
        long startElapsed = Process.getStartElapsedRealtime();
        if (startElapsed > 0) {
            // Example: the process started at elapsed 5000 ms and this line runs at 5650 ms, so
            // sStartTime is 650.
            sStartTime = SystemClock.elapsedRealtime() - startElapsed;
            sStartTimeSplash = sStartTime;
        }
        MJLogger.d(TAG, "onCreate process " + sProcessName + ", channel " + mPKGChannel);
    }

    /**
     * 默认 EventBus 使用各模块编译期生成的订阅索引，须在第一次 Bus.getInstance() 之前安装。
     */
    private void initEventBus() {
        try {
            // installDefaultEventBus throws EventBusException when a default instance already
            // exists, and the catch below handles it.
            EventBus.builder()
                    .addIndex(new MJWeatherBaseBusIndex())
                    .addIndex(new MJTaskCenterBusIndex())
                    .addIndex(new MJShareSDKBusIndex())
                    .addIndex(new MJWeatherBoxBusIndex())
                    .addIndex(new MJWidgetBusIndex())
                    .addIndex(new MJWebViewModuleBusIndex())
                    .installDefaultEventBus();
        } catch (EventBusException e) {
            // 默认实例已存在（同一进程里应用再次创建）：沿用它
            MJLogger.w(TAG, "default EventBus already installed");
        }
    }

    /**
     * 渠道号：读渠道包，读不到用默认渠道；写入偏好，供请求公共参数、广告和开屏读取。
     */
    private void initChannel() {
        String channel = null;
        try {
            // Any exception while reading leaves channel null, which falls back to the default
            // below.
            channel = ChannelReader.get(this);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        mPKGChannel = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel.trim();
        new ProcessPrefer().setString(ProcessPrefer.KeyConstant.CHANNEL, mPKGChannel);
    }

    /**
     * 创建各模块的 APILifeCycle，由它们把自己的实现注册到 APIManager。
     */
    private void initAPILifeCycles() {
        mLifeCycles.add(new EventUploaderLifecycle());
        mLifeCycles.add(new AdAPILifecycle());
        mLifeCycles.add(new LoginAPILifecycle());
        mLifeCycles.add(new TutorialLifeCycleHelper());
        mLifeCycles.add(new TaskCenterAPILifecycle());
        mLifeCycles.add(new NotifyLifeCycleHelper());
        mLifeCycles.add(new MSALifeCycleHelper());
        mLifeCycles.add(new PhaseAPILifeCycleHelper());
        mLifeCycles.add(new GoldCoinLifeCycleHelper());
        mLifeCycles.add(new GoldFloatEntryAPILifecycle());
        mLifeCycles.add(new MeGoldCoinLifeCycleHelper());
        mLifeCycles.add(new ADVideoAPILifecycle());
        mLifeCycles.add(new TabTaskCenterAPILifecycle());
        mLifeCycles.add(new TTVideoAPILifecycle());
        mLifeCycles.add(new JCAPILifeCycleHelper());
        // Every lifecycle is constructed before any onSubCreate runs, and the calls follow the
        // order of the list.
        for (APILifeCycle lifeCycle : mLifeCycles) {
            lifeCycle.onSubCreate();
        }
    }

    /**
     * IAppApi：同意隐私协议之后才初始化第三方 SDK；首次启动由开屏的同意流程调用 initSDK。
     */
    private void initAppApi() {
        AppApiImple appApi = new AppApiImple();
        // Registered before initApp, so the implementation is reachable through APIManager while
        // it initialises.
        APIManager.registerLocal(IAppApi.class, appApi);
        appApi.initApp(this);
        // When the stored flag is false, no SDK initialisation happens here.
        if (new DefaultPrefer().getShowedAgree()) {
            appApi.initSDK();
        }
    }

    public boolean isDevep() {
        return MJLogger.isDevelopMode();
    }

    /**
     * Android P and later give the real name of the current process. Earlier versions fall back to
     * the package name, which makes every process count as the main one.
     */
    private String currentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return getPackageName();
    }
}
