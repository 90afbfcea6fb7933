/*
 * Dialog that shows a masked name as a row of fixed text pieces with one input box per masked run,
 * for the user to fill in the hidden characters. The constructor builds the row into
 * inputContainer, and addDescriptionView places it under the description. show focuses the first
 * box and disables confirm. A watcher on each box re-enables confirm once every box has text.
 * CompleteNameConfirmListener later reads the same container to rebuild the name.
 */
package com.alipay.mobile.transferapp.verifyname;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.util.Utilz;

import java.util.ArrayList;
import java.util.List;

public class VerifyNameDialog extends AUNoticeDialog {
	
	/**
	 * Holds TextViews and EditTexts in name order; package-visible so the confirm listener can
	 * read it.
	 */
	LinearLayout inputContainer;

	public VerifyNameDialog(Context context, String content, String name,
		String backMoneyText, String keepText) {
		// The title is empty, and the dialog is not cancelable, so only its two buttons close it.
		super(context, "", content, backMoneyText, keepText, false);
		setCancelable(false);
		inputContainer =  new LinearLayout(context);
		inputContainer.setOrientation(LinearLayout.HORIZONTAL);
		inputContainer.setGravity(Gravity.LEFT);
		buildMaskedInputs(context, name);
	}

	private void buildMaskedInputs(final Context context, String name) {
		// Each run of asterisks collapses to one "*" and becomes one box; e.g. "Li**ng" becomes
		// "Li*ng", split into "Li", "*", "ng". name must be non-null.
		String namestr = name.replaceAll("\\*+", "*");
		final List<String> list = new ArrayList<String>();
		char[] c = namestr.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '*') {
				String str = sb.toString();
				if (!TextUtils.isEmpty(str)) {
					list.add(str);
					sb.delete(0, sb.length());
				}
				list.add("" + c[i]);
			} else {
				sb.append(c[i]);
			}
		}
		String str = sb.toString();
		// Keeps any text after the last asterisk.
		if (!"".equalsIgnoreCase(str)) {
			list.add(str);
		}
		final int boxWidth = Utilz.dpToPx(60);
		final int boxHeight = Utilz.dpToPx(36);
		final int minWidth = Utilz.dpToPx(18);
		int textCount = 0, maskCount = 0;
		for (int i = 0; i < list.size(); i++) {
			String sequence = list.get(i);
			if ("*".equalsIgnoreCase(sequence)) {
				maskCount++;
			} else {
				textCount += sequence.length();
			}
		}
		// Width left for text once the boxes are placed, shared out per character; e.g. at density
		// 2 with one box, 448 − 120 = 328 px. With 4 text characters each gets 82 px, so "Li" may
		// be 164 px wide.
		int maxWidth = Utilz.dpToPx(224) - maskCount * boxWidth;
		for (int i = 0; i < list.size(); i++) {
			String sequence = list.get(i);
			if ("*".equalsIgnoreCase(sequence)) {
				LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
						boxWidth, boxHeight);
				// These margins are raw pixels, not dp. A box in first position gets no left
				// margin.
				if (i == 0) {
					lparam.leftMargin = 0;
					lparam.rightMargin = 20;
				} else {
					lparam.leftMargin = 20;
					lparam.rightMargin = 20;
				}
				Drawable background = context.getResources().getDrawable(
						R.drawable.verify_name_input_bg);
				final AUEditText editText = new AUEditText(context);
				editText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Acts only while the dialog is showing. Confirm is enabled only when
						// every box in the container has text.
						if (VerifyNameDialog.this.isShowing()) {
							boolean enabled = true;
							int count = inputContainer.getChildCount();
							for (int i = 0; i < count; i++) {
								View view = inputContainer.getChildAt(i);
								if (view instanceof EditText) {
									enabled &= !TextUtils.isEmpty(((EditText)view).getText());
								}
							}
							getEnsureBtn().setEnabled(enabled);
						}
					}
				});
				editText.setSingleLine();
				editText.setBackground(background);
				editText.setGravity(Gravity.CENTER);
				inputContainer.addView(editText, lparam);
			} else {
				AUTextView textView = new AUTextView(context);
				textView.setIncludeFontPadding(false);
				textView.setText(sequence);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				textView.setSingleLine();
				textView.setMaxLines(1);
				// Uses integer division. A result under 18 dp, including a negative one when boxes
				// use up the width, is raised to minWidth. textCount is non-zero whenever this
				// branch runs.
				int expectWidth = sequence.length() * (maxWidth / textCount);
				int maxTextWidth = expectWidth < minWidth ? minWidth : expectWidth;
				textView.setMaxWidth(maxTextWidth);
				LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lparam.gravity = Gravity.CENTER_VERTICAL;
				// Leading text is cut at its start when too long; later text is cut at its end.
				if (i == 0) {
					textView.setEllipsize(TruncateAt.START);	
				} else {
					textView.setEllipsize(TruncateAt.END);
				}
				inputContainer.addView(textView, lparam);
			}
		}
	}
	
	@Override
	public void addDescriptionView() {
		super.addDescriptionView();
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparam.leftMargin = Utilz.dpToPx(24);
		// Adds the row after the parent's description views, indented 24 dp.
		rootView.addView(inputContainer, lparam);
	}

	@Override
	public void show() {
		super.show();
		int childCount = inputContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = inputContainer.getChildAt(i);
			if (view instanceof EditText) {
				view.requestFocus();
				KeyBoardUtil.showSoftInput(getContext(), view);
				break;
			}
		}
		// Set after super.show, so confirm stays off until a watcher sees every box filled.
		getEnsureBtn().setEnabled(false);
	}

}
