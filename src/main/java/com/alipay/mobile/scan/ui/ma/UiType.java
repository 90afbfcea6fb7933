/*
 * Kinds of scan top view: MAIN selects the default view, while QR and BAR select the tool view.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 工具型ui种类
 *
 */
public enum UiType {
	MAIN, QR, BAR;

	public static UiType fromStr2(String str) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { str }, null, redirectTarget,
				true, "fromStr(java.lang.String)", new Class[] { String.class },
				UiType.class);
		if (proxyResult.isSupported)
			return (UiType) proxyResult.result;

		// Exact, case-sensitive matches; null or any other string, such as "UI_TOOL_QR", gives
		// MAIN.
		if ("ui_tool_qr".equals(str))
			return QR;
		if ("ui_tool_bar".equals(str)) {
			return BAR;
		}
		return MAIN;
	}

	public static ChangeQuickRedirect redirectTarget;
}
