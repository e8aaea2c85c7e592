package com.quavivex.app.common.base.activity;

import androidx.viewbinding.ViewBinding;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/**
 * Activity whose content view comes from a view binding.
 *
 * @param <Binding> The inflated view binding.
 */
public abstract class DataBindingActivity<Binding extends ViewBinding> extends BaseActivity {

    /** The bindings for layouts */
    protected Binding binding;

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // Called from BaseActivity.onCreate; binding is assigned before provideToolbar runs, so
        // the toolbar can be taken from it.
        setContentView((this.binding = this.provideBinding()).getRoot());
        this.toolbar = provideToolbar();
    }

    /**
     * A sub-class should implement this method to provide the Binding.
     *
     * @return The generic type Binding.
     */
    protected abstract Binding provideBinding();

    public abstract Toolbar provideToolbar();
}
