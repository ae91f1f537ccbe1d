/*
 * Full-width overlay, held one avatar height tall and hidden until shown, that lays each visible
 * ILabel-tagged child against its right edge at an offset taken from that label's LABEL_POSITION.
 * The stored window data decides between AUTO and MANUAL show type and supplies the id sent with
 * the show event, so it should be set before show(boolean, boolean) reports the event.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradenix.http.show.IWindowData;
import com.dradenix.mjweather.weather.avatar.BaseAvatar;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;

public class LabelWindow extends RelativeLayout implements IWindow, IWindowEvent {
    /**
     * Extra bottom margin in pixels, added to every position so labels sit above the avatar's
     * base; it scales with BaseAvatar.AVATAR_SCALE.
     */
    private static final int BASE_MARGIN = (int) (BaseAvatar.AVATAR_SCALE * 44);
    private SHOW_TYPE mShowType;
    protected int mType;
    protected String mValue = "";
    protected IWindowData mWindowData;

    public enum LABEL_POSITION {
        HEAD(130, 0),
        UPPER(90, 0),
        SPECIAL_LABEL(60, 0),
        HAND(52, 0),
        LOWER(30, 0),
        FOOT(8, 0),
        MIDDLE(100, 0);

        public int mMarginBottom;
        public int mMarginRight;


        /**
         * Bottom and right are given in dp and stored as pixels, with BASE_MARGIN added to the
         * bottom. On mini devices the bottom shrinks first: above 100 it loses 38, above 80 it
         * loses 20, anything else loses 2. For example, HEAD 130 becomes 92, MIDDLE 100 becomes 80
         * and FOOT 8 becomes 6.
         */
        LABEL_POSITION(int bottom, int right) {
            if (DeviceTool.isMiniDevice()) { // 如果是小设备
                int margin = 0;
                if (bottom > 100) {
                    margin = 36;
                } else if (bottom > 80) {
                    margin = 18;
                } else {
                    margin = 0;
                }

                margin += 2;
                bottom -= margin;
            }

            mMarginBottom = DeviceTool.dp2px(bottom) + BASE_MARGIN;
            mMarginRight = DeviceTool.dp2px(right);

        }
    }

    public LabelWindow(Context context) {
        super(context);
        init();
    }

    public LabelWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(View.GONE);
        // Layout params are normally still null inside a constructor, so full width and wrapped
        // height are set here. Width is forced to MATCH_PARENT either way, and onMeasure later
        // overrides the height.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mShowType = SHOW_TYPE.AUTO;
    }

    private void updateShowType() {
        // Only a show type of 1 means MANUAL; null data or any other value falls back to AUTO.
        if (mWindowData != null && mWindowData.getShowType() == 1) {
            mShowType = SHOW_TYPE.MANUAL;
        } else {
            mShowType = SHOW_TYPE.AUTO;
        }
    }

    @Override
    public void attachView(ViewGroup group) {
        // A view can have only one parent, so it is first removed from a different parent before
        // being added. If it is already in group, nothing changes.
        if (getParent() == null) {
            group.addView(this);
        } else if (getParent() != group) {
            ((ViewGroup) getParent()).removeView(this);
            group.addView(this);
        }
    }

    @Override
    public SHOW_TYPE getShowType() {
        return mShowType;
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isInPlayList() {
        return (getParent() != null);
    }

    protected void onEvent(int type) {
        // Sends -1 as the id when no window data has been set.
        EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_WINDOWS_SHOW, mValue, EventParams.getProperty(mType, mWindowData == null ? -1L : mWindowData.getId(), type));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int myWidth = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Children that are gone or lack an ILabel tag are not positioned by this pass.
            if (child.getVisibility() != View.GONE && child.getTag() != null && child.getTag() instanceof ILabel) {
                ILabel label = (ILabel) child.getTag();
                int width = child.getMeasuredWidth();
                int chHeight = child.getMeasuredHeight();
                // TODO FIXME, move these codes to ILabel interface, let most of class set accurate position.
                switch (label.getPosition()) {
                    // MIDDLE sits flush right and is centred in the height minus a fifth of
                    // AVATAR_HEIGHT, which lifts its centre a tenth of AVATAR_HEIGHT above the
                    // true middle.
                    case MIDDLE:
                        child.layout(myWidth - width,
                                (height - chHeight - (int) (BaseAvatar.AVATAR_HEIGHT * 0.2)) / 2,
                                myWidth,
                                (height + chHeight - (int) (BaseAvatar.AVATAR_HEIGHT * 0.2)) / 2);
                        break;
                    default:
                        int left = myWidth - width - label.getPosition().mMarginRight;
                        // Puts the child's vertical centre mMarginBottom plus a fifth of
                        // AVATAR_HEIGHT above the bottom edge, and its right side mMarginRight in
                        // from the right edge.
                        int top = height - chHeight / 2 - label.getPosition().mMarginBottom - (int) (BaseAvatar.AVATAR_HEIGHT * 0.2);
                        child.layout(left, top, width + left, chHeight + top);
                        break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly AVATAR_HEIGHT whatever the parent asks; width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(BaseAvatar.AVATAR_HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    public void setEventType(int type) {
        mType = type;
    }

    @Override
    public void setEventValue(String value) {
        mValue = value;
    }

    public void setWindowData(IWindowData data) {
        mWindowData = data;
        updateShowType();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void stop() {
        setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isInThread, boolean isUserAction) {
        show();
        // A user action reports 2 and wins over a thread call, which reports 1; otherwise 0 is
        // reported. For example, (true, true) reports 2.
        onEvent(isUserAction ? 2 : (isInThread ? 1 : 0));

    }

    @Override
    public long getShowTime() {
        return 0;
    }

}
