/*
 * Background check used by refresh in mode 3. It shows the empty guide only when both the follow
 * count and the show-model count (queried with argument 5) are zero; otherwise it hides it. Either
 * result is posted to the UI thread through the guide's postToUi.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;

final class CombinedCheckTask implements Runnable {

    final PPListEmptyGuide guide;

    CombinedCheckTask(PPListEmptyGuide pPListEmptyGuide) {
        this.guide = pPListEmptyGuide;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The && short-circuits, so a nonzero follow count skips the second query entirely.
        if (FollowAccountBiz2.getFollowCountExcludingSinaNews(this.guide.userId) == 0 && FollowAccountBiz2.getShowModelCount(this.guide.userId, 5) == 0) {
            this.guide.postToUi(new InflateEmptyRunnable(this.guide));
            return;
        }
        this.guide.postToUi(new HideEmptyRunnable(this.guide));
    }
}
