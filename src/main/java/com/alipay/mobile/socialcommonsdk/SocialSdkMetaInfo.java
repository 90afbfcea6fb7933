package com.alipay.mobile.socialcommonsdk;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Registers the social bundles' H5 plugins with the H5 container: chat sharing and scenes,
 * chat message reports, rewards, contacts and groups, emotions, and the feeds' publish progress. Created at start
 * from the framework's table (a metainfo row).
 */
public class SocialSdkMetaInfo {

    public SocialSdkMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        String bundle = "android-phone-wallet-socialcommonsdk";
        h5Service.addPluginConfig(new H5PluginConfig(bundle,
                "com.alipay.mobile.socialcommonsdk.api.plugin.SocialH5ChatPlugin", "page",
                "APSocialNebulaPlugin.shareMessageDirect|APSocialNebulaPlugin.socialChatScene"
                        + "|APSocialNebulaPlugin.mockChatMessage|APSocialNebulaPlugin.showShareDialog"));
        h5Service.addPluginConfig(new H5PluginConfig(bundle,
                "com.alipay.mobile.socialcommonsdk.api.plugin.SocialH5ReportPlugin", "page",
                "APSocialNebulaPlugin.reportChatMessages"));
        h5Service.addPluginConfig(new H5PluginConfig(bundle,
                "com.alipay.mobile.socialcommonsdk.api.plugin.SocialH5RewardPlugin", "page",
                "APSocialNebulaPlugin.rewardJsApi"));
        h5Service.addPluginConfig(new H5PluginConfig(bundle,
                "com.alipay.mobile.socialcommonsdk.api.plugin.SocialH5ContactPlugin", "page",
                "APSocialNebulaPlugin.selectMultiContactJsApi|APSocialNebulaPlugin.shouldShowAcceptFriendWithUserId"
                        + "|APSocialNebulaPlugin.isMyFriend|APSocialNebulaPlugin.afterAcceptFriendRequest"
                        + "|APSocialNebulaPlugin.updateRecentListExternal|APSocialNebulaPlugin.removeRecentListExternal"
                        + "|APSocialNebulaPlugin.queryRecentStatusExternal|APSocialNebulaPlugin.queryExistingAccounts"
                        + "|APSocialNebulaPlugin.addFriend|APSocialNebulaPlugin.queryFriendAndKnownMobileContactList"
                        + "|APSocialNebulaPlugin.queryMobileContactAuthStatus|APSocialNebulaPlugin.queryMyGroups"
                        + "|APSocialNebulaPlugin.queryMyFriends|APSocialNebulaPlugin.queryAndSelectAccount"));
        h5Service.addPluginConfig(new H5PluginConfig(bundle,
                "com.alipay.mobile.socialcommonsdk.bizdata.plugin.SocialH5ContactPluginNew", "page",
                "APSocialNebulaPlugin.selectContactJSAPI|APSocialNebulaPlugin.queryGroupInfo"
                        + "|APSocialNebulaPlugin.queryGroupMemberCount|APSocialNebulaPlugin.saveSocialSettings"
                        + "|APSocialNebulaPlugin.queryGroupMembers"));
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-wallet-emotion",
                "com.alipay.mobile.emotion.manager.EmotionH5Plugin", "page",
                "emotion.downloadEmotion|emotion.existEmotion|emotion.existEmotions|emotionInput"));
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-wallet-socialfeedsmob",
                "com.alipay.android.phone.wallet.socialfeedsmob.plugin.SocialPublishProcessPlugin", "page",
                "socialPublishProcess"));
    }
}
