/*
 * Plain presenter that pairs any IMJMvpView with a new DefaultApi and adds no methods of its own.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.domain.api.DefaultApi;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.IMJMvpView;

public class DefaultPresenter extends BasePresenter<DefaultApi, IMJMvpView> {

    public DefaultPresenter(IMJMvpView baseView) {
        super(baseView);
    }


    @Override
    protected DefaultApi instanceApi() {
        return new DefaultApi();
    }
}
