/*
 * Builds a fixed-width dialog with a title, a message and up to two buttons. The Builder collects
 * texts, listeners and a key listener, and create then inflates the layout and wires it up.
 * Tapping a button that has a listener calls that listener, then dismisses the dialog. Without
 * negative text, the positive button is widened, given the force-confirm background, and the
 * divider is hidden. The cancelable flag is static on the dialog class, so a builder's
 * setCancelable holds for every later create by any builder until it is changed again.
 */
package com.alipay.mobile.about.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;

public class UpdateCommonDialog extends APDialog {
	/**
	 * Shared by all builders and read only when create runs. It defaults to false, so dialogs
	 * cannot be dismissed by back or an outside tap unless setCancelable(true) was called before.
	 */
	private static boolean cancelable = false;

	public UpdateCommonDialog(Context context) {
		super(context);
	}

	public UpdateCommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public UpdateCommonDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private String positiveText;
		private String negativeText;
		private String message;
		private String title;
		Context context;
		private OnKeyListener keyListener;
		OnClickListener negativeListener;
		OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public UpdateCommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final UpdateCommonDialog dialog = new UpdateCommonDialog(context, R.style.updateCommonDialogTheme);
			// Reads the static flag as it is at this moment. Changing it later does not affect
			// this dialog.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			View layout = inflater.inflate(R.layout.update_common_dialog, null);
			APTextView titleTextView = (APTextView) layout
					.findViewById(R.id.update_title_tv);
			final APLinearLayout msgLl = (APLinearLayout) layout.findViewById(R.id.update_msg_ll);
			final APTextView msgTextView = (APTextView) layout
					.findViewById(R.id.update_msg_tv);
			APTextView negativeTextView = (APTextView) layout
					.findViewById(R.id.update_cancel_tv);
			APTextView positiveTextView = (APTextView) layout
					.findViewById(R.id.update_confirm_tv);
            APView lineView = (APView) layout.findViewById(R.id.update_line_viewtwo);

            // The title is set even when it was never given.
            titleTextView.setText(title);

			// A button that has text but no listener is shown but gets no click handler, so
			// tapping it neither calls back nor dismisses.
			if (positiveText != null) {
				positiveTextView.setText(positiveText);
				if (positiveListener != null) {
					positiveTextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
							// Dismissing after the callback lets the listener still use the open
							// dialog.
							dialog.dismiss();
						}
					});
				}
			} else {
				positiveTextView.setVisibility(View.GONE);
			}

			if (negativeText != null) {
				negativeTextView.setText(negativeText);
				if (negativeListener != null) {
					negativeTextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				// The lone positive button is given layout weight 2 and a separate background. The
				// divider is hidden so no line is left beside a missing button.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveTextView
						.getLayoutParams();
				layoutParams.weight = 2;
				positiveTextView.setLayoutParams(layoutParams);
                positiveTextView.setBackgroundResource(R.drawable.update_common_dialog_force_confirm_btn_bg_selector);
				negativeTextView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
			}

			if (this.keyListener != null) {
				dialog.setOnKeyListener(this.keyListener);
			}
			// Runs before every draw, once the message lines are known. When there are more than 5
			// lines, the message area gets a fixed height of 95 dp and margins of 20, 10, 12 and
			// 20 dp (left, top, right, bottom). Returning true lets the frame draw.
			msgTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (msgTextView.getLineCount() > 5) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 95));
						layoutParams.setMargins(DensityUtil.dip2px(context,20), DensityUtil.dip2px(context,10), DensityUtil.dip2px(context,12), DensityUtil.dip2px(context,20));
						msgLl.setLayoutParams(layoutParams);
					}
					return true;
				}
			});
			// A null message leaves the layout's own text.
			if (message != null){
				msgTextView.setText(message);
			}
			dialog.setContentView(layout);

			Window window = dialog.getWindow();
			
			// The window is 280 dp wide in pixels, and its height follows the content.
			WindowManager.LayoutParams layoutparams = window.getAttributes();
			layoutparams.width = DensityUtil.dip2px(this.context,280);
			layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutparams);
			return dialog;

		}
		
		/**
		 * Writes the static flag on the dialog class, not a builder field.
		 */
		public Builder setCancelable(boolean cancelable){
			UpdateCommonDialog.cancelable = cancelable;
			return this;
		}

		/*----------------------set Message----------------*/

		public Builder setMessage(int message) {
			// The resource overloads resolve their text at once through the builder's context.
			this.message = this.context.getString(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/*----------------------set negativeButton----------------*/

		public Builder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener negativeListener) {
			this.negativeText = this.context.getString(negativeText);
			this.negativeListener = negativeListener;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener negativeListener) {
			this.negativeText = negativeText;
			this.negativeListener = negativeListener;
			return this;
		}

		/*----------------------set onKeyListener----------------*/

		public Builder setOnKeyListener(OnKeyListener keyListener) {
			this.keyListener = keyListener;
			return this;
		}

		/*----------------------set positiveButton----------------*/

		public Builder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener positiveListener) {
			this.positiveText = this.context.getString(positiveText);
			this.positiveListener = positiveListener;
			return this;
		}

		public Builder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener positiveListener) {
			this.positiveText = positiveText;
			this.positiveListener = positiveListener;
			return this;
		}

		/*----------------------set Title----------------*/

		public Builder setTitle(int title) {
			this.title = this.context.getString(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Creates the dialog and shows it right away, returning it so the caller can dismiss it
		 * later.
		 */
		public UpdateCommonDialog show() {
			UpdateCommonDialog dialog = create();
			dialog.show();
			return dialog;
		}

	}

}
