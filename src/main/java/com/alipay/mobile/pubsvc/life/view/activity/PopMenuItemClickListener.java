/*
 * Handles a tap in a pop-up menu of buttons: it closes the menu, runs the tapped button's action
 * and logs the click.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.antui.dialog.AUPopMenu;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.pb.ButtonObject;

import java.util.List;

final class PopMenuItemClickListener implements AdapterView.OnItemClickListener {

    final /* synthetic */ AUPopMenu popMenu;

    final /* synthetic */ List buttons;

    final /* synthetic */ String extra;

    final /* synthetic */ LifeHomeActivity activity;

    PopMenuItemClickListener(LifeHomeActivity activity, AUPopMenu menu, List list, String str) {
        this.activity = activity;
        this.popMenu = menu;
        this.buttons = list;
        this.extra = str;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String.valueOf(position);
        // The menu is dismissed before the action runs. Unlike the icon grid, there is no check
        // for an empty actionParam here, and headerView is left as it was.
        this.popMenu.dismiss();
        ButtonObject button = (ButtonObject) this.buttons.get(position);
        LifeHomeActivity.handleButtonAction(this.activity, button, false, this.extra);
        // Logs a one-based position, so the first item (position 0) is reported as 1. The flag
        // argument is fixed to false.
        LifeLogUtil.reportMenuClickWithFlag(position + 1, this.activity.publicId, button.name, button.actionType, button.actionParam, false, this.activity.sourceId, this.extra);
    }
}
