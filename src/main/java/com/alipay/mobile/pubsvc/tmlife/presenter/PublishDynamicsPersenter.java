/*
 * Coordinates publishing dynamics posts from the home activity. A publish listener hands each
 * composed message to the publish service on a background executor with a fresh FeedReqHandler,
 * and a retry header listener reposts or discards posts that did not go through. Posts awaiting a
 * result are tracked in a per-user preferences file that maps message id to the payload needed to
 * repost, and are checked against the send status stored by the message DAO. Static helpers build
 * the media list, account bundle, detail info and stored message that the handler uses, while
 * showCard and removeCard move card changes onto the activity's UI thread.
 */
package com.alipay.mobile.pubsvc.tmlife.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.life.model.bean.TMLifeHomeMsg;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.pubsvc.tmlife.view.activity.TMLifeHomeActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.helper.PublicChatHelper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class PublishDynamicsPersenter {
    /**
     * Used by FeedReqHandler.publishFeed to obtain the RPC proxy.
     */
    RpcService rpcService;
    /**
     * Background executor for publish, retry and ignore work; each use in this class checks it for
     * null and skips the work when it is missing.
     */
    public ThreadPoolExecutor executor;
    SocialSdkTimelinePublishService publishService;
    /**
     * Host activity; showCard, removeCard and the header check skip UI work when it is null, while
     * the click listeners and the bundle, detail and message builders need it and its homeResponse
     * to be set.
     */
    public TMLifeHomeActivity activity;
    /**
     * Set by FeedReqHandler.publishFeed from whether the request carried media.
     */
    public PublishDynamicsPersenter.MsgType msgType;
    public PubFailHeaderView.HeaderPubFailViewOnClickListener failViewClickListener;
    public SocialSdkTimelinePublishService.PublishmentListener publishmentListener;
    private final String logTag;
    private final String prefsPrefix;

    public PublishDynamicsPersenter(TMLifeHomeActivity activity) {
        this.logTag = "PublishDynamicsPersenter";
        this.prefsPrefix = "PublishDynamics";
        this.failViewClickListener = new PubFailHeaderView.HeaderPubFailViewOnClickListener() {
            public final void onClickRetry() {
                LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "onClickRetry");
                // The repost loop runs on the executor because it reads preferences and the
                // message DAO; with no executor nothing is reposted, but the click is still
                // reported below.
                if (PublishDynamicsPersenter.this.executor != null) {
                    PublishDynamicsPersenter.this.executor.execute(new Runnable() {
                        public final void run() {
                            // Passing false means only failed entries are reposted; entries still
                            // sending are left alone.
                            Map<String, String> pendingMsgs = PublishDynamicsPersenter.getPendingFailedMsgs(false);
                            if (pendingMsgs != null) {
                                for (Map.Entry<String, String> entry : pendingMsgs.entrySet()) {
                                    String msgId = entry.getKey();
                                    String str2 = entry.getValue();
                                    // Each repost gets its own FeedReqHandler so its state updates
                                    // are tracked separately, and the header is hidden as each
                                    // repost is started.
                                    PublishDynamicsPersenter.this.publishService.rePostFeedReq(msgId, str2, new FeedReqHandler(PublishDynamicsPersenter.this), PublishDynamicsPersenter.buildAccountBundle(PublishDynamicsPersenter.this));
                                    PublishDynamicsPersenter.this.activity.setPublishRetryVisible(8);
                                }
                            }
                        }
                    });
                }
                // Reporting the click needs activity.homeResponse.appInfo; any exception there, a
                // null in that chain included, is logged and does not affect the repost.
                try {
                    PublicChatHelper.onRetryClick(PublishDynamicsPersenter.this.activity.homeResponse.appInfo.appId);
                } catch (Exception e) {
                    LogCatUtil.error(PublishDynamicsPersenter.this.logTag, e);
                }
            }

            public final void onClickIgnore() {
                LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "onClickIgnore");
                if (PublishDynamicsPersenter.this.executor != null) {
                    PublishDynamicsPersenter.this.executor.execute(new Runnable() {
                        public final void run() {
                            // Ignore discards failed posts and those still sending: their stored
                            // messages and cards are removed, then the user's whole preferences
                            // file is cleared, which also drops entries whose status matched
                            // neither case.
                            Map<String, String> pendingMsgs = PublishDynamicsPersenter.getPendingFailedMsgs(true);
                            if (pendingMsgs != null) {
                                for (Map.Entry<String, String> entry : pendingMsgs.entrySet()) {
                                    String msgId = entry.getKey();
                                    DaoHelper.getTMLifeHomeMsgDao().deleteByMsgId(msgId, AppUtil.getUserId());
                                    PublishDynamicsPersenter.this.removeCard(msgId);
                                }
                            }
                            String userId = AppUtil.getUserId();
                            try {
                                PublishDynamicsPersenter.getPrefs(userId).edit().clear().commit();
                                LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "resetPendingMsg ");
                            } catch (Exception e) {
                                LogCatUtil.error(PublishDynamicsPersenter.this.logTag, e);
                            }
                            PublishDynamicsPersenter.this.activity.setPublishRetryVisible(8);
                        }
                    });
                }
                try {
                    PublicChatHelper.onIgnoreClick(PublishDynamicsPersenter.this.activity.homeResponse.appInfo.appId);
                } catch (Exception e) {
                    LogCatUtil.error(PublishDynamicsPersenter.this.logTag, e);
                }
            }
        };
        this.publishmentListener = new SocialSdkTimelinePublishService.PublishmentListener() {
            // Each composed message is posted from the executor with a new handler and the account
            // bundle; a null message or a missing executor is only logged.
            public final void TPPublishmentListener(final SocialMediaMessage socialMediaMessage) {
                if (socialMediaMessage == null) {
                    LogCatUtil.warn(PublishDynamicsPersenter.this.logTag, "socialMediaMessage null");
                } else if (PublishDynamicsPersenter.this.executor != null) {
                    PublishDynamicsPersenter.this.executor.execute(new Runnable() {
                        public final void run() {
                            LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "postFeedReq " + socialMediaMessage.appId);
                            PublishDynamicsPersenter.this.publishService.postFeedReq(socialMediaMessage, new FeedReqHandler(PublishDynamicsPersenter.this), PublishDynamicsPersenter.buildAccountBundle(PublishDynamicsPersenter.this));
                        }
                    });
                } else {
                    LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "executor null");
                }
            }

            public final void publishendClose(int i) {
                LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "publishendClose " + i);
            }

            // Answers true for every activity, so the publish page is always reported as one to
            // close.
            public final boolean needClosePage(Activity activity) {
                LogCatUtil.debug(PublishDynamicsPersenter.this.logTag, "needClosePage");
                return true;
            }
        };
        this.activity = activity;
        // The executor and both services are looked up once here; the listeners built above reach
        // them only when called later, after these assignments.
        this.executor = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        this.publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        this.rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
    }

    // Pending messages are kept per user in their own preferences file
    public static SharedPreferences getPrefs(String userId) {
        // Example: user id u1 gives a preferences file named PublishDynamicsu1.
        return AlipayApplication.getInstance().getSharedPreferences(new StringBuilder("PublishDynamics").append(userId).toString(), 0);
    }

    /**
     * Returns an empty list, never null, for a null message or media not of type 3. Type 3 media
     * is read as a MultiImageObject, and each non-null image becomes an entry with type image, its
     * URL as src and its size as strings. Example: an image 640 wide and 480 high gets ext {h:
     * 480, w: 640}. If the cast or loop throws, the error is logged and the entries collected so
     * far are returned.
     */
    static List<PublishDynamicsPersenter.MediaReqModel> buildMediaReqList(SocialMediaMessage socialMediaMessage) {
        List<PublishDynamicsPersenter.MediaReqModel> arrayList = new ArrayList();
        if (socialMediaMessage != null) {
            try {
                if (socialMediaMessage.mediaObject != null && 3 == socialMediaMessage.mediaObject.type()) {
                    for (ImageObject imageObject : ((MultiImageObject) socialMediaMessage.mediaObject).multiImages) {
                        if (imageObject != null) {
                            PublishDynamicsPersenter.MediaReqModel mediaReqModel = new PublishDynamicsPersenter.MediaReqModel();
                            mediaReqModel.type = "image";
                            mediaReqModel.src = imageObject.imageUrl;
                            mediaReqModel.ext = new HashMap();
                            mediaReqModel.ext.put("h", String.valueOf(imageObject.imageHeight));
                            mediaReqModel.ext.put("w", String.valueOf(imageObject.imageWidth));
                            arrayList.add(mediaReqModel);
                        }
                    }
                }
            } catch (Exception e) {
                LogCatUtil.error("PublishDynamicsPersenter", e);
            }
        }
        return arrayList;
    }

    /**
     * The app name and logo become the account name and head image when app info is present,
     * otherwise the account fields stay empty; homeResponse itself must be non-null.
     */
    static Bundle buildAccountBundle(PublishDynamicsPersenter publishDynamicsPersenter) {
        ContactAccount contactAccount = new ContactAccount();
        if (publishDynamicsPersenter.activity.homeResponse.appInfo != null) {
            contactAccount.name = publishDynamicsPersenter.activity.homeResponse.appInfo.appName;
            contactAccount.headImageUrl = publishDynamicsPersenter.activity.homeResponse.appInfo.logoUrl;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", contactAccount);
        bundle.putString("headScheme", "-1");
        bundle.putString("menuActions", "p|");
        return bundle;
    }

    /**
     * Builds the detail info the local placeholder and card come from; a null message gives null,
     * which makes createMsg return null too. The template is socialText when the message has no
     * images and socialImage otherwise, by the same media rule as the request, and publicId needs
     * the activity's app info to be present.
     */
    static TmLifeDynamicsDetailInfo createDynamicsInfo(PublishDynamicsPersenter publishDynamicsPersenter, SocialMediaMessage socialMediaMessage, String msgId, String tempData, long createTime) {
        if (socialMediaMessage == null) {
            LogCatUtil.debug(publishDynamicsPersenter.logTag, "createTMLifeHomeDynamicsInfo param null");
            return null;
        }
        TmLifeDynamicsDetailInfo tmLifeDynamicsDetailInfo = new TmLifeDynamicsDetailInfo();
        tmLifeDynamicsDetailInfo.msgId = msgId;
        tmLifeDynamicsDetailInfo.publicId = publishDynamicsPersenter.activity.homeResponse.appInfo.appId;
        tmLifeDynamicsDetailInfo.tempData = tempData;
        tmLifeDynamicsDetailInfo.sceneCode = "LIFEAPP";
        tmLifeDynamicsDetailInfo.bizType = "TMLIFE_MSG_PRAISE";
        tmLifeDynamicsDetailInfo.createTime = createTime;
        tmLifeDynamicsDetailInfo.templateId = buildMediaReqList(socialMediaMessage).isEmpty() ? "socialText" : "socialImage";
        tmLifeDynamicsDetailInfo.tempData = tempData;
        return tmLifeDynamicsDetailInfo;
    }

    /**
     * Wraps detail info as an outgoing message row for the current user, with the whole detail
     * info stored as JSON in msgContent; msgId and createTime are copied from it, so deleting or
     * querying by that msgId finds this row. sendStatus is sending, failed or succeed as passed by
     * FeedReqHandler, and getPendingFailedMsgs later sorts entries by it.
     */
    static TMLifeHomeMsg createMsg(PublishDynamicsPersenter publishDynamicsPersenter, TmLifeDynamicsDetailInfo tmLifeDynamicsDetailInfo, String sendStatus) {
        if (tmLifeDynamicsDetailInfo == null) {
            LogCatUtil.debug(publishDynamicsPersenter.logTag, "createTMLifeHomeMsg param null");
            return null;
        }
        TMLifeHomeMsg tMLifeHomeMsg = new TMLifeHomeMsg();
        String jSONString = JSONObject.toJSONString(tmLifeDynamicsDetailInfo);
        tMLifeHomeMsg.msgId = tmLifeDynamicsDetailInfo.msgId;
        tMLifeHomeMsg.msgContent = jSONString;
        tMLifeHomeMsg.publicId = publishDynamicsPersenter.activity.homeResponse.appInfo.appId;
        tMLifeHomeMsg.userId = AppUtil.getUserId();
        tMLifeHomeMsg.sendStatus = sendStatus;
        tMLifeHomeMsg.msgDirection = "up";
        tMLifeHomeMsg.receiveType = "rpc";
        tMLifeHomeMsg.createTime = tmLifeDynamicsDetailInfo.createTime;
        LogCatUtil.debug(publishDynamicsPersenter.logTag, "buildMsg " + jSONString);
        return tMLifeHomeMsg;
    }

    /**
     * Can be called from the executor because the activity change is posted to the UI thread;
     * baseCard must be non-null because its cardId is logged even when no activity is set.
     */
    final void showCard(final BaseCard baseCard) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    PublishDynamicsPersenter.this.activity.showCard(baseCard);
                }
            });
        }
        LogCatUtil.debug(this.logTag, "showCard " + baseCard.cardId);
    }

    /**
     * Posted to the UI thread like showCard; the log line runs whether or not an activity is set.
     */
    final void removeCard(final String str) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    PublishDynamicsPersenter.this.activity.removeDynamic(str);
                }
            });
        }
        LogCatUtil.debug(this.logTag, "removeCard msgid:" + str);
    }

    /**
     * Shows the retry header when any pending post failed, or is still sending if
     * containSendingMsg is true, and hides it otherwise; a null or empty map counts as none. The
     * lookups run on the calling thread and also prune stale entries through getPendingFailedMsgs.
     */
    public final void checkAndRemovePubFailHeaderView(final boolean containSendingMsg) {
        LogCatUtil.debug(this.logTag, "checkAndRemovePubFailHeaderView containSendingMsg=" + containSendingMsg);
        Map<String, String> pendingMsgs = getPendingFailedMsgs(containSendingMsg);
        final boolean containsKey = pendingMsgs != null && !pendingMsgs.isEmpty();
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    PublishDynamicsPersenter.this.activity.setPublishRetryVisible(containsKey ? 0 : 8);
                }
            });
        }
    }

    // Returns pending messages that failed (and, if asked, those still sending); other entries are dropped
    public static Map<String, String> getPendingFailedMsgs(boolean includeSending) {
        String userId = AppUtil.getUserId();
        Map<String, ?> all = getPrefs(userId).getAll();
        // An empty or absent preferences file gives null rather than an empty map, so callers
        // check for both.
        if (all == null || all.isEmpty()) {
            return null;
        }
        Map<String, String> hashMap = new HashMap();
        List arrayList = new ArrayList();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String msgId = entry.getKey();
            TMLifeHomeMsg queryByMsgId = DaoHelper.getTMLifeHomeMsgDao().queryByMsgId(msgId, userId);
            // Example: entries a (failed), b (sending) and c (succeed) with includeSending false
            // return {a}; c is removed from the file after the loop and b stays. An entry with no
            // stored message is removed like c, and one with any other status is neither returned
            // nor removed.
            if (queryByMsgId == null || "succeed".equals(queryByMsgId.sendStatus)) {
                arrayList.add(msgId);
            } else if ("failed".equals(queryByMsgId.sendStatus)) {
                // Values were written with putString in FeedReqHandler.onFeedCreated, so they are
                // read back as strings.
                hashMap.put(msgId, (String) entry.getValue());
            } else if (includeSending && "sending".equals(queryByMsgId.sendStatus)) {
                hashMap.put(msgId, (String) entry.getValue());
            }
        }
        LogCatUtil.debug("PublishDynamicsPersenter", "checkValidPendingMsg" + hashMap);
        // Stale ids are collected first and deleted after the loop, not while the map from getAll
        // is being iterated.
        deletePendingMsgs(arrayList);
        return hashMap;
    }

    /**
     * Each id is removed with its own commit; if one throws, the error is logged and the remaining
     * ids stay in the file. A null or empty list does nothing.
     */
    static void deletePendingMsgs(List<String> list) {
        String userId = AppUtil.getUserId();
        if (list != null && !list.isEmpty()) {
            try {
                for (String msgId : list) {
                    getPrefs(userId).edit().remove(msgId).commit();
                    LogCatUtil.debug("PublishDynamicsPersenter", "delPendingMsg " + msgId);
                }
            } catch (Exception e) {
                LogCatUtil.error("PublishDynamicsPersenter", e);
            }
        }
    }

    /**
     * One entry of the request mediaList, serialized to JSON through its public fields.
     */
    public static class MediaReqModel {
        public Map<String, String> ext;
        public String src;
        public String type;
    }

    /**
     * toString gives the label sent as the request msgType; IMAGE and CAP both send image.
     */
    public enum MsgType {
        TEXT("text"),
        IMAGE("image"),
        CAP("image");
    
        private String label;

        private MsgType(String str) {
            this.label = str;
        }

        @Override
        public final String toString() {
            return this.label;
        }
    }
}
