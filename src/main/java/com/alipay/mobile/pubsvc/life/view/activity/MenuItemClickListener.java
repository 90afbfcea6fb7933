/*
 * Handles taps on the icon menu grid. The eighth cell, when its button is the more-menu
 * placeholder, opens MoreMenusActivity with the full menu list; any other cell runs its button's
 * action and logs the click.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.pb.ButtonObject;

import java.util.List;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final /* synthetic */ List buttons;

    final /* synthetic */ String source;

    final /* synthetic */ LifeHomeActivity activity;

    MenuItemClickListener(LifeHomeActivity activity, List list, String str) {
        this.activity = activity;
        this.buttons = list;
        this.source = str;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 7 is the zero-based eighth slot. The placeholder is recognised by its icon
        // being MORE_MENU_TAG, so a real button in that slot is handled normally.
        if (position == 7 && TextUtils.equals(((ButtonObject) this.buttons.get(position)).icon, "MORE_MENU_TAG")) {
            Intent intent = new Intent(this.activity, MoreMenusActivity.class);
            intent.putExtra("ALL_MENUS_JSON", JSON.toJSONString(this.activity.lifeHomeResult.iconMenuList));
            intent.putExtra("publicId", this.activity.publicId);
            // msgSwitchOn is a nullable Boolean, so null counts as false.
            intent.putExtra("MSG_SWITCH", this.activity.lifeHomeResult.msgSwitchOn != null && this.activity.lifeHomeResult.msgSwitchOn.booleanValue());
            // Started for a result with request code 2.
            this.activity.mMicroApplicationContext.startActivityForResult(this.activity.mApp, intent, 2);
            LifeLogUtil.reportSourceClickDirect(this.activity.publicId, this.activity.sourceId);
            return;
        }
        ButtonObject buttonObject = (ButtonObject) this.buttons.get(position);
        // A button with an empty or null actionParam is logged as an error and ignored: headerView
        // is not changed and no click is reported.
        if (TextUtils.isEmpty(buttonObject.actionParam)) {
            LoggerFactory.getTraceLogger().error("PP_LifeHomeActivity", "菜单链接为空, index: " + position + ", name: " + buttonObject.name);
            return;
        }
        this.activity.headerView = view;
        LifeHomeActivity.handleButtonAction(this.activity, buttonObject, false, this.source);
        LifeLogUtil.reportMenuKeyClick(position + 1, this.activity.publicId, buttonObject.name, buttonObject.actionType, buttonObject.actionParam, this.activity.sourceId, this.source);
    }
}
