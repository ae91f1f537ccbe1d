/*
 * The player, the playing id and the playing view are singleton state guarded by the synchronized
 * handlePlay and stopPlay. stopPlay is the one cleanup path, reached from a new tap, from playback
 * completion and from a failed start. The resource ids need setting before use, since a zero id
 * leaves the image unchanged.
 */
package com.dradenix.mjweather.weather;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.tool.log.MJLogger;

import java.io.File;

/**
 * Plays the trial voice of an avatar (assistant shop): one voice at a time; the button shows the
 * play animation while the voice plays and its selector otherwise. A second tap on the playing
 * voice stops it.
 */
public class WeatherAvatarUtil {
    private static final String TAG = "WeatherAvatarUtil";

    private int voicePlayAnimaRes;
    private int voiceSelectorRes;
    private MediaPlayer player;
    private ImageView playingView;
    /**
     * -1 means nothing is playing; stopPlay always resets to it.
     */
    private int playingVoiceId = -1;

    /**
     * Holder idiom: the instance is created on the first getInstance, and class initialization
     * makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final WeatherAvatarUtil instance = new WeatherAvatarUtil();
    }

    private WeatherAvatarUtil() {
    }

    public static WeatherAvatarUtil getInstance() {
        return InstanceHolder.instance;
    }

    public void setVoicePlayAnimaRes(int res) {
        voicePlayAnimaRes = res;
    }

    public void setVoiceSelectorRes(int res) {
        voiceSelectorRes = res;
    }

    public synchronized void handlePlay(int voiceId, ImageView view) {
        // This is checked before stopPlay, because stopPlay clears playingVoiceId.
        boolean samePlaying = player != null && playingVoiceId == voiceId;
        stopPlay();
        if (samePlaying) {
            return;
        }
        String path = new VoicePathManger().getTrailVoicePath(voiceId);
        // A voice that has not been downloaded is skipped with only a warning; the earlier voice
        // has already been stopped.
        if (!new File(path).exists()) {
            MJLogger.w(TAG, "trial voice not downloaded: " + path);
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At completion, the player is released and the button goes back to its
                    // selector.
                    stopPlay();
                }
            });
            // prepare is synchronous, so the caller waits until the file is ready.
            player.prepare();
            player.start();
            // The state is recorded only after start succeeds, so a failure leaves no playing id
            // or view behind.
            playingVoiceId = voiceId;
            playingView = view;
            showPlaying(view, true);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            // Releases the partly set up player.
            stopPlay();
        }
    }

    public synchronized void stopPlay() {
        if (player != null) {
            try {
                // stop can throw in some player states; the release below still runs.
                player.stop();
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
            player.release();
            player = null;
        }
        if (playingView != null) {
            showPlaying(playingView, false);
            playingView = null;
        }
        playingVoiceId = -1;
    }

    private void showPlaying(ImageView view, boolean playing) {
        if (view == null) {
            return;
        }
        int res = playing ? voicePlayAnimaRes : voiceSelectorRes;
        // An unset (zero) resource keeps the current image, whose animation is still started or
        // stopped.
        if (res != 0) {
            view.setImageResource(res);
        }
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (playing) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}
