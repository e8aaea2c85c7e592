/*
 * Dialog-fragment base that inflates a subclass layout, binds ButterKnife fields and sizes the
 * dialog window. The hooks run in lifecycle order: setupListeners in onCreate before any view
 * exists, getLayoutId and initViews in onCreateView, then initData in onActivityCreated. The
 * window size is reapplied on every start and configuration change from the subclass's
 * getDialogSize, falling back to wrap-content.
 */
package com.quavivex.app.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import util.device.android.screen.ScreenSizeHelper;

import butterknife.ButterKnife;

import org.apache.log4j.Logger;

/**
 * Base class for dialog fragments.
 *
 */
public abstract class BaseDialogFragment extends DialogFragment implements Handler.Callback {

	/*** Logger Support */
protected Logger logger = Logger.getLogger(getClass());

	protected Context context;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is cancelable only when isFullScreen returns true; with the default false,
		// back presses and outside touches do not dismiss it.
		this.setCancelable(this.isFullScreen());
		this.initData();
	}

	@Override
	public void onStart() {
		super.onStart();
		updateWindowSize();
	}

	private void updateWindowSize() {
		// With no dialog or window there are no attributes to write, so sizing is skipped.
		if (this.getDialog() == null || this.getDialog().getWindow() == null) {
			return ;
		}

		DialogSize dialogSize = this.getDialogSize(ScreenSizeHelper.getScreenSize());
		WindowManager.LayoutParams windowAttribute = this.getDialog().getWindow().getAttributes();

		// A null size from the subclass means wrap the content in both directions.
		if (dialogSize != null) {
			windowAttribute.width = dialogSize.width;
			windowAttribute.height = dialogSize.height;
		} else {
			windowAttribute.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			windowAttribute.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		this.getDialog().getWindow().setAttributes(windowAttribute);
	}

	public boolean isDialogShowing() {
		// Returns false rather than throwing when getDialog() is null.
		return this.getDialog() != null ? this.getDialog().isShowing() : false;
	}

	protected boolean isFullScreen() {
		return false;
	}

	protected abstract int getLayoutId();

	protected abstract DialogSize getDialogSize(Point screenSize);

	protected abstract void initViews(View v);

	protected abstract void initData();

	protected abstract void setupListeners();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, which is
		// why it happens here ahead of inflation.
		if (this.getDialog() != null) {
			this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		View view = inflater.inflate(this.getLayoutId(), container, false);
		ButterKnife.bind(this, view);
		this.initViews(view);
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.updateWindowSize();
	}

	/**
	 * Width and height are written straight into the window layout params, so they take pixel
	 * values or the ViewGroup.LayoutParams size constants.
	 */
	public static class DialogSize {
		public int width;
		public int height;

		public DialogSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
