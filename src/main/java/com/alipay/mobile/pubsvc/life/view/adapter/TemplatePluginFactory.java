/*
 * Supplies native plugin views to dynamic template rows when view reuse is on. The adapter creates
 * one instance and shares it across rows, so it carries no per-row data: the badge plugin always
 * starts at a zero count in number style. Type-A and follow-button plugins are inflated against
 * the list parent without being attached; unknown types get null.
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
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.pubsvc.life.plugin.BadgeViewFBPlugin;
import com.alipay.mobile.pubsvc.life.plugin.FollowButtonFBPlugin;
import com.alipay.mobile.pubsvc.life.plugin.TypeAViewFBPlugin;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.util.Map;

final class TemplatePluginFactory implements FBPluginFactory {
    private final FollowFeedsAdapter adapter;
    private final ViewGroup parent;

    TemplatePluginFactory(FollowFeedsAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

    /**
     * The message's "type" entry selects the plugin, and every call creates a new instance.
     */
    public FBPlugin createPluginInstance(Context context, FBPluginCtx ctx, Map<String, String> message) {
        AbsFBPlugin plugin = null;
        String type = message.get("type");
        LogCatUtil.debug("FollowFeedsAdapter", "FBPluginFactory call createPluginInstance, type = " + type);
        if (TextUtils.equals(type, "FBBadgeView")) {
            plugin = new BadgeViewFBPlugin(0, BadgeStyle.NUM.getDes(), this.adapter.reuseView);
        } else if (TextUtils.equals(type, "FBTypeAView")) {
            plugin = new TypeAViewFBPlugin(LayoutInflater.from(context).inflate(ResourceIds.Layout2.layout_type_a_unfollow, this.parent, false));
        } else if (TextUtils.equals(type, "FBFollowButton")) {
            plugin = new FollowButtonFBPlugin(LayoutInflater.from(context).inflate(ResourceIds.Layout2.layout_follow_btn, this.parent, false));
        }
        return plugin;
    }
}
