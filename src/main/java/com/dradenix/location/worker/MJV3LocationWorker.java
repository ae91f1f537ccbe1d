/*
 * Runs a two-stage location. doLocation starts AmapLocationWorker with a FallbackLocationListener,
 * which may start a GSM or CDMA worker through a CellLocationListener. Both listeners end the run
 * by calling finishLocationAndSaveHistory or finishLocation here. The volatile stopped flag is
 * shared with those listeners, and they check it before acting, so stopLocation silences every
 * callback still in flight. doLocation resets the flag, so the same instance can be started again
 * after a stop.
 */
package com.dradenix.location.worker;

import android.content.Context;

import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.DefaultLocationParser;
import com.dradenix.location.entity.ILocationParser;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.DefaultOptionsParser;
import com.dradenix.location.options.IOptionsParser;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.HistoryLocationHelper;

/**
 * 定位策略，优先取高德位置，如果拿不到，尝试拿基站位置
 */
public class MJV3LocationWorker extends AbsLocationWorker<MJLocationOptions, MJLocation> {

  /**
   * 定位源关闭的控制，停止后不再处理子任务的回调
   */
  volatile boolean stopped = false;

  // 是否已经返回过定位结果
  private volatile boolean located = false;

  // 子任务-高德定位 和 基站定位
  private AbsLocationWorker amapWorker;
  GSMLocationWorker gsmWorker;
  CDMALocationWorker cdmaWorker;

  @Override
  protected IOptionsParser<MJLocationOptions> getOptionParser() {
    // Each call returns a fresh default parser; nothing is cached.
    return new DefaultOptionsParser();
  }

  @Override
  protected ILocationParser<MJLocation> getLocationParser() {
    return new DefaultLocationParser();
  }

  @Override
  public void doLocation(final Context context, final AbsMJLocationListener<MJLocation> listener,
      MJLocationOptions options) {
    stopped = false;
    // A new first-stage worker is created for each run, replacing the reference left by the
    // previous run.
    amapWorker = new AmapLocationWorker();
    // 向高德发起定位，定位结果根据条件进行处理
    amapWorker.startLocation(context, new FallbackLocationListener(this, context, listener, options), options);
  }

  /**
   * 发定位结束消息，并且保存历史地点（历史地点包括高德定位和基站定位）
   * 
   * @param context
   * @param location
   * @param mjLocationListener
   */
  final void finishLocationAndSaveHistory(Context context, MJLocation location,
      AbsMJLocationListener<MJLocation> mjLocationListener) {
    // Only this path stores the location under MOJI_V3_LOCATION; finishLocation reports the value
    // without saving it.
    located = true;
    mjLocationListener.onLocated(location);
    // 保存最新位置信息
    HistoryLocationHelper.setNewLocation(context, MJLocationSource.MOJI_V3_LOCATION, location);
  }

  /**
   * 结束定位，但是不会记入历史位置
   *
   * @param location
   * @param mjLocationListener
   * @param log
   */
  final void finishLocation(MJLocation location, AbsMJLocationListener<MJLocation> mjLocationListener, String log) {
    located = true;
    mjLocationListener.onLocated(location);
  }

  @Override
  public void stopLocation() {
    removeTimeoutMsg();
    // The flag is set before the sub-workers are stopped, so the listeners ignore any callback
    // those workers fire while stopping.
    stopped = true;
    if (amapWorker != null) {
      amapWorker.stopLocation();
    }
    // Clearing the references means a second stopLocation with no new run skips these workers.
    amapWorker = null;
    if (gsmWorker != null) {
      gsmWorker.stopLocation();
    }
    gsmWorker = null;
    if (cdmaWorker != null) {
      cdmaWorker.stopLocation();
    }
    cdmaWorker = null;
    if (!located) {
      located = true;
    }
  }
}
