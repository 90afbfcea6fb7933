/*
 * Background check used by refresh in mode 2. It posts InflateEmptyRunnable when the follow count
 * is zero and HideEmptyRunnable otherwise, both via the guide's postToUi so view changes happen on
 * the UI thread.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;

final class ListCheckTask implements Runnable {

    final PPListEmptyGuide guide;

    ListCheckTask(PPListEmptyGuide pPListEmptyGuide) {
        this.guide = pPListEmptyGuide;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (FollowAccountBiz2.getFollowCountExcludingSinaNews(this.guide.userId) == 0) {
            this.guide.postToUi(new InflateEmptyRunnable(this.guide));
        } else {
            this.guide.postToUi(new HideEmptyRunnable(this.guide));
        }
    }
}
