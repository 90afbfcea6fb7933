/*
 * Static helpers for the group (community) feature: they turn server feeds, replies and detail
 * responses into BaseCard objects and back, merge locally pending cards with freshly fetched
 * feeds, and resolve contact accounts for the users a card mentions through
 * SocialSdkContactService. Template JSON is edited in place through its "actions" array, where
 * entries are found by widgetType and their count, done or action keys are updated or removed.
 * Joined-community lists go into a security cache under a key prefixed with the current user id.
 * Timestamps and flags share one SharedPreferences file, and the refresh decision in
 * isCommunityListStale reads the timestamp that saveCommunityTime writes. The remaining helpers
 * build app links, start other apps or pages, and send monitor and behaviour reports, mostly
 * logging failures rather than throwing them.
 */
package com.alipay.mobile.group.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcardwidget.businesscard.common.model.CommentModel;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.model.Dict;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.Praise;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.model.Topic;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ShareCommunityResp;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.proguard.presenter.HomePresenter;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members. Besides the random source and the comparator, the one mutable field is
 * cacheService, which the three joined-community cache methods fill lazily and then reuse.
 */
public final class GroupUtil {
    /**
     * One shared instance supplies the 48-bit random middle part of every id from
     * generateClientId.
     */
    private static SecureRandom secureRandom = new SecureRandom();
    /**
     * 数据缓存的周期-秒
     */
    private static int cacheTtlSeconds = 259200;
    /**
     * Orders cards newest first by createTime. mergeFeedsIntoCards sorts pending cards with it
     * before de-duplicating, so of two cards with the same clientCardId the newest is the one
     * kept.
     */
    private static Comparator<BaseCard> cardTimeComparator = new Comparator() {
        @Override
        public final int compare(Object obj, Object obj2) {
            BaseCard baseCard = (BaseCard) obj;
            // Comparing the second card's time against the first's reverses natural order: for
            // first=100 and second=200 the result is positive, so the card at 200 sorts ahead.
            return Long.valueOf(((BaseCard) obj2).createTime).compareTo(baseCard.createTime);
        }
    };
    /**
     * Null until cacheJoinedCommunities, loadJoinedCommunities or removeCachedCommunities first
     * finds the service; after that all three reuse the stored instance instead of looking it up
     * again.
     */
    private static SecurityCacheService cacheService;

    /**
     * Receives the unread result of mergeFeedsIntoCards, which calls it once at the end of each
     * merge on the caller's thread.
     */
    public interface PageStateListener {
        void onHasUnread(boolean hasUnread);
    }

    /**
     * Profile fields read from a card's infoArea block in buildContactAccounts, keyed there by
     * user id, and used when the contact service has no account or no scene name for that user.
     */
    private static final class AlipayContactInfo {
        public String sceneName;
        public String loginId;
        public String userId;
        public String name;
        public String logo;
        public String account;

        private AlipayContactInfo() {
        }
    }

    /**
     * 从模版数据里对应widgetType的action中读取int值
     */
    public static int getActionInt(JSONObject action, final String widgetType, String key) {
        // Returns 0 in cases the caller cannot tell apart: no action has that widgetType, the key
        // is empty, or optInt finds the key missing or not numeric.
        JSONObject ret = findActionByWidgetType(action, widgetType);
        return null == ret || TextUtils.isEmpty(key) ? 0 : ret.optInt(key);
    }

