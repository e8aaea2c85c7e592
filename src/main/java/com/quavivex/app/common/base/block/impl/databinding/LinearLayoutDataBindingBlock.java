/*
 * Base for a LinearLayout block whose content is a data-binding layout. readAttributes inflates it
 * and passes the binding to the subclass. initController later sets the binding's lifecycle owner,
 * so readAttributes must run first.
 */
package com.quavivex.app.common.base.block.impl.databinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quavivex.app.common.base.block.impl.LinearLayoutBlock;
import com.quavivex.app.common.base.controller.impl.BlockController;

public abstract class LinearLayoutDataBindingBlock<Controller extends BlockController, Binding extends ViewDataBinding>
        extends LinearLayoutBlock<Controller> {

    /**
     * Stays null until readAttributes runs, and initController dereferences it.
     */
    protected Binding binding;

    public LinearLayoutDataBindingBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getContentLayoutId();

    protected abstract void onBindingReady(Context context, AttributeSet attrs, Binding binding);

    private void initBinding() {
        // With attachToParent true, the inflated root becomes a child of this block.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getContentLayoutId(), this, true);
    }

    @Override
    public void initController(ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner) {
        super.initController(viewModelStoreOwner, lifecycleOwner);
        // Runs after the superclass setup so LiveData in binding expressions updates the views
        // while this owner is active.
        binding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        initBinding();
        onBindingReady(context, attrs, binding);
    }
}
