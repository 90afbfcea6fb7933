/*
 * Handles taps on the empty page's recommendation list. Position 0 is the header and is ignored.
 * Any other position opens the note link of adapter item position minus one. It then logs a click
 * behavior event carrying that index and reports a topic-type click chosen by the row id.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final EmptyListAdapter adapter;

    final PPListEmptyGuide guide;

    RecommendItemClickListener(PPListEmptyGuide pPListEmptyGuide, EmptyListAdapter emptyListAdapter) {
        this.guide = pPListEmptyGuide;
        this.adapter = emptyListAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Example: tapping the travel row gives position 2, so adapter item 1 is opened and param1
        // is "1".
        if (i != 0) {
            Object item = this.adapter.getItem(i - 1);
            // Only ListEntry items carry a link; other items skip the open but are still logged.
            if (item instanceof ListEntry) {
                ChatUtils.processUri(((ListEntry) item).note);
            }
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-FWC-150521-08");
            behavor.setAppID("public");
            behavor.setSeedID("newGuidePageClick");
            behavor.setParam1(String.valueOf(i - 1));
            LoggerFactory.getBehavorLogger().click(behavor);
            // The topic report keys off the row id j, not the position. Ids 0 to 3 map to the four
            // category names in the order the inflate step added them; any other id skips the
            // report.
            switch ((int) j) {
                case 0:
                    LifeLogUtil.reportTopicTypeClick(this.guide, "LifeTopPopMenuList", "INGROUP");
                    return;
                case 1:
                    LifeLogUtil.reportTopicTypeClick(this.guide, "LifeTopPopMenuList", "TRAVSERVICE");
                    return;
                case 2:
                    LifeLogUtil.reportTopicTypeClick(this.guide, "LifeTopPopMenuList", "EBPP");
                    return;
                case 3:
                    LifeLogUtil.reportTopicTypeClick(this.guide, "LifeTopPopMenuList", "GOVERNMENT");
                    return;
                default:
                    return;
            }
        }
    }
}
