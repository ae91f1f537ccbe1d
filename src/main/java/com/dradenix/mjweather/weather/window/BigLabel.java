/*
 * A label view inflated from layout_big_label that shows an icon and a line of text, where values
 * from an optional IWindowData take precedence over the resource and string passed in by callers.
 * The background is a remote box image or the big_window drawable, and it is loaded only when
 * setWindowData is called.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.http.show.IWindowData;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.view.PicassoLinearLayout;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

public class BigLabel implements ILabel {
    private static final String TAG = "BigLabel";
    private ImageView iconView;
    private TextView titleView;
    private LabelWindow.LABEL_POSITION position;

    private PicassoLinearLayout layout;
    private Context context;
    private IWindowData windowData;

    @Override
    public View getView() {
        return layout;
    }

    public BigLabel(Context context, LabelWindow.LABEL_POSITION position) {
        this(context, position, null);
    }

    public BigLabel(Context context, LabelWindow.LABEL_POSITION position, IWindowData windowData) {
        this.context = context;
        this.position = position;
        this.windowData = windowData;
        this.layout = (PicassoLinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_big_label, null);
        // The tag points back at this object so the label can be recovered from its view.
        this.layout.setTag(this);
        this.titleView = (TextView) this.layout.findViewById(R.id.label_title);
        this.iconView = (ImageView) layout.findViewById(R.id.label_icon);
    }


    /**
     * A non-empty box URL is loaded into the layout itself through Picasso; otherwise the built-in
     * drawable is set, and any exception is logged rather than thrown.
     */
    private void loadBackground() {
        if (windowData != null && !TextUtils.isEmpty(windowData.getBox())) {
            Picasso.with(context).load(windowData.getBox()).into(layout);
        } else {
            try {
            layout.setBackgroundResource(R.drawable.big_window);
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * @return the position
     */
    @Override
    public LabelWindow.LABEL_POSITION getPosition() {
        return position;
    }

    /**
     * An icon URL in the window data wins over resId; with no URL, resId 0 hides the icon view.
     */
    public void setIcon(int resId) {
        if (windowData != null && !TextUtils.isEmpty(windowData.getIcon())) {
            iconView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(windowData.getIcon()).into(iconView);
        } else {
            if (resId == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                Picasso.with(context).load(resId).into(iconView);
            }
        }
    }

    public void setMaxLine(int maxLine) {
        titleView.setMaxLines(maxLine);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        layout.setOnClickListener(listener);
        // Removing the listener also resets the background to the default drawable, replacing any
        // remote box image.
        if (listener == null) {
            layout.setBackgroundResource(R.drawable.big_window);
        }
    }

    public void setText(String content) {
        if (windowData != null && !TextUtils.isEmpty(windowData.getContent())) {
            // The content "none" hides the title, though that text is still set on it.
            if (windowData.getContent().equals("none")) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(windowData.getContent());
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(content);
        }
    }

    public void setWindowData(IWindowData windowData) {
        this.windowData = windowData;
        loadBackground();
    }


}
