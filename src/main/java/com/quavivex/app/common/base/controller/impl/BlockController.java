/*
 * ViewModel controller that holds its block and, through attachBlock, observes a lifecycle owner's
 * lifecycle.
 */
package com.quavivex.app.common.base.controller.impl;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.quavivex.app.common.base.e.LifecycleComponent;
import com.quavivex.app.common.base.f.Controller;

public abstract class BlockController<Block extends LifecycleComponent> extends ViewModel implements Controller<Block> {
    protected Block block;

    public void attachBlock(Block block, LifecycleOwner lifecycleOwner) {
        // A later call replaces the block, but earlier owners keep this observer registered.
        this.block = block;
        lifecycleOwner.getLifecycle().addObserver(this);
    }
}
