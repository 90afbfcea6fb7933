package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.CommentCache;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.CommentCounts;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.FeedStore;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentArgs;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;

/**
 * Sends the comment page's comments and removes its own: the feed, its template (whose "actions"
 * hold the comment action with the feed's bizNo, type, scene and comment count), the writer's
 * account, the social option service that sends them up, and the store the changed feed is
 * written to (feedNotifier).
 */
public class CommentSender {

    public FeedDetailActivity activity;
    public LFCPBFeed feed;
    public JSONObject templateJson;
    public ContactAccount account;
    public SocialOptionService commentService;
    public FeedStore feedNotifier = new FeedStore();

    public CommentSender(FeedDetailActivity activity, LFCPBFeed feed, ContactAccount account) {
        this.activity = activity;
        this.feed = feed;
        this.account = account;
        this.templateJson = feed == null ? null : SocialUtils2.parseJsonObject(feed.templateData);
        this.commentService = (SocialOptionService) SocialUtils2.getService(SocialOptionService.class);
    }

    /** The template's action of the widget type ("comment", "praise" ...), or null. */
    public JSONObject findAction(String widgetType) {
        JSONArray actions = templateJson == null ? null : templateJson.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            if (action != null && TextUtils.equals(widgetType, action.getString("widgetType"))) {
                return action;
            }
        }
        return null;
    }

    /** Puts the action back in the template in place of the one of its widget type. */
    public void updateAction(String widgetType, JSONObject action) {
        JSONArray actions = templateJson == null ? null : templateJson.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject old = actions.getJSONObject(i);
            if (old != null && TextUtils.equals(widgetType, old.getString("widgetType"))) {
                actions.set(i, action);
                return;
            }
        }
    }

    /**
     * Keeps the comment just sent (the option the service handed back) with the feed, so a server
     * answer that does not list it yet still shows it.
     */
    public void addLocalReply(Object reply) {
        if (reply != null && feed != null) {
            CommentCache.addLocalReply(feed.bizNo, reply);
        }
    }

    /**
     * Removes the comment of the list row (after the toolbar, praise and reward rows): sent up
     * through the comment service, the comment count lowered, the page and the card store told.
     */
    public void deleteReply(int row, CommentArgs args) {
        if (feed == null || feed.replyList == null || commentService == null) {
            return;
        }
        int index = row - 1;
        if (feed.praiseList != null && !feed.praiseList.isEmpty()) {
            index--;
        }
        if ((feed.rewardList != null && !feed.rewardList.isEmpty())
                || (feed.officalRewardList != null && !feed.officalRewardList.isEmpty())) {
            index--;
        }
        if (index < 0 || index >= feed.replyList.size()) {
            return;
        }
        LFCPBReplyInfo reply = feed.replyList.get(index);
        JSONObject action = findAction("comment");
        if (reply == null || action == null) {
            return;
        }
        FeedLogUtil.info("CommentSender", "deleteReply: " + index);
        Bundle bundle = new Bundle();
        bundle.putString("cardId", feed.feedId);
        bundle.putString("templateId", feed.templateId);
        if (args != null) {
            bundle.putString("dtLogMonitor", args.dtLogMonitor);
            bundle.putString("bizLogMonitor", args.bizLogMonitor);
        }
        commentService.deleteComment(action.getString("bizNo"), action.getString("bizType"),
                action.getString("sceneCode"), reply.clientId, reply.serverId, bundle);
        action.put("count", String.valueOf(Math.max(0, CommentCounts.parseCount(action.getString("count")) - 1)));
        updateAction("comment", action);
        feed.templateData = templateJson.toJSONString();
        CommentCache.removeLocalReply(feed.bizNo, reply);
        if (activity != null) {
            activity.applyInteraction(-1, 0, reply, false);
        }
        feedNotifier.notifyChanged(feed.userId, feed);
    }
}
