/*
 * Handles a tap on one entry of the feed detail pop-up menu by switching on the tapped
 * PopMenuItem's type code. Code 0 toggles stick, 1 deletes the feed, 2 deletes and blacklists, 3
 * and 4 cancel or set stick, 5 opens or forbids replies, 6 and 7 call
 * CommunityFeedRpc.refineFeed2, and 8 files a complaint. Codes 3 to 5 build a request from the
 * activity's feed ids and run it through RpcRunner, using the presenter's feedService and
 * responsable and a callback built on the presenter. Code 2 does not send its request: it stores
 * it on the activity and opens the blacklist page, and FeedBlacklistReceiver sends it when a
 * "detail" broadcast arrives.
 */
package com.alipay.mobile.group.view.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.proguard.community.CancelStickFeedSubscriber;
import com.alipay.mobile.group.proguard.community.CommunityFeedRpc;
import com.alipay.mobile.group.proguard.community.CommunityReplyRpc;
import com.alipay.mobile.group.proguard.community.ForbiddenReplySubscriber;
import com.alipay.mobile.group.proguard.community.OpenReplySubscriber;
import com.alipay.mobile.group.proguard.community.StickFeedSubscriber;
import com.alipay.mobile.group.proguard.presenter.CancelStickCallback;
import com.alipay.mobile.group.proguard.presenter.ForbiddenReplyCallback;
import com.alipay.mobile.group.proguard.presenter.GroupFeedPresenter;
import com.alipay.mobile.group.proguard.presenter.OpenReplyCallback;
import com.alipay.mobile.group.proguard.presenter.StickFeedCallback;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.req.CancelStickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ForbiddenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.OpenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.StickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.RefineFeedResp;

import java.util.ArrayList;

final class FeedMenuItemClickListener implements APPopMenu.OnItemClickListener {

    final GroupFeedDetailActivity activity;

    /**
     * Raw list indexed by the position onItemClick receives; each entry is cast to PopMenuItem, so
     * any other object in it throws ClassCastException.
     */
    final ArrayList menuItems;

    // true when replies are currently forbidden, so the item reopens them
    final boolean replyForbidden;

    /**
     * The boolean becomes replyForbidden, which only type 5 items read.
     */
    FeedMenuItemClickListener(GroupFeedDetailActivity groupFeedDetailActivity, ArrayList arrayList, boolean z) {
        this.activity = groupFeedDetailActivity;
        this.menuItems = arrayList;
        this.replyForbidden = z;
    }

