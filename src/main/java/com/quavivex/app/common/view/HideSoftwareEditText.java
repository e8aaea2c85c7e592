/*
 * Defines an edit text that takes touches and focus but closes the soft keyboard on every touch
 * before the normal touch handling runs.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class HideSoftwareEditText extends AppCompatEditText {
    public HideSoftwareEditText(Context context) {
        super(context);
        setupBehavior();
    }

    public HideSoftwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBehavior();
    }

    public HideSoftwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBehavior();
    }

    private void setupBehavior() {
        setFocusable(true);
        setFocusableInTouchMode(false);
        // Long clicks are switched off, so a long press gets no long-click handling from this
        // view.
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for a plain hide with no conditions, and the window token ties the
            // request to this view's window.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        requestFocus();
        return super.onTouchEvent(event);

    }
}
