/*
 * Transfer target for an overseas bank account; a Context supplies the localized label used in its
 * display name.
 */
package com.alipay.mobile.transferapp.model;

import android.content.Context;

import com.alipay.mobile.transferapp.R;

public class OverSeasAccount extends Transferable {

	public String swiftCode;
	/**
	 * Get the displayName of this class
	 */
	@Override
	public final String getDisplayName() {
		// Returns null without a context; for example, swiftCode S and accountLastNo 12 give "S
		// (<label>12)".
		return context == null ? null : swiftCode + " (" + context.getResources().getString(R.string.i18n_weihao)
				+ accountLastNo + ")";
	}

	Context context;

	OverSeasAccount(Context context) {
		this.context = context;

	}

	

	/* 账号尾号 */
	public String accountLastNo;

	/* 收款人姓名 */
	public String payeeName;

	/* 关联id */
	public String relationId;
}
