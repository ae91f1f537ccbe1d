/*
 * Starts, toggles and stops spoken weather playback through one shared VoicePlayer and a static
 * playing flag. The doPlayVoice and playVoiceOnWidget entry points both act as toggles. When
 * playback is active they stop it. Otherwise they check that a current area with weather data
 * exists, warn if the music stream is muted, and ask VoiceContentMgr to prepare the voice file. In
 * the prepare callback they combine the speech and background audio, initialise the player and
 * play. doPlayVoice also posts VoiceAnimationEvent updates so listeners can start or stop an
 * animation.
 */
package com.dradenix.mjweather.voice;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.greenrobot.eventbus.EventBus;

public class PlayerUtil {
    private static final String TAG = "PlayerUtil";

    /**
     * Shared by every entry point. It is set true only after play() starts and set false by stop
     * paths and by the finish listeners.
     */
    private static boolean playing ;
    /**
     * Created lazily on first use and then reused, with its finish listener replaced on each call.
     */
    private static VoicePlayer player;

    /**
     * Removes the notification with id 0 when playback is stopped from doPlayVoice.
     */
    private static void cancelNotification(Context mContext){
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    /**
     * Toggle used by in-app callers. Any exception thrown before or while scheduling the prepare
     * step is only logged.
     */
    public static void doPlayVoice(final Context mContext,VoicePlayer.OnVoiceFinishedListener listener){
        try {
            if (player == null){
                player = new VoicePlayer(mContext,listener);
            } else {
                // Reusing the player means only the most recent caller's listener hears about the
                // finish.
                player.setmFinishedListener(listener);
            }

            // A second call while playing acts as stop: it clears the flag, tells the animation to
            // stop and clears the notification.
            if(playing){
                player.stop();
                setPlaying(false);
                EventBus.getDefault().post(new VoiceAnimationEvent(false));
                cancelNotification(mContext);
            }else{
                MJLogger.d("tl","prepareVoiceFile");
                int areaId = new ProcessPrefer().getCurrentAreaId();

                // An area id of -1 means no current area is set, so there is nothing to speak.
                if(areaId == -1){
                    Toast.makeText(mContext,R.string.voice_is_empty,Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new VoiceAnimationEvent(false));
                    return;
                }

                if(WeatherProvider.getInstance().getWeather(areaId) == null){
                    Toast.makeText(mContext,R.string.voice_is_empty, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new VoiceAnimationEvent(false));
                    return;
                }

                AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A muted music stream only triggers a warning; playback still goes ahead.
                if (mCurVolume == 0) {
                    Toast toast = Toast.makeText(mContext, R.string.volume_is_close, Toast.LENGTH_SHORT);
                    int heightPixels = DeviceTool.getScreenHeight();
                    // On screens at least 720 px tall the toast is shifted down by a quarter of
                    // the height. For example, at 1920 px it sits 480 px below the vertical
                    // centre.
                    if (heightPixels >= 720) {
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, heightPixels / 4);
                    }
                    toast.show();
                }

                // The remaining work runs in this listener once VoiceContentMgr reports the result
                // of preparing the file.
                VoiceContentMgr.getInstance().prepareVoiceFile(mContext, false, new VoiceContentMgr.OnPrepareFileListener() {

                    @Override
                    public void onPrepareFinish(boolean success) {
                        MJLogger.d("tl","onPrepareFinish: "+success);
                        if(success){
                            // The animation-on event is posted before combining, so the failure
                            // branch below must post the off event to undo it.
                            EventBus.getDefault().post(new VoiceAnimationEvent(true));

                            VoiceContentMgr.CombineResult combineResult = VoiceContentMgr.getInstance().combineVoiceContent();
                            VoiceContentMgr.CombineResult bgCombineResult = VoiceContentMgr.getInstance().combineBackgroundVoice();
                            boolean isInitSuc = false;
                            if (player != null) {
                                isInitSuc = player.init();
                            }

                            // All three steps must succeed, meaning both combine result codes are
                            // 0 and init returned true, before play starts and the flag is set.
                            if (combineResult.resultCode == 0 && bgCombineResult.resultCode == 0 && isInitSuc) {
                                player.play();
                                setPlaying(true);
                            } else {
                                EventBus.getDefault().post(new VoiceAnimationEvent(false));
                                MJLogger.e(TAG,"voice_play_error 2");
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            EventBus.getDefault().post(new VoiceAnimationEvent(false));
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPrepareCancle() {
                        EventBus.getDefault().post(new VoiceAnimationEvent(false));
                    }

                });
            }
        } catch (Exception e) {
            MJLogger.e(TAG,e);
        }

    }

    /**
     * Toggle for the home-screen widget path. It installs its own finish listener that only clears
     * the playing flag, and it posts no animation event on success.
     */
    public static void playVoiceOnWidget(final Context mContext){
        if (player == null){
            player = new VoicePlayer(mContext,new VoicePlayer.OnVoiceFinishedListener() {
                @Override
                public void onVoiceFinished() {
                    PlayerUtil.setPlaying(false);
                }
            });
        } else {
            player.setmFinishedListener(new VoicePlayer.OnVoiceFinishedListener() {
                @Override
                public void onVoiceFinished() {
                    PlayerUtil.setPlaying(false);
                }
            });
        }

        // Stopping here leaves any notification in place and posts no animation event.
        if(playing){
            if (player != null) {
                player.stop();
                setPlaying(false);
            }
        }else{
            int areaId = new ProcessPrefer().getCurrentAreaId();

            if(areaId == -1){
                Toast.makeText(mContext,R.string.voice_is_empty,Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new VoiceAnimationEvent(false));
                return;
            }

            if(WeatherProvider.getInstance().getWeather(areaId) == null){
                Toast.makeText(mContext, R.string.voice_is_empty, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new VoiceAnimationEvent(false));
                return;
            }

            AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mCurVolume == 0) {
                Toast toast = Toast.makeText(mContext, R.string.volume_is_close, Toast.LENGTH_SHORT);
                int heightPixels = DeviceTool.getScreenHeight();
                if (heightPixels >= 720) {
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, heightPixels / 4);
                }
                toast.show();
            }

            VoiceContentMgr.getInstance().prepareVoiceFile(mContext, false, new VoiceContentMgr.OnPrepareFileListener() {
                @Override
                public void onPrepareFinish(boolean success) {
                    if(success){
                        VoiceContentMgr.CombineResult combineResult = VoiceContentMgr.getInstance().combineVoiceContent();
                        VoiceContentMgr.CombineResult bgCombineResult = VoiceContentMgr.getInstance().combineBackgroundVoice();
                        boolean isInitSuc = player.init();
                        // Same success rule as doPlayVoice: both combine result codes 0 and a
                        // successful init.
                        if (combineResult.resultCode == 0 && bgCombineResult.resultCode == 0 && isInitSuc) {
                            player.play();
                            setPlaying(true);
                        } else {
                            MJLogger.e(TAG,"voice_play_error 1");
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        MJLogger.e(TAG,"voice_play_error 1");
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
                    }
                }

                // Cancellation is ignored on the widget path.
                @Override
                public void onPrepareCancle() {
                }

            });
        }
    }

    /**
     * Stops playback only while the flag is set; otherwise the call does nothing.
     */
    public static void stopPlayVoice(){
        if(playing){
            player.stop();
            setPlaying(false);
        }
    }

    /**
     * Also called from the finish listeners, so the flag tracks the end of playback as well.
     */
    public static void setPlaying(boolean playing) {
        PlayerUtil.playing = playing;
    }
}
