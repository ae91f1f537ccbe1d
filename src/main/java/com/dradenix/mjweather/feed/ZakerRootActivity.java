/*
 * Hosts the feed channel screen. initWindow inflates the root view, initView hands that view to a
 * FeedChannelProxy for the feed-stream ad position, and initData starts the proxy on the channel
 * and red-dot value from the launch intent. A channel picked in another screen comes back through
 * onActivityResult and restarts the proxy. The time between resume and pause is reported as a
 * duration event.
 */
package com.dradenix.mjweather.feed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

public class ZakerRootActivity extends FeedBaseFragmentActivity {
    /**
     * Set in onResume and read in onPause to measure visible time.
     */
    private long resumeTimeMillis;
    private View rootView;
    public static final String TARGET_CHANNEL_CATEGORYID = "target_channel_categoryid";
    public static final String TARGET_CHANNEL_CATEGORY_NAME = "target_channel_category_name";
    private FeedChannelProxy channelProxy;

    @Override
    protected void initData() {
        // Defaults used when there is no intent. Even with an intent, getStringExtra returns null
        // if the name extra is absent.
        int targetCategoryid = 0;
        String targetCategoryName = "";
        int redDot = 0;
        Intent intent = getIntent();
        if (intent != null) {
            targetCategoryid = intent.getIntExtra(TARGET_CHANNEL_CATEGORYID, 0);
            targetCategoryName = intent.getStringExtra(TARGET_CHANNEL_CATEGORY_NAME);
            redDot = intent.getIntExtra("homepage_feed_entry_reddot",0);
        }
        channelProxy.begin(targetCategoryid, targetCategoryName, redDot);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        // initView needs rootView from initWindow, so initWindow must run first.
        channelProxy = new FeedChannelProxy(this, getSupportFragmentManager(), AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION);
        channelProxy.onCreateView(rootView);

    }

    @Override
    protected void initWindow() {
        setTranslucent(true);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_zaker_root, null);
        setContentView(rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 10 and non-null data restarts the proxy, and
        // that call passes no red-dot value.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10:
                if (data != null) {
                    int categoryId = data.getIntExtra(TARGET_CHANNEL_CATEGORYID, 0);
                    String categoryName = data.getStringExtra(TARGET_CHANNEL_CATEGORY_NAME);
                    channelProxy.begin(categoryId, categoryName);
                }
                break;
            default:

        }

    }

    @Override
    public void onBackPressed() {
        // Any exception from back handling is logged under the tag "video" instead of crashing the
        // screen.
        try {
            if (!handleBackPress(true)) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            MJLogger.e("video", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelProxy.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For example, resuming at 1000 ms and pausing at 4000 ms reports a duration of 3000.
        long duration = System.currentTimeMillis() - resumeTimeMillis;
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_DURATION, "", duration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        handleBackPress(false);
    }

    /**
     * @return true 表示返回事件已被处理；目前始终返回 false
     */
    private boolean handleBackPress(boolean isBack) {
        return false;

    }
}
