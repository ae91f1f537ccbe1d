/*
 * Base of every request: the constructor builds RequestParams for the URL and an OkHttpRequest
 * executor from the subclass's converter and method. Each execute call checks connectivity, the
 * network permissions and the user agreement in turn. It then resolves the response class from the
 * subclass's generic type and hands it to the executor, with the user callback wrapped together
 * with an optional CommonListener. Pre-check failures go straight to the callback, while executor
 * results pass through CallbackWrapper.
 */
package com.dradenix.requestcore;

import android.Manifest;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dradenix.requestcore.converter.ResponseConverter;
import com.dradenix.requestcore.helper.GenericTypeHelper;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.permission.EasyPermissions;

import java.util.Map;

abstract class BaseRequest<T, M> {
    private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private RequestParams params;
    private RequestExecutor<T, M> executor;

    /**
     * A null or empty URL throws before anything is built. createParams runs setUpRequestParam
     * before the params field is assigned, so overrides must add values through their argument and
     * not through addKeyValue. method() and getResponseConverterImpl() also run here, before any
     * subclass field initializers.
     */
    BaseRequest(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            throw new NullPointerException("request url can not be null, please check you request.");
        }
        this.params = createParams(requestUrl);
        this.executor = createExecutor(getResponseConverterImpl(), method(), params);
    }

    /**
     * Used by executeSyncOrThrowException to keep the last reported failure so it can be rethrown;
     * the success and failure hooks do nothing.
     */
    static class FailureCapture<M> extends MJHttpCallback<M> {
        MJException exception;

        @Override
        void onRequestFailure(MJException exception) {
            this.exception = exception;
        }

        @Override
        protected void onSuccess(M response) {
            // Do nothing.
        }

        @Override
        protected void onFailed(MJException e) {
            // Do nothing.
        }
    }

    /**
     * A null callback is allowed; the wrapper still notifies the common listener.
     */
    private CallbackWrapper wrapCallback(MJHttpCallback<M> callback) {
        return new CallbackWrapper(callback, getCommonListener());
    }

    /**
     * Subclasses may return a listener that sees every executor result. It is null by default, and
     * pre-check failures never reach it.
     */
    CommonListener getCommonListener() {
        return null;
    }

    private RequestParams createParams(String requestUrl) {
        RequestParams params = new RequestParams();
        params.setRequestPath(requestUrl);
        setUpRequestParam(params);
        return params;
    }

    /**
     * 添加请求的方法，子类能直接重写方法，来实现接口方法的转变
     */
    protected MJMethod method() {
        return new POST_JSON();
    }

    abstract ResponseConverter<T, M> getResponseConverterImpl();

    /**
     * Adds entries in the map's iteration order; a null map throws.
     */
    protected void addParamWithMap(Map<String, Object> paramMap) {
        for (String key : paramMap.keySet()) {
            addKeyValue(key, paramMap.get(key));
        }
    }

    protected void setUpRequestParam(RequestParams params) {
    }

    protected void addKeyValue(String key, Object value) {
        params.addKeyValue(key, value);
    }

    protected void removeCommKeyValue(String key) {
        params.removeCommonKeyValue(key);
    }

    public RequestParams getRequestParam() {
        return params;
    }

    public void execute() {
        execute(null);
    }

    /**
     * When the network checks pass but the agreement is missing, errorCode stays 1000, so the
     * callback receives an MJException with code 1000. Pre-check failures are reported on the
     * calling thread, and executor results arrive from OkHttp's dispatcher thread. Without a
     * callback, only the common listener hears of executor failures.
     */
    public void execute(MJHttpCallback<M> callback) {
        int errorCode = checkNetworkState();
        if (isSuccessCode(errorCode) && checkAgreement()) {
            executor.enqueue(resolveResponseType(), wrapCallback(callback));
        } else {
            if (callback != null) {
                callback.onRequestFailure(new MJException(errorCode));
            }
        }
    }

    public M executeSync() {
        return executeSync(null);
    }

    /**
     * Blocks the calling thread for the whole call and returns null on any failure, after telling
     * the callback.
     */
    public M executeSync(MJHttpCallback<M> callback) {
        int errorCode = checkNetworkState();
        if (isSuccessCode(errorCode) && checkAgreement()) {
            return executor.execute(resolveResponseType(), wrapCallback(callback));
        } else {
            if (callback != null) {
                callback.onRequestFailure(new MJException(errorCode));
            }
        }
        return null;
    }

    /**
     * Skips the network and permission checks that execute() applies, but not the agreement: before
     * it nothing is sent, and the code is 1000 as in execute(). Every null-result path reports a
     * failure first, so capture.exception is set when it is thrown.
     */
    @NonNull
    public M executeSyncOrThrowException() throws MJException {
        if (!checkAgreement()) {
            throw new MJException(IStatusHttp.ClientStatus.CLIENT_NET_NORMAL, "agreement not accepted");
        }
        FailureCapture<M> capture = new FailureCapture<>();
        M response = executor.execute(resolveResponseType(), wrapCallback(capture));
        if (response != null) {
            return response;
        }
        throw capture.exception;
    }

    private boolean isSuccessCode(int errorCode) {
        return errorCode == 1000;
    }

    // 1001: 无网络, 1002: 缺少网络权限, 1000: 正常
    private int checkNetworkState() {
        // Connectivity is checked first, so a device that is offline and also lacks the permission
        // gets 1001.
        if (!DeviceTool.isConnected()) {
            return 1001;
        } else if (!EasyPermissions.hasPermissions(AppDelegate.getAppContext(), REQUIRED_PERMISSIONS)) {
            return 1002;
        } else {
            return 1000;
        }
    }

    /**
     * Reads the response class from the runtime subclass's generic declaration each time a request
     * starts. A subclass that leaves it unspecified fails here with IllegalStateException before
     * anything is sent.
     */
    private Class<M> resolveResponseType() {
        @SuppressWarnings("unchecked")
        Class<M> type = GenericTypeHelper.getClassTypeStrong(this.getClass());
        if (type == null) {
            throw new IllegalStateException("please indicate your return type for this request by MJBaseRequest");
        }
        return type;
    }

    private boolean checkAgreement() {
        return RequestManagerCenter.getInstance().hasAgreement();
    }

    /**
     * Cancels only the call the executor created most recently; before the first execute it does
     * nothing.
     */
    public void cancelRequest() {
        executor.cancel();
    }

    /**
     * Always an OkHttpRequest, and the same instance serves every execute on this request.
     */
    private RequestExecutor<T, M> createExecutor(final ResponseConverter<T, M> converter, final MJMethod method, final RequestParams params) {
        return new OkHttpRequest<>(method, converter, params);
    }

    interface CommonListener {
        void onFailure(MJException exception);

        void onSuccess();
    }

    /**
     * Requires a listener set on RequestManagerCenter beforehand, because getListener returns null
     * until then.
     */
    protected String getWebviewUA() {
        return RequestManagerCenter.getInstance().getListener().getMJUA();
    }

    /**
     * The builder is read when each call is created, so it affects only later executes.
     */
    public void setRequestBuilder(RequestBuilder builder) {
        this.executor.setBuilder(builder);
    }

    /**
     * Forwards to the user callback first, then to the common listener; either may be null.
     */
    private class CallbackWrapper implements ResultCallback<M> {
        private final MJHttpCallback<M> callback;
        private final CommonListener listener;

        CallbackWrapper(MJHttpCallback<M> callback, CommonListener listener) {
            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void onFailure(MJException exception) {
            if (callback != null) {
                callback.onRequestFailure(exception);
            }
            if (listener != null) {
                listener.onFailure(exception);
            }

        }

        @Override
        public void onSuccess(M model) {
            if (callback != null) {
                callback.onRequestDone(model);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }

    }
}
