/*
 * Supplies native plugin views to one dynamic template row when view reuse is off. getView builds
 * a new factory for each bind with that row's badge count and style label. The badge plugin
 * therefore shows the row's own unread number, or the feed count when no replies or template
 * messages are unread and the red dot is shown. The other plugin types match
 * TemplatePluginFactory; unknown types get null.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.app.template.FBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.plugin.BadgeViewFBPlugin;
import com.alipay.mobile.pubsvc.life.plugin.FollowButtonFBPlugin;
import com.alipay.mobile.pubsvc.life.plugin.TypeAViewFBPlugin;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.util.Map;

final class UnreadPluginFactory implements FBPluginFactory {
    private final FollowFeedsAdapter adapter;
    private final String unreadLabel;
    private final int unreadCount;
    private final ViewGroup parent;

    UnreadPluginFactory(FollowFeedsAdapter adapter, int unreadCount, String unreadLabel, ViewGroup parent) {
        this.adapter = adapter;
        this.unreadCount = unreadCount;
        this.unreadLabel = unreadLabel;
        this.parent = parent;
    }

    /**
     * Creates a new plugin on every call, chosen by the message's "type" entry.
     */
    public FBPlugin createPluginInstance(Context context, FBPluginCtx ctx, Map<String, String> message) {
        AbsFBPlugin plugin = null;
        String type = message.get("type");
        if (TextUtils.equals(type, "FBBadgeView")) {
            LogCatUtil.debug("FollowFeedsAdapter", "FBPluginFactory call createPluginInstance, type = " + type);
            plugin = new BadgeViewFBPlugin(this.unreadCount, this.unreadLabel, this.adapter.reuseView);
        } else if (TextUtils.equals(type, "FBTypeAView")) {
            LogCatUtil.debug("FollowFeedsAdapter", "FBPluginFactory call createPluginInstance, type = " + type);
            plugin = new TypeAViewFBPlugin(LayoutInflater.from(context).inflate(ResourceIds.Layout2.layout_type_a_unfollow, this.parent, false));
        } else if (TextUtils.equals(type, "FBFollowButton")) {
            plugin = new FollowButtonFBPlugin(LayoutInflater.from(context).inflate(ResourceIds.Layout2.layout_follow_btn, this.parent, false));
        }
        return plugin;
    }
}
