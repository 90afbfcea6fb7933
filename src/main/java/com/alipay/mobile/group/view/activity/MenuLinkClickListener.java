/*
 * Opens a menu item's link when clicked, then records the click. An empty url is only logged.
 * Otherwise the url gains group parameters and is wrapped in a complaint page address, and both
 * are passed to GroupUtil.openUrlOrScheme. Tracking runs in either case, using the same joined
 * rule as the all-menus listener.
 */
package com.alipay.mobile.group.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;

import java.net.URLEncoder;
import java.text.MessageFormat;

final class MenuLinkClickListener implements View.OnClickListener {
    final GroupHomeActivity activity;
    final COMMenu menu;

    MenuLinkClickListener(GroupHomeActivity groupHomeActivity, COMMenu menu) {
        this.activity = groupHomeActivity;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(this.menu.url)) {
            LoggerFactory.getTraceLogger().error("GroupHomeActivity", "菜单链接为空, index: , name: " + this.menu.name);
        } else {
            try {
                // The result is stored back into menu.url, so the next click on this menu starts
                // from the already extended value.
                this.menu.url = GroupUtil.appendGroupParams(this.menu.url, this.activity.groupId, this.activity.nickName);
                // The url is UTF-8 encoded before filling placeholder {0}, so its own query
                // characters do not split the outer address. Placeholders {1} to {3} take the
                // creator's id, a fixed source tag and the group id.
                String format = MessageFormat.format("https://securityassistant.example/flow/enterFlow.htm?flowId=complain_quanzicaidan_h5&complainScene=complain&complainSubScene=quanzicaidan_h5&linkUrl={0}&linkId=&oppositeUserId={1}&complainSource={2}&complainTargetId={3}&complainSourceID=", new Object[]{URLEncoder.encode(this.menu.url, "UTF-8"), this.activity.communityResp.baseInfo.createUserId, "groupMenu", this.activity.groupId});
                GroupUtil.openUrlOrScheme(this.menu.url, format);
            } catch (Throwable th) {
                // A failure while building or opening the address is logged, and the tracking
                // below still runs.
                LoggerFactory.getTraceLogger().error("GroupHomeActivity", th);
            }
        }
        if (this.activity.communityResp.hasJoined == null || !this.activity.communityResp.hasJoined.booleanValue()) {
            BehaviorTracker.b(this.activity.communityResp.baseInfo.communityId, this.menu.name);
        } else {
            BehaviorTracker.a(this.activity.communityResp.baseInfo.communityId, this.menu.name);
        }
    }
}
