/*
 * Background check used by refresh in mode 4. A zero subscribe follow count logs and posts
 * ShowEmptyRunnable; any other count posts HideEmptyRunnable.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;

final class EmptyStateTask implements Runnable {

    final PPListEmptyGuide guide;

    EmptyStateTask(PPListEmptyGuide pPListEmptyGuide) {
        this.guide = pPListEmptyGuide;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (FollowAccountBiz2.getSubscribeFollowCount(this.guide.userId) == 0) {
            LogCatUtil.debug("PPListEmptyGuide", "SubscribeListEmpty");
            // ShowEmptyRunnable is given this task rather than the guide, and reaches the guide
            // through the task's field.
            this.guide.postToUi(new ShowEmptyRunnable(this));
            return;
        }
        this.guide.postToUi(new HideEmptyRunnable(this.guide));
    }
}
