/*
 * Click handler for the friend-share entry on the share page. It records a click event, then
 * builds a Bundle holding the share icon as PNG bytes, the icon's pixel size, and the crowd and
 * product codes read from the owning activity. The Bundle goes to ShareUtils.selectContactAndShare
 * along with a ShareResultCallback2 bound to the same activity, which handles completion.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.ShareUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.Map;

final class AlipayShareListener implements View.OnClickListener {
	final SharePageActivity activity;

	AlipayShareListener(SharePageActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		SharePageActivity.logger.notice("shareToAlipay() - crowdNo: " + activity.crowdNo);
		Map<String, String> params = new HashMap<String, String>();
		params.put("crowdNo", activity.crowdNo);
		SpmTracker.click(activity, "a365.b3910.c9280.d16552", "LuckyMoney", activity.getSpmExtParams());
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 keeps full colour and alpha in the decoded icon before it is compressed to
		// lossless PNG bytes.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		final int shareImageW = activity.getResources().getDimensionPixelSize(R.dimen.share_icon_size_w);
		final int shareImageH = activity.getResources().getDimensionPixelSize(R.dimen.share_icon_size_h);
		final Bundle bundle = new Bundle();
		bundle.putByteArray("imgByte", SharePageActivity.bitmapToPngBytes(BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_dialog_icon, options)));
		// Width and height come from dimension resources in pixels and are sent alongside the
		// image bytes; the decoded bitmap's own size is not used.
		bundle.putInt("imgWidth", shareImageW);
		bundle.putInt("imgHeight", shareImageH);
		bundle.putString("crowdNo", activity.crowdNo);
		bundle.putString("prodCode", activity.prodCode);
		bundle.putString("thankMsg", "");
		bundle.putString("caller_source", "by_gift_group_batch");
		bundle.putString("crowdName", activity.getResources().getString(R.string.share_gold_word_desc));
		// The callback keeps this activity so it can toast and finish it once a contact is chosen
		// and the share completes.
		final ShareUtils.ShareCallback callback = new ShareResultCallback2(activity);
		activity.getResources();
		ShareUtils.selectContactAndShare(bundle, callback);

	}
}