    @Override
    public final void onItemClick(int postion) {
        // The position must lie within menuItems, or get throws. Every branch reads this one item,
        // so a tap runs at most one branch, and a type code outside 0 to 8 does nothing.
        PopMenuItem item = (PopMenuItem) this.menuItems.get(postion);
        if (item.getType() == 0) {
            this.activity.toggleStick();
        } else if (item.getType() == 1 || item.getType() == 2) {
            final DeletFeedReq deletFeedReq = new DeletFeedReq();
            deletFeedReq.feedId = this.activity.feed.feedId;
            // pullToBlack is true only for type 2, so a type 1 delete goes out with it false.
            deletFeedReq.pullToBlack = item.getType() == 2;
            if (item.getType() == 2) {
                final String title = this.activity.getString(StringRes2.delete_defriend);
                // The confirm button reuses the title as its label. Cancel passes a null listener,
                // so dismissing the dialog stores nothing.
                this.activity.alert(title, this.activity.getString(StringRes2.delete_and_defriend_tips), title, new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The request is stored on the activity rather than sent.
                        // FeedBlacklistReceiver later copies the reason into it and passes it to
                        // deleteFeed when a "detail" broadcast arrives, which matches the "detail"
                        // passed to openBlacklist.
                        FeedMenuItemClickListener.this.activity.deleteFeedReq = deletFeedReq;
                        GroupUtil.openBlacklist("detail");
                    }
                }, this.activity.getString(StringRes2.cancel), null);
                // Returning here keeps type 2 from also reaching the immediate deleteFeed below.
                return;
            }
            // Only type 1 gets here, so the request goes straight to the presenter.
            this.activity.presenter.deleteFeed(deletFeedReq);
        } else if (item.getType() == 3) {
            CancelStickFeedReq req = new CancelStickFeedReq();
            req.feedId = this.activity.feed.feedId;
            req.communityId = this.activity.feed.communityId;
            GroupFeedPresenter groupFeedPresenter = this.activity.presenter;
            CommunityReplyRpc communityFeedRpc = groupFeedPresenter.feedService;
            ActivityResponsable activityResponsable = groupFeedPresenter.responsable;
            CancelStickCallback cancelStickCallback = new CancelStickCallback(groupFeedPresenter);
            RpcRunConfig rpcRunConfig = new RpcRunConfig();
            // Blocking loading with network errors and warnings turned off. The same settings are
            // repeated for the stick, open-reply and forbid-reply calls, so a change to how these
            // calls show progress or errors has to be made in all four.
            rpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
            rpcRunConfig.showNetError = false;
            rpcRunConfig.showWarn = false;
            // The arguments are the config, a runner created as an inner instance of the RPC
            // object, a subscriber that holds the RPC, the responsable and the callback, the
            // processor for this call, and the request.
            RpcRunner.runWithProcessor(rpcRunConfig, communityFeedRpc.new CancelStickFeedRunner((byte) 0), new CancelStickFeedSubscriber(communityFeedRpc, activityResponsable, cancelStickCallback), communityFeedRpc.cancelStickFeedProcessor, req);
        } else if (item.getType() == 4) {
            // Type 4 mirrors type 3, using StickFeedReq and the stick runner, subscriber, callback
            // and processor.
            StickFeedReq req2 = new StickFeedReq();
            req2.feedId = this.activity.feed.feedId;
            req2.communityId = this.activity.feed.communityId;
            GroupFeedPresenter groupFeedPresenter2 = this.activity.presenter;
            CommunityReplyRpc communityFeedRpc2 = groupFeedPresenter2.feedService;
            ActivityResponsable activityResponsable2 = groupFeedPresenter2.responsable;
            StickFeedCallback stickFeedCallback = new StickFeedCallback(groupFeedPresenter2);
            RpcRunConfig rpcRunConfig2 = new RpcRunConfig();
            rpcRunConfig2.loadingMode = LoadingMode.BLOCK_LOADING;
            rpcRunConfig2.showNetError = false;
            rpcRunConfig2.showWarn = false;
            RpcRunner.runWithProcessor(rpcRunConfig2, communityFeedRpc2.new StickFeedRunner((byte) 0), new StickFeedSubscriber(communityFeedRpc2, activityResponsable2, stickFeedCallback), communityFeedRpc2.stickFeedProcessor, req2);
        } else if (item.getType() == 5) {
            // replyForbidden picks the request: true sends OpenReplyReq and false falls through to
            // ForbiddenReplyReq. The flag is fixed at construction, so one listener always sends
            // the same one of the two.
            if (this.replyForbidden) {
                OpenReplyReq openReplyReq = new OpenReplyReq();
                openReplyReq.communityId = this.activity.feed.communityId;
                openReplyReq.feedId = this.activity.feed.feedId;
                GroupFeedPresenter groupFeedPresenter3 = this.activity.presenter;
                CommunityReplyRpc communityFeedRpc3 = groupFeedPresenter3.feedService;
                ActivityResponsable activityResponsable3 = groupFeedPresenter3.responsable;
                OpenReplyCallback openReplyCallback = new OpenReplyCallback(groupFeedPresenter3);
                RpcRunConfig rpcRunConfig3 = new RpcRunConfig();
                rpcRunConfig3.loadingMode = LoadingMode.BLOCK_LOADING;
                rpcRunConfig3.showNetError = false;
                rpcRunConfig3.showWarn = false;
                RpcRunner.runWithProcessor(rpcRunConfig3, communityFeedRpc3.new OpenReplyRunner((byte) 0), new OpenReplySubscriber(communityFeedRpc3, activityResponsable3, openReplyCallback), communityFeedRpc3.openReplyProcessor, openReplyReq);
                // Returning keeps the open path from also running the forbid call below.
                return;
            }
            ForbiddenReplyReq forbiddenReplyReq = new ForbiddenReplyReq();
            forbiddenReplyReq.communityId = this.activity.feed.communityId;
            forbiddenReplyReq.feedId = this.activity.feed.feedId;
            GroupFeedPresenter groupFeedPresenter4 = this.activity.presenter;
            CommunityReplyRpc communityFeedRpc4 = groupFeedPresenter4.feedService;
            ActivityResponsable activityResponsable4 = groupFeedPresenter4.responsable;
            ForbiddenReplyCallback forbiddenReplyCallback = new ForbiddenReplyCallback(groupFeedPresenter4);
            RpcRunConfig rpcRunConfig4 = new RpcRunConfig();
            rpcRunConfig4.loadingMode = LoadingMode.BLOCK_LOADING;
            rpcRunConfig4.showNetError = false;
            rpcRunConfig4.showWarn = false;
            RpcRunner.runWithProcessor(rpcRunConfig4, communityFeedRpc4.new ForbiddenReplyRunner((byte) 0), new ForbiddenReplySubscriber(communityFeedRpc4, activityResponsable4, forbiddenReplyCallback), communityFeedRpc4.forbiddenReplyProcessor, forbiddenReplyReq);
        } else if (item.getType() == 6) {
            // Types 6 to 8 need feedDetail and its feed to be loaded; without them the tap is
            // ignored and no message is shown.
            if (this.activity.feedDetail != null && this.activity.feedDetail.feed != null) {
                // communityId is captured when the menu is tapped, before the dialog opens, so a
                // change to feedDetail before the user confirms does not affect the request.
                final String communityId = this.activity.feedDetail.feed.communityId;
                this.activity.alert("", this.activity.getString(StringRes2.clear_best_prompt), this.activity.getString(StringRes2.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The true here, against false for type 7, is the only argument that
                        // differs between the two refineFeed2 calls. The feed id is read from
                        // activity.feedId, not from feedDetail.feed.
                        CommunityFeedRpc.refineFeed2(FeedMenuItemClickListener.this.activity, communityId, FeedMenuItemClickListener.this.activity.feedId, true, new RpcCallback2() {

                            @Override
                            public final void onFail(Object obj) {
                                // super.onFail runs first. A message is shown only when memo is
                                // non-empty: a resultStatus of "400" shows it in a dialog with a
                                // fixed button label, and any other status, such as "500", shows
                                // it as a toast.
                                RefineFeedResp refineFeedResp = (RefineFeedResp) obj;
                                super.onFail(refineFeedResp);
                                if (refineFeedResp != null && !TextUtils.isEmpty(refineFeedResp.memo)) {
                                    if ("400".equals(refineFeedResp.resultStatus)) {
                                        FeedMenuItemClickListener.this.activity.alert("", refineFeedResp.memo, "好的", null, null, null);
                                    } else {
                                        FeedMenuItemClickListener.this.activity.toast(refineFeedResp.memo, 0);
                                    }
                                }
                            }

                            @Override
                            public final void onSuccess(Object obj) {
                                RefineFeedResp refineFeedResp = (RefineFeedResp) obj;
                                // Any Throwable raised while showing the toast or updating the
                                // feed is logged rather than passed on; the cast on the previous
                                // line sits outside this guard.
                                try {
                                    if (!(refineFeedResp == null || TextUtils.isEmpty(refineFeedResp.memo))) {
                                        FeedMenuItemClickListener.this.activity.toast(refineFeedResp.memo, 0);
                                    }
                                    // A mockFeed replaces feedDetail.feed by a direct field write.
                                    // invalidCachedSerializedSize is then called, and
                                    // setFeedDetail receives the same object afterwards.
                                    if (refineFeedResp != null && refineFeedResp.mockFeed != null) {
                                        FeedMenuItemClickListener.this.activity.feedDetail.feed = refineFeedResp.mockFeed;
                                        FeedMenuItemClickListener.this.activity.feedDetail.invalidCachedSerializedSize();
                                        FeedMenuItemClickListener.this.activity.setFeedDetail(FeedMenuItemClickListener.this.activity.feedDetail);
                                        // A type 6 success sets both extra titles to empty
                                        // strings; type 7 fills them from mockFeed.tempData
                                        // instead.
                                        FeedMenuItemClickListener.this.activity.extraFirst = "";
                                        FeedMenuItemClickListener.this.activity.extraSecond = "";
                                    }
                                } catch (Throwable e) {
                                    LogCatLog.e("GroupFeedDetailActivity", e);
                                }
                            }
                        });
                    }
                }, this.activity.getString(StringRes2.cancel), null);
            }
        } else if (item.getType() == 7) {
            if (this.activity.feedDetail != null && this.activity.feedDetail.feed != null) {
                // Type 7 asks for no confirmation; the call goes out at once with false.
                CommunityFeedRpc.refineFeed2(this.activity, this.activity.feedDetail.feed.communityId, this.activity.feedId, false, new RpcCallback2() {

                    @Override
                    public final void onFail(Object obj) {
                        RefineFeedResp refineFeedResp = (RefineFeedResp) obj;
                        super.onFail(refineFeedResp);
                        if (refineFeedResp != null && !TextUtils.isEmpty(refineFeedResp.memo)) {
                            if ("400".equals(refineFeedResp.resultStatus)) {
                                FeedMenuItemClickListener.this.activity.alert("", refineFeedResp.memo, "好的", null, null, null);
                            } else {
                                FeedMenuItemClickListener.this.activity.toast(refineFeedResp.memo, 0);
                            }
                        }
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        RefineFeedResp refineFeedResp = (RefineFeedResp) obj;
                        try {
                            if (!(refineFeedResp == null || TextUtils.isEmpty(refineFeedResp.memo))) {
                                FeedMenuItemClickListener.this.activity.toast(refineFeedResp.memo, 0);
                            }
                            if (!(refineFeedResp == null || refineFeedResp.mockFeed == null)) {
                                FeedMenuItemClickListener.this.activity.feedDetail.feed = refineFeedResp.mockFeed;
                                FeedMenuItemClickListener.this.activity.feedDetail.invalidCachedSerializedSize();
                                FeedMenuItemClickListener.this.activity.setFeedDetail(FeedMenuItemClickListener.this.activity.feedDetail);
                                if (refineFeedResp.mockFeed != null) {
                                    // If parsing returns null, both titles become null. A string
                                    // that does not parse as an object throws, and the catch below
                                    // logs it after the feed has already been replaced. A
                                    // non-string value under either key throws ClassCastException
                                    // at the cast. Example: tempData {"topTitle":"A"} gives
                                    // extraFirst "A" and extraSecond null.
                                    JSONObject json = JSON.parseObject(refineFeedResp.mockFeed.tempData);
                                    FeedMenuItemClickListener.this.activity.extraFirst = json == null ? null : (String) json.get("topTitle");
                                    FeedMenuItemClickListener.this.activity.extraSecond = json == null ? null : (String) json.get("altTopTitle");
                                }
                            }
                        } catch (Throwable e) {
                            LogCatLog.e("GroupFeedDetailActivity", e);
                        }
                    }
                });
            }
        } else if (item.getType() == 8) {
            if (this.activity.feedDetail != null && this.activity.feedDetail.feed != null) {
                // Type 8 passes the current feed object to complainFeed without a dialog of its
                // own.
                this.activity.complainFeed(this.activity.feedDetail.feed);
            }
        }
    }
}
