/*
 * Click handler for the empty page's footer. It opens the empty search page through ChatUtils and
 * reports a "MORE" topic-type click under the list name used for the page's exposure report.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class MoreClickListener implements View.OnClickListener {

    final PPListEmptyGuide guide;

    MoreClickListener(PPListEmptyGuide pPListEmptyGuide) {
        this.guide = pPListEmptyGuide;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatUtils.openSearchAppEmpty();
        LifeLogUtil.reportTopicTypeClick(this.guide, "LifeTopPopMenuList", "MORE");
    }
}
