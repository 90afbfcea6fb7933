package telvilix.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;

/**
 * Shares a pass: the share text that the server made (or the voucher's title) with the pass's
 * share link goes to the system's share sheet.
 */
public final class ShareHelper2 {
    private static final String TAG = "ShareHelper2";

    private ShareHelper2() {
    }

    public static void share(Activity activity, View rootView, PassShareResult result, O2OVoucherDetail detail) {
        if (activity == null || result == null || TextUtils.isEmpty(result.shareUrl)) {
            return;
        }
        String text = !TextUtils.isEmpty(result.shareContext) ? result.shareContext
                : (detail != null && detail.title != null ? detail.title : "");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? result.shareUrl : text + " " + result.shareUrl);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app to share with", e);
        }
    }
}
