/*
 * Opens the third-party account switch menu under the tapped view. Each click builds fresh menu
 * items and a new ThirdPartySwitchMenu marked with the current third account id. It wires a
 * ThirdAccountItemClickListener over the same item list and shows the popup 2 dp below the view.
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.View;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.ui.widget.ThirdPartySwitchMenu;

import java.util.ArrayList;

/**
 * 多商家切换浮层按钮监听器
 */
final class ThirdAccountMenuClickListener implements View.OnClickListener {
    final PPChatActivity activity;
    final PubSvcAccountBean account;

    ThirdAccountMenuClickListener(PPChatActivity pPChatActivity, PubSvcAccountBean bean) {
        this.activity = pPChatActivity;
        this.account = bean;
    }

    @Override
    public final void onClick(View v) {
        ArrayList items = this.activity.buildThirdAccountMenuItems();
        // The activity's thirdAccount must be set before a click, since its id is read here.
        ThirdPartySwitchMenu thirdPartyMenu = new ThirdPartySwitchMenu(this.activity, items, this.activity.thirdAccount.getmThirdAccountId());
        thirdPartyMenu.itemClickListener = new ThirdAccountItemClickListener(this, items);
        int relOffset = DensityUtil.dip2px(this.activity, 2.0f);
        if (v == null || thirdPartyMenu.popupWindow.isShowing()) {
            return;
        }
        // Removing first avoids adding a mask view that already has this parent, which Android
        // rejects.
        thirdPartyMenu.maskLayout.removeView(thirdPartyMenu.maskView);
        thirdPartyMenu.maskLayout.addView(thirdPartyMenu.maskView, thirdPartyMenu.fullScreenParams);
        thirdPartyMenu.popupWindow.showAsDropDown(v, 0, relOffset);
        thirdPartyMenu.popupWindow.update();
    }
}
