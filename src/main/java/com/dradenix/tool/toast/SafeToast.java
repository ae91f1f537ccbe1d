/*
 * Wraps a Toast's internal handler so that exceptions thrown while it dispatches messages are
 * logged instead of propagating. The static block looks up the reflected fields once, and
 * patchToast swaps in a SafeHandler that forwards each message to the original handler.
 */
package com.dradenix.tool.toast;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dradenix.tool.log.MJLogger;

import java.lang.reflect.Field;

/**
 * 通过反射替换Toast内部的Handler，吞掉分发消息时抛出的异常
 */
class SafeToast {
    private static Field tnField;
    private static Field handlerField;

    static {
        // If the lookup fails, the fields stay null and hookToast then logs the resulting
        // exception.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            MJLogger.e("SafeToast", e);
        }
    }

    private static void hookToast(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(originHandler));
        } catch (Exception e) {
            MJLogger.e("SafeToast", e);
        }
    }

    static void patchToast(Toast toast) {
        hookToast(toast);
    }

    private static class SafeHandler extends Handler {
        private Handler delegate;

        SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage calls handleMessage, which forwards to the original
                // handler, so its failures are caught here.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                MJLogger.e("SafeToast", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }
}
