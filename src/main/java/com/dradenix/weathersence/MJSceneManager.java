/*
 * Keeps one app-wide scene manager that turns the current area's weather into a scene through
 * MJSceneDataManager and shows it. A blurred image goes into a registered ImageView and the full
 * background into a WeatherBgView. setSceneImageView must be called before setSceneAlpha or
 * switchScreen, since both use the stored views. Weather is read from WeatherProvider for the area
 * id held in ProcessPrefer.
 */
package com.dradenix.weathersence;

import android.net.Uri;
import android.widget.ImageView;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weathersence.data.SceneData;
import com.squareup.picasso.Picasso;

public class MJSceneManager {
    private ImageView sceneImageView;
    private SceneData currentScene;
    private MJSceneDataManager dataManager = MJSceneDataManager.getInstance();
    private WeatherBgView bgView;
    public ProcessPrefer processPrefer = new ProcessPrefer();

    public static MJSceneManager getInstance() {
        return MJSceneManagerHolder.sceneManager;
    }

    /**
     * Returns null when no weather or detail is stored for the current area; otherwise the
     * condition icon and day flag pick the scene whose background URI is returned.
     */
    public Uri getBgPath() {
        Weather weather = WeatherProvider.getInstance().getWeather(new ProcessPrefer().getCurrentAreaId());
        if (weather != null && weather.mDetail != null) {
            return dataManager.findMatchScene(weather.mDetail.mCondition.mIcon, weather.mDetail.isDay()).getCurrentBgKey();
        }
        return null;
    }

    public Uri getBlurPath() {
        Weather weather = WeatherProvider.getInstance().getWeather(new ProcessPrefer().getCurrentAreaId());
        if (weather != null && weather.mDetail != null) {
            return dataManager.findMatchScene(weather.mDetail.mCondition.mIcon, weather.mDetail.isDay()).getCurrentBlurKey();
        }
        return null;
    }

    public void init() {
        dataManager.init();
    }

    public void onConfigurationChanged() {
        setSceneAlpha(0);
    }

    /**
     * The blur image is drawn with opacity 1 - alpha, so alpha 0 shows it fully and 0.25 gives
     * 0.75; nothing changes when no weather is stored for the area.
     */
    public void setSceneAlpha(float alpha) {
        Weather weather = WeatherProvider.getInstance().getWeather(processPrefer.getCurrentAreaId());
        if (weather != null && weather.mDetail != null) {
            currentScene = dataManager.findMatchScene(weather.mDetail.mCondition.mIcon, weather.mDetail.isDay());
            Picasso.with(AppDelegate.getAppContext()).load(currentScene.getCurrentBlurKey()).fit().centerCrop().into(sceneImageView);
            sceneImageView.setAlpha(1 - alpha);
        }

    }

    public void setSceneImageView(ImageView imageView, WeatherBgView bgView) {
        this.sceneImageView = imageView;
        this.bgView = bgView;
    }

    public void switchScreen(int skyCon, boolean isDay, float offset, int dest) {
    }

    public void switchScreen(int skyCon, boolean isDay) {
        final SceneData scene = dataManager.findMatchScene(skyCon, isDay);
        // The update is posted to the view so that it runs on the thread that owns the view, which
        // lets callers on other threads use this method.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                bgView.updateCurCity(scene);
            }
        });
    }

    public void setPageSelect(int pageSelect) {
    }

    public static class MJSceneManagerHolder {
        public static final MJSceneManager sceneManager = new MJSceneManager();

    }

    public void setViewPagerSelectted(int flipCount) {
    }
}
