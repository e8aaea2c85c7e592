package com.quavivex.http.observer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavivex.http.LayoutIds;
import com.quavivex.app.consumer.R;

public class LoadingDialog extends DialogFragment {

    /**
     * The message is passed in the arguments bundle under "message".
     */
    public static LoadingDialog newInstance(final String message) {
        final Bundle args = new Bundle();
        args.putString("message", message);
        final LoadingDialog fragment = new LoadingDialog();
        fragment.y1(args);
        return fragment;
    }

    private TextView messageView;
    private String message;

    @Override
    public void k0(final Bundle savedInstanceState) {
        super.k0(savedInstanceState);
        // This needs messageView from u0 and message from q0, so both must run before k0.
        messageView.setText(message);
    }

    @Override
    public void q0(final Bundle savedInstanceState) {
        super.q0(savedInstanceState);
        if (null != p()) {
            // Without arguments message stays null; a bundle lacking the key gives "loading...".
            message = p().getString("message", "loading...");
        }
    }

    @Override
    public View u0(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (null != N1()) {
            N1().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        final View rootView = inflater.inflate(LayoutIds.dialog_progress, container, false);
        messageView = rootView.findViewById(R.id.tv_message);

        return rootView;
    }
}
