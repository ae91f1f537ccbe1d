/*
 * A small clickable label with an icon and a title, inflated from layout_label, whose name area
 * uses a state drawable built from label_window. The title text and icon URL from an optional
 * IWindowData take precedence over the arguments. The index set by the owner identifies the label
 * in DressWindow's per-label show events.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.http.show.IWindowData;
import com.dradenix.mjweather.R;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.squareup.picasso.Picasso;

public class Label implements ILabel {

    /**
     * 0 until setIndex is called.
     */
    private int index;
    private ImageView iconView;
    private TextView titleView;
    private LabelWindow.LABEL_POSITION position;

    private LinearLayout rootLayout;
    private LinearLayout nameLayout;
    private Context context;
    private IWindowData windowData;

    @Override
    public View getView() {
        return rootLayout;
    }

    public Label(Context context, LabelWindow.LABEL_POSITION position) {
        this(context, position, null);
    }

    public Label(Context context, LabelWindow.LABEL_POSITION position, IWindowData windowData) {
        this.context = context;
        this.position = position;
        this.windowData = windowData;
        this.rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_label, null);
        nameLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_label_name);
        nameLayout.setBackgroundDrawable(new MJStateDrawable(R.drawable.label_window));
        // The tag lets DressWindow find this label from its child view and read its index.
        this.rootLayout.setTag(this);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.tv_label_text);
        this.iconView = (ImageView) rootLayout.findViewById(R.id.iv_label_icon);
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the position
     */
    @Override
    public LabelWindow.LABEL_POSITION getPosition() {
        return position;
    }

    /**
     * When the data gives no URL, resId 0 hides the icon.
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

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
    }

    public void setText(String content) {
        // Only the data's title is used, with no special "none" handling, so that string is shown
        // as is.
        if (windowData != null && !TextUtils.isEmpty(windowData.getTitle())) {
            titleView.setText(windowData.getTitle());
        } else {
            titleView.setText(content);
        }
    }

    /**
     * Only stores the data; it takes effect on the next setIcon or setText call.
     */
    public void setWindowData(IWindowData windowData) {
        this.windowData = windowData;
    }

}
