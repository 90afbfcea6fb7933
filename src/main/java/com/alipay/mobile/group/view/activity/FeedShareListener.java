/*
 * Handles the share channel the user picks for a feed, switching on the channel code. Code 4
 * shortens a feed-detail deep link by RPC from the presenter's IO executor and shares Weibo
 * content with the cached feed image. Codes 8 and 512 share through a share token and record the
 * share only on success, 1024 silently shares chat content, and 2048 silently shares a link to the
 * community homepage. Titles and pictures come from the params map. Each handled channel
 * unregisters this listener once its share is started, except 2048 without a community id.
 */
package com.alipay.mobile.group.view.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.basement.url.RequestPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.proguard.community.CommunityReplyRpc;
import com.alipay.mobile.group.proguard.community.GroupWallModel;
import com.alipay.mobile.group.proguard.community.ShortenUrlSubscriber;
import com.alipay.mobile.group.proguard.presenter.GroupFeedPresenter;
import com.alipay.mobile.group.proguard.presenter.ShareFeedCallback;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.ShareUtils2;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;

import java.util.HashMap;

final class FeedShareListener implements CommonShareService.ShareItemSelectListener {
    final GroupFeedDetailActivity activity;
    final Feed feed;
    /**
     * Values are read by the keys "feed_title" and "feed_pic" and cast to String.
     */
    final HashMap params;
    /**
     * The service this listener is registered with.
     */
    final CommonShareService shareService;

    FeedShareListener(GroupFeedDetailActivity paramGroupFeedDetailActivity, Feed paramFeed, HashMap paramHashMap, CommonShareService paramCommonShareService) {
        this.activity = paramGroupFeedDetailActivity;
        this.feed = paramFeed;
        this.params = paramHashMap;
        this.shareService = paramCommonShareService;
    }

