/*
 * Process-wide access point for avatar pop-up windows that forwards each call to one of three
 * collaborators. The player handles play, pause, next and interval; the queue holds windows and ad
 * info; the window data holds response caches and the star-avatar flag. The only state held here
 * is whether the last ad info came from an activity list.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.view.ViewGroup;

import com.dradenix.mjad.avatar.data.AvatarCard;

public class AvatarWindowManager {
    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation lazy and single.
     */
    private static class InstanceHolder {
        private static AvatarWindowManager instance = new AvatarWindowManager();
    }
    public static AvatarWindowManager getInstance() {
        return InstanceHolder.instance;
    }

    private AvatarWindowPlayer player;
    private AvatarWindowData windowData;
    private AvatarWindowQueue queue;
    /**
     * Set only by setWindowAdInfo and false until then.
     */
    private boolean hasAdAvatar;

    private AvatarWindowManager() {
        player = new AvatarWindowPlayer();
        windowData = new AvatarWindowData();
        queue = new AvatarWindowQueue();
    }

    public void addAvatarWindow(int position, AvatarWindowQueue.AvatarWindow avatarWindow) {
        queue.addAvatarWindow(position, avatarWindow);
    }

    public void clear() {
        queue.clear();
    }

    public void clearWindowRespCatch() {
        windowData.clearWindowRespCatch();
    }

    public AvatarWindowQueue.AvatarWindow getAvatarWindow(int position) {
        return queue.getAvatarWindow(position);
    }

    public IWindow getNextWindow(int type, boolean isAuto) {
        return queue.getNextWindow(type, isAuto);
    }

    public IWindow getStarAvatarGuideWindow(int cityId, boolean isHandle) {
        return queue.getStarAvatarGuideWindow(cityId, isHandle);
    }

    public boolean isHasAdAvatar() {
        return hasAdAvatar;
    }

    public boolean isPlay() {
        return player.isPlay();
    }

    public boolean isStarAvatar() {
        return windowData.isStarAvatar();
    }

    public void pause() {
        player.pause();
    }

    public void play(boolean isAuto) {
        player.play(isAuto);
    }

    public void playNext() {
        player.playNext();
    }

    /**
     * isActivityList is kept here and not passed on to the queue.
     */
    public void setWindowAdInfo(Context context, Integer mCityId, ViewGroup parent, AvatarCard avatarAd, String activityId, boolean isActivityList) {
        hasAdAvatar = isActivityList;
        queue.setWindowAdInfo(context, mCityId, parent, avatarAd, activityId);
    }

    public void setWindowInterval(long windowInterval) {
        player.setWindowInterval(windowInterval);
    }

    /**
     * Stops the player before the queue.
     */
    public void stop() {
        player.stop();
        queue.stop();
    }

    /**
     * Forwards to the queue's updateAdAvatarSuitInfo despite the different method name.
     */
    public void updateReplaceAvatar(Context context, Integer cityId, ViewGroup parent) {
        queue.updateAdAvatarSuitInfo(context, cityId, parent);
    }

    public void updateWindowAdInfo(Context context, Integer cityId, ViewGroup parent) {
        queue.updateWindowAdInfo(context, cityId, parent);
    }

    public void updateWindowData(Context context, Integer cityId, ViewGroup parent) {
        windowData.updateWindowData(context, cityId, parent);
    }
}
