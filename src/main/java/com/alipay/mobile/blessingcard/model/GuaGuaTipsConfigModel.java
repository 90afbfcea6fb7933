/*
 * Holds one tips text and a numeric time. It is valid only when the text is non-empty and the time
 * is above zero, and it inherits compareTo from BaseConfigModel.
 */
package com.alipay.mobile.blessingcard.model;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class GuaGuaTipsConfigModel extends BaseConfigModel {
	public static ChangeQuickRedirect changeQuickRedirect;

	public String guaguaTips; // 卡片刮过了要去换福卡这个tips
	public long guaguaTime; // 当前tips的expire time

	@Override
	public boolean isValid() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isValid()", new Class[0], Boolean.TYPE);
		if (result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
		return !TextUtils.isEmpty(guaguaTips) && guaguaTime > 0;
	}
}
