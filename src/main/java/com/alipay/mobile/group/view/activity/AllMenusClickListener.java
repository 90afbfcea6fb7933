/*
 * Opens the full menu screen for a community when clicked, then records the click. All extras are
 * read from the host activity's communityResp at click time, so they reflect the response
 * currently loaded. The menu given at construction is used only for its name in tracking.
 */
package com.alipay.mobile.group.view.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;

final class AllMenusClickListener implements View.OnClickListener {
    final GroupHomeActivity activity;
    final COMMenu menu;

    AllMenusClickListener(GroupHomeActivity groupHomeActivity, COMMenu menu) {
        this.activity = groupHomeActivity;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupMenusActivity.class);
        // The whole menu list is serialized to one JSON string so it can travel as a single String
        // extra.
        intent.putExtra("ALL_MENUS_JSON", JSON.toJSONString(this.activity.communityResp.baseInfo.menus));
        intent.putExtra("groupId", this.activity.communityResp.baseInfo.communityId);
        // A null hasJoined is sent as false.
        intent.putExtra("hasJoined", this.activity.communityResp.hasJoined != null && this.activity.communityResp.hasJoined.booleanValue());
        intent.putExtra("nickName", this.activity.nickName);
        intent.putExtra("createUserId", this.activity.communityResp.baseInfo.createUserId);
        this.activity.mMicroApplicationContext.startActivity(this.activity.mApp, intent);
        // A null hasJoined counts as not joined, so b is called for null or false and a only for
        // true.
        if (this.activity.communityResp.hasJoined == null || !this.activity.communityResp.hasJoined.booleanValue()) {
            BehaviorTracker.b(this.activity.communityResp.baseInfo.communityId, this.menu.name);
        } else {
            BehaviorTracker.a(this.activity.communityResp.baseInfo.communityId, this.menu.name);
        }
    }
}
