/*
 * Supplies one ad view that is built in code, not from a layout, so the layout id is 0 and the
 * create and bind hooks are empty.
 */
package com.dradenix.mjweather.aqi.control;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.common.view.AqiMiddleAdView;
import com.dradenix.viewcontrol.MJViewControl;

public class AQIAdViewControl extends MJViewControl {

  private AqiMiddleAdView adView;

  public AQIAdViewControl(Context context) {
    super(context);
  }

  @Override
  protected int getResLayoutId() {
    return 0;
  }

  @Override
  protected void onCreatedView(View view) {

  }

  @Override
  protected void onBindViewData(Object data) {

  }

  @Override
  public AqiMiddleAdView createView() {
    // The view is created on the first call only, and later calls return the same instance.
    // getView returns null until createView has run once.
    if (adView == null) {
      adView = new AqiMiddleAdView(getContext());
    }
    return adView;
  }

  @Override
  public AqiMiddleAdView getView() {
    return adView;
  }
}
