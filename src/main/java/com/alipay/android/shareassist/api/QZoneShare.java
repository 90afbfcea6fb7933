package com.alipay.android.shareassist.api;

import android.content.Context;
import android.widget.Toast;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.share.R;

/** Share to QZone (type 256); its client SDK is not in the build, so the share fails. The share service sets its business app id. */
public class QZoneShare {
    public static String appId;

    public void share(Context context, ShareContent content) {
        Toast.makeText(context, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }
}
