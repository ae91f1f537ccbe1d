/*
 * A scrollable phase screen with a header and a details panel below it. The scroll range from 0 to
 * the panel height drives a header morph: the blur and disk images and the phase text shrink while
 * the panel fades in. On release, fling or cancel, an animator snaps the position to closed (0) or
 * open (the panel height), and tapping the header toggles between the two. The listener is told
 * when a snap that changed the state to open finishes, and setPhaseData fills the header and panel
 * from a PhaseData.
 */
package com.dradenix.mjlunarphase.phase;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.dradenix.mjlunarphase.R;

public class LunarPhaseScrollView extends ScrollView implements View.OnClickListener {

    /**
     * Disk radius as a fraction of the shadow bitmap width; twice this value is just under 1, so
     * the disk fits within the bitmap.
     */
    public static final float DISK_BITMAP_RATIO = 0.49414062f;

    public interface OnDetailsOpenListener {
        void onDetailsOpened();
    }

    /**
     * opened is the state of the latest snap target. stateChanged marks whether the running snap
     * changes that state. pendingSnap tells onTouchEvent that a fling has already snapped.
     */
    private boolean opened = false;
    private boolean stateChanged = false;
    private boolean pendingSnap = false;
    /**
     * Half the panel height; a release at or above it snaps open.
     */
    private int openThreshold;
    private int detailsHeight;
    @Nullable
    private OnDetailsOpenListener detailsOpenListener;

    private final View phaseContainerView;

    private final View phaseView;
    private final LunarPhaseBlurView phaseBlurView;
    private final ImageView phaseImageView;
    private final TextView phaseTextView;

    private final View detailsView;
    private final TextView percentText;
    private final TextView distanceText;
    private final TextView nextFullText;
    private final TextView nextNewText;
    private final TextView azimuthText;
    private final TextView moonriseText;
    private final TextView moonsetText;
    private final TextView moonriseDurationText;
    private final TextView moonsetDurationText;

    private final int imageTopBase;
    private final int imageMarginStep;
    private int imageMinSize;
    private final int maxPanelHeight;
    private int expandedImageSize;
    private int imageSizeRange;
    private int bottomPadding;

    private final int textTopBase;
    private final int textTopStep;
    private final int textSizeBase;
    private final int textSizeStep;

    @NonNull
    private final ObjectAnimator scrollAnimator;

    public LunarPhaseScrollView(Context context) {
        this(context, null);
    }

    public LunarPhaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 不显示滚动条
        setVerticalScrollBarEnabled(false);
        // 禁用overscroll
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 可填充满
        setFillViewport(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_phase_scroll, this);
        phaseContainerView = contentView.findViewById(R.id.phase_container_view);
        phaseView = contentView.findViewById(R.id.phase_view);
        phaseBlurView = contentView.findViewById(R.id.phase_image_blur);
        phaseImageView = contentView.findViewById(R.id.phase_image_view);
        phaseTextView = contentView.findViewById(R.id.phase_text_view);
        detailsView = contentView.findViewById(R.id.phase_details_view);
        percentText = contentView.findViewById(R.id.percent_value);
        distanceText = contentView.findViewById(R.id.distance_value);
        nextFullText = contentView.findViewById(R.id.next_full_value);
        nextNewText = contentView.findViewById(R.id.next_new_value);
        azimuthText = contentView.findViewById(R.id.azimuth_and_elevation_value);
        moonriseText = contentView.findViewById(R.id.moonrise_value);
        moonsetText = contentView.findViewById(R.id.moonset_value);
        moonriseDurationText = contentView.findViewById(R.id.moonrise_duration_value);
        moonsetDurationText = contentView.findViewById(R.id.moonset_duration_value);

        Resources resources = context.getResources();
        imageTopBase = resources.getDimensionPixelOffset(R.dimen.x42);
        imageMarginStep = resources.getDimensionPixelOffset(R.dimen.x28);
        imageMinSize = resources.getDimensionPixelOffset(R.dimen.x114);
        maxPanelHeight = resources.getDimensionPixelOffset(R.dimen.x180);
        expandedImageSize = resources.getDimensionPixelOffset(R.dimen.x245);
        bottomPadding = resources.getDimensionPixelOffset(R.dimen.x92);
        imageSizeRange = expandedImageSize - imageMinSize;

