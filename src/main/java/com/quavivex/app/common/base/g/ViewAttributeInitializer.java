package com.quavivex.app.common.base.g;

import android.content.Context;
import android.util.AttributeSet;

/**
 * view属性初始化接口
 */
public interface ViewAttributeInitializer {
    /**
     * init attribute
     * @param attrs {@link AttributeSet}
     */
    void initAttributes(final Context context, final AttributeSet attrs);
}
