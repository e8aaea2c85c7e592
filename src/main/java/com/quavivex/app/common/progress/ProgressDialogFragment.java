package com.quavivex.app.common.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavivex.app.consumer.R;

/**
 * Dialog that shows one line of text; create it with newInstance so the "message" argument is set.
 */
public class ProgressDialogFragment extends DialogFragment {

    private String message;
    private TextView messageView;

    public static ProgressDialogFragment newInstance(String message)
    {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putString("message", message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * messageView is only assigned in onCreateView and message in onCreate, so this needs both to have run first
     * or the view is still null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        messageView.setText(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_progress_1, container, false);
        messageView = view.findViewById(R.id.tv_message);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // newInstance always stores the key, so "loading..." shows only when newInstance was given
        // null.
        if (getArguments() != null)
            message = getArguments().getString("message", "loading...");
    }

}