        textTopBase = resources.getDimensionPixelOffset(R.dimen.x8);
        textTopStep = resources.getDimensionPixelOffset(R.dimen.x12);
        textSizeBase = resources.getDimensionPixelOffset(R.dimen.x18);
        textSizeStep = resources.getDimensionPixelOffset(R.dimen.x8);

        // Animates the scrollY property, so each frame calls setScrollY and then onScrollChanged.
        scrollAnimator = ObjectAnimator.ofInt(this, "scrollY", 0);
        scrollAnimator.setDuration(350);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires only when the run ends open and changed the state, so re-snapping to an
                // already open panel does not notify again.
                if (opened && stateChanged && detailsOpenListener != null) {
                    detailsOpenListener.onDetailsOpened();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        phaseContainerView.setOnClickListener(this);
    }

    private void scrollToTarget() {
        // fullScroll moves to the bottom of the content when open and to the top when closed.
        fullScroll(opened ? FOCUS_DOWN : FOCUS_UP);
    }

    private void applyPhaseHeight(int measuredHeight) {
        ViewGroup.LayoutParams layoutParams = phaseView.getLayoutParams();
        if (layoutParams != null) {
            // Called with the scroll view's own height, so the header fills the viewport.
            layoutParams.height = measuredHeight;
            phaseView.setLayoutParams(layoutParams);
        }
        // Posted so the scroll happens after the layout pass that applies the new height;
        // scrolling right away would use the old content height.
        post(this::scrollToTarget);
    }

