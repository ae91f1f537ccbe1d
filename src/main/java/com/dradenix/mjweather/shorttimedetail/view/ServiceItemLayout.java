/*
 * Shows one service entrance as an icon loaded by URL through Picasso and a text label. On tap it
 * records a statistics event for the item's slot and then follows the entrance's link. The child
 * views are looked up once inflation finishes, and load stores the entrance that the click handler
 * later reads.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.mjweather.R;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.EventJumpTool;
import com.squareup.picasso.Picasso;

public class ServiceItemLayout extends LinearLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView textView;

    private MeServiceEntity.EntranceRegionResListBean.EntranceResListBean entrance;

    public ServiceItemLayout(Context context) {
        super(context);
        initListeners();
    }

    public ServiceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ServiceItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    /**
     * The view listens to its own clicks, so onClick receives this view and switches on its own
     * layout id.
     */
    private void initListeners() {
        setOnClickListener(this);
    }

    /**
     * Either child view is null when the layout has no view with the matching id, and that part of
     * the content is then skipped.
     */
    private void setContent(String imageUrl, String text) {
        if (null != iconView) {
            Picasso.with(getContext()).load(imageUrl).into(iconView);
        }
        if (null != textView) {
            textView.setText(text);
        }
    }

    /**
     * Keeps the entrance for later clicks; the argument must not be null because its fields are
     * read at once.
     */
    public void load(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean entrance) {
        this.entrance = entrance;
        setContent(entrance.picture_path, entrance.entrance_name);
    }

    @Override
    public void onClick(View v) {
        String eventValue = null;
        // Only the four slot ids produce an event value; any other id sends no event but still
        // runs the jump below.
        switch (v.getId()) {
            case R.id.service_item_1:
                eventValue = "1";
                break;
            case R.id.service_item_2:
                eventValue = "2";
                break;
            case R.id.service_item_3:
                eventValue = "3";
                break;
            case R.id.service_item_4:
                eventValue = "4";
                break;
        }
        if (eventValue != null) {
            EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_SERVICE_CLICK, eventValue);
        }

        // Before load has run, entrance is null, so the resulting exception lands in this catch
        // and is only logged. Failures from the jump itself are handled the same way.
        try {
            EventJumpTool.processJump(entrance.link_type, entrance.link_sub_type, entrance.link_param);
        } catch (Exception e) {
            MJLogger.e("ServiceItemLayout", e);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.service_icon);
        textView = (TextView) findViewById(R.id.service_text);
    }
}
