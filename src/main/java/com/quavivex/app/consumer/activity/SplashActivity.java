/*
 * Shows the splash layout, then after 500 ms opens login or the main screen based on stored
 * credentials and finishes itself.
 */
package com.quavivex.app.consumer.activity;

import android.content.Intent;

import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.StringUtils;

import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.common.base.activity.BaseActivity;
import com.quavivex.app.consumer.R;

public class SplashActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initListeners() {
        // When other activities already exist, the splash just closes instead of routing again.
        if (BaseApplication.getActivityCount() > 1) {
            finish();
            return;
        }
        // Read now but checked after the delay; if StringUtils.isEmpty holds for either the token
        // or the account, the user goes to login.
        String token = PreferenceUtils.getString("token");
        String account = PreferenceUtils.getString("account");

        handler.postDelayed(() -> openNextScreen(token, account), 500);
    }

    private void openNextScreen(String token, String account) {
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(account)) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            startActivity(new Intent(context, MainActivity.class));
        }
        finish();
    }
}