    private void animateToState(boolean opened, boolean force) {
        // A cancelled run still delivers onAnimationEnd, so stateChanged is cleared before cancel()
        // and a change still pending from that run carries over to the new one.
        boolean pendingChange = scrollAnimator.isRunning() && stateChanged;
        stateChanged = false;
        if (scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        // For example, while a closed-to-open run is going, a release above openThreshold targets
        // open again: opened is unchanged, but pendingChange keeps stateChanged true, so the
        // listener still fires when the new run ends.
        stateChanged = pendingChange || this.opened != opened;
        this.opened = opened;
        if (this.opened) {
            // Each run starts from the current scroll position, so an interrupted snap continues
            // from where it stopped.
            scrollAnimator.setIntValues(getScrollY(), detailsHeight);
        } else {
            scrollAnimator.setIntValues(getScrollY(), 0);
        }
        scrollAnimator.start();
    }

    @Override
    public void fling(int velocityY) {
        // 按滑动方向估算落点，再动画吸附到打开或关闭
        int estimateY = getScrollY() + (int) (getScrollY() * Math.signum(velocityY));
        // estimateY doubles the offset for a positive velocity, keeps it for zero and drops to 0
        // for a negative one. At scrollY 150 with openThreshold 200, a positive fling opens (300)
        // and a negative one closes (0). super.fling is never called, so this snap replaces the
        // free fling.
        animateToState(estimateY >= openThreshold, false);
        // Set after the snap starts, so the ACTION_UP that led to this fling does not snap a
        // second time.
        pendingSnap = true;
    }

    @Nullable
    public OnDetailsOpenListener getOnDetailsOpenListener() {
        return detailsOpenListener;
    }

    public float getScrollScale() {
        if (detailsHeight == 0) {
            // Before the panel is measured, the header is treated as fully collapsed and the panel
            // as fully shown.
            return 1;
        }
        // For example, detailsHeight 400 and scrollY 100 give 0.25; scrolling past the panel
        // height stays at 1.
        return MathUtils.clamp(getScrollY() * 1.0f / detailsHeight, 0, 1);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public void onClick(View v) {
        if (phaseContainerView == v) {
            animateToState(!opened, true);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Translating by the scroll offset cancels the scroll, keeping the header images and text
        // fixed on screen while the content moves.
        phaseBlurView.setTranslationY(t);
        phaseImageView.setTranslationY(t);
        phaseTextView.setTranslationY(t);

        float scrollScale = getScrollScale();
        // 1 when closed gives the largest header, and 0 when open gives the smallest.
        float phaseScale = 1f - scrollScale;

        setPhaseImageScale(phaseScale);
        setPhaseTextScale(phaseScale);

        detailsView.setAlpha(scrollScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = h;
        // 详情面板高度，即打开时的滚动位置
        detailsHeight = detailsView.getMeasuredHeight();
        openThreshold = (int) (detailsHeight * 0.5f);
        // The smallest image fills whatever height the panel and bottom padding leave, capped at
        // maxPanelHeight; for example, h 1000, detailsHeight 400 and bottomPadding 100 give 500
        // unless the cap is lower.
        imageMinSize = Math.min(height - detailsHeight - bottomPadding, maxPanelHeight);
        imageSizeRange = expandedImageSize - imageMinSize;
        // Posted so the layout params change after the layout pass that reported the size; the
        // local height is captured for the later run.
        post(() -> applyPhaseHeight(height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first because ScrollView's ACTION_UP handling may call fling, which sets
        // pendingSnap.
        boolean result = super.onTouchEvent(ev);
        int action = ev.getAction();
        // fling已处理过吸附时，抬起不再吸附
        if (action == MotionEvent.ACTION_CANCEL || (action == MotionEvent.ACTION_UP && !pendingSnap)) {
            // ACTION_CANCEL always snaps, and ACTION_UP snaps only when no fling did. For example,
            // a slow drag released at scrollY 250 with openThreshold 200 animates open. The event
            // is consumed.
            animateToState(getScrollY() >= openThreshold, false);
            pendingSnap = false;
            return true;
        }
        // Cleared on every event, so the flag from one gesture never carries into the next.
        pendingSnap = false;
        return result;
    }

    public void setOnDetailsOpenListener(@Nullable OnDetailsOpenListener detailsOpenListener) {
        this.detailsOpenListener = detailsOpenListener;
    }

    private void setOptionalText(TextView textView, String text) {
        // Empty or null text hides the view with INVISIBLE, which keeps its layout space, and the
        // text is still set so stale content is replaced.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(INVISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    public void setPhaseData(PhaseData data) {
        phaseTextView.setText(data.getMoonPhaseText());
        // 函数内部判断差异
        phaseBlurView.updateData(DISK_BITMAP_RATIO, (float) data.getPhaseAngle());

        percentText.setText(data.getMoonPercentageText());
        distanceText.setText(data.getMoonDistanceText());
        nextFullText.setText(data.getMoonNextFullText());
        nextNewText.setText(data.getMoonNextNewText());
        azimuthText.setText(data.getMoonAzimuthAndElevationText());
        moonriseText.setText(data.getMoonriseText());
        moonsetText.setText(data.getMoonsetText());
        setOptionalText(moonriseDurationText, data.getMoonriseDurationText());
        setOptionalText(moonsetDurationText, data.getMoonsetDurationText());
    }

    // 0-1, 根据scale修正约束
    private void setPhaseImageScale(float phaseScale) {
        // Both images get the same size and top margin so they stay stacked. For example,
        // imageMinSize 300, imageSizeRange 400 and phaseScale 0.5 give 500. The casts need parents
        // that use margin layout params.
        ViewGroup.MarginLayoutParams phaseImageParams = (ViewGroup.MarginLayoutParams) phaseBlurView.getLayoutParams();
        int size = imageMinSize + (int) (imageSizeRange * phaseScale);
        phaseImageParams.width = size;
        phaseImageParams.height = size;
        phaseImageParams.topMargin = imageTopBase + (int) (imageMarginStep * phaseScale);
        phaseBlurView.setLayoutParams(phaseImageParams);

        ViewGroup.MarginLayoutParams diskImageParams = (ViewGroup.MarginLayoutParams) phaseImageView.getLayoutParams();
        diskImageParams.width = size;
        diskImageParams.height = size;
        diskImageParams.topMargin = imageTopBase + (int) (imageMarginStep * phaseScale);
        phaseImageView.setLayoutParams(diskImageParams);
    }

    private void setPhaseTextScale(float phaseScale) {
        // The size interpolates from textSizeBase when open to textSizeBase + textSizeStep when
        // closed, truncated to whole pixels; COMPLEX_UNIT_PX matches the pixel dimensions read in
        // the constructor.
        int textSizePx = textSizeBase + (int) (textSizeStep * phaseScale);
        phaseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) phaseTextView.getLayoutParams();
        textParams.topMargin = textTopBase + (int) (textTopStep * phaseScale);
        phaseTextView.setLayoutParams(textParams);
    }


}
