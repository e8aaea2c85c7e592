/*
 * OkHttp interceptor that checks connectivity before each request; when offline it shows a toast
 * and throws NoNetworkException, so the request is never sent.
 */
package com.quavivex.http.interceptor;

import core.toolkit.common.util.NetworkChecker;
import core.toolkit.common.util.ToastUtils;

import com.quavivex.http.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        if (!NetworkChecker.isConnected()) {
            ToastUtils.show("网络不通，请检查网络设置");
            // DialogObserver maps this exception to its network-failure message.
            throw new NoNetworkException("网络不通，请检查网络设置");
        }

        return chain.proceed(request);
    }
}
