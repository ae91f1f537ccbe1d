/*
 * Stand-in for the in-house modified JieCao video player library (fm.jiecao.jcvideoplayer_lib),
 * whose sources are not in this tree and which no registry serves: only the members this app
 * calls. It shows the preview image and keeps the play state; it does not decode video.
 */
package fm.jiecao.jcvideoplayer_lib;

public interface FullDetailClickCallBack {
    void onClick();
}
