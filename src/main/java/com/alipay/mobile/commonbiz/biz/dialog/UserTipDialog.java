package com.alipay.mobile.commonbiz.biz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.alipay.android.tablauncher.R;

/**
 * The notice that an operator's channel package shows on its first starts: the user goes on (ok)
 * or leaves (no), and may tick that the notice is not shown again. The buttons go to the listener
 * that the caller sets.
 */
public class UserTipDialog extends Dialog {

	private final CheckBox checkBox;

	public UserTipDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.user_tip_alertdialog);
		setCancelable(false);
		checkBox = (CheckBox) findViewById(R.id.user_tip_checkbox);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.btn_user_tip_ok).setOnClickListener(listener);
		findViewById(R.id.btn_user_tip_no).setOnClickListener(listener);
	}

	public boolean getCheckBoxState() {
		return checkBox != null && checkBox.isChecked();
	}
}
