/*
 * Receives the first-stage location result for MJLocationWorker and decides the next step. A
 * usable first-stage fix is passed on to the worker's server lookup, and error code 4 is handed
 * straight to the caller. Any other failure starts a CDMA or GSM cell lookup whose result goes to
 * a FallbackLocateListener. Every callback does nothing once the worker is stopped.
 */
package com.dradenix.location.worker;

import android.content.Context;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.util.LocationUtil;

class AmapLocateListener implements MJLocationListener {

    /**
     * The owning worker.
     */
    final MJLocationWorker worker;

    /**
     * The context.
     */
    final Context context;

    /**
     * The listener.
     */
    final AbsLocationWorker.AbsMJLocationListener listener;

    /**
     * The options.
     */
    final MJLocationOptions options;

    AmapLocateListener(final MJLocationWorker locationWorker, final Context context, final AbsLocationWorker.AbsMJLocationListener listener, final MJLocationOptions options) {
        worker = locationWorker;
        this.context = context;
        this.listener = listener;
        this.options = options;
    }


    @Override
    public void onLocateError(final MJLocation location) {

        if (worker.stopped) {
            return;
        }
        if (location != null) {
            // Error code 4 is passed to the caller as is, with no cell fallback and no server
            // request.
            if (location.getErrorCode() == 4) {
                worker.resultDelivered = true;
                listener.onLocated(location);
                return;
            }
        }
        // Saved so that later failures in the server step can deliver this result instead; it may
        // be null when the callback received null.
        worker.lastLocation = location;
        final FallbackLocateListener locationListener = new FallbackLocateListener(this, location);
        // The cell worker is stored on the owning worker so that stopLocation can stop it.
        if (LocationUtil.isCDMA(context)) {
            worker.cdmaWorker = new CDMALocationWorker();
            worker.cdmaWorker.startLocation(context, locationListener, options);
        } else {
            worker.gsmWorker = new GSMLocationWorker();
            worker.gsmWorker.startLocation(context, locationListener, options);
        }
    }

    @Override
    public void onLocateSuccess(final MJLocation location) {
        if (worker.stopped) {
            return;
        }
        // A null or unsuccessful result is treated as an error, so it goes through the cell
        // fallback above.
        if (location == null || !LocationUtil.isAmapSuccess(location)) {
            onLocateError(location);
            return;
        }
        // The server step overwrites this code with 0 only when it accepts the server reply.
        location.setErrorCode(97);
        worker.requestServerLocation(context, listener, location);

    }
}
