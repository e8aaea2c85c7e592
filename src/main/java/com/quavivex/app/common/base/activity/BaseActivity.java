/*
 * Activity base that fixes the order of setup in onCreate: onPreCreate runs first so a subclass
 * can set the content view and toolbar. Then come the keep-screen-on flag, a main-thread Handler
 * routed to handleMessage, a started background HandlerThread, initView, initState, toolbar
 * configuration and finally initListeners. It also holds at most one progress dialog at a time and
 * keeps the navigation bar hidden while focused.
 */
package com.quavivex.app.common.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.common.progress.ProgressDialogFragment;

import org.apache.log4j.Logger;

public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {

    protected final Logger logger = Logger.getLogger(this.getClass());

    protected Context context;

    private ProgressDialogFragment dialog;

    protected Handler handler;

    private HandlerThread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onPreCreate(savedInstanceState);

        keepScreenOn();

        this.context = this;
        this.handler = new Handler(this);

        thread = new HandlerThread(this.getClass().getSimpleName() + "-Thread");
        thread.start();

        new Handler(thread.getLooper());

        initView();
        initState();

        // The toolbar is configured only if onPreCreate supplied one. Clearing its insets and
        // padding lets its content start at the edge, and onToolbarReady runs before it becomes
        // the support action bar.
        if (this.toolbar != null) {
            this.toolbar.setContentInsetStartWithNavigation(0);
            this.toolbar.setContentInsetEndWithActions(0);
            this.toolbar.setPadding(0, 0, 0, 0);
            this.onToolbarReady();

            this.setSupportActionBar(this.toolbar);

            if (this.getSupportActionBar() != null) {
                if (shouldShowNavigation()) {
                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } else {
                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }

            if (shouldShowNavigation()) {
                // Navigation clicks behave like the back button, and passing null when navigation
                // is hidden removes any earlier listener.
                this.toolbar.setNavigationOnClickListener(this::onNavigationClicked);
            } else {
                this.toolbar.setNavigationOnClickListener(null);
            }
        }
        initListeners();
    }

    public void onToolbarReady() {

    }

    protected void initState() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // quitSafely stops the background looper once messages already due are handled, so the
        // thread does not outlive the activity.
        thread.quitSafely();
    }

    protected void showDialog(String message) {
        // While a progress dialog is held, further calls are ignored, message included.
        // dismissDialog clears the reference so that the next call shows a new one.
        if (this.dialog == null) {
            this.dialog = ProgressDialogFragment.newInstance(message);
            this.dialog.show(getSupportFragmentManager(), "dialogFragment");
        }
    }

    protected void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The system clears the hide-navigation flag once the user reveals the bars, so it is
            // reapplied whenever focus returns.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    protected void keepScreenOn() {
        if (this.shouldKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public abstract void initView();

    public abstract void initListeners();

    private void onNavigationClicked(View v) {
        this.onBackPressed();
    }

    protected boolean shouldShowNavigation() {
        return true;
    }

    protected boolean shouldKeepScreenOn() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        hideSoftInput();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                // Focus moves to the decor view before its window token is used to hide the
                // keyboard. Any failure is printed and logged rather than thrown.
                getWindow().getDecorView().requestFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(">>>>" + e.getMessage());
        }
    }

    protected void onPreCreate(Bundle savedInstanceState) {

    }

    /**
     * Filled in by subclasses during onPreCreate. onCreate reads it after initView and initState.
     */
    protected Toolbar toolbar;

}
