/*
 * Hands out the view control for each homepage card type, and can reuse controls cached in a
 * two-level SparseArray keyed first by list index and then by ControlType ordinal. One lazily
 * created instance owns the cache, and every cache access is guarded by a single static lock. An
 * atomic flag switches caching on or off. When caching is off or no cached entry matches, a fresh
 * control of the requested type is built.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.util.SparseArray;

import com.dradenix.tool.log.MJLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class CacheViewControlManager {

    private static final Object LOCK = new Object();

    public static final CacheViewControlManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * The outer key is the list index and the inner key is ControlType.ordinal(), so reordering
     * the enum constants changes which cached control a type maps to.
     */
    private SparseArray<SparseArray<MJWhetherViewControl>> controlCache;
    /**
     * Starts false. While false, getWeatherViewControl always builds a new control and
     * destroyViewControl returns at once.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);


    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final CacheViewControlManager instance = new CacheViewControlManager();
    }

    /**
     * Empties each inner array but keeps the outer index entries. Later lookups then find an empty
     * inner array and fall back to a new control.
     */
    public void destroyViewControl() {
        MJLogger.d("CacheViewControlManager", "destroyViewControl() called");
        // 缓存被关闭，直接返回
        if (!enabled.get()) {
            return;
        }

        synchronized (LOCK) {
            // 缓存不存在，直接返回
            if (controlCache == null || controlCache.size() <= 0) {
                return;
            }
            for (int index = 0; index < controlCache.size(); index++) {
                SparseArray<MJWhetherViewControl> controlArray = controlCache
                        .valueAt(index);
                if (controlArray != null && controlArray.size() > 0) {
                    controlArray.clear();
                }
            }

        }
    }

    /**
     * Example: with caching on, index 2 with ForecastView looks up controlCache[2][2]. A hit is
     * returned as is, while a missing index or type yields a new control that is not stored in the
     * cache.
     */
    public MJWhetherViewControl getWeatherViewControl(Context context,
                                                      int index, ControlType type) {

        // 如果缓存开启
        if (enabled.get()) {
            synchronized (LOCK) {
                // 二级缓存存在，走二级缓存
                if (controlCache != null) {
                    SparseArray<MJWhetherViewControl> secondaryCache = controlCache
                            .get(index);
                    if (secondaryCache == null) {
                        return initNormalViewControl(context, type);
                    }

                    MJWhetherViewControl cacheControl = secondaryCache
                            .get(type.ordinal());
                    // 缓存控制器已经存在，直接返回
                    if (cacheControl == null) {
                        return initNormalViewControl(context, type);
                    }
                    return cacheControl;


                }
            }
        }
        return initNormalViewControl(context, type);
    }

    /**
     * Every ControlType constant has a case here; the bottom-ad type gets a subclass that presets
     * its ad position.
     */
    private MJWhetherViewControl initNormalViewControl(Context context, ControlType type) {
        MJWhetherViewControl control = null;
        switch (type) {
            case ADView:
                control = new WeatherAdViewControl(context);
                break;
            case MiddleADView:
                control = new WeatherMiddleAdViewControl(context);
                break;
            case BottomADView:
                control = new WeatherBottomAdViewControl(context);
                break;
            case ShortInfoView:
                control = new WeatherShorterAndInfoViewControl(context);
                break;
            case ForecastView:
                control = new WeatherForecastViewControl(context);
                break;
            case IndexView:
                control = new WeatherIndexViewControl(context);
                break;
            case FooterView:
                control = new WeatherFooterViewControl(context);
                break;
        }
        return control;
    }


    public enum ControlType {
        ADView,
        BottomADView,
        ForecastView,
        IndexView,
        MiddleADView,
        ShortInfoView,
        FooterView;
    }

    private CacheViewControlManager() {
        synchronized (LOCK) {
            controlCache = new SparseArray<>();
        }
    }


}
