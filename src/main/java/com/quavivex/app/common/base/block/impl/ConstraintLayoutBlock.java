/*
 * A ConstraintLayout that pairs itself with a controller view model. The constructor reads XML
 * attributes and then tries to set up the controller, but it passes no owners. The controller
 * therefore stays null until a caller invokes initController with a ViewModelStoreOwner and a
 * LifecycleOwner, which registers the block as a lifecycle observer and hands it to the
 * controller.
 */
package com.quavivex.app.common.base.block.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quavivex.app.common.base.controller.impl.BlockController;
import com.quavivex.app.common.base.e.LifecycleComponent;
import com.quavivex.app.common.base.h.ViewModelFinder;

public abstract class ConstraintLayoutBlock<Controller extends BlockController> extends ConstraintLayout implements LifecycleComponent {

    public ConstraintLayoutBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes runs during this constructor, before subclass field initializers, so a
        // subclass field with an initializer overwrites whatever readAttributes stored in it.
        initBlock(context, attrs, null, null);
    }

    private void initBlock(Context context, AttributeSet attrs, ViewModelStoreOwner storeOwner, LifecycleOwner lifecycleOwner) {
        readAttributes(context, attrs);
        initController(storeOwner, lifecycleOwner);
    }

    public void initController(ViewModelStoreOwner storeOwner, LifecycleOwner lifecycleOwner) {
        if (storeOwner == null || lifecycleOwner == null) {
            return;
        }

        // observe the owner's lifecycle and bind the controller to this block
        lifecycleOwner.getLifecycle().addObserver(this);
        // The controller class is looked up from this block's class.
        this.controller = new ViewModelProvider(storeOwner).get(ViewModelFinder.findViewModelClass(this.getClass()));
        this.controller.attachBlock(this, lifecycleOwner);
    }

    protected abstract void readAttributes(Context context, AttributeSet attrs);

    protected Controller controller;
}
