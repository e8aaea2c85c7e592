package com.quavivex.app.common.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.c_2;

import com.quavivex.app.consumer.R;

/**
 * Dialog that shows one line of text; create it with newInstance so the "message" argument is set.
 */
public class ProgressDialogFragment extends c_2 {

    private String message;
    private TextView messageView;

    public static ProgressDialogFragment newInstance(String message)
    {
        Bundle args = new Bundle();
        // The key must match the one read in q0.
        args.putString("message", message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.y1(args);
        return fragment;
    }

    /**
     * messageView is only assigned in u0 and message in q0, so this needs both to have run first
     * or the view is still null.
     */
    @Override
    public void k0(Bundle savedInstanceState)
    {
        super.k0(savedInstanceState);
        messageView.setText(message);
    }

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (N1() != null) N1().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_progress_1, container, false);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        return view;
    }

    @Override
    public void q0(Bundle savedInstanceState)
    {
        super.q0(savedInstanceState);
        // newInstance always stores the key, so "loading..." shows only when newInstance was given
        // null.
        if (p() != null)
            message = p().getString("message", "loading...");
    }

}
