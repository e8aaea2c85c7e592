package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Height follows width: a 200 px wide view measures 200 px tall, whatever height the layout asks
 * for.
 */
class ImageView_1_1 extends AppCompatImageView {
    public ImageView_1_1(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // the width spec is used for both sides to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ImageView_1_1(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
