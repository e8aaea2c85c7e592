/*
 * DialogFragment that shows a title-less progress layout with a message. The message travels in
 * the arguments bundle, is read in onCreate and is set on the view in onActivityCreated.
 */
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

    public static LoadingDialog newInstance(final String message) {
        final Bundle args = new Bundle();
        // Kept in the arguments so the message is restored when the fragment is recreated.
        args.putString("message", message);
        final LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView messageView;
    private String message;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs messageView from onCreateView and message from onCreate, so both must run before onActivityCreated.
        messageView.setText(message);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // The default applies when the key is missing or its value is null; without arguments,
            // message stays null.
            message = getArguments().getString("message", "loading...");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (null != getDialog()) {
            // Must be requested before the dialog's content is added, which is why it happens here
            // in onCreateView.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        final View rootView = inflater.inflate(LayoutIds.dialog_progress, container, false);
        messageView = rootView.findViewById(R.id.tv_message);

        return rootView;
    }
}
