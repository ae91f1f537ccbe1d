/*
 * Declares which methods of 24 subscriber classes handle which event types, so EventBus can
 * register them without scanning each class. The static block fills one HashMap keyed by
 * subscriber class; each value lists method names, event classes and delivery threads, and after
 * class initialization the map is only read. When a listed class registers, the bus reads its
 * entry through getSubscriberInfo and resolves each named method; unlisted classes get null.
 * Handlers given no thread mode run on the posting thread, and the rest run on the main thread.
 */
package com.dradenix;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MJWeatherBoxBusIndex implements SubscriberInfoIndex {
    /**
     * putIndex overwrites on a repeated key, so listing a class twice would keep only its later
     * entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    static {
        SUBSCRIBER_INDEX = new HashMap<>();
        
        // AQIActivity and ShortTimeCastActivity list these same three names and event types, so
        // one GoldBelow24HourClickEvent post reaches each of them that is registered at that
        // moment.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.dailydetail.DailyDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldBelow24HourClickEvent", com.dradenix.tool.action.GoldBelow24HourClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logoutSuccess", com.dradenix.bus.event.BusEventCommon.LogoutSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        // All three handlers run on the main thread, so they can touch this view directly even
        // when the event is posted from a worker thread.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.weather.view.WeatherAndShortView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventVoiceAnimation", com.dradenix.mjweather.voice.VoiceAnimationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeCurCityEvent", com.dradenix.mjweather.weather.event.ChangeCurCityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("avatarSuitChangeEvent", com.dradenix.mjweather.weather.AvatarSuitChangeEvent.class, ThreadMode.MAIN),
        }));
        
        // The bus matches eventDouyinLoginResult by name and by a single DyLoginEvent parameter;
        // changing the parameter type on the method breaks registration unless this entry changes
        // with it.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.control.LoginBottomViewControl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventDouyinLoginResult", com.dradenix.webview.event.DyLoginEvent.class, ThreadMode.MAIN),
        }));
        
        // Dispatch follows only the event class, not the method name: eventLogoutSuccess receives
        // EventAqiValueIsDifferent and eventAddAreaWeather receives ShowLocationDialogInNeedEvent.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.weather.WeatherPagePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitleBarStateEvent", com.dradenix.weatherprovider.event.UpdateCityStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventLogoutSuccess", com.dradenix.mjweather.aqi.event.EventAqiValueIsDifferent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventAddAreaWeather", com.garvenia.area.event.ShowLocationDialogInNeedEvent.class, ThreadMode.MAIN),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.aqi.AQIActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldBelow24HourClickEvent", com.dradenix.tool.action.GoldBelow24HourClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logoutSuccess", com.dradenix.bus.event.BusEventCommon.LogoutSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.LoginBySnsCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDyEntryShowEvent", com.dradenix.mjweather.me.event.DyLoginEntryEvent.class, ThreadMode.MAIN),
        }));
        
        // LoginSuccessEvent also reaches BaseAccountInputActivity.eventLoginSuccess, so both run
        // on one post if both are registered.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.LoginDialogActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventLoginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        // Seven handlers, all on the main thread. For example, a SplashDismissEvent reaches both
        // onSplashDismiss here and TabWeatherFragment.onSplashEndEvent, and an AddCityEvent
        // reaches onAddCityEvent here and TabWeatherFragment.eventAddAreaWeather.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("processPermission", com.dradenix.mjweather.PermissionChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventTutorialEnd", com.dradenix.tool.action.TutorialEndEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventSyncClientID", com.dradenix.base.event.SyncClientIDEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogoutSuccess", com.dradenix.bus.event.BusEventCommon.LogoutSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddCityEvent", com.garvenia.area.event.AddCityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSplashDismiss", com.dradenix.opevent.SplashDismissEvent.class, ThreadMode.MAIN),
        }));
        
        // Beyond the three login and gold handlers shared with the detail activities, this adds
        // onGetFeedDisableEvent for FeedDisableEvent.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.MainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldBelow24HourClickEvent", com.dradenix.tool.action.GoldBelow24HourClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetFeedDisableEvent", com.dradenix.iapi.feed.FeedDisableEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logoutSuccess", com.dradenix.bus.event.BusEventCommon.LogoutSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        // Both event types are nested classes of AvatarView itself, and each press event is
        // delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.weather.avatar.AvatarView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setPressedClear", com.dradenix.mjweather.weather.avatar.AvatarView.AvatarPressClearEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setPressedPress", com.dradenix.mjweather.weather.avatar.AvatarView.AvatarPressPutEvent.class, ThreadMode.MAIN),
        }));
        
        // onGoldBelow24HourClickEvent here has no thread mode, unlike the same handler elsewhere,
        // so a post from a background thread calls it on that thread, while onLoginSuccessEvent is
        // moved to the main thread.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.weather.control.WeatherForecastViewControl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldBelow24HourClickEvent", com.dradenix.tool.action.GoldBelow24HourClickEvent.class),
            new SubscriberMethodInfo("onLoginSuccessEvent", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        // FindPassUsePhoneActivity lists the same three handlers, so a ResetPassSuccessEvent or
        // CancelFindPassByMobile post reaches both screens when both are registered.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.InputSnsCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventCancelFindPass", com.dradenix.bus.event.BusEventCommon.CancelFindPassByMobile.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventResetPassSuccess", com.dradenix.bus.event.BusEventCommon.ResetPassSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeAccount", com.dradenix.opevent.ChangeAccountEvent.class, ThreadMode.MAIN),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.aqi.presenter.AqiPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateAqiDataEvent", com.dradenix.opevent.UpdateAqiDataEvent.class, ThreadMode.MAIN),
        }));
        
        // ConnectivityChangeEvent also reaches TabWeatherFragment.connectivityChange, one call per
        // registered subscriber.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.tabme.TabMeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("connectivityChange", com.dradenix.mjweather.weather.event.ConnectivityChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginSuccessEvent", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        // eventWXLoginResult runs on the posting thread, so whatever posts WXLoginResultEvent
        // decides which thread this handler runs on.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.control.BaseThirdLoginViewControl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventWXLoginResult", com.dradenix.sharemanager.event.WXLoginResultEvent.class),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.shorttimedetail.ShortTimeCastActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldBelow24HourClickEvent", com.dradenix.tool.action.GoldBelow24HourClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("logoutSuccess", com.dradenix.bus.event.BusEventCommon.LogoutSuccessEvent.class, ThreadMode.MAIN),
        }));
        
        // eventLoginSuccess is moved to the main thread, but eventUpdateBindPhoneSuccess runs on
        // the posting thread, as does the same handler on AccountSettingCenterFragment.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.BaseAccountInputActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventLoginSuccess", com.dradenix.bus.event.BusEventCommon.LoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventUpdateBindPhoneSuccess", com.dradenix.bus.event.BusEventCommon.BindPhoneSuccessEvent.class),
        }));
        
        // A ChangeAccountEvent post reaches this entry, InputSnsCodeActivity and
        // FindPassUsePhoneActivity, each through its own changeAccount method.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.BaseLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("changeAccount", com.dradenix.opevent.ChangeAccountEvent.class, ThreadMode.MAIN),
        }));
        
        // AvatarMoFragment lists the same handler, so one AvatarStateChangedEvent updates both
        // fragments if both are registered.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.assshop.fragment.AvatarStarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStateChangedEvent", com.dradenix.mjweather.assshop.event.AvatarStateChangedEvent.class, ThreadMode.MAIN),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.FindPassUsePhoneActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventCancelFindPass", com.dradenix.bus.event.BusEventCommon.CancelFindPassByMobile.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventResetPassSuccess", com.dradenix.bus.event.BusEventCommon.ResetPassSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeAccount", com.dradenix.opevent.ChangeAccountEvent.class, ThreadMode.MAIN),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.me.activity.MojiAboutActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventUpgradeDialog", com.dradenix.mjweather.me.activity.SettingNoUpgradeEvent.class, ThreadMode.MAIN),
        }));
        
        // The largest entry, with 18 handlers. eventWeiboOnActivityForResult takes
        // android.os.Bundle as its event type with no thread mode, so any Bundle posted to the bus
        // is delivered to it on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.TabWeatherFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoldRequestSuccessEvent", com.dradenix.iapi.gold.GoldRequestSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventGetGoldRewardFirstLogin", com.dradenix.tool.action.GetGoldRewardFirstLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventAreaManagementChange", com.garvenia.area.event.ChangeCityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventAddAreaWeather", com.garvenia.area.event.AddCityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("goldclickEvent", com.dradenix.tool.action.GoldClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("goldDisplaySwithcEvent", com.dradenix.mjweather.setting.event.GoldCoinSwitchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showGoldCoinAfterWeahter", com.dradenix.tool.action.ShowGoldCoinAfterWeatherEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showGoldCoin", com.dradenix.tool.action.ShowGoldCoinEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("hadleShareEvent", com.dradenix.sharemanager.event.WXShareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventDeleteAreaWeather", com.garvenia.area.event.DeleteAreaEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventWidgetChangeCity", com.dradenix.mjweather.weather.event.WidgetChangeCityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectivityChange", com.dradenix.mjweather.weather.event.ConnectivityChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventWeiboOnActivityForResult", android.os.Bundle.class),
            new SubscriberMethodInfo("everyDayEvent", com.dradenix.push.event.EveryDayWeatherEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSplashDismissEvent", com.dradenix.mjad.event.OtherWeatherDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("UpdateTopTitleBg", com.dradenix.mjad.tab.event.UpdateTopTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateTitleBarEvent", com.dradenix.mjweather.weather.event.UpdateTitleBarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSplashEndEvent", com.dradenix.opevent.SplashDismissEvent.class, ThreadMode.MAIN),
        }));
        
        // Neither handler has a thread mode, so both run on the thread that posts BindSinaEvent or
        // BindPhoneSuccessEvent.
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.setting.fragment.AccountSettingCenterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBindSina", com.dradenix.mjweather.setting.event.BindSinaEvent.class),
            new SubscriberMethodInfo("eventUpdateBindPhoneSuccess", com.dradenix.bus.event.BusEventCommon.BindPhoneSuccessEvent.class),
        }));
        
        putIndex(new SimpleSubscriberInfo(com.dradenix.mjweather.assshop.fragment.AvatarMoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStateChangedEvent", com.dradenix.mjweather.assshop.event.AvatarStateChangedEvent.class, ThreadMode.MAIN),
        }));
        
    }
    
    /**
     * Only the static block calls this, so the map is filled once during class initialization.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }
    
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes without an entry; the bus then looks up their handlers by
        // reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
