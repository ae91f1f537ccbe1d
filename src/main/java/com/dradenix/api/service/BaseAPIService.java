/*
 * Android Service whose binder runs a remote call by reflection. It resolves the named class,
 * looks up its registered implementation in BundleHolder and finds the declared method by name and
 * parameter types. It then invokes that method and wraps the value and a status code in an
 * APIResult. The method runs on the current thread when it carries WorkOnSubThread or the caller
 * is already on the main looper. Otherwise the binder thread posts an InvokeRequest to
 * InvokeHandler on the main looper and blocks on a one-slot queue until the handler puts back an
 * InvokeResult.
 */
package com.dradenix.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.dradenix.api.annotation.WorkOnSubThread;
import com.dradenix.api.entity.APIBundle;
import com.dradenix.api.ipc.APIClass;
import com.dradenix.api.ipc.APIMethod;
import com.dradenix.api.ipc.APIParameter;
import com.dradenix.api.ipc.APIResult;
import com.dradenix.api.log.APILogger;
import com.dradenix.api.util.BundleHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public class BaseAPIService extends Service {

    /**
     * Created in onCreate, which Android runs before onBind hands out the binder, so call can rely
     * on it being set.
     */
    private Handler handler;
    private IBinder binder = new IAPInterface.Stub() {
        @Override
        public APIResult call(APIClass apic, APIMethod apim, APIParameter param) {

            // Status codes returned here: 1 success, 3 a null argument, 4 class not resolvable, 5
            // no registered implementation, 6 method missing or invocation failed.
            if (apic == null || apim == null || param == null) {
                APILogger.w("BaseAPIService", "apiCall params not valid");
                return new APIResult(null, 3);
            }
            Class apiClass = null;
            try {
                apiClass = apic.getAPIClass();
            } catch (ClassNotFoundException e) {
                APILogger.e("BaseAPIService", "apiClass :" + apic + "not found", e);
                return new APIResult(null, 4);
            }

            if (apiClass == null) {
                APILogger.w("BaseAPIService", "apiClass :" + apic + "not found");
                return new APIResult(null, 4);
            }

            APIBundle bundle = BundleHolder.get(apiClass);
            if (bundle == null || bundle.apiIMPL == null) {
                APILogger.w("BaseAPIService", "APIBundle :" + bundle + " null");
                return new APIResult(null, 5);
            }

            Method realMethod;

            try {
                // getDeclaredMethod sees only methods declared on the implementation's own class,
                // not inherited ones. apim.getParameterType is the source of the
                // ClassNotFoundException caught below.
                realMethod = bundle.apiIMPL.getClass().getDeclaredMethod(apim.getMethodName(), apim.getParameterType());
            } catch (ClassNotFoundException e) {
                APILogger.e("BaseAPIService", "ClassNotFoundException", e);
                return new APIResult(null, 4);
            } catch (NoSuchMethodException e) {
                APILogger.e("BaseAPIService", "NoSuchMethodException", e);
                return new APIResult(null, 6);
            }

            if (realMethod == null) {
                APILogger.w("BaseAPIService", "APIMethod :" + apim + " null");
                return new APIResult(null, 6);
            }


            // Example: a method without WorkOnSubThread called from a binder thread takes the else
            // branch and runs on the main thread. The same method called from the main thread runs
            // inline, because posting a message and then blocking in take would stall the very
            // thread that must serve that message.
            if (realMethod.isAnnotationPresent(WorkOnSubThread.class) || Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    Object value = realMethod.invoke(bundle.apiIMPL, param.getParameters());
                    return new APIResult(value, 1);
                } catch (IllegalAccessException e) {
                    APILogger.e("BaseAPIService", "IllegalAccessException", e);
                    return new APIResult(null, 6);
                } catch (InvocationTargetException e) {
                    APILogger.e("BaseAPIService", "InvocationTargetException", e);
                    return new APIResult(null, 6);
                }
            } else {
                // run the method on the main thread and wait for its result
                Object[] parameters = param.getParameters();
                // Capacity 1 is enough, since one result is put per request. take blocks the
                // binder thread with no timeout until the handler replies.
                LinkedBlockingQueue<InvokeResult> queue = new LinkedBlockingQueue<InvokeResult>(1);
                Message msg = handler.obtainMessage();
                msg.what = 0x16;
                msg.obj = new InvokeRequest(realMethod, bundle.apiIMPL, parameters, queue);
                handler.sendMessage(msg);

                InvokeResult rVal = null;
                try {
                    rVal = queue.take();
                } catch (InterruptedException e) {
                    APILogger.e("BaseAPIService", "HANDLER_INVOKE_METHOD", e);
                }

                if (rVal != null) {
                    return new APIResult(rVal.value, rVal.code);
                }

                // Reached when take was interrupted and rVal is still null.
                return new APIResult(null, 6);
            }

        }

    };


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new InvokeHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    static private class InvokeRequest {
        Method method;
        Object target;
        Object[] args;
        LinkedBlockingQueue<InvokeResult> queue;

        InvokeRequest(Method method, Object target, Object[] args, LinkedBlockingQueue<InvokeResult> queue) {
            this.method = method;
            this.target = target;
            this.args = args;
            this.queue = queue;
        }
    }

    static private class InvokeResult {
        Object value;
        int code;

        InvokeResult(int code, Object value) {
            this.value = value;
            this.code = code;
        }
    }

    /**
     * Bound to the main looper whichever thread builds it; it acts only on what 0x16, the value
     * call sends.
     */
    private static class InvokeHandler extends Handler {
        InvokeHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0x16:
                    InvokeRequest request = (InvokeRequest) msg.obj;
                    InvokeResult result = null;
                    try {
                        Object value = request.method.invoke(request.target, request.args);
                        result = new InvokeResult(1, value);
                    } catch (IllegalAccessException e) {
                        result = new InvokeResult(6, null);
                        APILogger.e("BaseAPIService", "IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        result = new InvokeResult(6, null);
                        APILogger.e("BaseAPIService", "InvocationTargetException", e);
                    } catch (IllegalArgumentException e) {
                        result = new InvokeResult(6, null);
                        APILogger.e("BaseAPIService", "IllegalArgumentException", e);
                    }
                    // Each caught failure still puts a code-6 result, so the caller blocked in
                    // call wakes up.
                    try {
                        request.queue.put(result);
                    } catch (InterruptedException e) {
                        APILogger.e("BaseAPIService", "HANDLER_INVOKE_METHOD", e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
