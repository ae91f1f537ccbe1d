/*
 * Rotates the avatar's pop-up windows one at a time by posting handler messages. play and playNext
 * queue a message; PlayHandler then hides the current window, asks AvatarWindowManager for the
 * next one for the current area, shows it and schedules the next turn after its show time. The
 * manual and firstShow flags and the current window are shared with the handler, which reads and
 * updates them on each turn. Message 100 is the timed advance, 101 an immediate advance, and 102
 * swaps in the star-avatar guide window; only pending 100 or 101 messages count as playing.
 */
package com.dradenix.mjweather.weather.window;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;

import java.lang.ref.WeakReference;

public class AvatarWindowPlayer {
    private static final String TAG = "AvatarWindowPlayer";

    /**
     * Holds the player only through a weak reference, so queued messages do not keep it reachable;
     * once it has been collected, any message that arrives is ignored.
     */
    public static class PlayHandler extends Handler {
        private ProcessPrefer prefer;

        public PlayHandler(AvatarWindowPlayer player) {
            playerRef = new WeakReference<AvatarWindowPlayer>(player);
            prefer = new ProcessPrefer();
        }

        private WeakReference<AvatarWindowPlayer> playerRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final AvatarWindowPlayer player = playerRef.get();
            if (player == null) {
                return;
            }

            switch (msg.what) {
                // While a GuideWindow is showing, returning here posts nothing further, so the
                // timed rotation halts on it; otherwise control falls through into the immediate
                // advance below.
                case 100:
                    if (player.window != null && player.window instanceof GuideWindow) {
                        return;
                    }
                case 101: {
                    if (player.window != null) {
                        player.window.hide();
                    }

                    IWindow win = AvatarWindowManager.getInstance().getNextWindow(prefer.getCurrentAreaId(),
                            player.manual);
                    // A skipped candidate posts 100 at once to try another window, and
                    // player.window keeps the window just hidden. Example: with an ad avatar
                    // present and a DressWindow returned, the next candidate is fetched straight
                    // away.
                    if (AvatarWindowManager.getInstance().isHasAdAvatar() && win instanceof DressWindow) {
                        sendMessage(obtainMessage(100));
                        return;
                    } else if (AvatarWindowManager.getInstance().isStarAvatar() && SettingCenter.getInstance().getCurrentLanguage() != ELanguage.CN && win instanceof BigWindow) {
                        sendMessage(obtainMessage(100));
                        return;
                    }

                    if (win != null) {
                        showWindow(player, win);
                        // A show time of 0 means the player's interval is used; sendMessageDelayed
                        // treats either value as milliseconds.
                        sendMessageDelayed(obtainMessage(100), win.getShowTime() == 0 ? player.windowInterval : win.getShowTime());
                    } else {
                        if (player.window != null) {
                            if ((player.window.getView() != null && player.window.getView().getParent() != null)) {
                                ((ViewGroup) player.window.getView().getParent()).setVisibility(View.GONE);
                            }
                        }
                    }
                    player.window = win;
                    break;
                }
                // stop() cancels the rotation and tears down the current window before the guide
                // is shown; no message is posted, so isPlay stays false until play is called
                // again.
                case 102:
                    IWindow win = AvatarWindowManager.getInstance().getStarAvatarGuideWindow(prefer.getCurrentAreaId(),
                            player.manual);
                    if (win != null) {
                        player.stop();
                        showWindow(player, win);
                        player.window = win;
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_GUIDE_WINDOW_SHOW,
                                String.valueOf(AvatarImageUtil.getUsingForceAvatarId()));
                    }
                    break;
            }
        }

        /**
         * The container is made visible again because stop and an empty rotation hide it;
         * firstShow is cleared so only the first window after play reports itself as first.
         */
        void showWindow(AvatarWindowPlayer player, IWindow win) {
            if (win.getView() != null && win.getView().getParent() != null) {
                ((ViewGroup) win.getView().getParent()).setVisibility(View.VISIBLE);
            }
            win.show(player.manual, player.firstShow);
            player.firstShow = false;
        }
    }


    private boolean manual;
    private boolean firstShow;


    private IWindow window;
    private PlayHandler handler = new PlayHandler(this);

    /**
     * Default delay between windows, read once when the player is created.
     */
    private long windowInterval = new DefaultPrefer().getWindowInterval();

    protected AvatarWindowPlayer() {
    }

    public boolean isPlay() {
        // Message 102 is not counted, so a guide swap alone does not make the player playing.
        return handler.hasMessages(100) || handler.hasMessages(101);
    }

    public void pause() {
        handler.removeMessages(100);
        handler.removeMessages(101);
    }

    public void play(boolean manual) {
        play(manual, 100);
    }

    /**
     * Posting 101 skips the wait for the current window; when idle, it starts a non-manual play.
     */
    public void playNext() {
        if (isPlay()) {
            handler.removeMessages(100);
            handler.removeMessages(101);
            Message msg = handler.obtainMessage(101);
            handler.sendMessage(msg);
        } else {
            play(false, 101);
        }
    }

    public void setWindowInterval(long windowInterval) {
        this.windowInterval = windowInterval;
    }

    /**
     * Unlike pause, this also hides the window's container, stops the window and drops the
     * reference, so the next turn has no window to hide.
     */
    public void stop() {
        handler.removeMessages(100);
        handler.removeMessages(101);
        if (this.window != null) {
            if ((this.window.getView() != null && this.window.getView().getParent() != null)) {
                ((ViewGroup) this.window.getView().getParent()).setVisibility(View.GONE);
            }
            this.window.stop();
            this.window = null;
        }
    }

    /**
     * Ignored while a 100 or 101 is pending, so manual and firstShow keep the running rotation's
     * values. flag picks the first message: 100 checks for a showing GuideWindow, while 101
     * advances unconditionally.
     */
    public void play(boolean manual, int flag) {
        if (!isPlay()) {
            this.manual = manual;
            firstShow = true;
            Message msg = handler.obtainMessage(flag);
            handler.sendMessage(msg);
            MJLogger.d(TAG, "play: " + this.manual);
        }
    }

}
