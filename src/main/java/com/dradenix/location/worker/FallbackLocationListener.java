/*
 * Handles the first-stage result from AmapLocationWorker on behalf of MJV3LocationWorker. An
 * accepted value finishes the run and is saved as history, and error code 4 finishes with that
 * value unsaved. Any other outcome starts a GSM or CDMA lookup whose result goes to a
 * CellLocationListener. The chosen cell worker is stored on the owning worker so that its
 * stopLocation can cancel it.
 */
package com.dradenix.location.worker;

import android.content.Context;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.util.LocationUtil;

class FallbackLocationListener implements MJLocationListener {
  final Context context;
  final AbsLocationWorker.AbsMJLocationListener listener;
  final MJLocationOptions options;
  final MJV3LocationWorker worker;

  FallbackLocationListener(MJV3LocationWorker worker, Context context,
      AbsLocationWorker.AbsMJLocationListener listener, MJLocationOptions options) {
    this.worker = worker;
    this.context = context;
    this.listener = listener;
    this.options = options;
  }

  @Override
  public void onLocateSuccess(MJLocation value) {
    if (worker.stopped) {
      return;
    }
    // A null or rejected success value is handled exactly like an error, so it also reaches the
    // cell-tower fallback.
    if (value != null && LocationUtil.isAmapSuccess(value)) {
      // 高德返回了成功定位，直接这个结果
      worker.finishLocationAndSaveHistory(context, value, listener);
    } else {
      // 高德定位失败，启动基站定位
      this.onLocateError(value);
    }
  }

  @Override
  public void onLocateError(MJLocation value) {
    if (worker.stopped) {
      return;
    }
    if (null != value && 4 == value.getErrorCode()) {
      worker.finishLocation(value, listener, "");
      return;
    } else {
      // 高德定位失败，启动基站定位
      CellLocationListener cellLocationListener = new CellLocationListener(this, value);
      // Only one cell worker is created per fallback, chosen by LocationUtil.isCDMA.
      if (LocationUtil.isCDMA(context)) {
        // Cdma基站定位
        worker.cdmaWorker = new CDMALocationWorker();
        worker.cdmaWorker.startLocation(context, cellLocationListener, options);
      } else { // GSM基站定位
        worker.gsmWorker = new GSMLocationWorker();
        worker.gsmWorker.startLocation(context, cellLocationListener, options);
      }
    }
  }
}
