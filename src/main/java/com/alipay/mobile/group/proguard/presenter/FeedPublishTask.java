/*
 * Bundles everything needed to publish one feed into a community, in package-private final fields
 * set once by the constructor. These are the pending message it stands for, the text and community
 * id, an executor, the image and video services, the activity host, the publish callback, the
 * timeline publish service, the RPC client, a disk cache and a group page view. The shown code
 * only stores these references and starts no work, so when and in what order they are used is
 * decided by whoever reads the fields.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.GroupContract;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.resp.PublishFeedResp;

import java.util.concurrent.ThreadPoolExecutor;

public final class FeedPublishTask {
    /**
     * The pending message this publish belongs to, kept exactly as given; the constructor does no
     * null check.
     */
    final PendingFeeds.PendingMessage target;
    final String text;
    final String communityId;
    final ThreadPoolExecutor executor;
    final MultimediaVideoService videoService;
    final MultimediaImageService imageService;
    final ActivityResponsable responsable;
    /**
     * Receives the publish outcome, typed to PublishFeedResp.
     */
    final RpcCallback2<PublishFeedResp> callback;
    final SocialSdkTimelinePublishService timelineService;
    final CommunityHybridPbRpc rpc;
    final DiskLruCacheService cache;
    final GroupContract.GroupPageView uploader;

    /**
     * Takes twelve references in a fixed order and assigns each to its field without copying or
     * validating. The text and community id are both Strings, in second and third place, so
     * swapping them at a call site still compiles.
     */
    public FeedPublishTask(PendingFeeds.PendingMessage pendingNote, String text, String communityId, ThreadPoolExecutor threadPoolExecutor, MultimediaVideoService multimediaVideoService, MultimediaImageService multimediaImageService, ActivityResponsable activityResponsable, RpcCallback2<PublishFeedResp> rpcCallback2, SocialSdkTimelinePublishService socialSdkTimelinePublishService, CommunityHybridPbRpc communityHybridPbRpc, DiskLruCacheService diskLruCacheService, GroupContract.GroupPageView groupPageView) {
        this.target = pendingNote;
        this.text = text;
        this.communityId = communityId;
        this.executor = threadPoolExecutor;
        this.videoService = multimediaVideoService;
        this.imageService = multimediaImageService;
        this.responsable = activityResponsable;
        this.callback = rpcCallback2;
        this.timelineService = socialSdkTimelinePublishService;
        this.rpc = communityHybridPbRpc;
        this.cache = diskLruCacheService;
        this.uploader = groupPageView;
    }
}
