package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.view.View;

import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.publiccore.client.tmlife.pb.TmLifeBaseMenuInfo;

/**
 * A home menu item: opens its action.
 */
class MenuClickListener implements View.OnClickListener {

    private final TmLifeBaseMenuInfo menu;

    MenuClickListener(TMLifeHomeActivity activity, TmLifeBaseMenuInfo menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        JumpUtil.processSchema(menu.actionParam);
    }
}
