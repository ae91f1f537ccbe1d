/*
 * Links the radar seek bar, the play button and the image model. changPosition asks the model for
 * frames at a new map position. The cache listener feeds loading progress to the seek bar and, on
 * success, stores the frames and hands them over. The seek bar reports play, pause and data-ready
 * back through its status listener, which sets the playing flag, swaps the button icon or enables
 * the button; pause and resume only set the seek bar's status.
 */
package com.dradenix.mjweather.shorttimedetail.map;

import android.os.Handler;
import android.widget.ImageView;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttimedetail.model.CacheListener;
import com.dradenix.mjweather.shorttimedetail.model.RadarImageModel;
import com.dradenix.mjweather.shorttimedetail.view.MapSeekBar;

import java.util.ArrayList;
import java.util.List;

public class RadarPlayer implements MapSeekBar.onStatusChangeListener {
    public final static int MSG_PLAY = 1;
    public final static int MSG_STOP = 2;

    private MapSeekBar seekBar;
    private ImageView playButton;
    private boolean playing = false;
    private List<SFCRadarResp.RealEntity> realEntities = new ArrayList<>();
    private RadarImageModel imageModel;
    private CacheListener cacheListener;

    public RadarPlayer(Handler handler, MapSeekBar seekBar, ImageView playButton, RadarImageModel imageModel) {
        this.seekBar = seekBar;
        this.playButton = playButton;
        // The handler is not kept here; only the seek bar receives it.
        seekBar.setHandler(handler);
        this.seekBar.setOnStatusChangeListener(this);
        this.imageModel = imageModel;
        cacheListener = new CacheListener() {

            @Override
            public void onLoadingProgressUpdated(float progress) {
                if (RadarPlayer.this.seekBar != null) {
                    RadarPlayer.this.seekBar.setLoadingProgress(progress);
                }
            }

            @Override
            public void onSuccess(List<SFCRadarResp.RealEntity> radarInfos) {
                updateRadarData(radarInfos);
            }

            @Override
            public void onFail(String msg) {

            }
        };
    }


    private void updateRadarData(List<SFCRadarResp.RealEntity> radarInfos) {
        this.realEntities = radarInfos;
        reStart();
    }

    public void changPosition(LatLng latlng, float newZoom) {
        imageModel.requestImages(latlng, newZoom, cacheListener);
    }

    public boolean isPlay() {
        return playing;
    }

    @Override
    public void onSeekBarDataReady() {
        playButton.setEnabled(true);
    }

    @Override
    public void onSeekBarPause() {
        playing = false;
        playButton.setImageResource(R.drawable.short_time_map_play);
    }

    @Override
    public void onSeekBarPlay() {
        playing = true;
        playButton.setImageResource(R.drawable.short_time_map_pause);
    }


    public void pause() {
        seekBar.setStatus(MapSeekBar.STATUS.PAUSE);
    }


    public void reStart() {
        // A null or empty list is never pushed, so the frames already on the seek bar stay in
        // place.
        if (realEntities != null && realEntities.size() > 0) {
            seekBar.setRadarData(realEntities);
        }
    }

    public void resume() {
        seekBar.setStatus(MapSeekBar.STATUS.RESUME_FROM_SEEK);
    }

}
