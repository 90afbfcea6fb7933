/*
 * Handles the single entry of the not-interested card menu built by NotInterestedClickListener. It
 * starts UploadNotInterestedTask in the background, closes the menu and logs the click, taking the
 * adapter, model and position from the listener that opened the menu.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class CardMenuItemClickListener implements AUCardMenu.OnMessageItemClickListener {
    final NotInterestedClickListener listener;
    final AUCardMenu menu;

    CardMenuItemClickListener(NotInterestedClickListener notInterestedClickListener, AUCardMenu auCardMenu) {
        this.listener = notInterestedClickListener;
        this.menu = auCardMenu;
    }

    /**
     * The position argument is ignored because the menu holds one item; the logged position is the
     * row index plus one.
     */
    public final void onItemClick(int position) {
        BackgroundExecutor.execute(new UploadNotInterestedTask(this.listener.adapter, this.listener.model.followObjectId));
        this.menu.hideDrop();
        LifeLogUtil.reportNotInterestedClick(this.listener.adapter.activity, this.listener.position + 1, this.listener.model.followObjectId.replace("_rec", ""), this.listener.model.latestMsgBox);
    }

    public final void onItemOptionsClick(int i, int j) {
    }
}
