/*
 * Base class for the weather widget providers: each subclass names its EWidgetSize and handles
 * hotspot taps, while this class tracks which sizes are on the home screen and holds the shared
 * tap actions. The sizes in use live in a static HashSet, which is mirrored into the volatile
 * usingWidgetArr snapshot and saved as JSON in AWPrefer. onUpdate adds a size, onDisabled removes
 * it, and MJWidgetManager reads the snapshot to pick what to redraw. onReceive routes actions
 * under the package's ".widget" prefix to onHotspotAction. The action helpers log a click event,
 * then open an activity, refresh the weather or rotate the current city.
 */
package com.dradenix.appwidget.core;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dradenix.appwidget.R;
import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.core.AWPrefer.AWKey;
import com.dradenix.appwidget.hotspot.AWCustomAction;
import com.dradenix.appwidget.hotspot.AWHotspotConfig;
import com.dradenix.appwidget.hotspot.EHotspotPosition;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.component.DailyDetailActivityComponent;
import com.dradenix.base.component.MainActivityComponent;
import com.dradenix.base.component.SettingVoiceAlarmActivityComponent;
import com.dradenix.base.component.ShortTimeComponent;
import com.dradenix.base.component.WeatherAlertComponent;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class MJAppWidgetProvider extends AppWidgetProvider {

    /**
     * Replaced with a new array instead of being changed in place, and volatile, so another thread
     * sees a complete array.
     */
    static volatile EWidgetSize[] usingWidgetArr;
    private static Set<EWidgetSize> usingWidgets = new HashSet<>();

    static {
        // Restores the sizes saved by addUsingWidget/removeUsingWidget; the value is a Gson JSON
        // array of enum names, for example ["ST_4x1","ST_5x2"] restores those two sizes, and names
        // other than the four listed are skipped.
        String widgetSizeStr = new AWPrefer(AppDelegate.getAppContext()).getString(AWKey.EWIDGET_SIZE, "");
        if (!TextUtils.isEmpty(widgetSizeStr)) {
            try {
                JSONArray jsonArray = new JSONArray(widgetSizeStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = (String) jsonArray.opt(i);
                    if (!TextUtils.isEmpty(name)) {
                        switch (name) {
                            case "ST_4x1":
                                usingWidgets.add(EWidgetSize.ST_4x1);
                                break;
                            case "ST_4x2":
                                usingWidgets.add(EWidgetSize.ST_4x2);
                                break;
                            case "ST_5x1":
                                usingWidgets.add(EWidgetSize.ST_5x1);
                                break;
                            case "ST_5x2":
                                usingWidgets.add(EWidgetSize.ST_5x2);
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged, and the set keeps whatever was parsed before the
                // error.
                MJLogger.e("MJAppWidgetProvider", e);
            }
        }
        // The array starts empty here; getUsingWidgetArr and the add/remove helpers rebuild it
        // from the set.
        usingWidgetArr = new EWidgetSize[0];
    }


    /**
     * Adding a size already in the set changes nothing, but each call rewrites the snapshot and
     * the stored JSON, so repeated onUpdate calls do no harm.
     */
    private static void addUsingWidget(Context context, EWidgetSize widgetSize) {
        usingWidgets.add(widgetSize);
        usingWidgetArr = new EWidgetSize[usingWidgets.size()];
        usingWidgets.toArray(usingWidgetArr);
        new AWPrefer(context).setString(AWKey.EWIDGET_SIZE, new Gson().toJson(usingWidgets));
    }

    /**
     * Called from onDisabled, which the framework sends when the last instance of this provider is
     * removed.
     */
    private void removeUsingWidget(Context context, EWidgetSize widgetSize) {
        usingWidgets.remove(widgetSize);
        usingWidgetArr = new EWidgetSize[usingWidgets.size()];
        usingWidgets.toArray(usingWidgetArr);
        new AWPrefer(context).setString(AWKey.EWIDGET_SIZE, new Gson().toJson(usingWidgets));
    }


    /**
     * Builds a fresh array from the set on each call; its order follows HashSet iteration and is
     * not fixed.
     */
    public static EWidgetSize[] getUsingWidgetArr() {
        usingWidgetArr = new EWidgetSize[usingWidgets.size()];
        usingWidgets.toArray(usingWidgetArr);
        return usingWidgetArr;
    }


    /**
     * Finds the notify service by class name and calls its static startNotify method reflectively,
     * with no compile-time reference to that class; a missing class or method is logged and
     * ignored.
     */
    public static void startNotifyService() {
        try {
            Class<?> notifyClz = Class.forName("com.dradenix.notify.NotifyService");
            final Method startNotify = notifyClz.getDeclaredMethod("startNotify", Context.class);

            if (startNotify != null) {
                startNotify.setAccessible(true);
                startNotify.invoke(null, AppDelegate.getAppContext());
            }
        } catch (Exception e) {
            MJLogger.e("MJAppWidgetProvider", e);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // With location permission and no saved cities, adds a location area and requests a
        // weather update for the id -99 used by this call.
        if (EasyPermissions.hasPermissions(context, MJWidgetManager.LOCATION_PREMS)) {
            final List<AreaInfo> areaInfos = MJAreaManager.getAllAreas(context);
            if (areaInfos == null || areaInfos.size() <= 0) {
                MJAreaManager.addLocationArea(context, null);
                WeatherUpdater weatherUpdater = new WeatherUpdater();
                weatherUpdater.updateWeather(-99, null);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Drops this provider's size from the set and the stored list.
        removeUsingWidget(context, this.widgetSize());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first and still sends framework broadcasts to onUpdate, onEnabled
        // and the other callbacks.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.isEmpty(action) || context == null)
            return;
        // Hotspot actions start with the package name plus ".widget"; EHotspotPosition.value maps
        // the action, and an unmapped action is logged.
        if (action.startsWith(context.getPackageName() + ".widget")) {
            EHotspotPosition hotspotPosition = EHotspotPosition.value(action);
            if (hotspotPosition != null)
                this.onHotspotAction(context, hotspotPosition, intent);
            else
                MJLogger.e(this.getClass().getSimpleName(), "invalid for " + action);
        } else if (Intent.ACTION_USER_PRESENT.equals(action) && EWidgetSize.ST_4x1 == widgetSize()) {
            // Only the ST_4x1 subclass reacts to unlock, and only when some size is in use; its
            // FACE update passes no sizes, so every size in use is redrawn.
            if (!usingWidgets.isEmpty()) {
                MJWidgetManager.getInstance().update(context, ELayer.FACE);
            }
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * Used as the key into the in-use set and the hotspot config, and as the "where" extra when
     * the app is opened.
     */
    protected abstract EWidgetSize widgetSize();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Records the size before queueing a CONFIG redraw limited to this size.
        MJAppWidgetProvider.addUsingWidget(context, this.widgetSize());
        MJWidgetManager.getInstance().update(context, ELayer.CONFIG, this.widgetSize());
    }

    protected abstract void onHotspotAction(Context context, EHotspotPosition hotspot, Intent intent);

    protected void oppenApp(Context context) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "2"); 
        this.startLauncherActivity(context);
    }
    protected void startLauncherActivity(Context context) {
        Intent intent = new Intent();
        ComponentName mainActivityComponentname = new MainActivityComponent(context).getMainActivityComponent();        
        intent.setComponent(mainActivityComponentname);
        // "where" is the size's enum name, for example "ST_4x2", or "widget" when no size is
        // given.
        if (widgetSize()==null) {
            intent.putExtra("where", "widget");
        }else {
            intent.putExtra("where", widgetSize().name());
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The combined flags are NEW_TASK, RESET_TASK_IF_NEEDED and REORDER_TO_FRONT; NEW_TASK is
        // needed because a receiver's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    protected void dealAddAction(Context context) {
        startLauncherActivity(context);
    }

    protected void dealCustomAction(Context context, EHotspotPosition hotspot) {
        // Custom actions are set per size and hotspot; with none set, the tap opens the app.
        AWCustomAction action = new AWHotspotConfig().getCustomAction(this.widgetSize(), hotspot);
        if (action != null)
            action.doAction(context);
        else {
            startLauncherActivity(context);
        }

    }

    protected void updateWeatherAction(Context context) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "1"); 
        final WeatherRepeater weatherRepeater = new WeatherRepeater();
        Weather weather = WeatherProvider.getInstance().getWeather(weatherRepeater.getCurrAreaID());

        // The toast is shown only when weather is stored, but the update request below is sent
        // either way.
        if (weather != null) {
            Toast.makeText(context, DeviceTool.getStringById(R.string.Widget_update) + weather.mDetail.mCityName + DeviceTool.getStringById(R.string.Widget_wait),
                    Toast.LENGTH_SHORT).show();
        }
        WeatherUpdater weatherUpdater = new WeatherUpdater();
        weatherUpdater.updateWeather(weatherRepeater.getCurrAreaID(), null, WeatherUpdater.UPDATE_TYPE.WIDGET_CLICK);
        // Redraws the faces now from the stored data while the requested update runs.
        MJWidgetManager.getInstance().update(context, ELayer.FACE);
    }

    protected void changCityAction(Context context) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "7"); 
        List<AreaInfo> areaInfos = MJAreaManager.getAllAreas(context);

        // With fewer than two cities there is nothing to switch to.
        if (areaInfos == null || areaInfos.size() <= 1)
            return;

        int areaInfosSize = areaInfos.size();
        final ProcessPrefer prefer = new ProcessPrefer();
        for (int i = 0; i < areaInfosSize; i++) {
            AreaInfo info = areaInfos.get(i);
            if (info.cityId == prefer.getCurrentAreaId()) {
                // switch to the next city, wrapping around to the first
                i++;
                // For example, with 3 cities and the current one at index 2, i becomes 3 and 3 % 3
                // = 0 picks the first city. If the current id matches no city, the loop ends with
                // no change.
                info = areaInfos.get(i % areaInfosSize);
                Toast.makeText(context, DeviceTool.getStringById(R.string.Widget_change) + info.cityName + DeviceTool.getStringById(R.string.Widget_wait), Toast.LENGTH_SHORT).show();
                prefer.setCurrentAreaId(info.cityId);
                WeatherRepeater weatherRepeater = new WeatherRepeater();
                // This read can also start a throttled auto-update; when stored weather has
                // details, its city id becomes the current real area id.
                Weather weather = weatherRepeater.getCurrAreaWeather();
                if (weather != null && weather.mDetail != null) {
                    prefer.setCurrentRealAreaId((int) weather.mDetail.mCityId);
                }
                // Tells other receivers that the current city changed.
                context.sendBroadcast(new Intent("com.dradenix.widget.change.city"));
                WeatherUpdater weatherUpdater = new WeatherUpdater();
                weatherUpdater.updateWeather(info.cityId, null, WeatherUpdater.UPDATE_TYPE.WIDGET_CLICK);
                MJWidgetManager.getInstance().update(context, ELayer.FACE);
                // Stops the loop, because i was moved past the matched city.
                break;
            }
        }
    }

    protected void dealShortAction(Context context) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "5"); 
        Intent intent = new Intent();
        ComponentName shortTimeComponent = new ShortTimeComponent(context).getShortTimeComponent();        
        intent.setComponent(shortTimeComponent);
        // Marks the widget as the caller of the short-term forecast screen.
        intent.putExtra("caller", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void dealDailyAction(Context context, int index) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "3"); 
        Intent intent = new Intent();
        ComponentName dailyComponent = new DailyDetailActivityComponent(context).getDailyDetailComponent();        
        intent.setComponent(dailyComponent);
        // Opens the daily detail screen at the tapped forecast day for the current city.
        intent.putExtra("forecast_index", index);
        intent.putExtra("city_id", new WeatherRepeater().getCurrAreaID());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void dealVoiceAction(Context context) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "4"); 
        Intent intent = new Intent();
        ComponentName voiceAlarmComponent = new SettingVoiceAlarmActivityComponent(context).getSettingVoiceAlarmComponent();        
        intent.setComponent(voiceAlarmComponent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void dealAlertAction(Context context) {
    	EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_CLICK, "6"); 
        Intent intent = new Intent();
        ComponentName weatherAlertComponent = new WeatherAlertComponent(context).getWeatherAlertComponent();        
        intent.setComponent(weatherAlertComponent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
