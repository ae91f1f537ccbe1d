/*
 * Base for feed activities that fixes the setup order in onCreate: initWindow, then window flag
 * handling, then initArgs, initView, initEvent and initData. Subclasses ask for a translucent
 * status bar by calling setTranslucent inside initWindow, because the flag is read right after
 * initWindow returns. The title bar helpers only work after initTitleBar has looked up the views.
 * The loading view is created lazily the first time it is shown.
 */
package com.dradenix.mjweather.feed;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.base.MJActivity;
import com.dradenix.dialog.LoadingViewDelegate;
import com.dradenix.mjweather.feed.utils.EventUtils;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.mjweather.library.AndroidBug5497Workaround;
import com.dradenix.tool.DeviceTool;

public abstract class FeedBaseFragmentActivity extends MJActivity {
    private LoadingViewDelegate loadingDelegate;
    private TextView titleTextView;
    private ImageView titleBackView;
    RelativeLayout titleBar;
    private boolean translucent = false;

    /**
     * Does nothing if showLoadingView was never called, because the delegate is only created
     * there.
     */
    void hideLoadingView() {
        LoadingViewDelegate loadingViewDelegate = this.loadingDelegate;
        if (loadingViewDelegate != null) {
            loadingViewDelegate.hideLoading();
        }
    }

    /**
     * Any of the three views may be absent from the layout. The helpers below check for null and
     * then silently do nothing.
     */
    void initTitleBar() {
        titleBackView = findViewById(R.id.iv_title_back);
        titleTextView = findViewById(R.id.tv_title_name);
        titleBar = findViewById(R.id.rl_title_bar);
        if (titleBackView != null) {
            titleBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back action runs only when EventUtils.canClick(1000) returns true;
                    // otherwise the tap is dropped.
                    if (EventUtils.canClick(1000)) {
                        onBackBtnClick();
                    }
                }
            });
        }
    }

    void addTitleBarView(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the added view is pinned to the bar's right and bottom
        // edges.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        // The view gets the title bar height dimension as its minimum height, so it is at least as
        // tall as the bar.
        view.setMinimumHeight((int) ResourceUtils.getDeminVal(R.dimen.feed_title_bar_height));
        if (titleBar != null)
            titleBar.addView(view, lp);
    }

    /**
     * 是否透明化status bar
     * Shadows Activity.setTranslucent (API 30), which is public and returns boolean; only the
     * flag is stored, the window is set up by onCreate.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return true;
    }

    void setTitleText(String titleName) {
        if (titleTextView != null) {
            titleTextView.setText(titleName);
        }
    }

    void showLoadingView(String title, long delay) {
        if (loadingDelegate == null) {
            // The delegate is created once and reused; later calls only pass the new title and
            // delay to it.
            loadingDelegate = new LoadingViewDelegate(this);
        }
        loadingDelegate.showLoading(title, delay);
    }

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    protected abstract void initWindow();

    void initArgs() {
    }

    /**
     * Subclasses can override this to change what the back button does; by default it just
     * finishes the activity.
     */
    void onBackBtnClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the translucent check, because initWindow is where subclasses set
        // the flag.
        initWindow();
        if (DeviceTool.isSDKHigh4_4()) {
            // Without a translucent request, the translucent-status flag is cleared. From Lollipop
            // on, the system-bar background drawing flag is also cleared and the UI visibility is
            // reset to visible.
            if (!translucent) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            // On release 4.4.4 with the Google input method, the window pans instead. Every other
            // device on this path gets AndroidBug5497Workaround, given the same translucent flag.
            if (Build.VERSION.RELEASE.equals("4.4.4") && DeviceTool.isGoogleInputMethod(this)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                new AndroidBug5497Workaround(this).statusIsTranslucent(translucent);
            }
        }
        // Order matters: arguments are read before views are built, events are wired to the built
        // views, and data loads last.
        initArgs();
        initView();
        initEvent();
        initData();
    }
}
