package com.alipay.ccrapp.util;

import android.app.Activity;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;

/** Shows a message with one confirm button on a page of the app. */
public final class DialogHelper {

	private DialogHelper() {
	}

	public static void showMessage(Activity activity, String message) {
		if (activity instanceof ActivityResponsable && !activity.isFinishing()) {
			((ActivityResponsable) activity).alert(null, message, activity.getString(ResourceIds.StringIds.ccr_sure), null,
					null, null);
		}
	}
}
