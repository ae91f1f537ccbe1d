/*
 * Stand-in for the in-house modified JieCao video player library (fm.jiecao.jcvideoplayer_lib),
 * whose sources are not in this tree and which no registry serves: only the members this app
 * calls. It shows the preview image and keeps the play state; it does not decode video.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Base player: the play state and the one player that is playing.
 */
public abstract class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static WeakReference<JCVideoPlayer> sCurrent;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves full screen if a player is in it. The stand-in has no full screen, so nothing is
     * consumed.
     */
    public static boolean backPress() {
        return false;
    }

    /**
     * Goes back to the full-screen player that a page left when it opened another page. The
     * stand-in has no full screen, so there is nothing to go back to.
     */
    public static void goPlayFullVideo() {
    }

    public static void releaseAllVideos() {
        JCVideoPlayer current = sCurrent == null ? null : sCurrent.get();
        if (current != null) {
            current.release();
        }
        sCurrent = null;
    }

    protected static void setCurrent(JCVideoPlayer player) {
        sCurrent = new WeakReference<>(player);
    }

    public abstract void release();
}
