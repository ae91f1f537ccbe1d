/*
 * Panel of up to four service entrances with a pull-up control, filled through a ServicePresenter
 * callback. updateView shows two or four ServiceItemLayout children from the model. showFlag
 * toggles the pull-up view and reports a show event per visible slot, at most once per second.
 * Tapping the pull-up view or its image asks the presenter to scroll to the bottom, so
 * setPresenter must be called first. Its height is fixed at 54% of its grandparent's height.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.service.ServicePresenter;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

public class ShortServiceLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Uptime of the last reported batch of show events, used for the one-second throttle.
     */
    private long lastShowTime;

    private ServiceItemLayout item1;
    private ServiceItemLayout item2;
    private ServiceItemLayout item3;
    private ServiceItemLayout item4;
    private View line2;
    private View line3;
    private View pullUpView;

    private ServicePresenter presenter;

    private ServicePresenter.ServiceCallback serviceCallback;

    public ServicePresenter.ServiceCallback getServiceCallback() {
        return serviceCallback;
    }

    /**
     * Set by updateView; decides whether showFlag reports slots 1 and 2 or slots 1 to 4.
     */
    private boolean hasTwoItems = false;

    public ShortServiceLayout(Context context) {
        super(context);
        initCallback();
    }

    public ShortServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCallback();
    }

    public ShortServiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCallback();
    }

    private void reportShowEvents(int... entranceIds) {
        // Uptime ignores wall clock changes; any call within 1000 ms of the last batch reports
        // nothing.
        if (SystemClock.uptimeMillis() - lastShowTime > 1000) {
            for (int id : entranceIds) {
                EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_SERVICE_SHOW, String.valueOf(id));
            }
            lastShowTime = SystemClock.uptimeMillis();
        }
    }

    private void initCallback() {
        // The callback uses child views found in onFinishInflate, so it must not fire before
        // inflation completes.
        serviceCallback = new ServicePresenter.ServiceCallback() {
            @Override
            public void showFlag(boolean show) {
                pullUpView.setVisibility(show ? VISIBLE : GONE);
                if (show) {
                    if (hasTwoItems) {
                        reportShowEvents(1, 2);
                    } else {
                        reportShowEvents(1, 2, 3, 4);
                    }
                }
            }

            @Override
            public void updateView(EventModel model) {
                // Fewer than four events switch to two-item mode, hiding the third and fourth
                // items and their dividers; this branch still needs at least two events.
                if (model.mEvents.size() < 4) {
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);

                    item1.load(model.mEvents.get(0));
                    item2.load(model.mEvents.get(1));

                    hasTwoItems = true;
                } else {
                    item3.setVisibility(View.VISIBLE);
                    item4.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);

                    item1.load(model.mEvents.get(0));
                    item2.load(model.mEvents.get(1));
                    item3.load(model.mEvents.get(2));
                    item4.load(model.mEvents.get(3));

                    hasTwoItems = false;
                }
            }
        };
    }

    public void setPresenter(ServicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_pull_up:
            case R.id.service_pull_up_image:
                // 滚动至屏幕底部
                presenter.scrollToBottom();
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        item1 = (ServiceItemLayout) findViewById(R.id.service_item_1);
        item2 = (ServiceItemLayout) findViewById(R.id.service_item_2);
        item3 = (ServiceItemLayout) findViewById(R.id.service_item_3);
        item4 = (ServiceItemLayout) findViewById(R.id.service_item_4);
        line2 = findViewById(R.id.service_line_2);
        line3 = findViewById(R.id.service_line_3);
        pullUpView = findViewById(R.id.service_pull_up);
        View pullUpImage = findViewById(R.id.service_pull_up_image);

        pullUpView.setOnClickListener(this);
        pullUpImage.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the grandparent's current height, which is 0 before that view is first laid out. A
        // 1000 px grandparent gives this panel exactly 540 px, whatever the incoming height spec.
        View parent = (View) getParent().getParent();
        int height = parent.getHeight();
        height = (int) (height * 0.54f);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
