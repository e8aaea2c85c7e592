/*
 * Observer for Result responses that first passes each result to DialogObserver, then sends
 * successful ones to the subclass onSuccess and maps known failure codes to toasts. Code 9004 also
 * clears stored preferences and opens the login screen when an activity is set. Any exception
 * thrown while handling a result is logged, not rethrown.
 */
package com.quavivex.app.consumer.observer;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.ToastUtils;

import com.quavivex.app.consumer.activity.LoginActivity;
import com.quavivex.http.Result;
import com.quavivex.http.observer.DialogObserver;

import org.apache.log4j.Logger;

public abstract class ResultObserver extends DialogObserver<Result> {

    private final Logger logger = Logger.getLogger(ResultObserver.class);

    protected ResultObserver() {
        super();
    }

    public ResultObserver(FragmentActivity activity, String msg) {
        super(activity, msg);
    }

    protected void showError(Result result) {
        // Codes other than the four listed show nothing.
        switch (result.getCode()) {
            case 9003:
                ToastUtils.show("应用信息未找到");
                break;
            case 9001:
                ToastUtils.show("请求已过期");
                break;
            case 9002:
                ToastUtils.show("签名错误");
                break;
            case 9004:
                ToastUtils.show("登录失效，请重新登录");
                // When activity is null, only the toast shows and preferences stay intact.
                if (activity != null) {
                    PreferenceUtils.clear();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onNext(Result result) {
        super.onNext(result);
        // Exceptions from onSuccess or showError are caught and logged, so handling of this result
        // ends without propagating them.
        try {
            if (result.isSuccess()) {
                this.onSuccess(result);
            } else {
                this.showError(result);
            }
        } catch (Exception e) {
            logger.error("[onNext]发生异常：", e);
        }
    }
}
