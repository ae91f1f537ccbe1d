/*
 * Relays map-service events and scroll requests to a view-side callback. Loaded event data and the
 * visibility of the swipe-up hint go to the ServiceCallback given to the base class. A
 * ShortScrollerView registered later can be scrolled to its end. After unBind clears both
 * references, every call returns without effect.
 */
package com.dradenix.mjweather.shorttimedetail.service;

import android.widget.ScrollView;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.base.MJPresenter;
import com.dradenix.mjweather.shorttimedetail.MapEventSubscriber;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.view.ShortScrollerView;

public class ServicePresenter extends MJPresenter<ServicePresenter.ServiceCallback> implements
        MapEventSubscriber {
    private ShortScrollerView scrollerView;

    public ServicePresenter(ServiceCallback callback) {
        super(callback);

    }

    @Override
    public void onServiceDataLoad(EventModel eventModel) {
        // The null check drops events that arrive after unBind.
        if (null != mCallback) {
            mCallback.updateView(eventModel);
        }
    }
    public void scrollToBottom() {
        if (null != scrollerView) {
            scrollerView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Only stores the scroll view that scrollToBottom acts on. No listener is attached here.
     */
    public void setOnPullDownListener(ShortScrollerView scrollerView) {
        this.scrollerView = scrollerView;
    }

    @Override
    public void onMapClickedMarkerPositionChange(LatLng latLng, String content, String weather,
                                                 boolean hasDetail, boolean nearService, int position) {

    }

    public void showUpFlag(boolean isShow) {
        if (null != mCallback) {
            mCallback.showFlag(isShow);
        }
    }

    public void unBind() {
        mCallback = null;
        scrollerView = null;
    }
    public interface ServiceCallback extends MJPresenter.ICallback {
        void updateView(EventModel eventModel);
        void showFlag(boolean isShow);//往上滑动提示是否显示
    }

}
