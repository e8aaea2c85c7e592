/*
 * Logs a user in from the account and password fields. The password is encrypted and sent to
 * HttpHelper.login with "consumer". On success the token from the response data is stored in
 * BaseApplication and preferences along with the account, the per-account database is opened, and
 * MainActivity replaces this screen. Server refusals and request failures are shown as toasts.
 * login runs from the bound button or from the done, go or next key on the password field.
 */
package com.quavivex.app.consumer.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import core.toolkit.common.db.DatabaseManager;
import lib.common.core.util.CryptoUtils;
import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.common.base.activity.BaseActivity;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.observer.ResultObserver;
import com.quavivex.http.Result;
import com.quavivex.pay.common.database.model.MyObjectBox;
import com.quavivex.pay.common.http.HttpHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText accountView;

    @BindView(R.id.et_password)
    EditText passwordView;

    private final Logger logger = Logger.getLogger(LoginActivity.class);

    @OnClick(R.id.btn_login)
    void login() {
        String account = accountView.getText().toString();
        String password = passwordView.getText().toString();

        // An empty account or password stops here: no request is sent and the user only gets a log
        // entry, no message.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            logger.error("输入账号或密码不能为空！");
            return;
        }

        // The request runs on the io scheduler, and the callbacks come back on the main thread
        // because they touch views and start an activity.
        HttpHelper.login(account, CryptoUtils.encrypt(password), "consumer")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, "正在登录...") {
                    @Override
                    protected void onSuccess(Result result) {
                        JSONObject json = JSON.parseObject(result.getData());
                        // Any response whose data has no "token" key counts as a failed login.
                        if (json != null && json.containsKey("token")) {
                            BaseApplication.token = json.getString("token");
                            PreferenceUtils.put("token", BaseApplication.token);
                            PreferenceUtils.put("account", account);
                            // The database is opened per account, after the token is saved and
                            // before MainActivity starts.
                            DatabaseManager.getInstance().init(getApplicationContext(), account, MyObjectBox.builder());

                            startActivity(new Intent(LoginActivity.this.context, MainActivity.class));
                            // Finishing the activity keeps Back from returning to the login
                            // screen.
                            finish();
                        } else {
                            ToastUtils.show("登录失败，请重试！");
                        }
                    }

                    @Override
                    protected void showError(Result result) {
                        // A refused login shows the server's reason.
                        super.showError(result);
                        ToastUtils.show(result.getMessage());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network and parsing failures show the throwable's message.
                        super.onError(t);
                        ToastUtils.show(t.getMessage());
                    }
                });
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any of these three IME actions submits the form.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboard();
            login();
        }
        // Returning true consumes every editor action, including ones that do not trigger login.
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    public void initListeners() {
        // This needs passwordView, which is bound in initView.
        passwordView.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
    }
}
