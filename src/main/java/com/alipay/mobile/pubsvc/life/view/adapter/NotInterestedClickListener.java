/*
 * Opens a one-item "not interested" card menu anchored at the tapped more icon of a recommendation
 * row. getView creates a new instance per bind, and the menu's handler, CardMenuItemClickListener,
 * reads this listener's adapter, model and position when the item is chosen.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.view.View;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.util.ArrayList;

final class NotInterestedClickListener implements View.OnClickListener {
    final FollowFeedsAdapter adapter;
    final FollowAccountShowModel model;
    final int position;

    NotInterestedClickListener(FollowFeedsAdapter adapter, FollowAccountShowModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    public final void onClick(View v) {
        ArrayList<MessagePopItem> items = new ArrayList<>();
        MessagePopItem item1 = new MessagePopItem();
        IconInfo iconInfo1 = new IconInfo();
        iconInfo1.type = 3;
        iconInfo1.drawable = this.adapter.activity.getResources().getDrawable(ResourceIds.Drawable2.icon_not_interested);
        item1.title = this.adapter.activity.getString(ResourceIds.StringRes2.not_interested);
        item1.icon = iconInfo1;
        items.add(item1);
        // A new menu is built on each tap; its listener keeps a reference so it can hide this menu
        // after the choice.
        AUCardMenu auCardMenu = new AUCardMenu(this.adapter.activity);
        auCardMenu.setOnClickListener(new CardMenuItemClickListener(this, auCardMenu));
        auCardMenu.showDrop(v, items);
    }
}
