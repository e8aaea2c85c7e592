/*
 * Provides an overlay for loading results: it inflates an empty layout and a fail layout into
 * itself, and setMode either shows one of them or hides the whole view. It starts in SUCCESS, so
 * it stays hidden until a caller reports an empty or failed result. A tap on the fail layout calls
 * the retry callback.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavivex.app.consumer.R;

public class LoadingView extends FrameLayout {

    public interface Callback
    {
        void onRetry();
    }

    public enum Mode
    {
        SUCCESS,
        FAIL,
        EMPTY
    }

    private View emptyView;
    private View failView;
    private TextView emptyMessageView;
    private Callback callback;

    public LoadingView(Context context)
    {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);
        emptyView = findViewById(R.id.lay_empty);
        failView = findViewById(R.id.lay_fail);
        emptyMessageView = findViewById(R.id.tv_empty);
        failView.setOnClickListener(this::onFailClick);
        setMode(Mode.SUCCESS);
    }

    private void onFailClick(View view)
    {
        if (callback != null)
        {
            // The callback is read at tap time, so with none set a tap does nothing.
            callback.onRetry();
        }
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public void setEmptyMessage(String emptyMessage)
    {
        // Changes only the empty layout's message text.
        emptyMessageView.setText(emptyMessage);
    }

    public void setMode(Mode mode)
    {
        if (mode == Mode.EMPTY)
        {
            setVisibility(VISIBLE);
            emptyView.setVisibility(VISIBLE);
            failView.setVisibility(GONE);
        } else if (mode == Mode.FAIL)
        {
            setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            failView.setVisibility(VISIBLE);
        } else
        {
            // SUCCESS hides the container but leaves each child's visibility as it was last set.
            // EMPTY and FAIL set both children again, so switching back always shows the right
            // one.
            setVisibility(GONE);
        }
    }

}
