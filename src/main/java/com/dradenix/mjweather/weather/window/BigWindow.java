/*
 * A large pop-up window: an optional icon over a text panel that holds a title, content text and a
 * button, inflated detached from the given parent and hidden until shown. Text, icon, button and
 * background come from an optional IWindowData when it has values, and otherwise from the
 * arguments callers pass. Each show reports a statistics event carrying the caller-set event type
 * and value and a code for how the window came up, while the manual or automatic show type comes
 * from the data. The content text is capped to a line count measured after layout.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.http.show.IWindowData;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.view.PicassoButton;
import com.dradenix.mjweather.weather.view.PicassoLinearLayout;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

public class BigWindow implements IWindow, IWindowEvent {

    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentText;
    private PicassoButton buttonView;
    private PicassoLinearLayout textLayout;
    private IWindowData windowData;
    private SHOW_TYPE showType;
    private Context context;

    /**
     * Line cap for the content text; -1 means it has not yet been measured for the current text.
     */
    private int maxLines = -1;

    public BigWindow(Context context, ViewGroup parent) {
        this(context, parent, null);
    }

    public BigWindow(Context context, ViewGroup parent, IWindowData windowData) {
        this.context = context;
        this.windowData = windowData;
        // The view is inflated with parent for its layout params but not attached; attachView adds
        // it later.
        this.rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_big_window, parent,
                false);
        this.contentText = (TextView) this.rootLayout.findViewById(R.id.big_window_text);
        this.buttonView = (PicassoButton) this.rootLayout.findViewById(R.id.big_window_button);
        this.rootLayout.setVisibility(View.GONE);
        this.iconView = (ImageView) rootLayout.findViewById(R.id.iv_big_window_icon);
        this.titleView = (TextView) rootLayout.findViewById(R.id.big_window_title);
        textLayout = (PicassoLinearLayout) rootLayout.findViewById(R.id.ll_big_window_text);
        updateShowType();
        loadBackground();
        // Measures the content once its height is known: the lines that fit plus one, capped at 3.
        // Example: height 100 and line height 40 give 100/40+1 = 3, and height 200 gives 6, capped
        // to 3. The listener stays registered but acts only while maxLines is negative.
        this.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentText.getVisibility() == View.VISIBLE && maxLines < 0) {
                    if (contentText.getHeight() > 0 && contentText.getLineHeight() > 0) {
                        int height = contentText.getHeight();
                        int lineHeight = contentText.getLineHeight();
                        maxLines = height / lineHeight + 1;
                        maxLines = maxLines <= 3 ? maxLines : 3;
                        contentText.setMaxLines(maxLines);
                    }
                }
            }
        });
    }

    private void loadBackground() {
        if (windowData != null && !TextUtils.isEmpty(windowData.getBox())) {
            Picasso.with(context).load(windowData.getBox()).into(textLayout);
        } else {
            try {
                textLayout.setBackgroundResource(R.drawable.big_window);
            } catch (Throwable e) {
                MJLogger.e("BigWindow", e);
            }
        }
    }

    /**
     * With an icon, the text panel gets a 22.5dp top margin and 32.5dp top padding so the icon
     * sits over its top edge; without one, it gets 10dp padding and no margin. The layout params
     * are changed in place.
     */
    private void updateIconLayout(int visibility) {
        this.iconView.setVisibility(visibility);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        if (visibility == View.VISIBLE) {
            textLayout.setPadding(DeviceTool.dp2px(0f), DeviceTool.dp2px(32.5f), DeviceTool.dp2px(6f), DeviceTool.dp2px(10f));
            layoutParams.setMargins(0, DeviceTool.dp2px(22.5f), 0, 0);
        } else {
            textLayout.setPadding(DeviceTool.dp2px(0f), DeviceTool.dp2px(10f), DeviceTool.dp2px(6f), DeviceTool.dp2px(10f));
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    private void updateShowType() {
        // showType 1 in the data means manual; any other value, or no data, means automatic.
        if (windowData != null && windowData.getShowType() == 1) {
            showType = SHOW_TYPE.MANUAL;
        } else {
            showType = SHOW_TYPE.AUTO;
        }
    }

    @Override
    public void attachView(ViewGroup parent) {
        // With the same parent nothing happens, and with another parent the view is moved, so it
        // is never in two parents.
        if (this.rootLayout.getParent() == null) {
            parent.addView(rootLayout);
        } else if (this.rootLayout.getParent() != parent) {
            ((ViewGroup) this.rootLayout.getParent()).removeView(rootLayout);
            parent.addView(rootLayout);
        }
    }

    @Override
    public SHOW_TYPE getShowType() {
        return showType;
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isInPlayList() {
        // Being attached to any parent counts as being in the play list.
        return rootLayout.getParent() != null;
    }

    /**
     * The id is -1 when there is no window data.
     */
    protected void onEvent(int showType) {
        EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_WINDOWS_SHOW, this.eventValue,
                EventParams.getProperty(eventType, (windowData == null ? -1L : windowData.getId()), showType));
    }

    public void setButton(boolean show, String content) {
        // Button content in the data forces the button visible, and "none" keeps it visible with
        // empty text. Its background is the data's button box URL, or the selector otherwise.
        if (windowData != null && !TextUtils.isEmpty(windowData.getBtnContent())) {
            buttonView.setVisibility(View.VISIBLE);
            if (windowData.getBtnContent().equals("none")) {
                buttonView.setText("");
            } else {
                buttonView.setText(windowData.getBtnContent());
            }

            if (!TextUtils.isEmpty(windowData.getBtnBox())) {
                Picasso.with(context).load(windowData.getBtnBox()).into(buttonView);
            } else {
                buttonView.setBackgroundResource(R.drawable.big_window_button_selector);
            }
        } else {
            if (show) {
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setText(content);
                buttonView.setBackgroundResource(R.drawable.big_window_button_selector);
            } else {
                buttonView.setVisibility(View.GONE);
            }
        }
    }

    public void setButtonVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }

    /**
     * Data content "none" hides the text, which is still set. Each new text resets the cap to
     * unlimited and maxLines to -1, so the layout listener measures again. With no data and empty
     * content, the view is hidden and keeps its previous text.
     */
    public void setContent(String content) {
        if (windowData != null && !TextUtils.isEmpty(windowData.getContent())) {
            if (windowData.getContent().equals("none")) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
            }
            contentText.setText(windowData.getContent());
            contentText.setMaxLines(Integer.MAX_VALUE);
            maxLines = -1;
        } else {
            if (TextUtils.isEmpty(content)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
                contentText.setMaxLines(Integer.MAX_VALUE);
                maxLines = -1;
            }
        }
    }

    /**
     * -1 and the empty string are sent if no event type or value was set.
     */
    private int eventType = -1;

    @Override
    public void setEventType(int type) {
        this.eventType = type;
    }

    private String eventValue = "";

    @Override
    public void setEventValue(String value) {
        this.eventValue = value;
    }

    /**
     * Icon precedence is the data URL, then resId, with 0 hiding the icon; updateIconLayout also
     * shifts the text panel.
     */
    public void setIcon(int resId) {
        if (windowData != null && !TextUtils.isEmpty(windowData.getIcon())) {
            updateIconLayout(View.VISIBLE);
            Picasso.with(context).load(windowData.getIcon()).into(iconView);
        } else {
            if (resId == 0) {
                updateIconLayout(View.GONE);
            } else {
                updateIconLayout(View.VISIBLE);
                Picasso.with(context).load(resId).into(iconView);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    /**
     * Data title "none" hides the title; with no data, empty content hides it and leaves the old
     * text.
     */
    public void setTitle(String content) {
        if (windowData != null && !TextUtils.isEmpty(windowData.getTitle())) {
            if (windowData.getTitle().equals("none")) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(windowData.getTitle());
        } else {
            if (TextUtils.isEmpty(content)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(content);
            }
        }
    }

    public void setWindowData(IWindowData windowData) {
        this.windowData = windowData;
        updateShowType();
        loadBackground();
    }

    @Override
    public void show() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show code 2 is for the first window of a rotation whatever manual is, 1 for a later manual
     * one, and 0 otherwise. Example: first=false and manual=true give 1.
     */
    @Override
    public void show(boolean manual, boolean first) {
        show();
        int type = 0;
        if (first) {
            type = 2;
        } else {
            if (manual) {
                type = 1;
            }
        }
        onEvent(type);
    }

    @Override
    public void stop() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * 0 tells AvatarWindowPlayer to use its own window interval.
     */
    @Override
    public long getShowTime() {
        return 0;
    }

}
