/*
 * Base class for one location source. A subclass supplies four things: a parser that turns
 * MJLocationOptions into its own option type T, a parser that turns its raw result R into an
 * MJLocation, doLocation and stopLocation. startLocation stores the listener and options, starts a
 * timeout and checks the network, then calls doLocation with a callback. That callback cancels the
 * timeout, parses the result, and routes it to onLocateSuccess when the error code is 0, otherwise
 * to onLocateError. The timeout runs on a Handler bound to the constructing thread's Looper. When
 * it fires, the listener gets error 99 and the worker's stopLocation is called.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradenix.location.MJLocationListener;
import com.dradenix.location.entity.ILocationParser;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.IOptionsParser;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.lang.ref.SoftReference;

public abstract class AbsLocationWorker<T, R> {
    private static final String TAG = AbsLocationWorker.class.getSimpleName();

    /**
     * 定位超时时间
     */
    protected long mTimeoutTime;

    private ILocationParser<R> locationParser;

    private MJLocationOptions options;

    private MJLocationListener listener;

    /**
     * This stays null when the worker is built on a thread without a Looper. Every timeout method
     * then does nothing, and location runs without a deadline.
     */
    private Handler timeoutHandler = null;

    public AbsLocationWorker() {
        // The no-argument Handler constructor throws on a thread with no Looper, so the Handler is
        // created only when one exists.
        if (Looper.myLooper() != null) {
            timeoutHandler = new WorkerHandler(this);
        }
    }

    public void startLocation(Context context, final MJLocationListener listener, final MJLocationOptions options) {
        this.listener = listener;
        this.options = options;
        this.locationParser = getLocationParser();
        IOptionsParser<T> optionsParser = getOptionParser();
        // Both parsers are fetched again on every call and must be non-null. Otherwise
        // startLocation throws before any timeout is armed or any callback is made.
        if (optionsParser == null) {
            throw new IllegalStateException("getOptionParser() should not return null");
        }
        if (locationParser == null) {
            throw new IllegalStateException("getLocationParser() should not return null");
        }
        // This returns false only when the Handler refused the message. In that case the listener
        // has already received error 9.
        if (!sendTimeoutMsg(AbsLocationWorker.this.listener, AbsLocationWorker.this.options)) {
            return;
        }
        // With no network the listener gets error 4. The timeout just posted is removed first so
        // that a later error 99 does not follow.
        if (!DeviceTool.isConnected()) {
            MJLocation locationInfo = new MJLocation(TAG);
            locationInfo.setErrorCode( 4);
            removeTimeoutMsg();
            listener.onLocateError(locationInfo);
            return;
        }
        doLocation(context, new AbsMJLocationListener<R>() {
            @Override
            public void onLocated(R result) {
                // The timeout is cancelled before parsing so that a result arriving before the
                // deadline cannot also produce a timeout error.
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(TIMEOUT_MSG);
                }
                MJLocation locationInfo = locationParser.parseLocation(result);
                if (null != AbsLocationWorker.this.listener) {
                    // A null parse result is passed to onLocateError as a null argument.
                    if (null != locationInfo && locationInfo.getErrorCode() == 0) {
                        AbsLocationWorker.this.listener.onLocateSuccess(locationInfo);
                    } else {
                        AbsLocationWorker.this.listener.onLocateError(locationInfo);
                    }
                }
                if (timeoutHandler != null) {
                    // This clears every remaining message and callback on this Handler once the
                    // result has been delivered.
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
            }
        }, optionsParser.parseOptions(options));
    }


    public abstract void doLocation(Context context, AbsMJLocationListener<R> listener, T options);

    public abstract void stopLocation();

    protected abstract IOptionsParser<T> getOptionParser();

    protected abstract ILocationParser<R> getLocationParser();

    public interface AbsMJLocationListener<R> {
        void onLocated(R result);
    }

    private static final int TIMEOUT_MSG = 0x00B;

    /**
     * Restarts the full countdown from now. For example, with a 10000 ms timeout reset at 7 s, the
     * timeout fires at 17 s. It uses the listener and options stored by startLocation, so it does
     * nothing before that call.
     */
    protected void reSetTimeoutMsg() {
        if (timeoutHandler != null && options != null) {
            timeoutHandler.removeMessages(TIMEOUT_MSG);
            sendTimeoutMsg(listener, options);
        }
    }


    protected void removeTimeoutMsg() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(TIMEOUT_MSG);
        }
    }

    protected boolean sendTimeoutMsg(MJLocationListener listener, MJLocationOptions options) {
        // A null options, or a timeout of 5000 ms or less, arms nothing and returns true. For
        // example, 5000 gives no deadline while 5001 arms one.
        if (timeoutHandler != null && options != null &&
                options.locationTimeOut > 5000L) {
            Message msg = timeoutHandler.obtainMessage();
            msg.what = TIMEOUT_MSG;
            // The listener travels inside the message, so the Handler can report the timeout
            // without reaching back into the worker.
            msg.obj = listener;
            mTimeoutTime = options.locationTimeOut;
            // sendMessageDelayed returns false when the Looper is quitting, so the message would
            // never be delivered.
            boolean flag = timeoutHandler.sendMessageDelayed(msg, options.locationTimeOut);
            if (!flag) {
                MJLogger.e(TAG, "Looper has quit, can not call back through handler");
                if (listener != null) {
                    MJLocation locationInfo = new MJLocation(TAG);
                    locationInfo.setErrorCode( 9);
                    listener.onLocateError(locationInfo);
                }
                return false;
            }
        }
        return true;
    }


    private static class WorkerHandler extends Handler {

        /**
         * The worker is held only softly. If the reference has been cleared, the timeout still
         * reaches the listener but stopLocation is skipped.
         */
        private SoftReference<AbsLocationWorker> workerRef;

        public WorkerHandler(AbsLocationWorker worker) {
            super();
            workerRef = new SoftReference<AbsLocationWorker>(worker);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == TIMEOUT_MSG) {
                MJLocationListener listener = (MJLocationListener) message.obj;
                if (null != listener) {
                    MJLocation locationInfo = new MJLocation("MJLocation");
                    locationInfo.setErrorCode( 99);
                    listener.onLocateError(locationInfo);
                }

                AbsLocationWorker worker = workerRef.get();
                if (worker != null) {
                    worker.stopLocation();
                }
                // Dropping everything still queued ensures that no further timeout fires after
                // this one.
                removeCallbacksAndMessages(null);
            }
        }
    }
}
