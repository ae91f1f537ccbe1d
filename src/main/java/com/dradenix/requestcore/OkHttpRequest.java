/*
 * Runs one request over OkHttp. Each call takes the shared client from RequestManagerCenter,
 * derives a per-call client when a RequestBuilder is set, builds the Request through the MJMethod
 * and sends it synchronously or asynchronously. handleResponse converts the body with the
 * ResponseConverter and reports the outcome to the ResultCallback, mapping each failure to a
 * numeric MJException code. The last Call created is kept so that cancel can stop it.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.body.ProgressRequestBody;
import com.dradenix.requestcore.body.ProgressResponseBody;
import com.dradenix.requestcore.converter.ResponseConverter;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.tool.log.MJLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

class OkHttpRequest<T, M> extends RequestExecutor<T, M> {
    private static final RequestManagerCenter center = RequestManagerCenter.getInstance();
    private ResponseConverter<T, M> converter;
    private MJMethod method;
    private RequestParams params;
    /**
     * Holds the most recent call only; each enqueue or execute replaces it.
     */
    private Call call;

    /**
     * A null method throws at construction; the converter and params are not checked.
     */
    OkHttpRequest(MJMethod method, ResponseConverter<T, M> converter, RequestParams params) {
        if (method == null) {
            throw new RuntimeException("MJMethod is null");
        }
        this.converter = converter;
        this.method = method;
        this.params = params;
    }

    private Request buildRequest() throws JSONException {
        return method.request(params);
    }

    /**
     * Without a builder, the shared client is used as it is. With one, newBuilder copies the
     * shared client, so the timeouts, dispatcher and interceptors added here apply to this call
     * only and the shared client keeps its settings.
     */
    private OkHttpClient createClient() {
        OkHttpClient okHttpClient = center.getClient();
        if (getBuilder() != null) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder();

            final RequestBuilder requestBuilder = getBuilder();

            // The builder values are milliseconds.
            builder.connectTimeout(requestBuilder.connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(requestBuilder.readTimeoutMs, TimeUnit.MILLISECONDS);

            if (requestBuilder.executorService != null) {
                builder.dispatcher(new Dispatcher(requestBuilder.executorService)).build();
            }
            if (requestBuilder.downloadFlag) {
                // The response body is wrapped to report download progress only when a progress
                // listener is present; otherwise the chain passes through.
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        if (requestBuilder.progressListener == null) {
                            return chain.proceed(chain.request());
                        }
                        //拦截
                        Response originalResponse = chain.proceed(chain.request());
                        //包装响应体并返回
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), requestBuilder.progressListener))
                                .build();
                    }
                });
            }
            if (requestBuilder.uploadFlag) {
                // Rebuilds the request with the body wrapped for progress; post() also sets the
                // method to POST, whatever method built the request.
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (requestBuilder.progressListener == null) {
                            return chain.proceed(chain.request());
                        }
                        RequestBody requestBody = chain.request().body();
                        //包装请求体
                        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, requestBuilder.progressListener);
                        return chain.proceed(chain.request().newBuilder().post(progressRequestBody).build());
                    }
                });
            }

            //为响应设置缓存时长
            if (requestBuilder.extraFlag) {
                // Rewrites Cache-Control on network responses so OkHttp's cache keeps them for
                // cacheMaxAge seconds. This only takes effect when the shared client has a cache,
                // as set by setCacheDir.
                builder.addNetworkInterceptor(new CacheControlInterceptor(requestBuilder.cacheMaxAge));
            }
            okHttpClient = builder.build();
        }

        return okHttpClient;
    }

    /**
     * A JSONException while building the request is reported as code 1006 and yields null, which
     * makes enqueue and execute return without sending.
     */
    private Call createCall(ResultCallback<M> callback) {
        try {
            return createClient().newCall(buildRequest());
        } catch (JSONException e) {
            callback.onFailure(new MJException(1006, e));
        }
        return null;
    }

    /**
     * A non-2xx response gives 602, and a 2xx whose converter result is null gives 199. An
     * IOException while reading gives 199, and an MJException from the converter is passed on when
     * its code is 1007 and otherwise wrapped as 600. Only a non-null model reaches onSuccess, and
     * the model is returned to execute.
     */
    private M handleResponse(Response response, Class<M> type, ResultCallback<M> callback) {
        M model = null;
        try {
            if (response.isSuccessful()) {
                // A null type skips conversion and reports nothing; BaseRequest's
                // resolveResponseType never passes null.
                if (type == null) {
                    response.close();
                    return model;
                }
                model = converter.getResponseResult(response, type);
                if (model != null) {
                    callback.onSuccess(model);
                } else {
                    MJException failexception = new MJException(199, "Server response empty");
                    callback.onFailure(failexception);
                }
                return model;
            } else {
                MJException failexception = new MJException(602, "Server response is not successful");
                callback.onFailure(failexception);
                response.close();
                return null;
            }
        } catch (IOException e) {
            callback.onFailure(new MJException(199, e));
        } catch (MJException exception) {
            if (1007 == exception.getCode()) {

                callback.onFailure(exception);
            } else {
                callback.onFailure(new MJException(600, exception));
            }
        }
        response.close();
        return null;
    }

    @Override
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }

    @Override
    public void enqueue(final Class<M> type, final ResultCallback<M> callback) {

        Call call = createCall(callback);
        if (call == null) {
            return;
        }
        this.call = call;

        // OkHttp invokes these on its dispatcher thread, so the callback runs off the caller's
        // thread. Timeouts map to 198, unknown hosts to 197, and other I/O failures, cancellation
        // included, to 199.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null && e instanceof SocketTimeoutException) {
                    MJLogger.d("OkRequestImpl", "网络连接超时 " + e.getMessage());
                    callback.onFailure(new MJException(198, e));
                } else if (e != null && e instanceof UnknownHostException) {
                    MJLogger.d("OkRequestImpl", "未知的主机地址 " + e.getMessage());
                    callback.onFailure(new MJException(197, e));
                } else {
                    MJException failexception = new MJException(199, e);
                    callback.onFailure(failexception);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleResponse(response, type, callback);
            }

        });

    }

    @Override
    public M execute(final Class<M> type, final ResultCallback<M> callback) {
        Call call = createCall(callback);
        if (call == null) {
            return null;
        }
        this.call = call;

        Response response;
        try {
            response = call.execute();
            return this.handleResponse(response, type, callback);
        } catch (IOException e) {
            MJException failexception = new MJException(199, e);
            callback.onFailure(failexception);
        }
        return null;
    }


    private class CacheControlInterceptor implements Interceptor {
        private int maxAge = 60;

        public CacheControlInterceptor(int maxAge) {
            this.maxAge = maxAge;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Response response = chain.proceed(chain.request());
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + maxAge)
                    .build();
            return response;
        }
    }
}