    public final void onShareItemSelected(int paramInt, String paramString) {
        // Unlisted codes, e.g. 16, return at once and keep the listener registered; 2048 leaves
        // the switch and reaches the link share below.
        switch (paramInt) {
            default:
                return;
            case 4:
                // With no presenter nothing is shared, but the listener is still unregistered.
                if (this.activity.presenter != null) {
                    final RequestPB request = new RequestPB();
                    request.app = "20000943";
                    // The deep link names this feed with a fixed sourceId; it is the URL that gets
                    // shortened.
                    request.url = String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s", this.activity.feedId, "shareDetail_Weibo");
                    request.domain = "ur.alipay.com";
                    // Loading the image bytes and starting the RPC run on the presenter's IO
                    // executor rather than on the calling thread.
                    this.activity.presenter.getIoExecutor().execute(new Runnable() {
                        public final void run() {
                            byte[] arrayOfByte = ShareUtils2.getInstance().loadCachedImageBytes((String) FeedShareListener.this.params.get("feed_pic"));
                            GroupFeedPresenter localGroupFeedPresenter = FeedShareListener.this.activity.presenter;
                            GroupFeedDetailActivity localGroupFeedDetailActivity = FeedShareListener.this.activity;
                            RequestPB localRequest = request;
                            int i = paramInt;
                            String str = paramString;
                            String feedId = FeedShareListener.this.feed.feedId;
                            String communityId = FeedShareListener.this.feed.communityId;
                            ShareUtils2.getInstance();
                            // The Weibo content carries the community name, title, image bytes,
                            // feed id and temp id.
                            ShareContent shareContent = ShareUtils2.buildWeiboShareContent(FeedShareListener.this.activity, FeedShareListener.this.feed.communityName, (String) FeedShareListener.this.params.get("feed_title"), arrayOfByte, FeedShareListener.this.feed.feedId, FeedShareListener.this.feed.tempId);
                            CommunityReplyRpc localCommunityReplyRpc = localGroupFeedPresenter.feedService;
                            ActivityResponsable responsable = localGroupFeedPresenter.responsable;
                            // ShareFeedCallback gets the content, ids, channel code and name
                            // captured here.
                            ShareFeedCallback callback = new ShareFeedCallback(localGroupFeedPresenter, shareContent, feedId, communityId, i, str, localGroupFeedDetailActivity);
                            RpcRunConfig config = new RpcRunConfig();
                            config.loadingMode = LoadingMode.BLOCK_LOADING;
                            // shortens the share url first, then shares through the callback
                            RpcRunner.runWithProcessor(config, localCommunityReplyRpc.new ShortenUrlRunner((byte) 0), new ShortenUrlSubscriber(localCommunityReplyRpc, responsable, callback), localCommunityReplyRpc.shortenUrlProcessor, localRequest);
                        }
                    });
                }
                // Unregistered as soon as the work is queued, without waiting for the RPC.
                this.shareService.unRegisterShareItemSelectListener();
                return;
            // Cases 8 and 512 differ only in the code passed to shareFeed2 and trackShare.
            case 8:
                ShareUtils2.getInstance();
                ShareTokenData data = ShareUtils2.buildShareTokenData(this.activity, (String) this.params.get("feed_title"), (String) this.params.get("feed_pic"), this.feed.communityName, this.feed.feedId, paramInt);
                ShareUtils2.getInstance().getShareTokenService().shareTokenwithShareData(data, new ShareTokenService.ShareTokenCallback() {
                    public final void onFailed(int paramInt, String paramString) {
                        // Failure only shows a toast; nothing is recorded or tracked.
                        FeedShareListener.this.activity.toast(FeedShareListener.this.activity.getString(StringRes2.share_token_failed), 0);
                    }

                    public final void onSuccess(int paramInt, String paramString) {
                        // Only a successful token share is reported to GroupWallModel and
                        // BehaviorTracker.
                        GroupWallModel.getInstance().shareFeed2(FeedShareListener.this.feed.communityId, FeedShareListener.this.feed.feedId, 8);
                        BehaviorTracker.trackShare(FeedShareListener.this.feed.feedId, FeedShareListener.this.feed.communityId, 8);
                    }
                });
                // Unregistered right after the token request is issued, without waiting for either
                // callback.
                this.shareService.unRegisterShareItemSelectListener();
                return;
            case 512:
                ShareUtils2.getInstance();
                ShareTokenData localShareTokenData = ShareUtils2.buildShareTokenData(this.activity, (String) this.params.get("feed_title"), (String) this.params.get("feed_pic"), this.feed.communityName, this.feed.feedId, paramInt);
                ShareUtils2.getInstance().getShareTokenService().shareTokenwithShareData(localShareTokenData, new ShareTokenService.ShareTokenCallback() {
                    public final void onFailed(int paramInt, String paramString) {
                        FeedShareListener.this.activity.toast(FeedShareListener.this.activity.getString(StringRes2.share_token_failed), 0);
                    }

                    public final void onSuccess(int paramInt, String paramString) {
                        GroupWallModel.getInstance().shareFeed2(FeedShareListener.this.feed.communityId, FeedShareListener.this.feed.feedId, 512);
                        BehaviorTracker.trackShare(FeedShareListener.this.feed.feedId, FeedShareListener.this.feed.communityId, 512);
                    }
                });
                this.shareService.unRegisterShareItemSelectListener();
                return;
            case 1024:
                ShareUtils2.getInstance();
                GroupFeedDetailActivity localGroupFeedDetailActivity2 = this.activity;
                String str1 = this.feed.communityName;
                String str2 = (String) this.params.get("feed_title");
                this.params.get("feed_name");
                ShareContent localShareContent1 = ShareUtils2.buildChatShareContent(localGroupFeedDetailActivity2, str1, str2, (String) this.params.get("feed_pic"), this.feed.feedId);
                // bindShareService ties the share to this feed and community before the silent
                // share on the selected channel.
                ShareUtils2.getInstance().bindShareService(this.feed.feedId, this.feed.communityId).silentShare(localShareContent1, paramInt, paramString);
                this.shareService.unRegisterShareItemSelectListener();
                return;
            case 2048:
        }


        // Without a community id no homepage link can be built, so a failure toast is shown and,
        // unlike the other handled channels, the listener stays registered.
        if (TextUtils.isEmpty(this.feed.communityId)) {
            Toast.makeText(this.activity, this.activity.getString(StringRes2.share_fail_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // The link opens the community homepage, e.g. groupId=123 for community 123, tagged with a
        // timeline source id.
        String appUrl = "alipays://platformapi/startApp?appId=20000943&path=homepage&groupId=" + this.feed.communityId + "&sourceId=shareDetail_TimeLine&startMultApp=YES&appClearTop=false";

        ShareUtils2.getInstance();
        ShareContent localShareContent2 = ShareUtils2.buildLinkShareContent(this.activity, this.feed.communityName, (String) this.params.get("feed_title"), (String) this.params.get("feed_pic"), this.feed.feedId, appUrl);
        // Uses the selected channel code and name, as in case 1024.
        ShareUtils2.getInstance().bindShareService(this.feed.feedId, this.feed.communityId).silentShare(localShareContent2, paramInt, paramString);
        this.shareService.unRegisterShareItemSelectListener();
    }
}
