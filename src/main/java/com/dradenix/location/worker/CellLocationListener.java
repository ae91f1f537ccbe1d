/*
 * Receives the result of the cell-tower lookup that starts after the first-stage location fails.
 * It ends the whole run with either the cell result or the earlier first-stage value.
 */
package com.dradenix.location.worker;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.util.LocationUtil;

class CellLocationListener implements MJLocationListener {
  final MJLocation amapLocation;
  final FallbackLocationListener fallback;

  CellLocationListener(FallbackLocationListener fallback, MJLocation amapLocation) {
    this.fallback = fallback;
    this.amapLocation = amapLocation;
  }

  @Override
  public void onLocateSuccess(MJLocation value) {
    // Once the owning worker is stopped, a late callback is dropped without reaching the listener.
    if (fallback.worker.stopped) {
      return;
    }
    // 基站返回了成功的结果，完成定位
    if (LocationUtil.isCdmaSuccess(value)) {
      fallback.worker.finishLocationAndSaveHistory(fallback.context, value, fallback.listener);
    } else if (LocationUtil.isGSMSuccess(value)) {
      fallback.worker.finishLocationAndSaveHistory(fallback.context, value, fallback.listener);
    } else {
      // A success value that passes neither cell check still ends the run. It returns the saved
      // amapLocation, which may be null, and saves no history.
      fallback.worker
          .finishLocation(amapLocation, fallback.listener, "CELL location failed");
    }
  }

  @Override
  public void onLocateError(MJLocation value) {
    if (fallback.worker.stopped) {
      return;
    }
    // 基站定位也定位失败了，返回高德的定位结果
    fallback.worker
        .finishLocation(amapLocation, fallback.listener, "CELL location failed");
  }
}
