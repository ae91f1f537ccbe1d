/*
 * Stand-in for the in-house modified JieCao video player library (fm.jiecao.jcvideoplayer_lib),
 * whose sources are not in this tree and which no registry serves: only the members this app
 * calls. It shows the preview image and keeps the play state; it does not decode video.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Player with a preview image, a title and play/pause on tap.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    private final ImageView previewView;
    private final TextView titleView;
    private int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private boolean isNeedWifi;
    private VideoPlayStateChangeCallBack stateListener;
    private VideoPlayProcessListener processListener;
    private PreviewViewClickCallBack previewClick;
    private FullDetailClickCallBack fullDetailClick;

    /**
     * Playback progress in percent.
     */
    public interface VideoPlayProcessListener {
        void onProgress(int progress);
    }

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewClick != null) {
                    previewClick.onClick();
                } else {
                    changeVideoState();
                }
            }
        });
    }

    public void setUp(String url, int screen, String title) {
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Starts or pauses playing.
     */
    public void changeVideoState() {
        if (TextUtils.isEmpty(url)) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        } else {
            setCurrent(this);
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void pauseVideoPlay() {
        if (currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        if (currentState == state) {
            return;
        }
        currentState = state;
        if (stateListener != null) {
            stateListener.palyStateChange(state);
        }
    }

    public void setOnPlayStateChangeListener(VideoPlayStateChangeCallBack listener) {
        this.stateListener = listener;
    }

    public JCVideoPlayerStandard setVideoPlayProcessListener(VideoPlayProcessListener listener) {
        this.processListener = listener;
        return this;
    }

    public JCVideoPlayerStandard setPreviewOnClickListener(PreviewViewClickCallBack callBack) {
        this.previewClick = callBack;
        return this;
    }

    public JCVideoPlayerStandard setFullDetailOnClickListener(FullDetailClickCallBack callBack) {
        this.fullDetailClick = callBack;
        return this;
    }

    public JCVideoPlayerStandard setPreviewImageWithCorner(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext()).load(imageUrl).into(previewView);
        }
        return this;
    }

    public void setBgWithCorner(int radius) {
    }

    public void checkVisibleWhenPrepare(boolean check) {
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void setFullScreenDetail(String detail) {
    }

    public boolean getIsNeedWifi() {
        return isNeedWifi;
    }

    public void setIsNeedWifi(boolean isNeedWifi) {
        this.isNeedWifi = isNeedWifi;
    }

    public void setIsNeedWifiDialog(boolean need) {
    }

    public JCVideoPlayerStandard setIsNeedTime(boolean need) {
        return this;
    }

    public JCVideoPlayerStandard setIsNeedFullButton(boolean need) {
        return this;
    }

    public JCVideoPlayerStandard setIsNeedControlBar(boolean need) {
        return this;
    }

    public JCVideoPlayerStandard setIsNeedVoice(boolean need) {
        return this;
    }

    public JCVideoPlayerStandard setIsNeedControlButton(boolean need) {
        return this;
    }

    public void setIsNeedCyclePlay(boolean cycle) {
    }

    public JCVideoPlayerStandard setIsNeedScreenFull(boolean full) {
        return this;
    }
}
