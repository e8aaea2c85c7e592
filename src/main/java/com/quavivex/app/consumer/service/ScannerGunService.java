/*
 * Accessibility service that turns key presses from scanner-like input devices into text. Digit
 * keys from devices whose names start with HID, Barcode or USB Adapter are collected, and Enter
 * publishes the collected digits as a TextHolder on the event bus.
 */
package com.quavivex.app.consumer.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import core.toolkit.common.bus.EventBusHelper;
import core.toolkit.common.util.ToastUtils;

import com.quavivex.app.consumer.model.TextHolder;

import org.apache.log4j.Logger;

public class ScannerGunService extends AccessibilityService {

    private final Logger logger = Logger.getLogger(ScannerGunService.class);

    /**
     * Digits typed since the last Enter; replaced with an empty builder after each post.
     */
    private StringBuilder keyBuffer = new StringBuilder();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        String name= event.getDevice().getName();
        logger.debug("--:"+ name);
        // Only key-down events from the listed name prefixes are handled here; key-up events and
        // other devices fall through to super.
        if((name.startsWith("HID") || name.startsWith("Barcode") || name.startsWith("USB Adapter")) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() < KeyEvent.KEYCODE_0) {
                return false;
            }
            else if(event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                // Stores the digit, not the key code: KEYCODE_7 minus KEYCODE_0 appends "7".
                keyBuffer.append(event.getKeyCode() - KeyEvent.KEYCODE_0);
                return true;
            }
            else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                ToastUtils.show("enter-->"+keyBuffer.toString());
                EventBusHelper.post(new TextHolder(keyBuffer.toString()));
                keyBuffer = new StringBuilder();
                return true;
            }
        }
        // Reached for unhandled devices, key-up events and key codes above 9 other than Enter,
        // such as letters, which are neither buffered nor consumed here.
        return super.onKeyEvent(event);
    }

    @Override
    protected void onServiceConnected() {
        logger.debug( "ScannerGun Service connected!");

    }
}
