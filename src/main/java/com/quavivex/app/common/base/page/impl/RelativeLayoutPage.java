/*
 * Abstract RelativeLayout whose constructors hand the context and attributes to initAttributes;
 * attrs is null when the view is created from code.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivex.app.common.base.g.ViewAttributeInitializer;

public abstract class RelativeLayoutPage extends RelativeLayout implements ViewAttributeInitializer {

    public RelativeLayoutPage(final Context context) {
        this(context, null);
    }

    public RelativeLayoutPage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Called from the superclass constructor, before any subclass fields are initialized.
        initAttributes(context, attrs);
    }

}
