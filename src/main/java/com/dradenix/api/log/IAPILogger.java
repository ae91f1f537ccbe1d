/*
 * Logging sink with error, info and warning levels, where an error can also carry a Throwable.
 */
package com.dradenix.api.log;

public interface IAPILogger {

    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void e(String tag, Throwable throwable);
}
