/*
 * Static logging front that forwards each call to one replaceable IAPILogger. The default instance
 * discards every message until setLogger installs another. Passing null to setLogger is allowed,
 * because every forwarding method checks for null and then does nothing.
 */
package com.dradenix.api.log;

public class APILogger {
    static private IAPILogger logger = new IAPILogger() {
        @Override
        public void e(String tag, String msg) {
        }

        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
        }

        @Override
        public void e(String tag, Throwable throwable) {
        }
    };

    static public void e(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    static public void i(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    /**
     * Replaces the sink for all later calls from any caller, since the field is static.
     */
    static public void setLogger(IAPILogger logger) {
        APILogger.logger = logger;
    }


    static public void w(String tag, String msg) {
        if (logger != null) {
            logger.w(tag, msg);
        }
    }

    static public void e(String tag, String msg, Throwable e) {
        if (logger != null) {
            logger.e(tag, msg, e);
        }
    }

    static public void e(String tag, Throwable e) {
        if (logger != null) {
            logger.e(tag, e);
        }
    }
}
