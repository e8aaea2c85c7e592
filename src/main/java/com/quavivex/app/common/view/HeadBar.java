/*
 * Implements a title bar view with a back icon, a title and a clickable menu text, inflated from a
 * layout into itself at construction. Taps on the back icon and the menu text are forwarded to
 * listeners that callers set afterwards. The setters change the icon and texts directly on the
 * inflated views.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.app.consumer.R;

public class HeadBar extends FrameLayout {

    private BackListener backListener;
    private MenuClickListener menuClickListener;
    private ImageView backNavView;
    private TextView menuTitleView;
    private TextView titleView;

    public interface BackListener
    {
        void onBack(ImageView v);
    }

    public interface MenuClickListener
    {
        void onMenuClick(TextView v);
    }

    public HeadBar(Context context)
    {
        super(context);
        init();
    }

    public HeadBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HeadBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setBackgroundResource(R.color.color_toolbar);
        // Passing this as the root attaches the layout's views to the bar itself, so the lookups
        // below can run on the bar. All three constructors reach this point, so the views exist
        // before any setter is called.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_headbar, this);
        titleView = findViewById(R.id.txt_toolbar_title);
        menuTitleView = findViewById(R.id.txt_menu_title);
        backNavView = view.findViewById(R.id.img_toolbar_back);
        backNavView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at tap time, so one set after construction still applies,
                // and a tap with no listener set does nothing.
                if (backListener != null) backListener.onBack(backNavView);
            }
        });
        menuTitleView.setOnClickListener(this::onMenuTitleClick);
    }

    private void onMenuTitleClick(View view)
    {
        // Passes the menu text view rather than the tapped View, which matches the listener's
        // TextView parameter.
        if(menuClickListener != null) menuClickListener.onMenuClick(menuTitleView);
    }

    public void setBackListener(BackListener listener)
    {
        this.backListener = listener;
    }

    public void setBackNavIcon(int resId)
    {
        this.backNavView.setImageResource(resId);
    }

    public void setMenuClickListener(MenuClickListener listener)
    {
        this.menuClickListener = listener;
    }

    /**
     * The int overloads take a string resource id, not the text itself.
     */
    public void setMenuTitle(int resId)
    {
        this.menuTitleView.setText(resId);
    }

    public void setTitle(String title)
    {
        this.titleView.setText(title);
    }

    public void setMenuTitle(String title)
    {
        this.menuTitleView.setText(title);
    }

    public void setTitle(int titleRes)
    {
        titleView.setText(titleRes);
    }

}
