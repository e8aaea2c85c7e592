/*
 * Base RxJava observer that shows an optional loading dialog while a request runs. It closes the
 * dialog on the first item, on an error or on completion, and turns errors into a user-facing
 * toast chosen by exception type.
 */
package com.quavivex.http.observer;

import androidx.fragment.app.FragmentActivity;

import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;

import com.alibaba.fastjson.JSONException;
import com.quavivex.http.exception.NoNetworkException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

import retrofit2.HttpException;

public abstract class DialogObserver<T> implements Observer<T> {

    private final Logger logger = Logger.getLogger(DialogObserver.class);

    /**
     * Null when no activity or an empty message was given, or when showing failed; dismissDialog
     * then does nothing.
     */
    private LoadingDialog dialog;

    private Disposable disposable;

    protected FragmentActivity activity;

    @SuppressWarnings("WeakerAccess")
    public DialogObserver() {

    }

    /**
     * A null activity or empty message skips the dialog; failures from show, such as a
     * FragmentManager whose state is already saved, are only printed.
     */
    public DialogObserver(final FragmentActivity activity, final String message) {
        this.activity = activity;
        if (null == this.activity) {
            return;
        }

        if (!StringUtils.isEmpty(message)) {
            try {
                dialog = LoadingDialog.newInstance(message);
                dialog.show(activity.getSupportFragmentManager(), "dialogFragment");
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSubscribe(final Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(final T data) {
        dismissDialog();
    }

    /**
     * Left to subclasses; nothing in this class calls it.
     */
    protected abstract void onSuccess(T data);

    @Override
    public void onError(final Throwable throwable) {
        throwable.printStackTrace();
        dismissDialog();
        String msg;
        // Checked in this order, so HTTP status errors come first; timeouts land in the
        // InterruptedIOException branch because SocketTimeoutException extends it.
        if (throwable instanceof HttpException) {
            msg = "服务器异常";
        } else if (throwable instanceof ConnectException ||
                throwable instanceof NoNetworkException ||
                throwable instanceof UnknownHostException) {
            msg = "网络连接失败,请检查网络";
        } else if (throwable instanceof InterruptedIOException) {
            msg = "连接超时,请稍后再试";
        } else if (throwable instanceof JSONException) {
            msg = "解析服务器响应数据失败";
        } else {
            msg = "错误信息:" + throwable.getMessage();
        }
        logger.error("onError: " + msg);
        ToastUtils.show(msg);
    }

    @Override
    public void onComplete() {
        dismissDialog();
        // Disposes the subscription kept from onSubscribe unless it is already disposed.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void dismissDialog() {
        try {
            if (null != dialog) {
                // Allowing state loss lets dismissal run after the activity has saved its state;
                // any other failure is printed and ignored.
                dialog.dismissAllowingStateLoss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
