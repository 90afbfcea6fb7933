package com.alipay.ccrapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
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

	/** A found card: a successful answer with the card and its user part. */
	public static boolean isValidCardDetail(GetCreditCardDetailRespVO cardDetail) {
		return cardDetail != null && cardDetail.success && cardDetail.creditCardInfo != null
				&& cardDetail.creditCardInfo.userCardInfo != null;
	}

	/** An alert with one button, shown on the page's thread; cancelling it tells onCancel. */
	public static void showAlert(final Activity activity, final String title, final String message,
			final String positive, final DialogInterface.OnClickListener onClick,
			final DialogInterface.OnCancelListener onCancel) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
							.setPositiveButton(positive, onClick).setOnCancelListener(onCancel).show();
				}
			}
		});
	}
}
