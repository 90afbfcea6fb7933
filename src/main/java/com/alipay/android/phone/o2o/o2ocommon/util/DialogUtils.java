/*
 * Shows a certification prompt over its activity. Nothing shows for a missing or finishing
 * activity, or for a user whose certified flag is "Y". Either button, guarded by the shared
 * CommonUtils click debounce, notifies the ExposeListener and finishes the activity; the positive
 * one also opens the certification page. The listener also hears when the dialog appears.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class DialogUtils {

	public static void showCertifyDialog(final Activity activity, final String message, final ExposeListener exposeListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		UserInfo userInfo = AlipayUtils.getUserInfo();
		// 用户已经认证的情况下不再弹出
		if(userInfo != null && StringUtils.equalsIgnoreCase("Y", userInfo.getIsCertified())) {
			return;
		}

		final AUNoticeDialog noticeDialog = new AUNoticeDialog(activity, "", message, "去认证", "取消", true);
		noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
			@Override
			public void onClick() {
				// A quick repeat tap is ignored before anything runs, so the page is not opened
				// twice.
				if (CommonUtils.isFastClick() || activity == null || activity.isFinishing()) {
					return ;
				}
				//去实名认证
				if (exposeListener != null) {
					exposeListener.afterPositiveClick();
				}
				String url = "https://custweb.alipay.com/certify/personal/lorrezo_lifecircle";
				AlipayUtils.executeUrl(url);
				activity.finish();
			}
		});
		noticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
			@Override
			public void onClick() {
				if (CommonUtils.isFastClick() || activity == null|| activity.isFinishing()) {
					return ;
				}
				if (exposeListener != null) {
					exposeListener.afterNegativeClick();
				}
				activity.finish();
			}
		});
		noticeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (exposeListener != null) {
					exposeListener.exposedOpenDialog(dialog);
				}
			}
		});
		noticeDialog.show();
		// Set on the dialog right after show, so back presses and outside taps do not dismiss it.
		noticeDialog.setCancelable(false);
		noticeDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Callbacks for the dialog appearing and for each button. A null listener is skipped at every
	 * call site.
	 */
	public static interface ExposeListener {
		public void exposedOpenDialog(DialogInterface dialog);
		public void afterPositiveClick();
		public void afterNegativeClick();
	}
}
