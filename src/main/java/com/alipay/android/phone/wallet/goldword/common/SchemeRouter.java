package com.alipay.android.phone.wallet.goldword.common;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.wallet.goldword.open.view.OpenEnvelopeActivity;
import com.alipay.android.phone.wallet.goldword.share.SharePageActivity;
import com.alipay.android.phone.wallet.goldword.ui.MainActivity;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;

/**
 * Opens the page the app's start parameters ask for by their "target": "open" the open page of a
 * received crowd, "detail" its detail page, "share" the share page, and "send" or nothing the send
 * form.
 */
public class SchemeRouter {
    private static final Logger logger = Logger.forClass(SchemeRouter.class);

    private static final String DETAIL_ACTIVITY = "com.alipay.android.phone.wallet.goldword.detail.view.DetailActivity";

    public static void route(Bundle params) {
        Bundle bundle = params == null ? new Bundle() : params;
        String target = bundle.getString("target");
        logger.info7("route target=" + target);
        if ("open".equals(target)) {
            Misc.startActivityWithBundle(OpenEnvelopeActivity.class, bundle);
        } else if ("detail".equals(target)) {
            Intent intent = new Intent();
            intent.setClassName(Misc.getMicroContext().getApplicationContext(), DETAIL_ACTIVITY);
            intent.putExtras(bundle);
            Misc.getMicroContext().startActivity(Misc.getMicroContext().findTopRunningApp(), intent);
        } else if ("share".equals(target)) {
            Misc.startActivityWithBundle(SharePageActivity.class, bundle);
        } else {
            Misc.startActivityWithBundle(MainActivity.class, bundle);
        }
    }
}
