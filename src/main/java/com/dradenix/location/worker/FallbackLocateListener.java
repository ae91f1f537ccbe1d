/*
 * Receives the result of the cell lookup that is started after a failed first-stage fix. A
 * successful CDMA or GSM result goes to the worker's server lookup. Otherwise the caller gets the
 * saved first-stage error location, and the whole run is reported as a cell failure.
 */
package com.dradenix.location.worker;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.util.LocationUtil;

class FallbackLocateListener implements MJLocationListener {
    /**
     * The listener that started the cell location.
     */
    final AmapLocateListener amapListener;

    /**
     * The location.
     */
    final MJLocation errorLocation;

    /**
     * errorLocation is the first-stage result that triggered the fallback, and the caller receives
     * it whenever the cell step fails; it may be null.
     */
    FallbackLocateListener(final AmapLocateListener amapListener, final MJLocation errorLocation) {
        this.amapListener = amapListener;
        this.errorLocation = errorLocation;
    }

    @Override
    public void onLocateError(final MJLocation location) {
        if (amapListener.worker.stopped) {
            return;
        }
        //读取的是最后缓存的返回
        amapListener.worker.resultDelivered = true;
        // Setting resultDelivered just above keeps stopLocation from later reporting a timeout for
        // this run.
        amapListener.listener.onLocated(errorLocation);
        /*
        * 这里用cell详情
        * */
        amapListener.worker.reportLocationResult(false, false, "CELL location failed");
    }

    @Override
    public void onLocateSuccess(final MJLocation location) {
        if (amapListener.worker.stopped) {
            return;
        }
        // Either kind of cell success qualifies; requestServerLocation picks the request
        // parameters from whichever check passes.
        if (LocationUtil.isCdmaSuccess(location) || LocationUtil.isGSMSuccess(location)) {
            amapListener.worker.requestServerLocation(amapListener.context, amapListener.listener, location);
        } else {
            //读取的是最后返回
            amapListener.worker.resultDelivered = true;
            amapListener.listener.onLocated(errorLocation);
            amapListener.worker.reportLocationResult(false, false, "CELL location failed");
        }
    }
}
