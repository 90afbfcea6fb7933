/*
 * Runs on the main thread after ShareQueryTask posts it: writes the short link into articleUrl and
 * the long link into alipayUrl of the same PublicShareInfo, then calls shareToApp with the owner's
 * activity, which returns early if that activity is finishing or the info is null.
 */
package com.alipay.mobile.pubsvc.app.util;

import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;

final class ShareInfoApplyTask implements Runnable {

    final ShareQueryTask owner;
    final PublicShareInfo targetInfo;
    final String shortUrl;
    final String longUrl;

    ShareInfoApplyTask(ShareQueryTask owner, PublicShareInfo targetInfo, String shortUrl, String longUrl) {
        this.owner = owner;
        this.targetInfo = targetInfo;
        this.shortUrl = shortUrl;
        this.longUrl = longUrl;
    }

    @Override
    public final void run() {
        if (this.targetInfo != null) {
            targetInfo.articleUrl = this.shortUrl;
            targetInfo.alipayUrl = this.longUrl;
        }
        PublicShareHelper.shareToApp(owner.activity, this.targetInfo);
    }

}
