/*
 * Click handler for the Dingding share entry. After logging a click it looks up ShareService and
 * checks, in order, for a missing service (logged only), the app not being installed, and the app
 * not being supported (each reported with a toast). Only when all three checks pass does it build
 * a contact-type ShareContent from the activity's dingdingUrl and a PNG icon and send it with
 * silentShare.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;

import java.util.HashMap;
import java.util.Map;

final class DingdingShareListener implements View.OnClickListener {
	final SharePageActivity activity;

	DingdingShareListener(SharePageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		SharePageActivity.logger.notice("shareToDingding() - " +
				"mCrowdNo: " + activity.crowdNo);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("crowdNo", activity.crowdNo);
		SpmTracker.click(activity, "a365.b3910.c9280.d16554", "LuckyMoney", activity.getSpmExtParams());
		final ShareService shareService = Misc.findExternalService(ShareService.class);
		// The null check has to come first, because both the installed and the supported checks
		// call into the service.
		if (shareService == null) {
			SharePageActivity.logger.error10("shareToDingding() - " + "分享钉钉失败 shareService为null");
		} else if (!shareService.isDingDingInstalled(AlipayApplication.getInstance().getApplicationContext())) {
			String no_dingding = activity.getString(R.string.share_no_dingding);
			AUToast.showToastWithSuper(activity, 0, no_dingding, 0);
		} else if (!shareService.isDingDingSupported(AlipayApplication.getInstance().getApplicationContext())) {
			String dingding_unvailable = activity.getString(R.string.share_dingding_unavailable);

			AUToast.showToastWithSuper(activity, 0, dingding_unvailable, 0);

		} else {
			SharePageActivity.logger.notice("sendZFBMessage() - mDingdingShareUrl: " + activity.dingdingUrl);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			ShareContent shareContent = new ShareContent();
			shareContent.setContentType("contact");
			shareContent.setTitle(activity.getString(R.string.share_dingding_title));
			shareContent.setContent(" ");
			shareContent.setUrl(activity.dingdingUrl);
			shareContent.setImage(SharePageActivity.bitmapToPngBytes(BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_dingding_icon, options)));
			final HashMap<String, Object> dingdingMap = new HashMap<String, Object>();
			// 不弹Toast
			dingdingMap.put("needShowToast", false);
			// The extra-info map turns off the toast on this path, so the only toasts a user can
			// see from this listener are the two above.
			shareContent.setExtraInfo(dingdingMap);
			// 分享渠道类型
			int shareType = 4096;
			shareService.silentShare(shareContent, shareType, "GoldWord_to_DingDing");
		}

	}
}
