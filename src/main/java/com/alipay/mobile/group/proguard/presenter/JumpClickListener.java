/*
 * Dialog listener that JoinCallback attaches for status "307". Any button press opens the
 * response's actionUrl, whichever button it was.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.content.DialogInterface;

import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobilecommunity.common.service.rpc.resp.JoinCommunityResp;

final class JumpClickListener implements DialogInterface.OnClickListener {
    final JoinCommunityResp resp;
    final JoinCallback callback;

    JumpClickListener(JoinCallback cb, JoinCommunityResp resp) {
        this.callback = cb;
        this.resp = resp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JumpUtil.startH5OrActivty(resp.actionUrl);
    }

}
