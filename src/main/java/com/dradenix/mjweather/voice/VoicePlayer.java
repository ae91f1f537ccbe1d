/*
 * Plays a cached forecast voice mp3 from app-private storage, optionally with a background music
 * mp3, and cleans up afterwards. init() must succeed before play(), since it builds the players,
 * the focus listener and audioManager. play() prepares both players asynchronously and onPrepared
 * starts each one, while call-state and focus callbacks pause, resume or stop them. When the
 * forecast ends with music still playing, the volume is stepped down from 2 s and everything stops
 * at 4 s. stopPlayback releases the players, deletes the cached files, restores the saved volume
 * and notifies the listener.
 */
package com.dradenix.mjweather.voice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.toast.PatchedToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音播报播放器
 */
public class VoicePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * 负责背景音乐播放
     */
    private MediaPlayer                          bgPlayer;
    /**
     * 负责语音播放
     */
    private MediaPlayer                          forecastPlayer;
    private Context                              context;
    /**
     * Music-stream volume written back by stopPlayback; it is captured by stop() and by the
     * forecast's completion, before the fade lowers the volume.
     */
    private int                                  savedVolume;
    /**
     * Only ever switched to false, by init when the background file is missing or the device is
     * excluded, so later inits on this instance also skip the music.
     */
    private boolean                              playBgTrack = true;
    private OnVoiceFinishedListener              finishedListener;
    private AudioManager                         audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Set while ringing or off-hook so that an idle state resumes playback only after a call.
     */
    private boolean                              inCall;
    /**
     * True after stopPlayback and false again once prepare succeeds; while true the fade does not
     * reschedule itself and onCompletion posts no fallback stop.
     */
    private boolean                              stopped;
    private static final String                  TAG         = VoicePlayer.class.getSimpleName();
    /**
     * Bound to the constructing thread's looper, so every delayed runnable below runs on that
     * thread.
     */
    private final Handler                        handler     = new Handler();
    private final TelephonyManager               telephonyManager;
    private PhoneStateListener                   callStateListener;
    /**
     * Device values, matched against MJProperty.getDevice(), for which init plays the forecast
     * without the background track.
     */
    private static Set<String>                   excludedDevices;

    static {
        excludedDevices = new HashSet<>();
        excludedDevices.add("MI 5");
        excludedDevices.add("MIX");
        excludedDevices.add("MI NOTE Pro");
        excludedDevices.add("MI 5s");
    }


    public VoicePlayer(Context mContext, OnVoiceFinishedListener listener) {
        this.context = mContext;
        this.finishedListener = listener;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private boolean abandonAudioFocus() {
        // False when init never set the listener; release ignores the result.
        return focusListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Drives the fade: each run lowers the music volume one step and reschedules itself 120 ms
     * later until the volume reads 0. Example: at volume 8 the run at 2 s lowers it to 7, and the
     * run near 2.96 s finds 0 and stops, unless the 4 s stop comes first.
     */
    private void adjustVolume() {
        final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MJLogger.i(TAG, "volume = " + volume);
        if (volume == 0) {//音量为“0”则停止播放音乐，并发送停止广播
            MJLogger.d(TAG, "adjustLowerVolume stop false");
            // Passing false keeps the volume captured at completion, so the pre-fade level is
            // restored rather than 0.
            stopPlayback(false);
            Intent stopBroadcast = new Intent();
            stopBroadcast.setAction("com.dradenix.mjweather.stop_play_voice");
            stopBroadcast.setPackage(AppDelegate.getAppContext().getPackageName());
            context.sendBroadcast(stopBroadcast);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            if (!stopped) {
                // Removing first keeps at most one pending check queued.
                handler.removeCallbacks(volumeCheckRunnable);
                handler.postDelayed(volumeCheckRunnable, 120L);
            }
        }
    }

    /**
     * Opens the named file from app-private storage, hands its descriptor to a new player and
     * routes every player callback to this instance; the stream closes on return, and a missing
     * file throws to the caller.
     */
    private MediaPlayer createPlayer(String mp3File) throws Exception {
        MediaPlayer player = new MediaPlayer();
        try (FileInputStream is = context.openFileInput(mp3File)) {
            if (is != null && (is.getFD() != null)) {
                player.setDataSource(is.getFD());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setOnInfoListener(this);
            }
        }
        return player;
    }

    /**
     * Removes the forecast, background and front-ad files, so init() returns false until a new
     * forecast file is written; each file is deleted only if present.
     */
    private void deleteCachedFiles() {
        // 删除预报播报语音文件
        File file = context.getFileStreamPath("Voice_forecast.mp3");
        if (file != null && file.exists() && !file.delete()) {
            MJLogger.w(TAG, "File delete failed");
        }

        // 删除背景音乐文件
        File bgFile = context.getFileStreamPath("Voice_bg.mp3");
        if (bgFile != null && bgFile.exists()) {
            if (!bgFile.delete()) {
                MJLogger.w(TAG, "File delete failed");
            }
        }

        // 删除前置广告缓存文件
        File frontAdAudioFile = context.getFileStreamPath("Front_ad.mp3");
        if (frontAdAudioFile != null && frontAdAudioFile.exists()) {
            frontAdAudioFile.delete();
        }
    }

    /**
     * 通知语音结束
     */
    private void notifyFinished() {
        // The event is posted on every call, but the listener runs at most once because it is
        // cleared afterwards; setmFinishedListener can set it again.
        EventBus.getDefault().post(new VoiceAnimationEvent(false));
        if (finishedListener != null) {
            MJLogger.i(TAG, "mFinishedListener != null");
            finishedListener.onVoiceFinished();
        }
        finishedListener = null;
    }

    /**
     * 暂停所有播放
     */
    private void pauseAll() {
        if (forecastPlayer != null && forecastPlayer.isPlaying()) {
            forecastPlayer.pause();
        }
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }
    }

    /**
     * 准备播放器
     */
    private void prepare() {
        // Drops a fallback stop left from an earlier completion so it cannot end this new
        // playback.
        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
        }
        try {
            // Each player starts on its own in onPrepared, so the two tracks begin whenever each
            // finishes preparing.
            if (playBgTrack && bgPlayer != null) {
                bgPlayer.prepareAsync();
            }
            if (forecastPlayer != null) {
                forecastPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // A prepare failure stops everything, which also deletes the cached files, and skips
            // call listening and audio focus.
            stop();
            PatchedToast.makeText(AppDelegate.getAppContext(), AppDelegate.getAppContext().getResources().getString(R.string.voice_play_error),
                                  Toast.LENGTH_SHORT).show();
            MJLogger.e(TAG, e);
            return;
        }
        try {
            // Call listening is set up only with phone-state permission; any earlier listener is
            // detached first so only one stays registered.
            if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                if (callStateListener != null) {
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                }
                callStateListener = new CallStateListener();
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        stopped = false;
        // The focus result is ignored, so playback goes on even if focus is refused.
        requestAudioFocus();
    }

    private boolean requestAudioFocus() {
        // Returns false when init() has not set the focus listener.
        return focusListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus
                (focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void resumeAll() {
        if (forecastPlayer != null && !forecastPlayer.isPlaying()) {
            forecastPlayer.start();
        }
        if (bgPlayer != null && !bgPlayer.isPlaying()) {
            bgPlayer.start();
        }
    }

    /**
     * 停止播放
     *
     * @param saveVolume 是否保存音量<p>
     */
    private void stopPlayback(boolean saveVolume) {
        // stop() passes true, so the current volume is read and written back unchanged; the 4 s
        // stop and the zero-volume stop pass false to restore the level saved at completion.
        if (saveVolume) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // All scheduled runnables are cancelled first so none fires after this stop.
        handler.removeCallbacks(volumeCheckRunnable);
        handler.removeCallbacks(stopKeepVolumeRunnable);
        handler.removeCallbacks(stopRunnable);
        if (callStateListener != null && telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        stopped = true;
        if (forecastPlayer != null && forecastPlayer.isPlaying()) {
            forecastPlayer.stop();
        }
        if (bgPlayer != null && bgPlayer.isPlaying()) {
            bgPlayer.stop();
        }
        release();

        if (audioManager != null) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            } catch (SecurityException e) {
                MJLogger.e(TAG, e);
            }
        }
        notifyFinished();
    }

    /**
     * 初始化播放器
     *
     * @return 是否初始化成功
     */
    public boolean init() {
        // Returns false without creating a player when the forecast file is absent; a missing
        // background file only disables the music. Any exception releases what was built, which
        // also deletes the cached files.
        try {
            // 是否已经有音频文件和背景音乐
            File forecastMp3 = context.getFileStreamPath("Voice_forecast.mp3");
            if (!forecastMp3.exists()) {
                return false;
            }
            forecastPlayer = createPlayer("Voice_forecast.mp3");
            if (playBgTrack) {
                File bgMp3 = context.getFileStreamPath("Voice_bg.mp3");
                if (!bgMp3.exists() || excludedDevices.contains(MJProperty.getDevice())) {
                    playBgTrack = false;
                } else {
                    bgPlayer = createPlayer("Voice_bg.mp3");
                }
            }
            // Focus gain resumes both players, permanent loss stops and releases them, transient
            // loss pauses them, and a duck request is ignored.
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    MJLogger.i(TAG, "onAudioFocusChange :" + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            resumeAll();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            stop();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            pauseAll();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                    }
                }
            };
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return true;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            release();
            return false;
        }
    }

    /**
     * 判断播放器是否正在播放
     *
     * @return 是否在播放<p>
     */
    public boolean isPlaying() {
        // Reflects only the forecast player; background music alone does not count as playing.
        return forecastPlayer != null && forecastPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MJLogger.i(TAG, "onCompletion");
        // Only the forecast player's completion can start the fade or stop; a background
        // completion only reaches the fallback below.
        if (mp == forecastPlayer) {
            // 记录当前音量, 递减音量值
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            //带音乐的 && 没有手动停止播报
            if (bgPlayer != null && bgPlayer.isPlaying() && !stopped) {
                // The fade begins 2 s after the forecast ends and repeats every 120 ms; at 4 s
                // stopKeepVolumeRunnable stops everything and restores the captured volume.
                handler.postDelayed(volumeCheckRunnable, 2000L);
                handler.postDelayed(stopKeepVolumeRunnable, 4000L);
                // Broadcasts the change-state action with change=true, limited to this app's
                // package.
                Intent changeIntent = new Intent();
                changeIntent.setAction("com.dradenix.mjweather.broadcast.changestate");
                changeIntent.putExtra("change", true);
                changeIntent.setPackage(AppDelegate.getAppContext().getPackageName());
                context.sendBroadcast(changeIntent);

            } else {
                //不带音乐或已停止，预报结束后停止播放
                MJLogger.i(TAG, "onCompletion stop true");
                stop();
            }
        }
        // Posted after a completion of either player that has not stopped playback, as a 20 s
        // fallback stop; prepare() and stopPlayback remove it.
        if (!stopped) {
            handler.postDelayed(stopRunnable, 20000L);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MJLogger.i(TAG, "onError what:" + what + ", extra:" + extra);
        // Returning false makes MediaPlayer call onCompletion next, so an error is handled by the
        // completion path.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        MJLogger.i(TAG, "onInfo what:" + what + ", extra:" + extra);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts whichever player finished preparing, independently of the other.
        mp.start();
    }

    /**
     * 开始播放
     */
    public void play() {
        // Needs a prior successful init(); otherwise there is nothing to prepare and focus is not
        // requested.
        prepare();
    }

    /**
     * 释放播放器资源
     */
    public void release() {
        // Also called by stopPlayback and by a failed init; repeated calls only repeat the file
        // deletion and the focus release.
        if (forecastPlayer != null) {
            // 释放播放器
            forecastPlayer.release();
            forecastPlayer = null;
        }
        if (bgPlayer != null) {
            // 释放播放器
            bgPlayer.release();
            bgPlayer = null;
        }

        deleteCachedFiles();
        abandonAudioFocus();
    }

    /**
     * 设置语音停止回调
     */
    public void setmFinishedListener(OnVoiceFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Leaves the volume as it is: the current level is saved and then written back.
        stopPlayback(true);
    }

    /**
     * 保持音量
     */
    private final Runnable stopKeepVolumeRunnable = new Runnable() {

        @Override
        public void run() {
            // 修改音量为原始值
            MJLogger.i(TAG, "CloseAlertActivity stop false");
            stopPlayback(false);
        }
    };

    /**
     * 更改音量
     */
    private final Runnable volumeCheckRunnable = new Runnable() {
        @Override
        public void run() {
            adjustVolume();
        }
    };
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            MJLogger.i(TAG, "stop");
            stop();
        }
    };

    /**
     * 监听来电
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 来电行为挂起或不存在
                    if (inCall) {
                        // 来电之后，通话已经结束，继续播放语音
                        resumeAll();
                        inCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 响铃
                    inCall = true;
                    pauseAll();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 通话中
                    inCall = true;
                    pauseAll();
                    break;
            }
        }
    }

    public interface OnVoiceFinishedListener {
        /**
         * 播放结束之后的回调
         */
        void onVoiceFinished();

    }
}
