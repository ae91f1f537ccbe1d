/*
 * A WebView for the article page that reports its scroll position and content length to
 * FeedDetailRecyclerView through getStatus and getType, and can jump to its top or bottom. It also
 * reports a reading task once, only after the page end has been reached and
 * setHasReachTaskTime(true) has been called, in either order. checkFullPageRead handles the scroll
 * side and opTask can be called for the other, while taskOpened keeps it to a single report.
 */
package com.dradenix.mjweather.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.lang.reflect.Method;

/**
 * 详情页WebView，自定义滚动处理
 */
public class FeedDetailWebView extends WebView {
    public static final int STATUS_BOTTOM = 2;
    public static final int TYPE_SHORT = 3;
    public boolean mHasReadFullPage = false;// 是否已经读完了一篇文章
    public boolean htmlHasLoaded;
    private boolean taskOpened;// 是否已经上报过任务
    private boolean hasReachedTaskTime;// 是否已达到任务要求的阅读时长

    public FeedDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        init();
    }

    public FeedDetailWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init();
    }

    public FeedDetailWebView(Context context) {
        super(context.getApplicationContext());
        init();
    }

    private void init() {
        enableMixedContent(this);
    }

    /**
     * Calls setMixedContentMode by reflection with mode value 2; on platform versions without that
     * method the lookup throws, and the error is only logged.
     */
    private void enableMixedContent(WebView webView) {
        try {
            Method method = WebSettings.class.getMethod("setMixedContentMode", new Class[]{Integer.TYPE});
            if (method != null) {
                method.invoke(webView.getSettings(), new Object[]{Integer.valueOf(2)});
            }
        } catch (Exception e) {
            MJLogger.e("WebSettings", new StringBuilder().append("Error calling setMixedContentMode: ").append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Returns 0 at scroll 0, STATUS_BOTTOM within one density unit of the end, and 1 in between,
     * with content height scaled by getScale. For example, content 3000, height 1000 and density 3
     * count as bottom from scrollY 1997.
     */
    public int getStatus() {
        final int height = getHeight();
        final float contentHeight = getContentHeight() * getScale();
        final int scrollY = getScrollY();
        if (scrollY == 0) {
            return 0;
        }
        if (scrollY >= (contentHeight - height - DeviceTool.getDensity())) {
            return STATUS_BOTTOM;
        } else {
            return 1;
        }
    }

    /**
     * A page is TYPE_SHORT when its scaled content fits in the view plus one density unit; every
     * other page returns 4.
     */
    public int getType() {
        final float contentHeight = getContentHeight() * getScale();
        final int height = getHeight();
        if (contentHeight <= height + DeviceTool.getDensity()) {
            return TYPE_SHORT;
        }
        return 4;
    }

    public void scrollToTop() {
        final int scrollY = getScrollY();
        int childCount = getChildCount();
        if (childCount > 0 && scrollY > 0) {
            // Scrolls the first child view rather than the WebView itself, and only when the
            // WebView is not already at scroll 0.
            getChildAt(0).scrollTo(0, 0);
        }
    }

    public void scrollToBottom() {
        int scrollY = getScrollY();
        final float contentHeight = getContentHeight() * getScale();
        int childCount = getChildCount();
        if (childCount > 0) {
            // Moves the first child by the scaled content height minus the current scroll.
            getChildAt(0).scrollBy(0, (int) (contentHeight - scrollY));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkFullPageRead();
    }

    /**
     * 检测网页是否已读到底部，满足条件时上报任务
     */
    private void checkFullPageRead() {
        if (taskOpened) {
            return;
        }
        if (mHasReadFullPage && hasReachedTaskTime) {
            opTask();
            return;
        }
        final int height = getHeight();
        final float contentHeight = getContentHeight() * getScale();
        final int scrollY = getScrollY();
        // The end counts as reached when the visible bottom is within 10 px of the scaled content
        // height; for example, content 3000, height 1000 and scrollY 1995 leave a gap of 5.
        if (Math.abs(contentHeight - (height + scrollY)) < 10) {
            mHasReadFullPage = true;
            if (hasReachedTaskTime) {
                opTask();
            }
        }
    }

    public void opTask() {
        if (taskOpened) {
            return;
        }
        if (!mHasReadFullPage) {
            return;
        }
        final ITaskCenterAPI api = TaskCenterApiKt.getTaskCenter();
        if (api != null) {
            api.opTask(TaskType.VIEW_FEED_DETAIL_3_TIMES, TaskStatus.NOT_START.getCode());
        }
        // Set even when no task center is available, so no later call makes the report again.
        taskOpened = true;
    }

    public void setHasReachTaskTime(boolean hasReach) {
        this.hasReachedTaskTime = hasReach;
    }
}
