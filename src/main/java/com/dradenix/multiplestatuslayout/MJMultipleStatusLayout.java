/*
 * Wraps a single content child and swaps it with a loading view, a status view, or a float tip
 * that slides in from the top. The status view has an icon, a message, a sub message and an
 * optional action button. The status overloads build a StatusViewConfig and end in
 * showStatusView(config); the float overloads build a FloatViewConfig and end in
 * showFloatPoint(config). The loading view and the float tip are inflated once and reused, but the
 * status view is inflated again on every show. The fields layoutMode, lightMode and
 * retryClickListener serve as defaults for later calls, so the layout mode of one status call
 * carries into the next.
 */
package com.dradenix.multiplestatuslayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MJMultipleStatusLayout extends FrameLayout {
    public static boolean isDebug = false;
    /**
     * The delay is in milliseconds and applies to retry status views while sIsOpenDelaySwitch is
     * on. Both are static, so initRetryConfig changes them for every instance.
     */
    public static int sRetryDelayTime = 100;
    public static boolean sIsOpenDelaySwitch = false;
    private int height;
    private final static int defaultLoadingLayout = R.layout.msl_loading_view;
    private final static int defaultFloatTipLayout = R.layout.msl_float_tip_view;
    /**
     * Stays zero until the float tip is first inflated. After that it is both how far the tip
     * slides and where it starts.
     */
    private int floatTipHeight = 0;
    /**
     * These point into the current status view and are replaced each time showStatusView(config)
     * inflates a new one; they are null before the first status is shown.
     */
    ImageView statusIcon;
    TextView statusMessage;
    TextView statusSubMessage;
    TextView actionView;

    /**
     * Set when the loading view is first inflated and reused by every later showLoadingView call.
     */
    TextView loadingMessage;
    private View loadingView;
    private View statusView;
    private View contentView;
    private View floatTipView;
    private int loadingViewLayoutId;
    private int floatTipViewLayoutId;
    private boolean lightMode;

    private View.OnClickListener retryClickListener;
    /**
     * Holds the last auto-close runnable posted on the float tip, so that showFloatPoint can
     * cancel it before a new tip appears.
     */
    private Runnable autoCloseTask;
    /**
     * This mode is the default for overloads that take no mode. Every showStatusView call with an
     * explicit mode overwrites it.
     */
    private
    @Layout.Mode
    int layoutMode;

    public MJMultipleStatusLayout(Context context) {
        this(context, null);
    }

    public MJMultipleStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJMultipleStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MJMultipleStatusLayout, defStyleAttr, 0);

        // A custom loading layout must contain the ids tv_message and pb_progress, because
        // showLoadingView looks both up and uses them without a null check.
        loadingViewLayoutId = typedArray.getResourceId(R.styleable.MJMultipleStatusLayout_loadingView, defaultLoadingLayout);

        // The float tip layout cannot be changed through an attribute and always uses the default
        // layout.
        floatTipViewLayoutId = defaultFloatTipLayout;

        lightMode = typedArray.getBoolean(R.styleable.MJMultipleStatusLayout_isLightMode, false);
        layoutMode = typedArray.getInt(R.styleable.MJMultipleStatusLayout_layoutMode, Layout.NORMAL);

        typedArray.recycle();

        ScreenUtils.getScreenHeight(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // A second child throws. With no child, contentView stays null and every show method skips
        // hiding or showing content.
        if (childCount > 1) {
            throw new IllegalStateException("this layout can not contains more than one child");
        } else if (childCount == 1) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        if (isDebug) {
            String text = "onSizeChanged: " + this.height;
        }
    }

    /**
     * 显示 空内容ui
     */
    public void showEmptyView() {
        showEmptyView(R.string.empty_data);
    }

    public void showEmptyView(String text) {
        showEmptyView(text, layoutMode);
    }

    public void showEmptyView(String text, @Layout.Mode int layoutMode) {
        showStatusView(R.drawable.view_icon_empty, text, null, layoutMode);
    }

    public void showEmptyView(int resId) {
        showEmptyView(resId, layoutMode);
    }

    public void showEmptyView(int resId, @Layout.Mode int layoutMode) {
        showEmptyView(getStringById(resId), layoutMode);
    }

    /**
     * 显示 错误 ui
     */

    public void showErrorView() {
        // Delegates to the server error view: the error_view_hint text with the current
        // retryClickListener field.
        showServerErrorView();
    }

    public void showErrorView(int resId) {
        showErrorView(resId, layoutMode);
    }

    public void showErrorView(int resId, @Layout.Mode int layoutMode) {
        showErrorView(getStringById(resId), layoutMode);
    }

    public void showErrorView(String text) {
        showErrorView(text, layoutMode);
    }

    public void showErrorView(String text, @Layout.Mode int layoutMode) {
        // Passes the field retryClickListener, which may be null; in that case no listener gets
        // bound, since bindActionClick falls back to the same field.
        showErrorView(text, retryClickListener, layoutMode);
    }

    public void showErrorView(String text, View.OnClickListener retryClickListener) {
        showErrorView(text, retryClickListener, layoutMode);
    }

    /**
     * Error views always carry the click_retry action text, so while the delay switch is on they
     * take the delayed path in showStatusWithDelay.
     */
    public void showErrorView(String text, View.OnClickListener retryClickListener, @Layout.Mode int layoutMode) {
        showStatusView(
                lightMode ? R.drawable.view_icon_error_light : R.drawable.view_icon_error,
                text,
                null,
                layoutMode,
                getStringById(R.string.click_retry),
                retryClickListener);
    }

    /**
     * 显示 服务器失败 ui
     */
    @Deprecated
    public void showServerErrorView() {
        showServerErrorView(retryClickListener);
    }

    public void showServerErrorView(View.OnClickListener retryClickListener) {
        showServerErrorView(retryClickListener, layoutMode);
    }

    public void showServerErrorView(View.OnClickListener retryClickListener, @Layout.Mode int layoutMode) {
        showErrorView(getStringById(R.string.error_view_hint), retryClickListener, layoutMode);
    }

    /**
     * 显示 没有网络 ui
     */

    @Deprecated
    public void showNoNetworkView() {
        showNoNetworkView(retryClickListener);
    }

    public void showNoNetworkView(View.OnClickListener retryClickListener) {
        showNoNetworkView(retryClickListener, layoutMode);
    }

    public void showNoNetworkView(View.OnClickListener retryClickListener, @Layout.Mode int layoutMode) {
        showNoNetworkView(getStringById(R.string.no_network), retryClickListener, layoutMode);
    }

    public void showNoNetworkView(String errorStr, View.OnClickListener retryClickListener, @Layout.Mode int layoutMode) {
        showStatusView(
                lightMode ? R.drawable.view_icon_no_network_light : R.drawable.view_icon_no_network,
                errorStr,
                null,
                layoutMode,
                getStringById(R.string.click_retry),
                retryClickListener);
    }

    /**
     * 显示 loading ui
     */
    public void showLoadingView() {
        showLoadingView(R.string.loading, false);
    }

    public void showLoadingView(boolean isLight) {
        showLoadingView(R.string.loading, isLight);
    }

    public void showLoadingView(String text) {
        showLoadingView(text, false);
    }

    public void showLoadingView(String text, boolean isLight) {
        // Light mode forces the light style, so passing false cannot make the loading view dark
        // while lightMode is set.
        if (lightMode) {
            isLight = true;
        }
        // The spinner drawable is chosen only at this first inflation. For example, a first call
        // with isLight false and a later call with true changes only the text color; the dark
        // spinner stays.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(loadingViewLayoutId, this, false);

            loadingMessage = (TextView) loadingView.findViewById(R.id.tv_message);
            ProgressBar pbProgress = (ProgressBar) loadingView.findViewById(R.id.pb_progress);
            Drawable indeterminate = getContext().getResources().getDrawable(isLight ? R.drawable.loading_animated_light : R.drawable.loading_animated_dark);
            pbProgress.setIndeterminateDrawable(indeterminate);
            // Views added here go after the content child, so the frame draws them on top of it.
            this.addView(loadingView);
        }

        loadingMessage.setText(text);
        loadingMessage.setTextColor(getContext().getResources().getColor(isLight ? R.color.message_sub_text_color_light : R.color.message_sub_text_color));
        showLoadingOnly();
    }

    public void showLoadingView(int res) {
        showLoadingView(getContext().getString(res), false);
    }

    public void showLoadingView(int res, boolean isLight) {
        showLoadingView(getContext().getString(res), isLight);
    }

    /**
     * show 自定义 ui
     */

    public void showStatusView(
            int iconResId,
            int messageId,
            int subMessageResourceId) {
        // Both ids must be valid string resources, because getString throws for an unknown id.
        showStatusView(
                iconResId,
                getContext().getString(messageId),
                getContext().getString(subMessageResourceId));
    }

    public void showStatusView(int iconResId, String message, String subMessage) {
        showStatusView(
                iconResId,
                message,
                subMessage, (String) null, null);
    }

    public void showStatusViewTop(
            int iconResId,
            String message,
            String subMessage,
            String actionTextResId,
            View.OnClickListener actionClickListener) {
        showStatusView(iconResId, message, subMessage, Layout.TOP, actionTextResId, actionClickListener);
    }

    public void showStatusViewCenter(
            int iconResId,
            String message,
            String subMessage,
            String actionTextResId,
            View.OnClickListener actionClickListener) {
        showStatusView(iconResId, message, subMessage, Layout.CENTER, actionTextResId, actionClickListener);
    }

    public void showStatusView(
            int iconResId,
            String message,
            String subMessage,
            @Layout.Mode int layoutMode) {
        showStatusView(iconResId, message, subMessage, layoutMode, null, null);
    }

    public void showStatusView(
            int iconResId,
            String message,
            String subMessage,
            String actionText,
            View.OnClickListener actionClickListener) {
        showStatusView(iconResId, message, subMessage, Layout.NORMAL, actionText, actionClickListener);
    }

    public void showStatusView(
            int iconResId,
            String message,
            String subMessage,
            @Layout.Mode int layoutMode,
            String actionText,
            View.OnClickListener actionClickListener) {
        // Storing the mode makes it stick: after showStatusViewTop, a plain showEmptyView("x")
        // also uses the TOP layout.
        this.layoutMode = layoutMode;
        showStatusView(
                new StatusViewConfig.StatusViewBuild(getContext())
                        .icon(iconResId)
                        .message(message)
                        .subMessage(subMessage)
                        .isLightMode(lightMode)
                        .layoutMode(this.layoutMode)
                        .withActionText(actionText, actionClickListener)
                        .build()
        );
    }

    protected void showStatusView(final StatusViewConfig config) {
        // remove status view exists;
        if (statusView != null) {
            removeView(statusView);
        }

        // Both layouts must provide iv_icon, tv_message, tv_sub_message and tv_action_view,
        // because the lookups below are used without null checks.
        if (this.isTopLayout(config)) {
            statusView = LayoutInflater.from(getContext()).inflate(R.layout.msl_status_view_top, this, false);
        } else {
            statusView = LayoutInflater.from(getContext()).inflate(R.layout.msl_status_view, this, false);
        }
        statusIcon = (ImageView) statusView.findViewById(R.id.iv_icon);
        statusMessage = (TextView) statusView.findViewById(R.id.tv_message);

        statusSubMessage = (TextView) statusView.findViewById(R.id.tv_sub_message);

        actionView = (TextView) statusView.findViewById(R.id.tv_action_view);

        addView(statusView);

        // Keeps the new view invisible and empty until showStatusWithDelay reveals it, so a
        // delayed retry view does not flash early.
        hideStatusViews();

        // image and message
        statusIcon.setImageDrawable(config.getIcon());
        applyMessages(statusMessage, statusSubMessage, config);


        if (config.isLightMode()) {
            statusMessage.setTextColor(getContext().getResources().getColor(R.color.white_half));
            statusSubMessage.setTextColor(getContext().getResources().getColor(R.color.white_half));
        } else {
            statusMessage.setTextColor(getContext().getResources().getColor(R.color.message_text_color));
            statusSubMessage.setTextColor(getContext().getResources().getColor(R.color.message_sub_text_color));
        }

        // binding sub action view
        if (config.hasActionText()) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(config.getActionText());
            if (config.isLightMode()) {
                actionView.setBackgroundResource(R.drawable.selector_action_btn_white);
                actionView.setTextColor(getContext().getResources().getColorStateList(R.color.selector_action_text_white));
            } else {
                actionView.setBackgroundResource(R.drawable.selector_action_btn);
                actionView.setTextColor(getContext().getResources().getColorStateList(R.color.selector_action_text));
            }
        }

        // The click listener is bound even when the button is hidden.
        bindActionClick(config);

        // Runs last because it is the step that finally makes the status view visible, after all
        // its content is set.
        applyLayoutMode(config);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            // Uses GONE and does not reveal the content; showContentView is the call that does
            // both.
            loadingView.setVisibility(GONE);
        }
    }

    public void hideStatusView() {
        // Goes through showContentView, so it also hides the loading view, not only the status
        // view.
        showContentView();
    }

    public boolean isShowLoading() {
        return (loadingView != null) && (loadingView.getVisibility() == VISIBLE);
    }

    public View getContentView() {
        return contentView;
    }

    public View getFloatTipView() {
        return floatTipView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getStatusView() {
        return statusView;
    }

    /**
     * 点位相关
     */

    public void showFloatPoint(int messageId) {
        // This int overload shows the tip without auto close, while the String overload below uses
        // auto close.
        showFloatPoint(getStringById(messageId), false);
    }

    public void showFloatPoint(String message) {
        showFloatPoint(message, true);
    }

    public void showFloatPoint(int messageId, boolean autoClose) {
        showFloatPoint(getContext().getString(messageId), autoClose);
    }

    public void showFloatPoint(String message, boolean autoClose) {
        showFloatPoint(
                new FloatViewConfig.FloatViewBuild(getContext())
                        .message(message)
                        .autoClose(autoClose)
                        .build()
        );
    }

    public boolean isFloatViewShown() {
        if (floatTipView == null) {
            return false;
        }
        return floatTipView.getVisibility() == VISIBLE;
    }


    private interface AnimationEndCallback {
        void onComplete();
    }

    private String getStringById(int resourceId) {
        return getContext().getString(resourceId);
    }

    private boolean isTopLayout(StatusViewConfig config) {
        return config.getLayoutMode() == Layout.TOP;
    }

    /**
     * May only run right after inflation, because it dereferences statusView and all its child
     * views.
     */
    private void hideStatusViews() {
        statusView.setVisibility(INVISIBLE);
        statusMessage.setVisibility(INVISIBLE);
        statusSubMessage.setVisibility(INVISIBLE);
        actionView.setVisibility(INVISIBLE);

        statusMessage.setText("");
        statusSubMessage.setText("");
        actionView.setText("");
        // Resets the sub message to content size, which applyMessages raises to title size only in
        // the message-only case.
        statusSubMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.msl_info_content_text_size));
    }

    private void applyMessages(
            TextView statusMessage, TextView statusSubMessage, StatusViewConfig config) {
        // show both message and sub message
        if (config.hasMessage() && config.hasSubMessage()) {
            statusMessage.setVisibility(VISIBLE);
            statusMessage.setText(config.getMessage());

            statusSubMessage.setVisibility(VISIBLE);
            statusSubMessage.setText(config.getSubMessage());
        }

        // only show ui message
        if (config.hasMessage() && !config.hasSubMessage()) {
            statusMessage.setVisibility(GONE);
            statusMessage.setText("");

            statusSubMessage.setVisibility(VISIBLE);
            statusSubMessage.setText(config.getMessage());
            statusSubMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.msl_info_title_text_size));
        }
    }

    private void bindActionClick(StatusViewConfig config) {
        // A listener from the config takes precedence over the retry listener set through
        // setOnRetryClickListener. If neither exists, the button keeps no listener.
        if (config.getActionClickListener() != null) {
            actionView.setOnClickListener(config.getActionClickListener());
        } else if (retryClickListener != null) {
            actionView.setOnClickListener(retryClickListener);
        }
    }

    private void applyLayoutMode(StatusViewConfig config) {
        // For every mode except CENTER, the inflated layout is used as it is.
        if (config.getLayoutMode() != Layout.CENTER) {
            showStatusWithDelay(config);
        } else {
            // 将状态 view 放在中间
            RelativeLayout.LayoutParams statusMessageParams = (RelativeLayout.LayoutParams) statusSubMessage.getLayoutParams();
            RelativeLayout.LayoutParams actionParams = (RelativeLayout.LayoutParams) actionView.getLayoutParams();

            // An anchor of 0 removes the ABOVE rule, so the sub message can center in the parent
            // instead of sitting above another view.
            statusMessageParams.addRule(RelativeLayout.ABOVE, 0);
            statusMessageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Drops the action button's own centering and puts it horizontally centered below the
            // now-centered sub message.
            actionParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            actionParams.addRule(RelativeLayout.BELOW, statusSubMessage.getId());

            showStatusWithDelay(config);
        }
    }

    private void bindFloatClick(final FloatViewConfig config, View floatTip) {
        floatTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the slide-out before calling the user's listener, so the tip leaves even
                // if the listener throws.
                removeFloatPoint(config);
                if (config.getFloatViewClickListener() != null) config.getFloatViewClickListener().onClick(view);
            }
        });
    }

    /**
     * Runs once, showTime milliseconds after this tip is shown, unless another tip is asked for
     * first.
     */
    private void scheduleAutoClose(final FloatViewConfig config, View floatTip) {
        if (config.isAutoClose()) {
            autoCloseTask = new Runnable() {
                @Override
                public void run() {
                    removeFloatPoint(config);
                }
            };
            // Posted on the tip view itself, which is the view that showFloatPoint removes
            // callbacks from. With the defaults, the close starts 3000 ms after the 500 ms
            // slide-in begins.
            floatTip.postDelayed(autoCloseTask, config.getShowTime());
        }
    }

    private void bindCloseIcon(final FloatViewConfig config, TextView closeView) {
        if (closeView != null) {
            // Visibility is set again on every show, so a tip with the close icon does not leave
            // it visible for the next tip without one.
            closeView.setVisibility(config.isShowCloseIcon() ? VISIBLE : GONE);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeFloatPoint(config);
                }
            });
        }
    }

    private Drawable loadDrawable(int resId) {
        // A resource id of 0 means no drawable, which leaves that side of the text without an
        // icon.
        if (resId == 0)
            return null;
        return getContext().getResources().getDrawable(resId);
    }

    private Drawable loadIconDrawable(int resId) {
        Drawable drawable = loadDrawable(resId);
        if (drawable == null)
            return null;
        // setCompoundDrawables draws a drawable with the bounds it already has, so each icon is
        // given a square of icon_drawable_size here.
        drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.icon_drawable_size), (int)
                getResources().getDimension(R.dimen.icon_drawable_size));
        return drawable;
    }

    private void showLoadingOnly() {
        // Requires loadingView to exist; only showLoadingView calls this, and only after inflating
        // it.
        loadingView.setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(INVISIBLE);
        }
    }

    private void showStatusOnly() {
        // Requires a status view; it is only reached from showStatusWithDelay after inflation.
        statusView.setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }
    }

    private void showStatusWithDelay(final StatusViewConfig config) {
        // The delay applies only when the static switch is on and the visible action text equals
        // the click_retry string, which means the error and no-network views. For example, after
        // initRetryConfig(true, 300) the status appears 300 ms later, and until then the previous
        // content or loading view stays on screen.
        if (sIsOpenDelaySwitch && actionView.getVisibility() == VISIBLE && getStringById(R.string.click_retry).equals(actionView.getText().toString())) {
            actionView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showStatusOnly();
                }
            }, sRetryDelayTime);
        } else {
            showStatusOnly();
        }
    }

    public void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
        // Status and loading become INVISIBLE rather than GONE, so they keep their measured size.
        if (statusView != null) {
            statusView.setVisibility(INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }
    }

    private void showFloatTip(final FloatViewConfig config) {

        // The tip is inflated and added once, and its slide distance is read at the same time;
        // later calls reuse both.
        if (floatTipView == null) {
            floatTipView = LayoutInflater.from(getContext()).inflate(floatTipViewLayoutId, this, false);
            addView(floatTipView);
            floatTipHeight = (int) getResources().getDimension(R.dimen.float_tip_height);
        }
        floatTipView.setVisibility(VISIBLE);
        TextView textView = (TextView) floatTipView.findViewById(R.id.tv_message);
        TextView tvClose = (TextView) floatTipView.findViewById(R.id.tv_close);
        textView.setText(config.getMessage());
        textView.setTextColor(config.getMsgTextColor());
        floatTipView.setBackgroundDrawable(config.getFloatViewBg());
        // A null drawable clears that side, so a tip without icons removes the icons of the
        // previous tip.
        textView.setCompoundDrawables(loadIconDrawable(config.getLeftMsgIcon()), null, loadIconDrawable(config.getRightMsgIcon()), null);

        // Listeners and the auto close are bound on every show, so they act on the newest config
        // and its durations.
        bindFloatClick(config, floatTipView);
        scheduleAutoClose(config, floatTipView);
        bindCloseIcon(config, tvClose);

        // Slides down from one tip height above its place to its resting position; with the
        // default duration this takes 500 ms.
        ObjectAnimator animIn = ObjectAnimator.ofFloat(floatTipView, "translationY", -floatTipHeight, 0F);
        animIn.setDuration(config.getFloatAnimDuration());
        animIn.start();
    }

    private void animateFloatOut(final FloatViewConfig config, final AnimationEndCallback callback) {
        // A missing or hidden tip returns at once without running the callback, so callers must
        // check visibility before waiting on it.
        if (floatTipView == null || floatTipView.getVisibility() != VISIBLE) {
            return;
        }
        ObjectAnimator animOut = ObjectAnimator.ofFloat(floatTipView, "translationY", 0F, -floatTipHeight);
        animOut.setDuration(config.getFloatAnimDuration());
        animOut.start();
        // The tip is hidden only when the slide ends, and only then is the callback run. This
        // makes the next tip start from a GONE view.
        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatTipView.setVisibility(GONE);
                if (callback != null)
                    callback.onComplete();
            }
        });
    }


    /**
     * 点击 消失动画
     */
    public void removeFloatPoint(final FloatViewConfig config) {
        // The config is used only for its animation duration.
        animateFloatOut(config, null);
    }


    public void showFloatPoint(final FloatViewConfig config) {
        // The previous tip's auto close must not slide out this one.
        if (floatTipView != null) {
            floatTipView.removeCallbacks(autoCloseTask);
        }
        // A visible tip slides out before the new one slides in. With the default 500 ms duration
        // the swap takes about 1000 ms, and the outgoing slide uses the new config's duration.
        if (isFloatViewShown()) {
            animateFloatOut(config, new AnimationEndCallback() {
                @Override
                public void onComplete() {
                    showFloatTip(config);
                }
            });
        } else {
            showFloatTip(config);
        }
    }

    public void setOnRetryClickListener(View.OnClickListener retryClickListener) {
        // This listener is the default for error and no-network views and the fallback in
        // bindActionClick; it applies to status views shown after the call.
        this.retryClickListener = retryClickListener;
    }

    /**
     * 设置主题风格
     */
    public void setLightMode(boolean lightMode) {
        // Affects only views shown later; the current status view and an already chosen loading
        // spinner keep their old style.
        this.lightMode = lightMode;
    }

    /**
     * 开启延迟重试
     */
    public static void initRetryConfig(boolean isRetryDelay, int retryDelayTime) {
        // These are static, so the values apply to every instance of the layout, including ones
        // already on screen.
        sIsOpenDelaySwitch = isRetryDelay;
        sRetryDelayTime = retryDelayTime;
    }
}
