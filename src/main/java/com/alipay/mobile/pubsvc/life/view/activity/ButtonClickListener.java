/*
 * Handles a tap on one header menu button of the life home page. A button with sub-buttons opens a
 * sub-button menu, and any other button runs its own action. Either way, the click is logged.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.pubsvc.ui.LogAgent;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.pb.ButtonObject;

final class ButtonClickListener implements View.OnClickListener {

    final /* synthetic */ APRelativeLayout layout;

    final /* synthetic */ ButtonObject button;

    final /* synthetic */ String source;

    final /* synthetic */ LifeHomeActivity activity;

    final /* synthetic */ boolean hasSubButton;

    final /* synthetic */ int position;

    ButtonClickListener(LifeHomeActivity activity, boolean z, APRelativeLayout aPRelativeLayout, ButtonObject buttonObject, String str, int i) {
        this.activity = activity;
        this.hasSubButton = z;
        this.layout = aPRelativeLayout;
        this.button = buttonObject;
        this.source = str;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Both branches set the activity's headerView to this layout before calling the activity's
        // static helper, so the helper runs with that field already pointing at the tapped layout.
        if (this.hasSubButton) {
            this.activity.headerView = this.layout;
            LifeHomeActivity.showSubButtons(this.activity, view, this.button.subButton, this.source);
            LogAgent.UC_FWC_150604_15(this.activity.publicId, this.button.actionType, this.button.name, null, null);
        } else {
            this.activity.headerView = this.layout;
            LifeHomeActivity.handleButtonAction(this.activity, this.button, true, this.source);
        }
        // position is zero-based, so the report gets a one-based index: the first button, at
        // position 0, is logged as 1.
        LifeLogUtil.reportMenuClick(this.position + 1, this.activity.publicId, this.button.name, this.button.actionType, this.button.actionParam, this.activity.sourceId, this.source);
    }
}
