/*
 * Shows a modal confirm dialog with a message and up to two buttons, built from the
 * notice_dialog_pop layout. The constructor only stores the texts and an inflater, onCreate
 * inflates and binds the views, and show() then installs that view and sizes the window. The
 * confirm button dismisses and then notifies confirmListener, while the cancel button only cancels
 * the dialog.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;

public final class ConfirmDialog2 extends Dialog {

	/**
	 * The title always starts null, so onCreate hides the title view, and touches outside the
	 * dialog do not cancel it.
	 */
	private ConfirmDialog2(Context context, String message, String ensureStr, String cancelStr, byte flag) {
		super(context, context.getResources().getIdentifier("dialog_with_no_title_style_trans_bg", "style", context.getPackageName()));
		this.context = context;
		this.title = null;
		this.message = message;
		this.ensureText = ensureStr;
		this.cancelText = cancelStr;
		inflater = LayoutInflater.from(context);
		cancelableOutside = false;
	}

	public ConfirmDialog2(Context context, String message, String ensureStr, String cancelStr) {
		this(context, message, ensureStr, cancelStr, (byte) 0);
	}

	/**
	 * Null or empty text makes the view GONE so it takes no space; otherwise the view is made
	 * visible with the text.
	 */
	private static void setTextOrHide(TextView view, CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	public ConfirmDialogListener confirmListener;

	private boolean cancelableOutside = false;
	private View contentView;
	private LinearLayout buttonLayout;
	private Button ensureButton;
	private Button cancelButton;
	private TextView titleText;
	private TextView messageView;
	private RelativeLayout dialogBackground;

	// Member variables
	private Context context;
	private CharSequence title;
	private CharSequence message;

	private String ensureText;
	private String cancelText;
	private LayoutInflater inflater;

	@Override
	protected final void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		contentView = inflater.inflate(ResourceHelper.getLayoutId(getContext(), "notice_dialog_pop"), null);
		ensureButton = (Button) ResourceHelper.findView(contentView, getContext(), "ensure");
		cancelButton = (Button) ResourceHelper.findView(contentView, getContext(), "cancel");
		titleText = (TextView) ResourceHelper.findView(contentView, getContext(), "titleTip");
		messageView = (TextView) ResourceHelper.findView(contentView, getContext(), "message");
		buttonLayout = (LinearLayout) ResourceHelper.findView(contentView, getContext(), "button_ll");
		dialogBackground = (RelativeLayout) ResourceHelper.findView(contentView, getContext(), "dialog_bg");

		// 这里根据title进行dialog的样式控制
		setTextOrHide(titleText, title);
		setTextOrHide(messageView, message);

		setCanceledOnTouchOutside(cancelableOutside);
		// With neither button text the whole button row is removed and no click handlers are
		// installed.
		if (TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(ensureText)) {
			buttonLayout.setVisibility(View.GONE);
			return;
		}

		buttonLayout.setVisibility(View.VISIBLE);

		// A button with no text is INVISIBLE rather than GONE, so it keeps its slot and the other
		// button stays in place.
		cancelButton.setText(cancelText);
		if (TextUtils.isEmpty(cancelText)) {
			cancelButton.setVisibility(View.INVISIBLE);
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});

		ensureButton.setText(ensureText);
		if (TextUtils.isEmpty(ensureText)) {
			ensureButton.setVisibility(View.INVISIBLE);
		}
		ensureButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Dismissal comes before the callback; with a null listener the tap only closes
				// the dialog.
				dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});

	}

	@Override
	public final void show() {

		// super.show() runs onCreate on first display, which inflates contentView, so the content
		// can only be set after it.
		super.show();
		this.setContentView(contentView);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080px-wide display and a 96px margin dimension give a 984px-wide dialog.
		int width = windowManager.getDefaultDisplay().getWidth() - context.getResources().getDimensionPixelSize(ResourceHelper.getDimenId(getContext(), "notice_dialog_width_margin_window"));
		params.width = width;
		this.getWindow().setAttributes(params);
	}

	/**
	 * Called only by the confirm button, never by cancel.
	 */
	public interface ConfirmDialogListener {
		void onConfirm();
	}

}
