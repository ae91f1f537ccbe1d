/*
 * Holds the splash "oneshot" state in one lazily created instance that every caller of getInstance
 * shares, so flags set by one screen are read by another. It keeps plain flags (oneshot, hot start
 * valid, main page on top, hide board ad), the floating ad's id, path, AdCommon and session id, an
 * int state and a list of queued Runnables. getFloatLeft and getFloatTop turn screen size and
 * dimension resources into a pixel position for the floating ad. reset returns most fields to
 * their starting values but leaves the Runnable list and oneshotSpiritId untouched, so those are
 * cleared only through clearRunnable and setOneshotSpiritId.
 */
package com.dradenix.mjad.splash;

import android.content.Context;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.tool.DeviceTool;

import java.util.ArrayList;
import java.util.List;

public class OneshotStateManager {
    /**
     * Created on the first getInstance call; the shown code never sets it back to null.
     */
    private static OneshotStateManager instance;
    //当前是否处于一闪而过状态
    private boolean oneshot = false;
    //热启动是否有效
    private boolean hotStartValid = false;
    //首页是否位于最上层
    private boolean mainPageTop = true;
    //是否需要隐藏二交位广告
    private boolean needHideBoardAd = false;
    //一闪而过浮层广告的id
    private String oneshotFloatId = "";
    //浮层广告的路径
    private String floatingAdPath;
    private AdCommon floatAdCommon = null;
    private String floatSessionId = "";
    /**
     * Only stored here: filled by addRunnable, handed out by getRunnables and emptied by
     * clearRunnable; nothing in this class runs them.
     */
    private List<Runnable> runnables = new ArrayList<>();
    private String oneshotSpiritId = "";
    /**
     * Starts at 0 and goes back to 0 on reset; other values are assigned only through
     * setOneshotState.
     */
    private int oneshotState = 0;


    private OneshotStateManager() {

    }

    public static OneshotStateManager getInstance() {
        if (instance == null) {
            instance = new OneshotStateManager();
        }
        return instance;
    }

    public void addRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    public void clearRunnable() {
        runnables.clear();
    }

    public AdCommon getFloatAdCommon() {
        return floatAdCommon;
    }

    /**
     * Scales the width left over after the x144 dimension by 0.167; e.g. width 1080 px and x144 at
     * 200 px give (1080 - 200) * 0.167 = 146.96 px.
     */
    public float getFloatLeft(Context context) {
        return (DeviceTool.getScreenWidth() - context.getResources().getDimension(R.dimen.x144)) * 0.167f;
    }

    public String getFloatSessionId() {
        return floatSessionId;
    }

    /**
     * Subtracts the status bar and the x46, x44 and x81 dimensions from screen height, scales that
     * by 0.434, then adds x46 and the status bar back as an offset from the top; e.g. height 2000,
     * status bar 60 and each dimension 100 give (2000 - 60 - 300) * 0.434 + 100 + 60 = 871.76.
     */
    public float getFloatTop(Context context) {
        return (DeviceTool.getScreenHeight() - DeviceTool.getStatusBarHeight() - context.getResources().getDimension(R.dimen.x46) - context.getResources().getDimension(R.dimen.x44) - context.getResources().getDimension(R.dimen.x81)) * 0.434f + context.getResources().getDimension(R.dimen.x46) + DeviceTool.getStatusBarHeight();
    }

    public String getFloatingAdPath() {
        return floatingAdPath;
    }

    public String getOneshotFloatId() {
        return oneshotFloatId;
    }

    public String getOneshotSpiritId() {
        return oneshotSpiritId;
    }

    public int getOneshotState() {
        return oneshotState;
    }

    /**
     * Returns the live list, so anything the caller adds or removes changes the shared queue.
     */
    public List<Runnable> getRunnables() {
        return runnables;
    }

    public boolean isHotStartValid() {
        return hotStartValid;
    }

    public boolean isMainPageTop() {
        return mainPageTop;
    }

    public boolean isNeedHideBoardAd() {
        return needHideBoardAd;
    }

    public boolean isOneshot() {
        return oneshot;
    }

    /**
     * floatingAdPath becomes an empty string here, while before any set or reset it is null.
     */
    public void reset() {
        oneshot = false;
        oneshotFloatId = "";
        floatingAdPath = "";
        floatAdCommon = null;
        floatSessionId = "";
        oneshotState = 0;
        needHideBoardAd = false;
        hotStartValid = false;
        mainPageTop = true;
    }

    public void setFloatAdCommon(AdCommon floatAdCommon) {
        this.floatAdCommon = floatAdCommon;
    }

    public void setFloatSessionId(String floatSessionId) {
        this.floatSessionId = floatSessionId;
    }

    public void setFloatingAdPath(String floatingAdPath) {
        this.floatingAdPath = floatingAdPath;
    }

    public void setHotStartValid(boolean hotStartValid) {
        this.hotStartValid = hotStartValid;
    }

    public void setMainPageTop(boolean mainPageTop) {
        this.mainPageTop = mainPageTop;
    }

    public void setNeedHideBoardAd(boolean needHideBoardAd) {
        this.needHideBoardAd = needHideBoardAd;
    }

    public void setOneshot(boolean oneshot) {
        this.oneshot = oneshot;
    }

    public void setOneshotFloatId(String oneshotFloatId) {
        this.oneshotFloatId = oneshotFloatId;
    }


    public void setOneshotSpiritId(String oneshotSpiritId) {
        this.oneshotSpiritId = oneshotSpiritId;
    }

    public void setOneshotState(int oneshotState) {
        this.oneshotState = oneshotState;
    }
}