    public static UserInfo getLoginUserInfo() {
        // Prefers the current session's user and falls back to the last logged-in user, so unlike
        // getLoggedInUserInfo this can return a user while logged out; null only when the auth
        // service is missing or both users are absent.
        UserInfo userInfo = null;
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            userInfo = authService.getUserInfo();
            if (userInfo == null) {
                userInfo = authService.getLastLoginedUserInfo();
            }
        }
        return userInfo;
    }

    /**
     * 评论模型对象转换
     */
    @NonNull
    public static CommentModel toCommentModel(Reply reply) {
        // The reply must be non-null since its fields are read directly. The sender and replied-to
        // names each fill both the plain name and the scene name, so both show the reply's own
        // user names.
        CommentModel comment = new CommentModel();
        comment.mClientCommentId = reply.replyClientId;
        comment.mCommentId = reply.replyId;
        comment.mCommentContent = reply.content;
        comment.mReplyedUserId = reply.parentReplyUserId;
        comment.mReplyedName = reply.parentReplyUserName;
        comment.mReplyedSceneName = reply.parentReplyUserName;
        comment.mSenderUserId = reply.userId;
        comment.mSenderName = reply.userName;
        comment.mSenderSceneName = reply.userName;
        return comment;
    }

    /**
     * 动态对象转换成模版对象
     */
    public static BaseCard feedToCard(Feed feed) {
        // Returns null for a null feed. Only identity, template, ext and modification time are
        // carried over, and lastModifyTime keeps the BaseCard default when the feed has none.
        BaseCard card = null;
        if (null != feed) {
            card = new BaseCard();
            card.clientCardId = feed.clientId;
            card.bizType = feed.cardBizType;
            card.sceneCode = feed.cardSceneCode;
            card.templateId = feed.tempId;
            card.templateData = feed.tempData;
            card.ext = feed.ext;
            card.bizNo = feed.feedId;
            if (feed.lastModifiedTime != null) {
                card.lastModifyTime = feed.lastModifiedTime;
            }
        }
        return card;
    }

    /**
     * 查询动态详情对象转化成card对象
     */
    public static BaseCard buildCardFromDetail(QueryFeedDetailInfoResp resp) {
        if (null == resp) {
            return null;
        }
        BaseCard card = feedToCard(resp.feed);
        // userNames maps each user id to the last name seen for it; praises are read after
        // replies, so a praise name overwrites a reply name for the same id.
        HashMap userNames = new HashMap();
        HashSet<String> userIds = new HashSet<String>();
        boolean addComment = false;
        // Every reply becomes a comment on the card in list order, whether or not it carries user
        // ids.
        if (resp.replyList != null) {
            int count = resp.replyList.size();
            for (int i = 0; i < count; i++) {
                Reply reply = resp.replyList.get(i);
                if (reply.userId != null) {
                    userNames.put(reply.userId, reply.userName);
                    userIds.add(reply.userId);
                }
                if (reply.parentReplyUserId != null) {
                    userNames.put(reply.parentReplyUserId, reply.parentReplyUserName);
                    userIds.add(reply.parentReplyUserId);
                }
                CommentModel toCommentModel = toCommentModel(reply);
                card.addComment(toCommentModel);
                addComment = true;
            }
            // Only when at least one comment was added is templateData stored again and the
            // response's cached Wire size reset.
            if (addComment) {
                card.templateData = card.templateData.toString();
                resp.invalidCachedSerializedSize();
            }
        }
        if (resp.praiseList != null) {
            int count2 = resp.praiseList.size();
            for (int i2 = 0; i2 < count2; i2++) {
                Praise praise = resp.praiseList.get(i2);
                if (praise.userId != null) {
                    userNames.put(praise.userId, praise.userName);
                    userIds.add(praise.userId);
                }
            }
        }
        // One batched query for all ids collected from replies and praises; only ids present in
        // the returned map are touched below.
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        HashMap<String, ContactAccount> existingAccounts = contactService.queryExistingAccounts(userIds, true);
        if (!(null == existingAccounts || existingAccounts.isEmpty())) {
            Iterator<String> iterator = existingAccounts.keySet().iterator();
            while (iterator.hasNext()) {
                String userId = iterator.next();
                ContactAccount contactAccount = existingAccounts.get(userId);
                String userName = (String) userNames.get(userId);
                // Accounts with a name in this detail get it as groupNickName and are put into the
                // static GroupHomeMsgAdapter.contactAccounts map; accounts without one keep their
                // old nickname and are not added.
                if (userName != null) {
                    contactAccount.groupNickName = userName;
                    GroupHomeMsgAdapter.contactAccounts.put(userId, contactAccount);
                }
            }
        }
        return card;
    }

    /**
     * card对象转化成feed对象
     */
    public static Feed cardToFeed(BaseCard card) {
        // Null in, null out; otherwise the same seven fields copyCardToFeed writes, so
        // lastModifyTime does not round-trip from card to feed.
        Feed feed = null;
        if (null != card) {
            feed = new Feed();
            copyCardToFeed(card, feed);
        }
        return feed;
    }

    public static <T extends Message> T parseMessage(byte[] bytes, Class<T> t) throws java.io.IOException {
        T message = null;
        // Null bytes give null without invoking Wire; malformed bytes surface as the IOException
        // thrown by parseFrom.
        if (bytes != null) {
            message = new Wire().parseFrom(bytes, t);
        }
        return message;
    }

    /**
     * 根据卡片类型返回类型名称
     */
    public static String getCardTypeName(int cardType) {
        // Types 3 and 6 map to image, 4 to link and 11 to video; every other value falls back to
        // text.
        if (cardType == 3 || cardType == 6) {
            return "image";
        }
        if (cardType == 4) {
            return "link";
        }
        if (cardType == 11) {
            return "video";
        }
        return "text";
    }

    /**
     * 生成clientId
     */
    public static String generateClientId(long currentTime) {
        // Builds userId_random_time. The middle is a uniform number below 2^48 written in base 32,
        // at most ten digits since 48 bits fill 9.6 five-bit digits, and shorter when it has
        // leading zeros. For currentTime 1000 the result ends in _1000.
        String valueOf = String.valueOf(currentTime);
        return BaseHelperUtil.obtainUserId() + "_" + new BigInteger(48, secureRandom).toString(32) + "_" + valueOf;
    }

    /**
     * 以{name}@{System.currentTimeMillis}格式生成
     */
    public static String makeTimestampedId(String name) {
        // Two calls with the same name within one millisecond return the same id.
        return name + "@" + System.currentTimeMillis();
    }

    /**
     * 在所有字典中找个某个key对应的值
     */
    public static String findDictValue(String key, List<Dict> dicts) {
        // Null for an empty key or a null list; otherwise the value of the first entry whose key
        // matches, skipping null entries. Later duplicates are ignored, and a matching entry with
        // a null value also yields null.
        if (TextUtils.isEmpty(key) || dicts == null) {
            return null;
        }
        int dictSize = dicts.size();
        for (int i = 0; i < dictSize; i++) {
            Dict dict = dicts.get(i);
            if (dict != null && TextUtils.equals(key, dict.key)) {
                return dict.value;
            }
        }
        return null;
    }

    /**
     * Collects user ids from every card, asks the contact service once for known accounts, then
     * builds one ContactAccount per id by precedence: a scene name from commentList wins, then a
     * known account with the infoArea scene name, then an account made from infoArea alone. Ids
     * matching none of these are absent from the result, and a null answer from the service leaves
     * the result empty.
     */
    public static HashMap<String, ContactAccount> buildContactAccounts(List<BaseCard> list) {
        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        // Per-user side tables filled in the first pass: infoArea profiles, scene names, and the
        // last commentList entry each user wrote.
        HashMap alipayInfos = new HashMap();
        HashSet<String> userIds = new HashSet<String>();
        HashMap sceneNames = new HashMap();
        HashMap commentJsons = new HashMap();
        HashMap<String, ContactAccount> result = new HashMap<String, ContactAccount>();
        for (BaseCard baseCard : list) {
            // Each card has its own catch, so a card whose template fails to parse is logged and
            // skipped while the remaining cards are still read.
            try {
                JSONObject templateDataJsonObj = baseCard.getTemplateDataJsonObj();
                if (templateDataJsonObj != null) {
                    JSONObject infoArea = templateDataJsonObj.optJSONObject("infoArea");
                    try {
                        userIds.addAll(DataConvertUtil.getUserIdSetFromBaseCard(baseCard));
                    } catch (Throwable e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                    // Only an infoArea of the type compared here with a non-empty id yields a
                    // profile; a later card with the same id replaces the earlier profile.
                    if (infoArea != null && TextUtils.equals(infoArea.optString("type"), "alipay")) {
                        String id = infoArea.optString("id");
                        if (!TextUtils.isEmpty(id)) {
                            String sceneName = infoArea.optString("sceneName");
                            String name = infoArea.optString("name");
                            String logo = infoArea.optString("logo");
                            String loginId = infoArea.optString("loginId");
                            AlipayContactInfo alipayContactInfo = new AlipayContactInfo();
                            alipayContactInfo.name = name;
                            alipayContactInfo.logo = logo;
                            alipayContactInfo.userId = id;
                            alipayContactInfo.loginId = loginId;
                            alipayContactInfo.sceneName = sceneName;
                            alipayInfos.put(id, alipayContactInfo);
                            userIds.add(id);
                        }
                    }
                    try {
                        // From comments only the first entry's author is collected, with no scene
                        // name attached.
                        JSONArray comments = templateDataJsonObj.optJSONArray("comments");
                        if (comments != null && comments.length() > 0) {
                            JSONObject firstComment = comments.optJSONObject(0);
                            if (firstComment != null) {
                                String commentUserId = firstComment.optString("userId");
                                if (!TextUtils.isEmpty(commentUserId)) {
                                    userIds.add(commentUserId);
                                }
                            }
                        }
                        JSONArray commentList = templateDataJsonObj.optJSONArray("commentList");
                        if (commentList != null && commentList.length() > 0) {
                            for (int i = 0; i < commentList.length(); i++) {
                                JSONObject comment = commentList.optJSONObject(i);
                                if (comment != null) {
                                    String commentUserId = comment.optString("userId");
                                    if (!TextUtils.isEmpty(commentUserId)) {
                                        // optString returns an empty string when sceneName is
                                        // missing, so every commentList author with a user id gets
                                        // an entry here, possibly empty, and therefore takes the
                                        // scene-name branch below.
                                        sceneNames.put(commentUserId, comment.optString("sceneName"));
                                        commentJsons.put(commentUserId, comment);
                                        userIds.add(commentUserId);
                                    }
                                    String replyUserId = comment.optString("replyUserId");
                                    if (!TextUtils.isEmpty(replyUserId)) {
                                        // A reply target's scene name is stored only when
                                        // non-empty, and it overwrites any earlier entry for that
                                        // user, including one from a comment the user wrote.
                                        String replySceneName = comment.optString("replySceneName");
                                        if (!TextUtils.isEmpty(replySceneName)) {
                                            sceneNames.put(replyUserId, replySceneName);
                                        }
                                        userIds.add(replyUserId);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                }
            } catch (Throwable e) {
                LogCatLog.e("GrpUtil", e);
            }
        }
        // One batched query covers all collected ids; if it returns null the resolution loop is
        // skipped entirely.
        HashMap<String, ContactAccount> existingAccounts = socialSdkContactService.queryExistingAccounts(userIds, true);
        if (existingAccounts != null) {
            for (String userId : userIds) {
                JSONObject commentJson = (JSONObject) commentJsons.get(userId);
                ContactAccount contactAccount = existingAccounts.get(userId);
                String sceneName = (String) sceneNames.get(userId);
                // Scene-name branch: a user unknown to the service gets a new account filled from
                // the loginId, logo and name of that user's last commentList entry, each only when
                // non-empty; a user seen only as a reply target has no such entry and gets just
                // the id.
                if (sceneName != null) {
                    if (contactAccount == null) {
                        contactAccount = new ContactAccount();
                        contactAccount.userId = userId;
                        if (commentJson != null) {
                            String loginId = commentJson.optString("loginId");
                            if (!TextUtils.isEmpty(loginId)) {
                                contactAccount.account = loginId;
                            }
                            String logo = commentJson.optString("logo");
                            if (!TextUtils.isEmpty(logo)) {
                                contactAccount.headImageUrl = logo;
                            }
                            String name = commentJson.optString("name");
                            if (!TextUtils.isEmpty(name)) {
                                contactAccount.nickName = name;
                            }
                        }
                    }
                    contactAccount.groupNickName = sceneName;
                    result.put(userId, contactAccount);
                } else if (contactAccount != null) {
                    if (alipayInfos.containsKey(userId)) {
                        AlipayContactInfo alipayContactInfo = (AlipayContactInfo) alipayInfos.get(userId);
                        if (!(alipayContactInfo == null || TextUtils.isEmpty(alipayContactInfo.sceneName))) {
                            contactAccount.groupNickName = alipayContactInfo.sceneName;
                        }
                    }
                    result.put(userId, contactAccount);
                } else if (alipayInfos.containsKey(userId)) {
                    AlipayContactInfo alipayContactInfo = (AlipayContactInfo) alipayInfos.get(userId);
                    ContactAccount newAccount = new ContactAccount();
                    newAccount.userId = userId;
                    newAccount.name = alipayContactInfo.name;
                    newAccount.headImageUrl = alipayContactInfo.logo;
                    newAccount.account = alipayContactInfo.loginId;
                    newAccount.groupNickName = alipayContactInfo.sceneName;
                    result.put(userId, newAccount);
                }
            }
        }
        return result;
    }

    /**
     * Builds the list a page shows: pending cards first, newest first, then one card per server
     * feed. A pending card whose clientCardId comes back in a feed is replaced by that feed's
     * card, appended at the end. Example: pending A at time 200 and B at 100, feeds B' and C with
     * B' sharing B's id: the first phase gives [A, B], B' removes B, and the result is [A, B', C].
     * pageStateListener must be non-null, since it is called unconditionally.
     */
    public static List<BaseCard> mergeFeedsIntoCards(PageStateListener pageStateListener, List<Feed> list, final PendingFeeds pendingFeeds, boolean keepCommentActions, final String cacheKey, final DiskLruCacheService diskLruCacheService, Executor executor) {
        boolean hasUnread;
        ArrayList<BaseCard> result = new ArrayList<BaseCard>();
        Set<String> cardIds = new HashSet<String>();
        Set<String> pendingIds = new HashSet<String>();
        if (pendingFeeds != null) {
            Map<String, BaseCard> cards = pendingFeeds.getCards();
            ArrayList<BaseCard> pendingCards = new ArrayList<BaseCard>();
            // pendingFeeds.getCards() must not return null, as its values() is read here.
            if (cards.values() != null && cards.values().size() > 0) {
                hasUnread = false;
                for (BaseCard pendingCard : cards.values()) {
                    // Unread is decided from pending cards alone: any card with state 2 sets it,
                    // and server feeds never change it.
                    if (!hasUnread && pendingCard != null && pendingCard.state == 2) {
                        hasUnread = true;
                    }
                    pendingCards.add(pendingCard);
                }
            } else {
                hasUnread = false;
            }
            // Sorting precedes de-duplication, so among pending cards sharing one clientCardId
            // only the newest stays.
            Collections.sort(pendingCards, cardTimeComparator);
            for (int i = 0; i < pendingCards.size(); i++) {
                BaseCard baseCard = pendingCards.get(i);
                // cardIds is the set of clientCardIds already in result; pendingIds holds those
                // of pending cards, which the server-feed loop below matches against.
                if (!cardIds.contains(baseCard.clientCardId)) {
                    result.add(baseCard);
                    cardIds.add(baseCard.clientCardId);
                    pendingIds.add(baseCard.clientCardId);
                }
            }
        } else {
            hasUnread = false;
        }
        if (!(list == null || list.isEmpty())) {
            for (Feed feed : list) {
                try {
                    // pendingIds is empty when pendingFeeds is null, so this loop never reaches
                    // pendingFeeds in that case.
                    Iterator<String> iterator = cardIds.iterator();
                    // Walks every id already in the result but acts only on those still in
                    // pendingIds, that is, pending cards not yet replaced by an earlier feed.
                    while (iterator.hasNext()) {
                        String clientId = iterator.next();
                        if (TextUtils.equals(feed.clientId, clientId) && pendingIds.contains(clientId)) {
                            pendingIds.remove(clientId);
                            // The matched card and its pending message leave pendingFeeds, so the
                            // next merge no longer shows them as pending.
                            pendingFeeds.removeCard(clientId);
                            pendingFeeds.removeMessage(clientId);
                            // Persisting is skipped unless cacheKey, diskLruCacheService and
                            // executor are all non-null; the save runs later on the executor and
                            // writes whatever pendingFeeds holds at that time.
                            if (!(cacheKey == null || diskLruCacheService == null || executor == null)) {
                                executor.execute(new Runnable() {
                                    @Override
                                    public final void run() {
                                        pendingFeeds.save(cacheKey, diskLruCacheService);
                                    }
                                });
                            }
                            // Removes the pending card from result and, through the outer
                            // iterator, its id from cardIds, so the server card built below passes
                            // the duplicate check and takes its place; break stops after the first
                            // match.
                            Iterator<BaseCard> cardIterator = result.iterator();
                            while (cardIterator.hasNext()) {
                                BaseCard pendingCard = cardIterator.next();
                                if (pendingCard != null && pendingCard.clientCardId.equals(clientId)) {
                                    cardIterator.remove();
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // A failure while excluding pending cards is reported as a behaviour event,
                    // and the feed is still converted below.
                    trackException("GrpUtil", "将待发送动态从服务端下发动态中排除出错", th);
                }
                BaseCard feedCard = new BaseCard();
                feedCard.templateId = feed.tempId;
                // Without keepCommentActions the comment widget's action is stripped, and the
                // caller's Feed itself is rewritten with the new tempData, with its cached Wire
                // size reset to match. Invalid JSON is logged and leaves tempData as it was.
                if (!keepCommentActions) {
                    try {
                        JSONObject templateJson = new JSONObject(feed.tempData);
                        clearCommentActions(templateJson);
                        feed.tempData = templateJson.toString();
                        feed.invalidCachedSerializedSize();
                    } catch (JSONException e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                    feedCard.templateData = feed.tempData;
                } else {
                    feedCard.templateData = feed.tempData;
                }
                // Complaint fields go into ext only when ext and userId are both non-empty and ext
                // has no feed_creator_user_id yet. feedCard.ext is assigned after all puts, so a
                // JSON error leaves it null and the raw ext is used below.
                if (!(TextUtils.isEmpty(feed.ext) || TextUtils.isEmpty(feed.userId))) {
                    try {
                        JSONObject extJson = new JSONObject(feed.ext);
                        if (!extJson.has("feed_creator_user_id")) {
                            extJson.put("feed_creator_user_id", feed.userId);
                            extJson.put("flowId", "complain_QUANZIDONGTAI");
                            extJson.put("complainScene", "complain");
                            extJson.put("complainSubScene", "QUANZIDONGTAI");
                            extJson.put("complainTargetId", feed.communityId);
                            extJson.put("complainSource", "21");
                            feedCard.ext = extJson.toString();
                        }
                    } catch (JSONException e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                }
                // Covers every path that added no complaint fields: ext already tagged, empty ext
                // or userId, or a parse error.
                if (feedCard.ext == null) {
                    feedCard.ext = feed.ext;
                }
                feedCard.bizType = feed.cardBizType;
                feedCard.bizNo = feed.feedId;
                feedCard.clientCardId = feed.clientId;
                if (feed.lastModifiedTime != null) {
                    feedCard.lastModifyTime = feed.lastModifiedTime;
                }
                feedCard.sceneCode = feed.cardSceneCode;
                // A feed whose clientId is already in the result, such as a repeat in the server
                // list, is dropped; the first occurrence wins.
                if (!cardIds.contains(feedCard.clientCardId)) {
                    result.add(feedCard);
                    cardIds.add(feedCard.clientCardId);
                }
            }
        }
        cardIds.clear();
        // Reported after the merge on the calling thread, with the value computed from pending
        // cards only.
        pageStateListener.onHasUnread(hasUnread);
        return result;
    }

    /**
     * 把加入过的圈子转换成JSON数组
     */
    public static JSONArray parseJoinedList(QueryMyCommunitiesResp resp) {
        // Always returns a JSONArray, empty when resp or its communities list is null; null
        // communities are skipped.
        JSONArray joinedList = new JSONArray();
        if (resp != null && resp.communities != null) {
            boolean hasNickDict = resp.nickDict != null;
            List<Dict> nickDict = resp.nickDict;
            // Maps community id to the user's nickname there; with duplicate keys the later dict
            // entry wins.
            Map nickNames = new HashMap();
            if (hasNickDict) {
                for (Dict dict : nickDict) {
                    if (dict != null) {
                        nickNames.put(dict.key, dict.value);
                    }
                }
            }
            for (Community community : resp.communities) {
                if (community != null) {
                    try {
                        JSONObject item = new JSONObject();
                        String communityId = community.communityId;
                        item.put("communityId", communityId);
                        item.put("title", community.title);
                        item.put("logoUrl", community.logoUrl);
                        if (hasNickDict) {
                            String sceneName = (String) nickNames.get(communityId);
                            // sceneName is written only when the dict has an entry for this
                            // community, so readers must treat the field as optional.
                            if (sceneName != null) {
                                item.put("sceneName", sceneName);
                            }
                        }
                        joinedList.put(item);
                    } catch (JSONException e) {
                        // A community whose fields cannot be put is left out while the remaining
                        // communities are still added.
                        LogCatUtil.debug("GrpUtil", "parseJoinedList, parse json fail");
                    }
                }
            }
        }
        return joinedList;
    }

    /**
     * 移除评论控件的action
     */
    private static JSONObject clearCommentActions(JSONObject templateJson) {
        // Edits templateJson in place: every actions entry whose widgetType is comment loses its
        // action key while keeping its other keys, and entries that are not objects are logged and
        // skipped. mergeFeedsIntoCards relies on the mutated argument, not on the return value.
        JSONArray actions = templateJson.optJSONArray("actions");
        if (actions != null && actions.length() > 0) {
            for (int i = 0; i < actions.length(); i++) {
                try {
                    JSONObject actionJson = actions.getJSONObject(i);
                    if (TextUtils.equals(actionJson.optString("widgetType"), "comment")) {
                        actionJson.remove("action");
                    }
                } catch (JSONException e) {
                    LogCatLog.e("GrpUtil", e);
                }
            }
        }
        return null;
    }

    /**
     * 从模版数据里拿到对应widgetType的action
     */
    private static JSONObject findActionByWidgetType(JSONObject action, final String widgetType) {
        // Returns the first entry in actions whose widgetType matches; null when widgetType is
        // empty, action is null, or nothing matches. A non-object entry throws JSONException,
        // which is logged before the scan continues.
        if (!TextUtils.isEmpty(widgetType) && action != null) {
            JSONArray actions = action.optJSONArray("actions");
            if (!(actions == null || actions.length() <= 0)) {
                for (int i = 0; i < actions.length(); i++) {
                    try {
                        JSONObject jSONObject = actions.getJSONObject(i);
                        if (TextUtils.equals(jSONObject.optString("widgetType"), widgetType)) {
                            return jSONObject;
                        }
                    } catch (JSONException e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置jsonData中指定key对应的值
     */
    public static JSONObject setNestedValue(JSONObject jsonData, String[] nodes, String value) {
        JSONObject res = null;
        // Outside the try, so null arguments propagate as IllegalArgumentException instead of
        // being logged.
        requireNonNullParams(jsonData, nodes, value);
        JSONObject curNode = jsonData;
        // Only nodes[0] and nodes[1] are read: the first names a child object, the second the key
        // set in it. Example: {"a":{"b":"x"}} with nodes [a, b] and value y becomes
        // {"a":{"b":"y"}}. A missing or non-object child, or fewer than two nodes, is logged and
        // returns null.
        for (int i = 0; i < 2; i++) {
            try {
                String key = nodes[i];
                if (i == 1) {
                    curNode.put(key, value);
                } else {
                    curNode = curNode.getJSONObject(key);
                }
            } catch (Throwable e) {
                LogCatLog.e("GrpUtil", e);
                return res;
            }
        }
        // On success the same jsonData instance, now changed, is returned.
        res = jsonData;
        return res;
    }

    /**
     * 广播已加入圈子的变化
     */
    public static final void sendEnrolledGroupsChanged(Context context, String enrolled, String quited) {
        // LocalBroadcastManager delivers only within this process. Each extra is added only when
        // non-empty, so receivers must handle either one being absent.
        final Intent intent = new Intent("enrolled_groups_changed");
        if (!TextUtils.isEmpty(enrolled)) {
            intent.putExtra("enrolled", enrolled);
        }
        if (!TextUtils.isEmpty(quited)) {
            intent.putExtra("quited", quited);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 生成shareToken加入圈子
     */
    public static void shareGroupToken(final Context context, String groupId, String bizName, String bizLogo, String userId) {
        // A null groupId does nothing. Everything after it runs inside one catch, so any failure,
        // including a service lookup, is logged and no token is shared.
        if (groupId != null) {
            try {
                LogCatUtil.debug("GrpUtil", "share token is called");
                ShareTokenService shareTokenService = (ShareTokenService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
                ShareTokenData shareTokenData = new ShareTokenData();
                shareTokenData.bizType = "MY_CIRCLES";
                shareTokenData.shareTitle = context.getString(GroupResources.string.share_token_title);
                shareTokenData.title = bizName;
                shareTokenData.desc = context.getString(GroupResources.string.share_token_desc);
                shareTokenData.icon = bizLogo;
                shareTokenData.btn1 = context.getString(GroupResources.string.share_token_cancel);
                shareTokenData.btn1A = "";
                shareTokenData.btn2 = context.getString(GroupResources.string.share_token_ok);
                // Confirming the token opens the group home page with the group id and the sharing
                // user; sourceId=shareToken marks where the visit came from.
                String jumpLink = "alipays://platformapi/startapp?appId=20000943&path=homepage&groupId=" + groupId + "&fromUserId=" + userId;
                shareTokenData.btn2A = jumpLink + "&sourceId=shareToken";
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                if (microApplicationContext != null) {
                    ConfigService configService = (ConfigService) microApplicationContext.getExtServiceByInterface(ConfigService.class.getName());
                    String groupPreContent = configService.getConfig("club_custom_sharetoken_precontent");
                    Map bizInfo = new HashMap();
                    // bizInfo follows the club_custom_sharetoken_precontent config: absent gives
                    // the built-in text ending with the group name, empty or "0" leaves bizInfo
                    // unset, and any other value is used with Group_Name replaced by bizName, so
                    // "Join Group_Name" with bizName X becomes "Join X". Without a
                    // micro-application context bizInfo also stays unset.
                    if (groupPreContent == null) {
                        bizInfo.put("preContent", "#吱口令#长按复制此条消息，打开支付宝加入" + bizName);
                        bizInfo.put("endContent", "");
                        shareTokenData.bizInfo = bizInfo;
                    } else if (!(groupPreContent.isEmpty() || groupPreContent.equals("0"))) {
                        if (groupPreContent.contains("Group_Name")) {
                            groupPreContent = groupPreContent.replace("Group_Name", bizName);
                        }
                        bizInfo.put("preContent", groupPreContent);
                        bizInfo.put("endContent", "");
                        shareTokenData.bizInfo = bizInfo;
                    }
                }
                shareTokenService.shareTokenwithShareData(shareTokenData, new ShareTokenService.ShareTokenCallback() {
                    @Override
                    public final void onSuccess(int arg0, String arg1) {
                    }

                    @Override
                    public final void onFailed(int arg0, String arg1) {
                        // Only a failure gets user feedback, and only when the context is a
                        // BaseActivity that can toast.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).toast(context.getString(GroupResources.string.share_token_failed), 0);
                        }
                    }
                });
            } catch (Throwable th) {
                LogCatUtil.error("GrpUtil", th);
            }
        }
    }

    /**
     * 把card对象的属性复制给feed
     */
    public static void copyCardToFeed(BaseCard source, Feed target) {
        // No null checks, so both arguments must be non-null. lastModifyTime is not copied.
        target.clientId = source.clientCardId;
        target.cardBizType = source.bizType;
        target.cardSceneCode = source.sceneCode;
        target.tempId = source.templateId;
        target.tempData = source.templateData;
        target.ext = source.ext;
        target.feedId = source.bizNo;
    }

    /**
     * 缓存加入过的圈子
     */
    public static void cacheJoinedCommunities(QueryMyCommunitiesResp myCommunity, String userId) {
        try {
            // The key is the current user id followed by the given id, so each account has its own
            // entry; an empty userId stores nothing.
            String prefixUserId = prefixUserId(userId);
            if (!TextUtils.isEmpty(prefixUserId)) {
                if (cacheService == null) {
                    cacheService = ((SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName()));
                }
                if (cacheService != null) {
                    // The entry lives cacheTtlSeconds, 259200 seconds or three days, under the
                    // same app id and key that loadJoinedCommunities reads.
                    cacheService.set("20000943", null, prefixUserId, myCommunity, System.currentTimeMillis(), cacheTtlSeconds, "txt");
                }
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * Writes to the same preference file as the other preference helpers here, so all their keys
     * share one namespace; empty keys are ignored and errors logged.
     */
    public static void saveLongPreference(String keyName, long keyValue) {
        try {
            if (!TextUtils.isEmpty(keyName)) {
                APSharedPreferences apSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences");
                apSharedPreferences.putLong(keyName, keyValue);
                apSharedPreferences.commit();
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * 上传视频失败埋点
     */
    public static void reportVideoUploadFailed(String failCode, String reason) {
        // Same payload shape as reportBizFailure and reportImageUploadFailed, with the operation
        // name fixed.
        Map hashMap = new HashMap();
        hashMap.put("appId", "20000943");
        hashMap.put("desc", reason);
        hashMap.put("failCode", failCode);
        LoggerFactory.getMonitorLogger().mtBizReport("wallet_group", "wallet_group", "OP_UPLOAD_VIDEO_FAILED", hashMap);
    }

    /**
     * 圈子业务失败埋点
     */
    public static void reportBizFailure(String bizCode, String failCode, String reason) {
        // bizCode is passed where the other two report helpers pass their fixed operation name;
        // desc and failCode travel in the map.
        Map hashMap = new HashMap();
        hashMap.put("appId", "20000943");
        hashMap.put("desc", reason);
        hashMap.put("failCode", failCode);
        LoggerFactory.getMonitorLogger().mtBizReport("wallet_group", "wallet_group", bizCode, hashMap);
    }

    /**
     * 抽取跳转社交的profile页面
     */
    public static void startProfileApp(String scene, String userId, String loginId, String userSceneName, String mySceneName, String sceneName, String sceneNameDesc) {
        // A scene the remote config marks no_action ends here silently, before any argument
        // checks.
        if (isNoActionScene(scene)) {
            return;
        }
        // All six values are required; if any is empty the call logs all of them and no page
        // opens.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(userSceneName) || TextUtils.isEmpty(mySceneName) || TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(sceneNameDesc)) {
            LogCatUtil.error("GrpUtil", "startProfileApp params error:" + userId + ";" + loginId + ";" + userSceneName + ";" + mySceneName + ";" + sceneName + ";" + sceneNameDesc);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "profile");
        bundle.putString("userId", userId);
        bundle.putString("loginId", loginId);
        bundle.putString("userSceneName", userSceneName);
        bundle.putString("mySceneName", mySceneName);
        bundle.putString("sceneName", sceneName);
        bundle.putString("sceneNameDesc", sceneNameDesc);
        bundle.putString("source", "by_circle_common");
        bundle.putString("appClearTop", "false");
        try {
            // A failure to load the target app is logged, not thrown.
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000943", "20000186", bundle);
        } catch (AppLoadException e) {
            LogCatUtil.error("GrpUtil", e);
        }
    }

    /**
     * 圈子异常情况 自定义Behavor
     *
     * @param pageName   页面名称
     * @param excepInfo  异常信息
     */
    public static void trackException(String pageName, String excepInfo, Throwable throwable) {
        // Never throws: a logging failure, or a null throwable whose getMessage fails, is caught
        // and logged under another tag. The event id is pageName followed by -event.
        try {
            Behavor behavor = new Behavor();
            behavor.setTrackDesc(pageName);
            behavor.setSeedID("group-exception");
            behavor.setBehaviourPro("Group");
            behavor.setParam1(excepInfo);
            behavor.setParam2(throwable.getMessage());
            LoggerFactory.getBehavorLogger().event(pageName + "-event", behavor);
        } catch (Throwable th) {
            LogCatUtil.error("TrackIntegrator", th);
        }
    }

    public static void fillTopicObjects(List<TopicObject> topicObjects, List<Topic> topics, String groupId) {
        // The target list is cleared only when topics is non-empty, so null or empty topics leave
        // existing entries in place.
        if (topics != null && !topics.isEmpty() && topicObjects != null) {
            topicObjects.clear();
            for (Topic topic : topics) {
                TopicObject topicObject = new TopicObject();
                topicObject.isSelected = false;
                topicObject.topicId = topic.topicId;
                topicObject.topicName = topic.title;
                // Each link carries the topic's id and the groupId; a null value is formatted as
                // the text null.
                topicObject.topicLink = String.format("alipays://platformapi/startapp?appId=20000943&path=topicPage&topicId=%s&groupId=%s", new Object[]{topic.topicId, groupId});
                topicObjects.add(topicObject);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when called with no arguments or with any null one; for
     * example (a, null) throws while (a, b) returns.
     */
    public static void requireNonNullParams(Object... objArr) {
        boolean isValid = true;
        if (objArr.length == 0) {
            isValid = false;
        }
        if (isValid) {
            for (Object obj : objArr) {
                if (obj == null) {
                    isValid = false;
                    break;
                }
            }
        }
        if (!isValid) {
            throw new IllegalArgumentException("params invalid, class: " + "");
        }
    }

    /**
     * Updates actions in place through the card's parsed template. For each entry whose widgetType
     * is a map key, the map value becomes count and the value under <widgetType>_done becomes
     * done, where -1 means leave that field alone. Example: {w:5, w_done:-1} sets count 5 on the w
     * entry, keeps done, and returns true. Returns false for a null card, empty template or null
     * map.
     */
    public static boolean applyActionCounts(BaseCard baseCard, Map<String, Integer> map) {
        if (baseCard == null || TextUtils.isEmpty(baseCard.templateData) || map == null) {
            return false;
        }
        boolean updated = false;
        try {
            JSONObject templateDataJsonObj = baseCard.getTemplateDataJsonObj();
            JSONArray actions = templateDataJsonObj.optJSONArray("actions");
            if (actions != null && actions.length() > 0) {
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject actionJson = actions.getJSONObject(i);
                    String widgetType = actionJson.optString("widgetType");
                    if (widgetType != null && map.containsKey(widgetType)) {
                        int count = map.get(widgetType).intValue();
                        if (count != -1) {
                            actionJson.put("count", count);
                        }
                        String doneKey = widgetType + "_done";
                        if (map.containsKey(doneKey)) {
                            int done = map.get(doneKey).intValue();
                            if (done != -1) {
                                actionJson.put("done", done);
                            }
                        }
                        // updated turns true on any matching widget type, even when both values
                        // were -1, so the template string is rewritten and true returned without a
                        // real change.
                        updated = true;
                    }
                }
            }
            // Writing templateData back is what keeps the change; without it the edits would live
            // only in the parsed object.
            if (updated && templateDataJsonObj != null) {
                baseCard.templateData = templateDataJsonObj.toString();
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
        return updated;
    }

    /**
     * Resolves against the resources of the named bundle rather than the application context.
     */
    public static String getStringResource(int resId) {
        return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-group").getString(resId);
    }

    /**
     * Returns the text after the last underscore: "a_b_c" gives "c", a string with no underscore
     * comes back whole, and null or empty gives "". String.split drops trailing empty pieces, so
     * "a_" gives "a".
     */
    public static String lastSegment(String str) {
        String segment = "";
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split("_");
            if (split != null) {
                segment = split[split.length - 1];
            }
        }
        return segment;
    }

    /**
     * 从模版数据里对应widgetType的action中读取字符串值
     */
    public static String getActionString(JSONObject action, final String widgetType, String key) {
        JSONObject ret = findActionByWidgetType(action, widgetType);
        // Null when no action matches or the key is empty; a missing key gives the empty string
        // from optString, so the two cases differ.
        return null == ret || TextUtils.isEmpty(key) ? null : ret.optString(key);
    }

    public static void reportImageUploadFailed(String failCode, String desc) {
        Map hashMap = new HashMap();
        hashMap.put("appId", "20000943");
        hashMap.put("desc", desc);
        hashMap.put("failCode", failCode);
        LoggerFactory.getMonitorLogger().mtBizReport("wallet_group", "wallet_group", "OP_UPLOAD_IMAGE_FAILED", hashMap);
    }

    /**
     * Returns groupNickName when non-null, even if empty, else userName; groupNickName "" returns
     * "", not the user name. As a side effect, accounts the contact service returns for userId get
     * groupNickName when it is non-empty, or else userName as name when they have none.
     */
    public static String updateGroupNickName(String userId, String userName, String groupNickName) {
        String displayName = groupNickName == null ? userName : groupNickName;
        if (!TextUtils.isEmpty(userId)) {
            HashSet<String> userIds = new HashSet<String>();
            userIds.add(userId);
            HashMap<String, ContactAccount> existingAccounts = ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).queryExistingAccounts(userIds, true);
            if (!(existingAccounts == null || existingAccounts.isEmpty())) {
                Iterator<String> it = existingAccounts.keySet().iterator();
                while (it.hasNext()) {
                    ContactAccount contactAccount = existingAccounts.get(it.next());
                    if (contactAccount != null) {
                        if (!TextUtils.isEmpty(groupNickName)) {
                            contactAccount.groupNickName = groupNickName;
                        } else if (!(TextUtils.isEmpty(userName) || !TextUtils.isEmpty(contactAccount.name))) {
                            contactAccount.name = userName;
                        }
                        contactAccount.getDisplayName();
                    }
                }
            }
        }
        return displayName;
    }

    public static boolean isMainThread() {
        // Compares the current thread with the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Compares calendar dates in the device's default time zone rather than a 24-hour window:
     * 23:59 yesterday and 00:01 today count as different days.
     */
    public static boolean isSameDay(long publishTime) {
        Date date = new Date(publishTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date).equals(simpleDateFormat.format(new Date()));
    }

    /**
     * 获得当前登录的用户信息
     */
    public static UserInfo getLoggedInUserInfo() {
        // Null unless the auth service exists, reports a login and has user info; there is no
        // fallback to the last user, unlike getLoginUserInfo.
        UserInfo userInfo = null;
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (!(authService == null || !authService.isLogin() || authService.getUserInfo() == null)) {
            userInfo = authService.getUserInfo();
        }
        return userInfo;
    }

    /**
     * Counts up to 9999 are shown as is. Larger ones are shown in units of ten thousand, rounded
     * to one decimal and capped at 999, through the online_users_wan format: 12345 gives 1.2345,
     * rounded to 1.2; 99950 rounds to 10.0, which NumberFormat prints as 10; 12,000,000 gives
     * 1200, capped to 999.
     */
    public static String formatOnlineCount(int onlineCount) {
        String sb;
        if (onlineCount <= 9999) {
            sb = String.valueOf(onlineCount);
        } else {
            double tmp = ((double) onlineCount) / 10000.0d;
            float re = (float) (((double) Math.round(10.0d * tmp)) / 10.0d);
            if (re > 999.0f) {
                re = 999.0f;
            }
            sb = String.format(getStringResource(GroupResources.string.online_users_wan), NumberFormat.getInstance().format(re));
        }
        return sb;
    }

    /**
     * Reads the decoded query from java.net.URI, splits it on & and =, and returns the first value
     * whose trimmed name equals the trimmed param. A bare name gives "", a missing name or query
     * gives null, and a malformed URI is logged and gives null. Only the text between the first
     * and second = is returned, so a=b=c yields b.
     */
    public static String getUrlQueryParam(String url, String param) {
        try {
            String query = new URI(url).getQuery();
            if (query == null) {
                return null;
            }
            String[] params = query.split("&");
            for (String tmp : params) {
                String[] pkv = tmp.split("=");
                if (null != pkv[0] && TextUtils.equals(pkv[0].trim(), param.trim())) {
                    return pkv.length > 1 ? pkv[1] : "";
                }
            }
        } catch (URISyntaxException e) {
            LogCatLog.e("GrpUtil", e);
        }
        return null;
    }


    /**
     * 群发布入口点带参数
     */
    public static String appendGroupParams(String link, String groupId, String groupName) {
        // Only app-scheme links with the prefix tested here change. Links to the group app's
        // publish path gain nickName, URL-encoded, and groupId; other scheme links gain
        // communityId. Each is skipped when its name already appears anywhere in the link, and &
        // is appended directly, so the link needs a query. Example: a publish link with id g and
        // name "a b" ends in &nickName=a+b&groupId=g.
        if (!TextUtils.isEmpty(link) && link.startsWith("alipays://")) {
            String appId = getUrlQueryParam(link, "appId");
            String path = getUrlQueryParam(link, "path");
            if (!TextUtils.isEmpty(appId) && TextUtils.equals(appId, "20000943") && !TextUtils.isEmpty(path) && TextUtils.equals(path, "publish")) {
                if (!TextUtils.isEmpty(groupName) && !link.contains("nickName")) {
                    try {
                        link = link + "&nickName=" + URLEncoder.encode(groupName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                }
                if (!TextUtils.isEmpty(groupId) && !link.contains("groupId")) {
                    link = link + "&groupId=" + groupId;
                }
            } else if (!TextUtils.isEmpty(groupId) && !link.contains("communityId")) {
                link = link + "&communityId=" + groupId;
            }
        }
        return link;
    }

    /**
     * 用scene判断是否禁止跳转
     */
    public static boolean isNoActionScene(String scene) {
        // The COMMUNITY_USERCLICK_ACTION config is a JSON object mapping scene names to actions; a
        // scene is blocked only when its value is exactly no_action. An empty scene, missing
        // config or parse error all mean not blocked.
        try {
            if (!TextUtils.isEmpty(scene)) {
                String userClickAction = getExtConfig("COMMUNITY_USERCLICK_ACTION");
                if (!TextUtils.isEmpty(userClickAction)) {
                    com.alibaba.fastjson.JSONObject noActionConfig = com.alibaba.fastjson.JSONObject.parseObject(userClickAction);
                    if (noActionConfig != null && "no_action".equals(noActionConfig.getString(scene))) {
                        LogCatUtil.debug("GrpUtil", scene + "is no_action");
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            LogCatUtil.error("GrpUtil", th);
        }
        return false;
    }

    /**
     * 读取加入过的圈子
     */
    public static QueryMyCommunitiesResp loadJoinedCommunities(String userId) {
        // Reads the entry cacheJoinedCommunities wrote under the same prefixed key; null on an
        // empty userId, missing service, cache miss or any error.
        QueryMyCommunitiesResp queryMyCommunitiesResp = null;
        try {
            String prefixUserId = prefixUserId(userId);
            if (!TextUtils.isEmpty(prefixUserId)) {
                if (cacheService == null) {
                    cacheService = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
                }
                if (cacheService != null) {
                    queryMyCommunitiesResp = cacheService.get("20000943", prefixUserId, new TypeReference<QueryMyCommunitiesResp>() {
                    });
                }
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
        return queryMyCommunitiesResp;
    }

    public static String buildCutKeepJson(String cut, String keep) {
        // JSONObject.put with a null value removes the key, so a null cut or keep is simply absent
        // from the output.
        JSONObject object = new JSONObject();
        try {
            object.put("cut", cut);
            object.put("keep", keep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static boolean isApi8OrLater() {
        // True from API level 8 upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Removes by the prefixed key alone, the same key cacheJoinedCommunities uses; an empty userId
     * removes nothing.
     */
    public static void removeCachedCommunities(String userId) {
        try {
            String prefixUserId = prefixUserId(userId);
            if (!TextUtils.isEmpty(prefixUserId)) {
                if (cacheService == null) {
                    cacheService = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
                }
                if (cacheService != null) {
                    cacheService.remove(prefixUserId);
                }
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * An empty uri does nothing. App-scheme URIs open directly, with reportUrl URL-encoded and
     * appended when present; if encoding fails the raw value is appended. Any other URI opens in a
     * web container app with the title bar shown, toolbar hidden and reportUrl passed unencoded in
     * the bundle.
     */
    public static void openUrlOrScheme(String uri, String reportUrl) {
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("alipays")) {
                if (!TextUtils.isEmpty(reportUrl)) {
                    try {
                        reportUrl = URLEncoder.encode(reportUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogCatLog.e("GrpUtil", e);
                    }
                    uri = uri + "&reportUrl=" + reportUrl;
                }
                JumpUtil.startActivity(uri);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("showToolBar", false);
            bundle.putBoolean("showTitleBar", true);
            bundle.putString("url", uri);
            bundle.putString("reportUrl", reportUrl);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000943", "20000067", bundle);
        }
    }

    public static boolean isApi9OrLater() {
        // True from API level 9 upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * A null groupId does nothing. Opens the share picker with multi-select hidden, and for each
     * chosen target one ShareCommunityReq is sent; the progress dialog shown first is dismissed by
     * whichever callback ends each request.
     */
    public static void inviteWalletFriends(final String groupId) {
        if (groupId != null) {
            LogCatUtil.debug("GrpUtil", "inviteWalletFriend");
            final SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
            Bundle targetSelectMap = new Bundle();
            targetSelectMap.putInt("actionType", 8);
            targetSelectMap.putBoolean("extra_hide_multi_select", true);
            shareService.openSharePage(null, targetSelectMap, new SocialSdkShareService.ShareResultHandler() {
                @Override
                public final boolean onTargetSelected(final Activity activity, Bundle targetSelectMap) {
                    List<ShareTarget> targets;
                    Iterator<ShareTarget> it;
                    try {
                        LogCatUtil.debug("GrpUtil", "onShareCanceled");
                        // shareTargets holds the chosen targets; a null list sends nothing and
                        // shows no dialog.
                        targets = (List) targetSelectMap.getSerializable("shareTargets");
                        if (targets != null) {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).showProgressDialog("");
                            }
                            it = targets.iterator();
                            while (it.hasNext()) {
                                final ShareTarget target = it.next();
                                final ShareCommunityReq req = new ShareCommunityReq();
                                // Each request gets a fresh id from generateMsgId, and
                                // receiverUserType is the target type as a string.
                                req.clientMsgId = GroupUtil.generateMsgId();
                                req.receiverId = target.getTargetId();
                                req.communityId = groupId;
                                req.receiverUserType = String.valueOf(target.getTargetType());
                                HomePresenter.shareCommunity(req, new RpcCallback2() {
                                    @Override
                                    public final void onException(Exception e, RpcTask rpcTask) {
                                        super.onException(e, rpcTask);
                                        LogCatUtil.debug("GrpUtil", "onException ShareCommunityRespPB=");
                                        if (activity instanceof BaseActivity) {
                                            ((BaseActivity) activity).dismissProgressDialog();
                                        }
                                    }

                                    @Override
                                    public final void onFail(Object result) {
                                        ShareCommunityResp shareCommunityResp = (ShareCommunityResp) result;
                                        super.onFail(shareCommunityResp);
                                        LogCatUtil.debug("GrpUtil", "onFail ShareCommunityRespPB=" + shareCommunityResp);
                                        if (activity instanceof BaseActivity) {
                                            // The server memo is toasted only when present and
                                            // resultStatus is not "100"; the dialog is dismissed
                                            // either way.
                                            if (!(shareCommunityResp == null || shareCommunityResp.memo == null || "100".equals(shareCommunityResp.resultStatus))) {
                                                ((BaseActivity) activity).toast(shareCommunityResp.memo, 0);
                                            }
                                            ((BaseActivity) activity).dismissProgressDialog();
                                        }
                                    }

                                    @Override
                                    public final void onSuccess(Object result) {
                                        ShareCommunityResp shareCommunityResp = (ShareCommunityResp) result;
                                        if (activity instanceof BaseActivity) {
                                            ((BaseActivity) activity).dismissProgressDialog();
                                        }
                                        // A null response leaves the picker open. Otherwise the
                                        // returned mockString is shared to the feeds channel, a
                                        // chat with the receiver opens, and the picker activity
                                        // finishes.
                                        if (shareCommunityResp != null) {
                                            LogCatUtil.debug("GrpUtil", "onSuccess ShareCommunityRespPB=" + shareCommunityResp);
                                            ShareRouteService shareRouteService = (ShareRouteService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareRouteService.class.getName());
                                            ArrayList<Object> list = new ArrayList<Object>();
                                            list.add(shareCommunityResp.mockString);
                                            shareRouteService.share(ShareRouteService.CHANNEL_TYPE.CIRCLE_FEEDS, list, null);
                                            JumpUtil.startH5OrActivty("alipays://platformapi/startApp?appId=20000167&targetAppId=back&tUserId=" + req.receiverId + "&tUserType=" + req.receiverUserType);
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Throwable th) {
                        LogCatLog.e("GrpUtil", th);
                    }
                    // Always returns false, whether requests were sent or an error was logged.
                    return false;
                }

                @Override
                public final void onShareSucceed(Bundle targetSelectMap) {
                    LogCatUtil.debug("GrpUtil", "onShareSucceed");
                }

                @Override
                public final void onShareCanceled(Bundle targetSelectMap) {
                    LogCatUtil.debug("GrpUtil", "onShareCanceled");
                }
            });
        }
    }

    public static boolean isProfileEnabled() {
        String config = getExtConfig("CLUB_SAMPLE_PROFILE_ENABLE");
        // Enabled unless CLUB_SAMPLE_PROFILE_ENABLE is exactly false; a missing or empty value
        // counts as enabled, and so does any other text such as FALSE.
        return TextUtils.isEmpty(config) || !"false".equals(config);
    }

    /**
     * userId@time followed directly by a random number from 0 to 99 with no separator: time 1000
     * and random 7 give uid@10007.
     */
    public static String generateMsgId() {
        StringBuilder sb = new StringBuilder();
        sb.append(BaseHelperUtil.obtainUserId());
        sb.append("@").append(System.currentTimeMillis());
        sb.append(new Random().nextInt(100));
        return sb.toString();
    }

    /**
     * Null for an empty id; with no current user the id is returned alone, otherwise user id and
     * id are joined without a separator, so user u1 and id abc give u1abc.
     */
    public static String prefixUserId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String userId = BaseHelperUtil.obtainUserId();
        if (TextUtils.isEmpty(userId)) {
            return id;
        }
        return userId + id;
    }

    /**
     * Null for an empty key, a missing key or any error.
     */
    public static String getStringPreference(String keyName) {
        String str = null;
        try {
            if (!TextUtils.isEmpty(keyName)) {
                str = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences").getString(keyName, null);
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
        return str;
    }

    /**
     * Records now as the last time the community list was loaded; isCommunityListStale measures
     * age from it.
     */
    public static void saveCommunityTime() {
        try {
            APSharedPreferences apSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences");
            apSharedPreferences.putLong("myCommunityTime", System.currentTimeMillis());
            apSharedPreferences.apply();
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * With the timestamp gone isCommunityListStale reads 0, so the next check reports stale.
     */
    public static void clearCommunityTime() {
        try {
            APSharedPreferences apSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences");
            apSharedPreferences.remove("myCommunityTime");
            apSharedPreferences.apply();
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * Marks the key with the string "1"; getStringPreference reads it back.
     */
    public static void setFlag(String keyName) {
        try {
            if (!TextUtils.isEmpty(keyName)) {
                APSharedPreferences apSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences");
                apSharedPreferences.putString(keyName, "1");
                apSharedPreferences.apply();
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * 0 for an empty or missing key or on error, which cannot be told apart from a stored 0.
     */
    public static long getLongPreference(String keyName) {
        long defValue = 0;
        try {
            if (!TextUtils.isEmpty(keyName)) {
                defValue = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences").getLong(keyName, defValue);
            }
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
        return defValue;
    }

    public static boolean isCommunityListStale() {
        // Stale unless an age check below proves otherwise, and also whenever anything fails.
        boolean stale = true;
        try {
            long lastTime = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.group.SharedPreferences").getLong("myCommunityTime", 0);
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microApplicationContext != null) {
                ConfigService configService = (ConfigService) microApplicationContext.getExtServiceByInterface(ConfigService.class.getName());
                String cacheExpirationTime = null;
                if (configService != null) {
                    cacheExpirationTime = configService.getConfig("GROUP_LIST_DATA_REFRESH_INTERVAL");
                }
                if (!TextUtils.isEmpty(cacheExpirationTime)) {
                    // GROUP_LIST_DATA_REFRESH_INTERVAL is in hours: "2" gives 7,200,000 ms, so a
                    // list saved 3 hours ago is stale. When set, the config alone decides; a value
                    // that is not a number throws and the catch reports stale.
                    double expirationInterval = Double.valueOf(cacheExpirationTime).doubleValue() * 3600000.0d;
                    if (((double) (System.currentTimeMillis() - lastTime)) <= expirationInterval) {
                        stale = false;
                    }
                    return stale;
                }
            }
            // Without the config the limit is 259,200,000 ms, 72 hours.
            if (System.currentTimeMillis() - lastTime <= 259200000) {
                stale = false;
            }
            return stale;
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
            return true;
        }
    }

    /**
     * Unread count across the two scene codes listed, as counted by the card database service.
     */
    public static long getUnreadCount() {
        HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());
        List<String> sceneCodes = new ArrayList<String>();
        sceneCodes.add("COM");
        sceneCodes.add("LFC");
        return homeCardDBService.getUnreadCountBySceneCodeList(sceneCodes);
    }


    /**
     * Null for an empty key or when the config service is not found.
     */
    public static String getConfigValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            return configService.getConfig(key);
        }
        return null;
    }

    /**
     * 获取已登录用户id
     */
    public static String getLoggedInUserId() {
        // Null when not logged in or when no user info is present.
        String userId = null;
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (authService.isLogin() && authService.getUserInfo() != null) {
            userId = authService.getUserInfo().getUserId();
        }
        return userId;
    }

    /**
     * type is appended unencoded into the already percent-encoded url parameter, so it must need
     * no escaping; any failure to jump is logged.
     */
    public static void openBlacklist(String type) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("alipays://platformapi/startapp?appId=20000917&so=NO&appClearTop=false&startMultApp=YES");
            stringBuilder.append("&url=%2Fwww%2Fcircle%2Fpull_blacklist.htm%3Ftype%3D").append(type);
            JumpUtil.startH5OrActivty(stringBuilder.toString());
        } catch (Throwable th) {
            LogCatLog.e("GrpUtil", th);
        }
    }

    /**
     * Unlike getConfigValue this goes through the launcher's context and the extended service
     * lookup; null for an empty key, missing context or missing service.
     */
    private static String getExtConfig(String key) {
        if (!TextUtils.isEmpty(key)) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microApplicationContext != null) {
                ConfigService configService = (ConfigService) microApplicationContext.getExtServiceByInterface(ConfigService.class.getName());
                if (configService != null) {
                    return configService.getConfig(key);
                }
                return null;
            }
        }
        return null;
    }

    /** The profile popup on a card's head goes with the profile switch. */
    public static boolean isProfilePopupEnabled() {
        return isProfileEnabled();
    }

    /**
     * A tap on a card's head where no popup shows: not taken over here, so the card's own link
     * runs. scene names where the head was tapped.
     */
    public static boolean handleHeadClick(String scene) {
        return false;
    }

    /**
     * Writes the community profiles the pages of this visit changed (left in CardQueue) to the
     * disk cache, on the executor, so a page opened later reads them.
     */
    public static void refreshCommunityCache(final DiskLruCacheService cacheService, Executor executor) {
        // Does nothing without a cache service or executor, or when CardQueue holds no community;
        // entries with null values are skipped and each is stored under its own key.
        if (cacheService == null || executor == null) {
            return;
        }
        final Map<String, QueryCommunityResp> communities = CardQueue.getCommunities();
        if (communities.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, QueryCommunityResp> entry : communities.entrySet()) {
                    if (entry.getValue() != null) {
                        cacheService.putObject(entry.getKey(), "disk_lru_cache_key_community_info", QueryCommunityResp.class, entry.getValue());
                    }
                }
            }
        });
    }

    /** Names the group app as the source of a message to publish that names none. */
    public static void prepareMessage(PendingFeeds.PendingMessage pending, com.alipay.mobile.personalbase.share.inner.SocialMediaMessage message,
                                      com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService timelineService, Executor executor) {
        // Only message is read: its appId is filled when empty and kept when already set.
        if (message != null && TextUtils.isEmpty(message.appId)) {
            message.appId = "20000943";
        }
    }

    /**
     * The join button of a feed's detail page: the community's home page opens, where the user
     * joins, told which page sent the user.
     */
    public static void joinClub(Activity activity, QueryFeedDetailInfoResp feedDetail, String feedUserId, String communityId, String sourceId) {
        // An empty communityId does nothing; a null sourceId or feedUserId is sent as an empty
        // value.
        if (TextUtils.isEmpty(communityId)) {
            return;
        }
        JumpUtil.startActivity("alipays://platformapi/startapp?appId=20000943&path=homepage&groupId=" + communityId
                + "&sourceId=" + (sourceId == null ? "" : sourceId) + "&fromUserId=" + (feedUserId == null ? "" : feedUserId));
    }
}
