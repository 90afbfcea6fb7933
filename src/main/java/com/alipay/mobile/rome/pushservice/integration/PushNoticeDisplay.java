/*
 * Builds and posts Android notifications for one incoming push message, held as a VoiceNoticeData
 * built from a Bundle or passed in ready-made. The public showMsg is the single entry point and
 * takes one of two paths. Business messages (extInfo.bizFlag) are stored per user in BizMsgDao,
 * collapsed by bizId and subBizId into summary notifications, and posted under ids derived from
 * those ids' hash codes. Other messages may be merged through NoticeDao and may carry a rich
 * picture or large icon. Both paths attach click and delete PendingIntents aimed at
 * PushDistributerService and post at most once per VoiceNoticeData, guarded by its voiceEnabled
 * flag. Static fields hold icon-id caches, an alert throttle timestamp, a ticker alternator, a
 * channel-created flag and the random generator for notification ids, and these are shared by
 * every instance in the process.
 */
package com.alipay.mobile.rome.pushservice.integration;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.image.AdaptiveIcons;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.image.ImageWorker;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.mpass.badge.shortcut.ShortcutBadgeManager;
import com.alipay.mobile.notification.DefaultChannel;
import com.alipay.mobile.personalbase.model.SocialPushInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.rome.pushservice.integration.dao.BizMsgDao;
import com.alipay.mobile.rome.pushservice.integration.dao.NoticeDao;
import com.alipay.mobile.rome.pushservice.integration.dao.PushMessageStore;
import com.alipay.mobile.rome.pushservice.integration.db.BizIdRecord;
import com.alipay.mobile.rome.pushservice.integration.db.MergeMsgRecord;
import com.alipay.mobile.rome.pushservice.integration.db.PushBizMsgDbModel;
import com.alipay.mobile.rome.pushservice.integration.setting.PushSettingInfo;
import com.alipay.mobile.rome.pushservice.utl.NotificationGroupHelper;
import com.alipay.mobile.rome.pushservice.utl.NotificationIconHelper;
import com.alipay.mobile.rome.pushservice.utl.PushServiceUtil;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.pushsdk.replays.performance.MsgRecorder;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Each instance wraps one message. Static state is shared by all instances, while soundFile and
 * soundGroup are per instance and are rewritten by parseSoundProp before getSoundUri reads them.
 */
public final class PushNoticeDisplay {
    /**
     * The message being displayed. Its voiceEnabled flag, checked while holding this object's
     * lock, marks it as already posted, so later showMsg calls on the same object post nothing.
     */
    private VoiceNoticeData noticeInfo;
    private Context appContext;

    /**
     * Cached small-icon resource id, resolved once per process by getNoticeIcon. A value of -1
     * means it has not been resolved yet.
     */
    private static int noticeIconId = -1;
    /**
     * Cached launcher icon id from ApplicationInfo.icon. It is filled lazily and identically by
     * getNoticeIcon, decodeIconResource and loadAppIconBitmap, whichever runs first.
     */
    private static int appIconId = -1;
    /**
     * Sound resource file name taken from the "file" key of the sound spec. getSoundUri reads it,
     * so parseSoundProp must run before it.
     */
    private String soundFile = "";
    private String soundGroup = "";
    /**
     * Per-instance cache for getChatDefaultIcon. It starts at -1 and is resolved on first use.
     */
    private int chatDefaultIconId = -1;
    /**
     * Time in milliseconds of the last business notification allowed to vibrate, flash or sound.
     * It is shared process-wide and gives a two-second throttle in the business path.
     */
    private static long lastAlertTime = 0;
    /**
     * Flips between 0 and 1 on every merged business notification. On the 0 state a trailing space
     * is appended to the ticker, so consecutive tickers are never identical strings.
     */
    private static int tickerToggle = 0;
    /**
     * Set once the transfer channel has been checked or created. After that, getTargetChannelId no
     * longer queries NotificationManager for it in this process.
     */
    private static boolean mChannelInited = false;
    /**
     * Source of notification ids for new posts. Any int is possible, including negative values and
     * 0, and cancelNotification ignores an id of 0.
     */
    private static final Random sNoticeIdRandom = new Random();

    /**
     * Bundle keys are copied into VoiceNoticeData fields whose names do not match the keys. The
     * rest of the class relies on this mapping: msgId holds the show title, title holds the show
     * text, content holds the sound spec, ticker holds the message key, subTitle holds the message
     * data, priority holds the badge text, and uri holds the t-message id.
     */
    public PushNoticeDisplay(Context context, Bundle bundle) {
        this.appContext = context;
        VoiceNoticeData localObject = new VoiceNoticeData();
        String showTitle = bundle.getString("push_show_title");
        String showText = bundle.getString("push_show_text");
        String showSound = bundle.getString("push_show_sound");
        String showBadge = bundle.getString("push_show_badge");
        String tMsgId = bundle.getString("push_t_msg_id");
        String msgKey = bundle.getString("push_msg_key");
        String msgData = bundle.getString("push_msg_data");
        String showExt = bundle.getString("push_show_ext");
        localObject.msgId = showTitle;
        localObject.title = showText;
        localObject.content = showSound;
        localObject.ticker = msgKey;
        localObject.subTitle = msgData;
        localObject.priority = showBadge;
        localObject.uri = tMsgId;
        // A blank or missing push_show_ext leaves a default NoticeExt. Later code therefore always
        // finds a non-null extInfo when this constructor was used.
        NoticeExt localNoticeExt = new NoticeExt();
        if (showExt != null && showExt.length() > 0)
        {
            NoticeExtParser localNoticeExtParser = new NoticeExtParser();
            localNoticeExt = localNoticeExtParser.parseNoticeExt(showExt);
        }
        localObject.extInfo = localNoticeExt;
        this.noticeInfo = localObject;
    }

    /**
     * The given object is kept by reference, not copied. Two displays built over the same object
     * share its voiceEnabled flag, so only the first showMsg posts.
     */
    public PushNoticeDisplay(Context context, VoiceNoticeData voicenoticeinfo)
    {
        appContext = context;
        noticeInfo = voicenoticeinfo;
    }


    /**
     * Looks up an R$drawable field named push_chat_default in the app's package by reflection. If
     * the class or field is missing, the exception is logged and the launcher icon id read just
     * before is kept. The result is cached in chatDefaultIconId for this instance only.
     */
    private int getChatDefaultIcon() {
        if (chatDefaultIconId == -1) {
            Context localContext = appContext.getApplicationContext();
            ApplicationInfo localApplicationInfo = localContext.getApplicationInfo();
            chatDefaultIconId = localApplicationInfo.icon;
            if (LogUtil.canLog(4)) {
                LogUtil.LogOut(4, "PushNoticeDisplay", "getPushChatDefaultIcon app-IconId=" + chatDefaultIconId);
            }
            try {
                String drawableClassName = localContext.getPackageName() + ".R$drawable";
                Class localClass = Class.forName(drawableClassName);
                Field localField = localClass.getField("push_chat_default");
                chatDefaultIconId = (int)localField.get(null);
                if (LogUtil.canLog(4)) {
                    LogUtil.LogOut(4, "PushNoticeDisplay", "getPushChatDefaultIcon appIconPushChatDefault=" + chatDefaultIconId);
                }
            } catch (Exception localException) {
                LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "getPushChatDefaultIcon: [ Exception=" + localException + " ]");
            }
        }
        return chatDefaultIconId;
    }

    /**
     * Works only when mergeInfo.appId, used as the merge-group id, is non-empty; otherwise it
     * returns 0 and stores nothing. It stores the current message first and then reads the whole
     * group back, so the returned size counts this message too. For example, two earlier stored
     * messages plus this one give 3, and showMsg then posts a summary.
     */
    private int getMergeMsgCount(VoiceNoticeData paramVoiceNoticeInfo, int notificationId) {
        int mergeCount = 0;
        String mtId = paramVoiceNoticeInfo.extInfo.mergeInfo.appId;
        if (LogUtil.canLog(4)) {
            LogUtil.LogOut(4, "PushNoticeDisplay", "getMergeMsgCount mtId=" + mtId);
        }
        if (mtId != null && mtId.length() > 0) {
                try {
                    MergeMsgRecord msg = new MergeMsgRecord();
                    msg.noticeId = String.valueOf(notificationId);
                    msg.localTime = System.currentTimeMillis();
                    // Stored field names are crossed with VoiceNoticeData's: the record's msgId
                    // gets the ticker (message key), its title gets msgId (the show title) and its
                    // content gets title (the show text).
                    msg.msgId = paramVoiceNoticeInfo.ticker;
                    msg.title = paramVoiceNoticeInfo.msgId;
                    msg.content = paramVoiceNoticeInfo.title;
                    msg.mergeTemplateId = paramVoiceNoticeInfo.extInfo.mergeInfo.appId;
                    msg.mergeText = paramVoiceNoticeInfo.extInfo.mergeInfo.token;
                    msg.mergeUri = paramVoiceNoticeInfo.extInfo.mergeInfo.extra;
                    NoticeDao.getInstance().insertMsg(msg);
                    if (LogUtil.canLog(3)) {
                        LogUtil.LogOut(3, "PushNoticeDisplay", "saveMergeMsg done with noticeId=" + msg.noticeId + ", msgId=" + msg.msgId + ", mTemId=" + msg.mergeTemplateId);
                    }
                    // Every stored notification in the group is cancelled, including the new
                    // random id that has not been posted yet. Cancelling that id does nothing. Any
                    // exception in storing, querying or cancelling falls to the catch, which
                    // returns 0, so no summary is built.
                    List<MergeMsgRecord> localList = NoticeDao.getInstance().queryMsgByMergeId(mtId);
                    int k = localList.size();
                    if (LogUtil.canLog(4)) {
                        LogUtil.LogOut(4, "PushNoticeDisplay", "getMergeMsgCount mergeMsgList.size=" + localList.size());
                    }
                    int m = 0;
                    while (true) {
                        if (m >= k) {
                            mergeCount = k;
                            break;
                        }
                        if (LogUtil.canLog(5)) {
                            LogUtil.LogOut(5, "PushNoticeDisplay", "getMergeMsgCount i=" + m + ", nId=" + localList.get(m).noticeId);
                        }
                        cancelNotification(localList.get(m).noticeId);
                        m++;
                    }
                } catch (Exception localException) {
                    LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "getMergeMsgCount queryMsgByMergeId is Exception.");
                    mergeCount = 0;
                }
        }
        if (LogUtil.canLog(4)) {
            LogUtil.LogOut(4, "PushNoticeDisplay", "getMergeMsgCount mergeCount=" + mergeCount + ", noticeId=" + notificationId);
        }
        return mergeCount;
    }

    /**
     * Returns 0 (no merge), 1 (merge across the whole bizId) or 2 (merge within one subBizId), and
     * fills list for buildMergeNotification. Type 1 adds [number of subBizIds, total message
     * count] and type 2 adds [merged count]. Both bizId and subBizId must be non-empty; otherwise
     * nothing is saved and 0 is returned. mergeBadge is checked before mergeSubBadge. paramString
     * is the user id that partitions the stored records.
     */
    private int getBizMergeMsgCount(VoiceNoticeData paramVoiceNoticeInfo, int notificationId, List<Integer> list, String paramString) {
        int mergeType = 0;
        String mBId = paramVoiceNoticeInfo.extInfo.bizInfo.bizId;
        String mSBId = paramVoiceNoticeInfo.extInfo.bizInfo.subBizId;
        if (LogUtil.canLog(4)) {
            LogUtil.LogOut(4, "PushNoticeDisplay", "getBizMergeMsgCount mBId=" + mBId + " mSBId=" + mSBId);
        }
        if (!TextUtils.isEmpty(mBId)) {
            if (!TextUtils.isEmpty(mSBId)) {
                BizMsgDao localBizMsgDao = BizMsgDao.getInstance();
                if (paramVoiceNoticeInfo.extInfo.bizInfo.mergeBadge) {
                    // saveBizMsg with merging collapses only the current subBizId into a single
                    // row. The loop below therefore sums rows across all subBizIds under this
                    // user. For example, sub-biz A at count 3 and B at count 1 give list [2, 4].
                    saveBizMsg(notificationId, paramVoiceNoticeInfo, true, paramString);
                    try {
                        List<String> subBizIds = localBizMsgDao.getSubBizIdsByBizId(mBId, paramString);
                        int totalMsgCount = 0;
                        for (String subBizId : subBizIds) {
                            for (PushBizMsgDbModel localPushBizMsgDbModel : localBizMsgDao.queryMsgByBizId(mBId, subBizId, paramString)) {
                                if (localPushBizMsgDbModel != null) {
                                    cancelNotification(localPushBizMsgDbModel.noticeId);
                                    totalMsgCount = localPushBizMsgDbModel.msgCount + totalMsgCount;
                                }
                            }
                            int hashCode = mBId.hashCode();
                            // Removes any type-2 summary previously posted for this subBizId.
                            // showMsg posts such summaries under bizId.hashCode() plus
                            // subBizId.hashCode(), and the same int sum, overflow included, is
                            // recomputed here.
                            cancelNotification("" + (subBizId.hashCode() + hashCode));
                        }
                        int subBizCount = subBizIds.size();
                        list.add(Integer.valueOf(subBizCount));
                        list.add(Integer.valueOf(totalMsgCount));
                        mergeType = 1;
                    } catch (Exception localException1) {
                        LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "getMergeMsgCount queryMsgByBizId is Exception.");
                        mergeType = 0;
                    }
                } else if (paramVoiceNoticeInfo.extInfo.bizInfo.mergeSubBadge) {
                    // After this call the sub-biz holds one row whose msgCount already includes
                    // the new message. The query below normally returns that row, and its count
                    // goes into list[0].
                    saveBizMsg(notificationId, paramVoiceNoticeInfo, true, paramString);
                    int mBizMsgCount = 0;
                    try {
                        List<PushBizMsgDbModel> mBizMsgList = localBizMsgDao.queryMsgByBizId(mBId, mSBId, paramString);
                        Iterator<PushBizMsgDbModel> localIterator = mBizMsgList.iterator();
                        int subBizMsgCount = 0;
                        while (localIterator.hasNext()) {
                            PushBizMsgDbModel localPushBizMsgDbModel = localIterator.next();
                            if (localPushBizMsgDbModel != null) {
                                cancelNotification(localPushBizMsgDbModel.noticeId);
                                subBizMsgCount = localPushBizMsgDbModel.msgCount + subBizMsgCount;
                            }
                        }
                        mBizMsgCount = subBizMsgCount;
                        list.add(Integer.valueOf(mBizMsgCount));
                        // Removes the type-1 summary for the whole bizId, which showMsg posts
                        // under bizId.hashCode(). A sub-biz summary then replaces it.
                        cancelNotification("" + mBId.hashCode());
                        mergeType = 2;
                    } catch (Exception localException2) {
                        LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "getMergeMsgCount queryMsgByBizIdSubBizId is Exception.");
                        mergeType = 0;
                    }
                } else {
                    // Without either merge flag the message is still recorded with count 1, but no
                    // earlier notifications are cancelled.
                    saveBizMsg(notificationId, paramVoiceNoticeInfo, false, paramString);
                    mergeType = 0;
                }
            }
        }
        if (LogUtil.canLog(4)) {
            LogUtil.LogOut(4, "PushNoticeDisplay", "getBizMergeMsgCount bizMergeType=" + mergeType + ", noticeId=" + notificationId);
        }
        return mergeType;
    }

    @SuppressLint({"InlinedApi"})
    private Notification buildMergeNotification(List<Integer> list, int MergeType, SocialPushInfo socialPushInfo) {
        Notification.Builder builder;
        String targetTitle;
        String targetTicker;
        int unReadNumber = 1;
        // Below API 26, lights and priority 1 (PRIORITY_HIGH) are set on the builder. From API 26
        // the channel chosen by getTargetChannelId governs these instead.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            builder = new Notification.Builder(this.appContext);
            builder.setLights(-16711936, 300, 1000).setPriority(1);
        } else {
            String channelId = this.getTargetChannelId(this.appContext, this.noticeInfo);
            builder = new Notification.Builder(this.appContext, channelId);
        }


        Bitmap targetIcon = null;
        String icon = "";
        int iconSize = 120;
        String title = "";
        String content = "";
        StringBuilder sb = new StringBuilder();
        // Only merge user types "1", "5" and "2" with a non-empty mergeUserId use the social
        // lookup. When socialPushInfo is null, title and icon stay empty and the default biz icon
        // is used below.
        if (!TextUtils.isEmpty(this.noticeInfo.extInfo.bizInfo.mergeUserId) && ("1".equals(this.noticeInfo.extInfo.bizInfo.mergeUserType) || "5".equals(this.noticeInfo.extInfo.bizInfo.mergeUserType) || "2".equals(this.noticeInfo.extInfo.bizInfo.mergeUserType))) {
            if(socialPushInfo!= null){
                // bizInfo.tickerToggle here is a per-message flag and is separate from the static
                // tickerToggle field. When it is set, the message's own show title is used instead
                // of the contact name.
                if(this.noticeInfo.extInfo.bizInfo.tickerToggle) {
                    title = this.noticeInfo.msgId;
                } else{
                    title = socialPushInfo.titleName;
                }
                icon = socialPushInfo.headUrl;
                iconSize = socialPushInfo.headSize;
                sb.append(" info get from socialPushInfo ");
            } else {
                sb.append(" can not find socialPushInfo ");
            }

            sb.append( " tiele:").append(title);
            sb.append( " icon:").append(icon);
            sb.append( " iconSize:").append(iconSize);
            if(!TextUtils.isEmpty(icon)){
                targetIcon = loadNoticeImage(icon);
            }
        }

        if(targetIcon == null){
            // Reached when no head URL was available or loadNoticeImage returned null. The cached
            // default chat icon is used instead.
            targetIcon = loadNoticeBizIcon(this.appContext);
        }

        sb.append( " mergedType:" +MergeType);
        int targetCount = list.size();
        sb.append( " size:" +targetCount);

        // The type-1 content is a template in which "$0" and "$1" are replaced by list entries in
        // index order. For example, "$0 chats, $1 messages" with list [2, 4] gives "2 chats, 4
        // messages", and the unread number becomes list[1] = 4.
        if (MergeType == 1) {
            content = this.noticeInfo.extInfo.bizInfo.content;
            for(int index=0; index< targetCount; index++){
                content = content.replace("$"+ String.valueOf(index), ""+list.get(index));
                LogUtil.d(" content:" + content);
            }
            sb.append( " content:" + content);
            int maxNum = 1;
            if(targetCount > 1){
                maxNum = list.get(1);
            }
            unReadNumber = maxNum;
            // targetTitle ends up in setTicker and targetTicker in setContentTitle, so here the
            // ticker comes from bizInfo.ticker and the content title from bizInfo.title.
            targetTitle = this.noticeInfo.extInfo.bizInfo.ticker;
            targetTicker = this.noticeInfo.extInfo.bizInfo.title;
        } else if (MergeType == 2) {
            String contentPrefix = "";
            // Only a merged count above 1 gets the subContent prefix. For example, list [3] with
            // subContent "$0 new: " gives "3 new: " followed by the message text, with unread 3. A
            // count of 1 or less shows just the text and leaves unread at 1.
            if(targetCount > 0 && list.get(0) > 1){
                String subBizTxt = this.noticeInfo.extInfo.bizInfo.subContent;
                sb.append( " subBizTxt:" + subBizTxt);
                contentPrefix = subBizTxt.replace("$0", ""+list.get(0));
                sb.append( " contentPrefix:" + contentPrefix);
                unReadNumber = list.get(0);
                content = contentPrefix + noticeInfo.title;
                sb.append( " content:" +content);
            }else {
                content = noticeInfo.title;
                sb.append( " content:" +content);
            }
            targetTitle = noticeInfo.title;
            if(TextUtils.isEmpty(title)){
                targetTicker = noticeInfo.msgId;
            }else{
                targetTicker = title;
            }
        } else {
            targetTitle = noticeInfo.title;
            if(!TextUtils.isEmpty(title)){
                targetTicker = title;
            }else{
                targetTicker = noticeInfo.msgId;
            }
            content = noticeInfo.title;
            sb.append( " unkonwn type content:" +content);
        }
        LogUtil.d("see merge msg " + sb.toString());

        // Type 1, or a message with bizInfo.tickerToggle set, shows only the small icon. All other
        // cases also set the contact or default image as the large icon.
        if(MergeType == 1 || this.noticeInfo.extInfo.bizInfo.tickerToggle){
            builder.setSmallIcon(NotificationIconHelper.getNoticeIcon(appContext));
        } else if(MergeType == 2) {
            builder.setLargeIcon(targetIcon);

            builder.setSmallIcon(NotificationIconHelper.getNoticeIcon(appContext));
        }else{
            builder.setLargeIcon(targetIcon);
            builder.setSmallIcon(NotificationIconHelper.getNoticeIcon(appContext));
        }

        // The static toggle is read and flipped without a lock of its own. It relies on showMsg
        // holding the NoticeStub.class lock around this call.
        if(tickerToggle == 0){
            tickerToggle = 1;
            targetTitle = targetTitle + " ";
        } else {
            tickerToggle = 0;
        }
        builder.setTicker(targetTitle).setContentTitle(targetTicker).setContentText(content).setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setShowWhen(true);
        // Group settings must be applied before build(), because the built Notification is what
        // gets posted and later passed to showGroupNotification.
        NotificationGroupHelper.applyGroupSetting(noticeInfo, builder);
        Notification notification = builder.build();

        try {
            // Loads a class by the given name as a probe. If it exists and the notification has an
            // extraNotification field with setMessageCount(int), the unread number is handed to
            // it. On devices without these, the Throwable is swallowed and the plain notification
            // is returned.
            notification.getClass().getClassLoader().loadClass("android.app.MiuiNotification");
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, unReadNumber);
        } catch (Throwable e) {
            // ignore
        }
        return notification;
    }

    /**
     * Checks the memory cache under a fixed default key first. On a miss it decodes the chat
     * default icon and caches the result, so later business notifications reuse one bitmap. It
     * returns null only if decoding also fails.
     */
    private Bitmap loadNoticeBizIcon(Context context) {
        Bitmap bitmap = null;
        GenericMemCacheService memorycache = (GenericMemCacheService) PushServiceUtil.findService(GenericMemCacheService.class.getName());
        try {
            if (memorycache != null) {
                bitmap = (Bitmap) memorycache.get("Push_Notice_User_Icon", "Push_Notice_User_Icon_Default");
            }
        } catch (Exception e) {
            if (LogUtil.canLog(4)) {
                LogUtil.LogOut(4, "PushNoticeDisplay", "prepareNoticeBizIcon cache error");
            }
        }

        if (bitmap == null) {
            bitmap = decodeIconResource(context, getChatDefaultIcon());
            if (bitmap != null && memorycache != null) {
                memorycache.put("Push_Notice_User_Icon", null, "Push_Notice_User_Icon_Default", bitmap);
            }
        }
        return bitmap;
    }

    /**
     * On API 26 and above, the launcher icon id goes through AdaptiveIcons instead of
     * BitmapFactory, since that resource may be an adaptive drawable rather than a bitmap. Any
     * other id, or any id on older releases, uses BitmapFactory.decodeResource.
     */
    @SuppressWarnings("deprecation")
    private Bitmap decodeIconResource(Context context, int iconResId) {
        if (appIconId == -1) {
            Context localContext = appContext;
            ApplicationInfo localApplicationInfo = localContext.getApplicationInfo();
            appIconId = localApplicationInfo.icon;
        }

        if (iconResId == appIconId) {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                return AdaptiveIcons.getBitmapFromResId(context.getResources(), iconResId);
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), iconResId);
    }

    /**
     * Lookup order is the memory cache keyed by URL, then the multimedia service's bitmap cache,
     * and the latter's hit is copied into the memory cache. If neither has the image, a download
     * is started with empty callbacks. This call does not wait for it and returns what the cache
     * lookup gave.
     */
    private Bitmap loadNoticeImage(String url) {
        Bitmap bitmap = null;
        GenericMemCacheService memorycache = (GenericMemCacheService) PushServiceUtil.findService(GenericMemCacheService.class.getName());
        try {
            if (memorycache != null) {
                bitmap = (Bitmap) memorycache.get("Push_Notice_User_Icon", url);
            }
        } catch (Exception e) {
            if (LogUtil.canLog(4)) {
                LogUtil.LogOut(4, "PushNoticeDisplay", "prepareNoticeBizIcon cache error");
            }
        }

        if (bitmap == null) {
            MultimediaImageService multimediaImageService = (MultimediaImageService) PushServiceUtil.findService(MultimediaImageService.class.getName());
            if (multimediaImageService != null) {
                APCacheBitmapReq cacheBitmapReq = new APCacheBitmapReq(url);
                bitmap = multimediaImageService.loadCacheBitmap(cacheBitmapReq);
                if (bitmap == null || bitmap.isRecycled()) {
                    multimediaImageService.loadImage(url, new APImageDownLoadCallback() {
                        @Override
                        public final void onProcess(String s, int i) {
                        }

                        @Override
                        public final void onSucc(APImageDownloadRsp aPImageDownloadRsp) {
                        }

                        @Override
                        public final void onError(APImageDownloadRsp aPImageDownloadRsp, Exception exc) {
                        }
                    }, (ImageWorkerPlugin) null);
                } else if (memorycache != null) {
                    memorycache.put("Push_Notice_User_Icon", null, url, bitmap);
                }
            }
        }

        return bitmap;
    }

    /**
     * Only a message whose content equals the one sound spec checked below gets the dedicated
     * high-importance channel. Null data, null content and every other spec use DefaultChannel.
     */
    @TargetApi(26)
    private String getTargetChannelId(Context context, VoiceNoticeData noticeInfo) {
        String channelId = "";

        if (noticeInfo == null || noticeInfo.content == null) {
            return DefaultChannel.getChannelId();
        }
        if (noticeInfo.content.equals("file=diaoluo_da.mp3")) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                LoggerFactory.getTraceLogger().error("PushNoticeDisplay", "getTargetChannelId, notification manager can't be null");
                return DefaultChannel.getChannelId();
            }

            // The channel is created only if it does not already exist. Its sound is resolved from
            // the same spec through parseSoundProp and getSoundUri, which also overwrites this
            // instance's soundFile and soundGroup. If the raw resource is missing, the channel
            // keeps its default sound.
            if (!mChannelInited) {
                if(notificationManager.getNotificationChannel("alipay_transfer") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("alipay_transfer", "转账到账提醒", NotificationManager.IMPORTANCE_HIGH);
                    parseSoundProp(noticeInfo.content);
                    Uri soundUri = getSoundUri();
                    if(soundUri != null){
                        notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    }
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                mChannelInited = true;
            }
            channelId = "alipay_transfer";
        } else {
            return DefaultChannel.getChannelId();
        }
        return channelId;
    }

    /**
     * Inserts one row for the message with count 1 under the user id in paramString. With
     * paramBoolean set, it first cancels and deletes every existing row for the same bizId and
     * subBizId, then adds their counts to the new row. For example, rows at 2 and 1 become one row
     * at 4. If the merge query throws, the row is still inserted at count 1.
     */
    private void saveBizMsg(int notificationId, VoiceNoticeData paramVoiceNoticeInfo, boolean paramBoolean, String paramString) {
        PushBizMsgDbModel msg = new PushBizMsgDbModel();
        msg.noticeId = String.valueOf(notificationId);
        msg.localTime = System.currentTimeMillis();
        msg.msgId = paramVoiceNoticeInfo.ticker;
        msg.bizId = paramVoiceNoticeInfo.extInfo.bizInfo.bizId;
        msg.bizSubId = paramVoiceNoticeInfo.extInfo.bizInfo.subBizId;
        msg.msgCount = 1;
        if (!TextUtils.isEmpty(paramVoiceNoticeInfo.extInfo.msgType)) {
            msg.extraTwo = paramVoiceNoticeInfo.extInfo.msgType;
        }
        if (paramBoolean) {
            try {
                List<PushBizMsgDbModel> localList = BizMsgDao.getInstance().queryMsgByBizId(msg.bizId, msg.bizSubId, paramString);
                int i = 0;
                Iterator<PushBizMsgDbModel> localIterator = localList.iterator();
                while (true) {
                    if (!localIterator.hasNext()) {
                        BizMsgDao.getInstance().deleteByBizIdSubBizId(msg.bizId, msg.bizSubId, paramString);
                        msg.msgCount = (msg.msgCount + i);
                        break;
                    }
                    PushBizMsgDbModel localPushBizMsgDbModel = localIterator.next();
                    if (localPushBizMsgDbModel == null) continue;
                    cancelNotification(localPushBizMsgDbModel.noticeId);
                    i += localPushBizMsgDbModel.msgCount;
                }
            } catch (Exception localException) {
                if (LogUtil.canLog(3))
                    LogUtil.LogOut(3, "PushNoticeDisplay", "merge subBizId error[ Exception=" + localException + " ]");
            }
        }
        BizMsgDao.getInstance().insertMsg(msg, paramString);
        if (LogUtil.canLog(3))
            LogUtil.LogOut(3, "PushNoticeDisplay", "saveBizMsg done with noticeId=" + msg.noticeId + ", msgId=" + msg.msgId + ", mBizId=" + msg.bizId + ", mSubBizId=" + msg.bizSubId + ", bMsgCount=" + msg.msgCount);
    }

    /**
     * Below API 26, adds DEFAULT_VIBRATE (0x2) to defaults when the vibration setting is on. On
     * API 26 and above the channel decides vibration, so the notification is left unchanged.
     * Either way the on/off state is recorded against the message key.
     */
    private void setBizNoticeVibrate(Notification paramNotification) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            LoggerFactory.getTraceLogger().info("PushNoticeDisplay", "setBizNoticeVibrate, skip set vibrate because device >= 26");
            return;
        }

        if (!PushServiceUtil.isVibrationOpen()) {
            if (this.noticeInfo != null) {
                MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_vbrt_off", null);
            }
        } else {
            paramNotification.defaults = (0x2 | paramNotification.defaults);
            if (this.noticeInfo != null) {
                MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_vbrt_on", null);
            }
        }
    }

    /**
     * Checks that the URI resolves by opening it through the ContentResolver. A null stream or any
     * exception yields false. A successfully opened stream is always closed in the finally block.
     */
    private boolean checkSoundRes(Uri paramUri) {
        boolean bool = false;
        if (LogUtil.canLog(3)) {
            LogUtil.LogOut(3, "PushNoticeDisplay", "checkSoundRes sound:" + paramUri.toString());
        }
        InputStream localInputStream = null;
        try {
            localInputStream = this.appContext.getContentResolver().openInputStream(paramUri);
            if (localInputStream == null) {
                if (LogUtil.canLog(4)) {
                    LogUtil.LogOut(4, "PushNoticeDisplay", "checkSoundRes sound file is not exist.");
                }
            } else {
                bool = true;
                if (LogUtil.canLog(4))
                    LogUtil.LogOut(4, "PushNoticeDisplay", "checkSoundRes sound file is exist.");
            }
        } catch (Exception localException) {
            LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "Exception! checkSoundRes sound file is not exist.");
        } finally {
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException localIOException2) {
                    LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", localIOException2);
                }
            }
        }
        return bool;
    }

    /**
     * The action string ends with the message key, so each message gets its own PendingIntent even
     * though all use request code 0. PendingIntents are matched on the intent, not its extras, so
     * a shared action would let one message's extras be reused for another. FLAG_ONE_SHOT lets the
     * intent fire once.
     */
    private PendingIntent getDeleteIntent(VoiceNoticeData paramVoiceNoticeInfo, int notificationId) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.appContext, PushDistributerService.class);
        localIntent.setAction("alipay.pushservice.action.DELETE" + paramVoiceNoticeInfo.ticker);
        localIntent.putExtra("push_key", paramVoiceNoticeInfo.ticker);
        localIntent.putExtra("push_noticeId", String.valueOf(notificationId));
        localIntent.putExtra("push_type", paramVoiceNoticeInfo.extInfo.getPushType());
        localIntent.putExtra("push_tMsgId", paramVoiceNoticeInfo.uri);
        if (!TextUtils.isEmpty(paramVoiceNoticeInfo.extInfo.bizId)) {
            localIntent.putExtra("push_type_biz_id", paramVoiceNoticeInfo.extInfo.bizId);
        }
        if (!TextUtils.isEmpty(paramVoiceNoticeInfo.extInfo.msgType)) {
            localIntent.putExtra("push_type_msg_type", paramVoiceNoticeInfo.extInfo.msgType);
        }
        PendingIntent localPendingIntent = PendingIntent.getService(this.appContext, 0, localIntent, PendingIntent.FLAG_ONE_SHOT);
        if (LogUtil.canLog(4)) {
            LogUtil.LogOut(4, "PushNoticeDisplay", "getDeleteIntent 1 noticeId=" + String.valueOf(notificationId) + ", msgId=" + paramVoiceNoticeInfo.ticker);
        }
        return localPendingIntent;
    }

    /**
     * Resolves the launcher icon id lazily like the other icon helpers. It then decodes with
     * BitmapFactory below API 26 and with AdaptiveIcons from 26 on.
     */
    private Bitmap loadAppIconBitmap(Context context) {
        if (appIconId == -1) {
            Context localContext = appContext;
            ApplicationInfo localApplicationInfo = localContext.getApplicationInfo();
            appIconId = localApplicationInfo.icon;
        }
        if (android.os.Build.VERSION.SDK_INT < 26) {
            return BitmapFactory.decodeResource(context.getResources(), appIconId);
        }
        return AdaptiveIcons.getBitmapFromResId(context.getResources(), appIconId);
    }

    @SuppressWarnings("deprecation")
    private Bitmap drawTextToBitmap(String resName) {
        try {
            Resources localResources = appContext.getResources();
            String packageName = appContext.getPackageName();
            int gResId = localResources.getIdentifier(resName, "drawable", packageName);
            DisplayMetrics localDisplayMetrics = appContext.getResources().getDisplayMetrics();
            float scale = localDisplayMetrics.density;
            if (LogUtil.canLog(3)) {
                LogUtil.LogOut(3, "PushNoticeDisplay", "drawTextToBitmap gResId=" + gResId + ", scale=" + scale);
            }
            Bitmap baseBitmap = decodeIconResource(appContext, gResId);
            if (LogUtil.canLog(3))
                LogUtil.LogOut(3, "PushNoticeDisplay", "drawTextToBitmap getWidth=" + baseBitmap.getWidth() + ", getHeight=" + baseBitmap.getHeight());
            Bitmap.Config bitmapConfig = baseBitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            Bitmap bigPicture = baseBitmap.copy(bitmapConfig, true);
            if (LogUtil.canLog(3))
                LogUtil.LogOut(3, "PushNoticeDisplay", "drawTextToBitmap  bitmapConfig getWidth=" + bigPicture.getWidth() + ", getHeight=" + bigPicture.getHeight());
            return bigPicture;
        } catch (Throwable localThrowable) {
            throw new IllegalStateException("getBitmapByResName, resName: " + resName, localThrowable);
        }
    }

    /**
     * Below API 26, applies the message's sound. An empty spec or an unresolvable raw resource
     * falls back to DEFAULT_SOUND (flag 1), and a resolved android.resource URI is set as the
     * notification's sound. On API 26 and above the channel supplies the sound.
     */
    private void setBizNoticeSound(Notification paramNotification) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            LoggerFactory.getTraceLogger().info("PushNoticeDisplay", "setBizNoticeSound, skip set sound because device >= 26");
            return;
        }
        if (!PushServiceUtil.isSoundOpen()) {
            if (this.noticeInfo != null) {
                MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_snd_off", null);
            }
        } else {
            String sound = this.noticeInfo.content;
            if ((sound == null) || (sound.length() <= 0)) {
                paramNotification.defaults |= 1;
            } else {
                parseSoundProp(sound);
                Uri localUri = getSoundUri();
                if (localUri != null) {
                    paramNotification.sound = localUri;
                    LogUtil.d("use sound url:" + localUri);
                } else {
                    paramNotification.defaults |= 1;
                }
            }
            if (this.noticeInfo != null) {
                MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_snd_on", null);
            }
        }
    }

    /**
     * Reads push_rich_adapter as a semicolon-separated list of device models. If Build.MODEL
     * matches an entry exactly, rich styles are disabled. A missing or empty config still returns
     * true, but a missing ConfigService returns false.
     */
    private static boolean isRichSupported() {
        boolean supported = false;
        ConfigService localConfigService = (ConfigService) PushServiceUtil.findService(ConfigService.class.getName());
        if (localConfigService != null) {
            String richAdapter = localConfigService.getConfig("push_rich_adapter");
            if ((richAdapter != null) && (richAdapter.length() > 0)) {
                String[] arrayOfString = richAdapter.split(";");
                if (LogUtil.canLog(4)) {
                    LogUtil.LogOut(4, "PushNoticeDisplay", "richSupport richAdapterList size=" + arrayOfString.length);
                }
                for (String excludedModel : arrayOfString) {
                    if (Build.MODEL.equals(excludedModel)) {
                        return false;
                    }
                }
            }
            supported = true;
        }
        return supported;
    }

    /**
     * Looks up the contact shown in business notifications by merge user type and id. Any
     * exception, or a missing service, returns null, and showMsg then stops without posting.
     */
    private SocialPushInfo getBizSocialPushInfo() {
        try {
            SocialSdkContactService socialSdkContactService = (SocialSdkContactService) PushServiceUtil.findService(SocialSdkContactService.class.getName());
            if (socialSdkContactService != null) {
                return socialSdkContactService.queryPushInfoForSocial(this.noticeInfo.extInfo.bizInfo.mergeUserType, this.noticeInfo.extInfo.bizInfo.mergeUserId);
            }
        } catch (Exception e) {
            LogUtil.e("getBizSocialPushInfo Exception" + Log.getStackTraceString(e));
            LogUtil.printErr(e);
        }
        return null;
    }

    /**
     * Splits the spec on '&' and each part on its first '='. Keys "file" and "group" are matched
     * case-insensitively, and a later duplicate overrides an earlier one. Parts without '=' or
     * starting with '=' are skipped. For example, "file=ring.mp3&group=a" sets soundFile to
     * "ring.mp3" and soundGroup to "a", while a spec with neither key resets both to empty.
     */
    private void parseSoundProp(String soundProp) {
        String mSndFile = "";
        String mSndGroup = "";
        if (LogUtil.canLog(3)) {
            LogUtil.LogOut(3, "PushNoticeDisplay", "getSoundProp sound:" + soundProp);
        }
        String[] arrayOfString = soundProp.split("&");
        for (int i = 0; i < arrayOfString.length; i++) {
            String part = arrayOfString[i];
            int index = part.indexOf("=");
            if (index > 0) {
                String key = part.substring(0, index);
                part = part.substring(index + 1);
                if (LogUtil.canLog(3))
                    LogUtil.LogOut(3, "PushNoticeDisplay", "getSoundProp i=" + i + ", index=" + index + ", key=" + key + ", value=" + part);
                if ("file".equalsIgnoreCase(key)) {
                    mSndFile = part;
                }
                if ("group".equalsIgnoreCase(key)) {
                    mSndGroup = part;
                }
            } else {
                if (LogUtil.canLog(3))
                    LogUtil.LogOut(3, "PushNoticeDisplay", "getSoundProp failed. i=" + i);
            }
        }
        this.soundFile = mSndFile;
        this.soundGroup = mSndGroup;
        if (LogUtil.canLog(3))
            LogUtil.LogOut(3, "PushNoticeDisplay", "getSoundProp mSndFile=" + mSndFile + ", mSndGroup=" + mSndGroup);
    }

    private Uri getSoundUri() {
        Uri uri = null;
        if ((this.soundFile == null) || (this.soundFile.length() <= 0)) {
            return uri;
        }

        try {
            String soundName = null;
            int dotIndex = this.soundFile.lastIndexOf(".");
            if (dotIndex > 0) {
                soundName = this.soundFile.substring(0, dotIndex);
            }
            uri = Uri.parse("android.resource://" + this.appContext.getApplicationInfo().packageName + File.separatorChar + "raw" + File.separatorChar + ((soundName != null) && (soundName.length() != 0) ? soundName : this.soundFile));
            if (!checkSoundRes(uri))
                return null;
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return uri;
    }

    /**
     * Takes the string form of an id as stored in the DAO records. A null or non-numeric string,
     * or an id of 0, cancels nothing.
     */
    private void cancelNotification(String noticeId) {
        int id = 0;
        try {
            id = Integer.parseInt(noticeId);
        } catch (NumberFormatException localNumberFormatException) {
        }
        if (id != 0) {
            NotificationManager localNotificationManager = (NotificationManager) this.appContext.getSystemService("notification");
            localNotificationManager.cancel(id);
        }
    }

    /**
     * The badge count comes from priority, which holds the push_show_badge text. A missing or
     * non-numeric value is passed to addBadge as 0.
     */
    private void addShortcutBadge() {
        int badge = 0;
        String badgeText = this.noticeInfo.priority;
        try {
            badge = Integer.parseInt(badgeText);
        } catch (NumberFormatException localNumberFormatException) {
        }
        ShortcutBadgeManager.addBadge(this.appContext, badge);
    }

    /**
     * Resolved once per process and stored in a static field. It prefers an R$drawable field named
     * appicon_push found by reflection and falls back to the launcher icon when the field is
     * absent.
     */
    private int getNoticeIcon() {
        if (appIconId == -1) {
            Context localContext = this.appContext;
            ApplicationInfo localApplicationInfo = localContext.getApplicationInfo();
            appIconId = localApplicationInfo.icon;
        }
        if (noticeIconId == -1) {
            noticeIconId = appIconId;
            if (LogUtil.canLog(4))
                LogUtil.LogOut(4, "PushNoticeDisplay", "getNoticeIcon app-IconId=" + noticeIconId);
            try {
                String drawableClassName = this.appContext.getPackageName() + ".R$drawable";
                Class localClass = Class.forName(drawableClassName);
                Field localField = localClass.getField("appicon_push");
                noticeIconId = (int)localField.get(null);
                if (LogUtil.canLog(4))
                    LogUtil.LogOut(4, "PushNoticeDisplay", "getNoticeIcon appIconPush=" + noticeIconId);
            } catch (Exception localException) {
                LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "getNoticeIcon: [ Exception=" + localException + " ]");
            }
        }
        return noticeIconId;
    }

    public final void showMsg(Bitmap paramBitmap) {
        try {
            // Holding the NoticeStub.class lock makes display work from all instances run one at a
            // time. The static throttle, ticker toggle and DAO merge sequences depend on this,
            // since none has its own lock. Any Throwable inside is logged by the outer catch and
            // nothing more is posted.
            synchronized (NoticeStub.class) {
                if (this.noticeInfo.extInfo.bizFlag) {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("showBizMsg");
                    String userId = "";
                    StringBuilder sb2;
                    int bizNoticeId;
                    // The do-while(true) is used only as a breakable block: every path ends in
                    // break. Each early exit skips posting entirely.
                    do {
                        // socail msg
                        if(!PushServiceUtil.isSocialNotifyOpen()) {
                            // msg_st_loc_push_off
                            if (this.noticeInfo != null) {
                                MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_push_off", null);
                            }
                            try {
                                // When social notifications are switched off, only bizId
                                // "dynamicInfo" continues. Any other bizId stops here, and a
                                // Throwable from reading bizInfo also stops.
                                if(!"dynamicInfo".equals(this.noticeInfo.extInfo.bizInfo.bizId)) {
                                    LogUtil.w(sb1.append("isSocialNotifyOpen is false just return.").toString());
                                    break;
                                }
                            } catch (Throwable t) {
                                LoggerFactory.getTraceLogger().error("PushNoticeDisplay", t);
                                break;
                            }
                        }
                        // msg_st_loc_push_on
                        if (this.noticeInfo != null) {
                            MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_push_on", null);
                        }
                        // userid
                        try {
                            AccountService accountService = (AccountService)PushServiceUtil.findService(AccountService.class.getName());
                            if(accountService != null) {
                                userId = accountService.getCurrentLoginUserId();
                                sb2 = sb1.append("showMsg get userId from AccountService:");
                                sb2.append(userId);
                            } else {
                                LogUtil.e("showBizMsg can not find accountService");
                            }
                        } catch(Exception e) {
                            LogUtil.printErr(e);
                        }
                        // A logged-in user id is required because all business records are stored
                        // per user. An empty id ends the business path before any database write.
                        if(TextUtils.isEmpty(userId)) {
                            LogUtil.w(sb1.append("showBizMsg userId got Empty, just return.").toString());
                            break;
                        }
                        bizNoticeId = sNoticeIdRandom.nextInt();
                        sb1.append("showMsg generate noticeId=").append(bizNoticeId);


                        SocialPushInfo socialPushInfo = getBizSocialPushInfo();
                        if (socialPushInfo == null) {
                            break;
                        }
                        sb1.append("social show:").append(socialPushInfo.showPush);
                        // socialPushInfo.showPush
                        if(socialPushInfo != null && !socialPushInfo.showPush) {
                            LogUtil.w(sb1.append("socialPushInfo.showPush is false just return.").toString());
                            if(this.noticeInfo != null) {
                                MsgRecorder.record(this.noticeInfo.ticker, "msg_st_social_show_not", null);
                                break;
                            }
                            break;
                        }
                        if(this.noticeInfo != null) {
                            MsgRecorder.record(this.noticeInfo.ticker, "msg_st_social_show", null);
                        }
                        List<Integer> infoList = new ArrayList<Integer>();
                        // getBizMergeMsgCount records the message under the random bizNoticeId.
                        // The posted id is then replaced below for merged types, so the summary
                        // reuses the same slot: bizId.hashCode() for type 1, and that plus
                        // subBizId.hashCode() for type 2. These are the ids getBizMergeMsgCount
                        // cancels when the other type is posted.
                        int bizMergeType = getBizMergeMsgCount(this.noticeInfo, bizNoticeId, infoList, userId);
                        String msgUri = null;
                        if(bizMergeType > 0) {
                            if(bizMergeType == 1) {
                                // For type 1, infoList[0] is the number of sub-business ids. When
                                // more than one exists the click opens bizInfo.uri; otherwise it
                                // opens the message's own data.
                                if(infoList.get(0) > 1) {
                                    msgUri = this.noticeInfo.extInfo.bizInfo.uri;
                                } else {
                                    msgUri = this.noticeInfo.subTitle;
                                }
                                bizNoticeId = this.noticeInfo.extInfo.bizInfo.bizId.hashCode();
                            } else if(bizMergeType == 2) {
                                msgUri = this.noticeInfo.subTitle;
                                bizNoticeId = this.noticeInfo.extInfo.bizInfo.bizId.hashCode() + this.noticeInfo.extInfo.bizInfo.subBizId.hashCode();
                            }
                        }

                        Notification notification = buildMergeNotification(infoList, bizMergeType, socialPushInfo);
                        // FLAG_SHOW_LIGHTS (0x1) is always set. Vibration, lights and sound
                        // defaults are added only when at least two seconds have passed since the
                        // last alerting business notification. For example, a second message 1.5 s
                        // later posts silently and leaves lastAlertTime unchanged, so the window
                        // is measured from the last alert that played.
                        notification.flags = (0x1 | notification.flags);
                        long l = System.currentTimeMillis();
                        if (1.0D * (l - PushNoticeDisplay.lastAlertTime) / 1000.0D >= 2.0D) {
                            PushNoticeDisplay.lastAlertTime = l;
                            setBizNoticeVibrate(notification);
                            notification.defaults = (0x4 | notification.defaults);
                            setBizNoticeSound(notification);
                        }
                        // 设置点击intent
                        VoiceNoticeData paramVoiceNoticeInfo = this.noticeInfo;
                        // This click intent mirrors getDeleteIntent. Its action ends with the
                        // message key so it stays distinct, and it carries the posted id and both
                        // biz ids, adding the merge flags only when merging happened.
                        Intent localIntent = new Intent();
                        localIntent.setClass(this.appContext, PushDistributerService.class);
                        localIntent.setAction("alipay.pushservice.action.CLICK" + paramVoiceNoticeInfo.ticker);
                        localIntent.putExtra("push_key", paramVoiceNoticeInfo.ticker);
                        localIntent.putExtra("push_noticeId", String.valueOf(bizNoticeId));
                        localIntent.putExtra("push_type", paramVoiceNoticeInfo.extInfo.getPushType());
                        localIntent.putExtra("push_type_biz_id", paramVoiceNoticeInfo.extInfo.bizInfo.bizId);
                        localIntent.putExtra("push_type_biz_sub_id", paramVoiceNoticeInfo.extInfo.bizInfo.subBizId);

                        if(bizMergeType > 0) {
                            localIntent.putExtra("push_type_m_biz_id", paramVoiceNoticeInfo.extInfo.bizInfo.mergeBadge);
                            localIntent.putExtra("push_type_m_sub_biz_id", paramVoiceNoticeInfo.extInfo.bizInfo.mergeSubBadge);
                        }
                        if (!TextUtils.isEmpty(paramVoiceNoticeInfo.extInfo.msgType)) {
                            localIntent.putExtra("push_type_msg_type", paramVoiceNoticeInfo.extInfo.msgType);
                        }
                        String pushData = paramVoiceNoticeInfo.subTitle;
                        if((bizMergeType > 0) && (!TextUtils.isEmpty(msgUri))) {
                            pushData = msgUri;
                        }
                        localIntent.putExtra("push_data", pushData);
                        if (LogUtil.canLog(4)) {
                            LogUtil.LogOut(4, "PushNoticeDisplay", "getClickIntent uri=" + pushData);
                        }
                        PendingIntent clickIntent = PendingIntent.getService(this.appContext, 0, localIntent, PendingIntent.FLAG_ONE_SHOT);
                        if (LogUtil.canLog(4))
                            LogUtil.LogOut(4, "PushNoticeDisplay", "getClickIntent 1 noticeId=" + String.valueOf(bizNoticeId) + ", msgId=" + paramVoiceNoticeInfo.ticker);
                        notification.contentIntent = clickIntent;
                        notification.deleteIntent = getDeleteIntent(this.noticeInfo, bizNoticeId);

                        // Checking and setting voiceEnabled under the message's own lock means the
                        // same message object is posted at most once, even when several displays
                        // share it.
                        synchronized(this.noticeInfo) {
                            // 没展示过
                            if(!this.noticeInfo.voiceEnabled) {
                                NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.notify(bizNoticeId, notification);
                                NotificationGroupHelper.showGroupNotification(this.noticeInfo, appContext, notificationManager, notification);
                                this.noticeInfo.voiceEnabled = true;
                                if(this.noticeInfo != null) {
                                    MsgRecorder.record(this.noticeInfo.ticker, "msg_st_noti_called", null);
                                }
                                LogUtil.d(sb1.append("notificationManager() notify is called!").toString());
                                // 添加到快捷方式
                                addShortcutBadge();

                                // On API 26 and above, all channels are written to the debug log
                                // after posting. This affects only logging.
                                if (android.os.Build.VERSION.SDK_INT >= 26) {
                                    StringBuilder sb = new StringBuilder();
                                    List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                                    for (NotificationChannel channel : channels) {
                                        sb.append(channel.toString()).append('\n');
                                    }
                                    LoggerFactory.getTraceLogger().debug("PushNoticeDisplay", "showMsgInternal, channel list: \n" + sb.toString());
                                }
                            } else {
                                LogUtil.d(sb1.append("noticeInfo has been shown and dropped! msgId=" +this.noticeInfo.ticker).toString());
                            }
                        }
                        break;
                    } while(true);
                } else if(!PushServiceUtil.isBusinessNotifyOpen()) {
                    if(this.noticeInfo != null) {
                        MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_push_off", null);
                    }
                } else {
                    if(this.noticeInfo != null) {
                        MsgRecorder.record(this.noticeInfo.ticker, "msg_st_loc_push_on", null);
                    }
                    // Clears the rich flag on the shared extInfo for devices listed in config.
                    // Rich layouts are then skipped here and on any later call with the same data.
                    if(!isRichSupported()) {
                        this.noticeInfo.extInfo.richFlag = false;
                        if(LogUtil.canLog(1)) {
                            LogUtil.LogOut(1, "PushNoticeDisplay", "showMsg This is the phone(unsupport rich style) and flag=" + this.noticeInfo.extInfo.richFlag);
                        }
                    }

                    // When no picture was passed in, the rich source richInfo.userId is checked
                    // first. An empty name, or a drawable name that resolves to id 0, clears the
                    // rich flag and the message continues as plain. An http or https URL instead
                    // starts an asynchronous load and this call returns without posting.
                    if (paramBitmap == null) {
                        boolean notice = true;
                        boolean ready = true;
                        if (noticeInfo.extInfo.richFlag) {
                            String richPic = noticeInfo.extInfo.richInfo.userId;
                            if (LogUtil.canLog(4)) {
                                LogUtil.LogOut(4, "PushNoticeDisplay", "showMsg image from rPic=" + richPic);
                            }
                            if (richPic == null || richPic.length() <= 0) {
                                noticeInfo.extInfo.richFlag = false;
                            } else {
                                Uri localUri = Uri.parse(richPic);
                                if (!"http".equalsIgnoreCase(localUri.getScheme()) && !"https".equalsIgnoreCase(localUri.getScheme())) {
                                    int resId = 0;
                                    if (richPic != null && richPic.length() > 0) {
                                        resId = this.appContext.getResources().getIdentifier(richPic, "drawable", this.appContext.getPackageName());
                                    }
                                    if (resId == 0) {
                                        noticeInfo.extInfo.richFlag = false;
                                    }
                                } else {
                                    ready = false;
                                }
                            }
                        }
                        if (LogUtil.canLog(4)) {
                            LogUtil.LogOut(4, "PushNoticeDisplay", "isReadyShow ret=" + ready);
                        }
                        if (!ready) {
                            DisplayMetrics localDisplayMetrics = appContext.getResources().getDisplayMetrics();
                            float scale = localDisplayMetrics.density;
                            if (LogUtil.canLog(3)) {
                                LogUtil.LogOut(3, "PushNoticeDisplay", "prepareNoticeMsg scale=" + scale + " , w_screen=" + localDisplayMetrics.widthPixels + ", h_screen =" + localDisplayMetrics.heightPixels);
                            }
                            int expectWidth = localDisplayMetrics.widthPixels;
                            // The requested image height scales with density. For example, density
                            // 3.0 gives 256 * 3.0 * 0.75 + 1 = 577 pixels, while the width is the
                            // full screen width.
                            int expectHeight = (int)(256.0F * localDisplayMetrics.density * 0.75D + 1.0D);
                            if (LogUtil.canLog(3)) {
                                LogUtil.LogOut(3, "PushNoticeDisplay", "prepareNoticeMsg expectWidth=" + expectWidth + " , expectHeight=" + expectHeight);
                            }
                            // The loader gets a NoticeImageCallback built from the same context
                            // and message. This showMsg call then returns at the check below
                            // without building a notification.
                            ImageWorker worker = new ImageWorker(appContext, null);
                            NoticeImageCallback callback = new NoticeImageCallback(appContext, noticeInfo);
                            worker.loadImage(noticeInfo.extInfo.richInfo.userId, callback, expectWidth, expectHeight);
                            notice = false;
                        }
                        if (LogUtil.canLog(4)) {
                            LogUtil.LogOut(4, "PushNoticeDisplay", "prepareNoticeMsg ret=" + notice);
                        }
                        if (!notice) {
                            if (LogUtil.canLog(5)) {
                                LogUtil.LogOut(5, "PushNoticeDisplay", "showMsg prepareNoticeMsg...noticeInfo=" + noticeInfo.hashCode());
                            }
                            return;
                        }
                    }
                    if (LogUtil.canLog(5)) {
                        LogUtil.LogOut(5, "PushNoticeDisplay", "showMsg start for notification...noticeInfo=" + noticeInfo.hashCode());
                    }
                    int notificationId = sNoticeIdRandom.nextInt();
                    if (LogUtil.canLog(5))
                        LogUtil.LogOut(5, "PushNoticeDisplay", "showMsg generate noticeId=" + notificationId);
                    // 处理消息合并逻辑和通知栏数字
                    String iconTitle = "";
                    int messageCount = 0;
                    // Merge counting runs only when mergeFlag is set. Otherwise messageCount stays
                    // 0 and the normal notification is built.
                    if (noticeInfo.extInfo.mergeFlag) {
                        messageCount = getMergeMsgCount(noticeInfo, notificationId);
                    }
                    Notification notification;
                    Notification.Builder builder;
                    // A count of 1 means this is the only stored message in its group, so a normal
                    // notification is shown. Summaries start from a count of 2.
                    if (messageCount > 1) {
                        if (android.os.Build.VERSION.SDK_INT < 26) {
                            builder = new Notification.Builder(appContext);
                            // This pre-O summary uses priority 0 (PRIORITY_DEFAULT), while the
                            // single-message builder below uses 1.
                            builder.setLights(-16711936, 300, 1000).setPriority(0);
                        } else {
                            String channelId = getTargetChannelId(appContext, noticeInfo);
                            builder = new Notification.Builder(appContext, channelId);
                        }

                        Bitmap resizeBmp = loadAppIconBitmap(appContext);

                        // The summary title comes from mergeInfo.userId, or the show title when
                        // that is empty. The text is mergeInfo.token, and setNumber carries the
                        // group count.
                        iconTitle = noticeInfo.extInfo.mergeInfo.userId;
                        if (TextUtils.isEmpty(iconTitle)) {
                            iconTitle = noticeInfo.msgId;
                        }
                        builder.setLargeIcon(resizeBmp).setSmallIcon(NotificationIconHelper.getNoticeIcon(appContext)).setTicker(noticeInfo.title).setContentTitle(iconTitle)
                                .setContentText(noticeInfo.extInfo.mergeInfo.token).setAutoCancel(true)
                                .setNumber(messageCount)
                                .setWhen(System.currentTimeMillis()).setShowWhen(true);
                        NotificationGroupHelper.applyGroupSetting(noticeInfo, builder);
                        notification = builder.build();

                        try {
                            // The summary is posted under the numeric mergeInfo.appId, so each new
                            // summary replaces the previous one for that group. A non-numeric
                            // appId keeps the random id.
                            notificationId = Integer.parseInt(noticeInfo.extInfo.mergeInfo.appId);
                        } catch (NumberFormatException localNumberFormatException2) {
                            LogUtil.d(Log.getStackTraceString(localNumberFormatException2));
                        }


                    } else {
                        if (android.os.Build.VERSION.SDK_INT < 26) {
                            builder = new Notification.Builder(appContext);
                            builder.setLights(-16711936, 300, 1000).setPriority(1);
                        } else {
                            String channelId = getTargetChannelId(appContext, noticeInfo);
                            builder = new Notification.Builder(appContext, channelId);
                        }
                        builder.setSmallIcon(getNoticeIcon()).setTicker(noticeInfo.title).setContentTitle(noticeInfo.msgId)
                                .setContentText(noticeInfo.title)
                                .setAutoCancel(true).setWhen(System.currentTimeMillis()).setShowWhen(true);

                        // richInfo.appId picks the layout. "0" gives a big picture with optional
                        // caption text, "1" gives only a large icon taken from the passed bitmap
                        // or a named drawable, and any other value adds no large icon. A null
                        // appId throws, and the outer catch logs it.
                        PushInfoSnapshot richPictureInfo = noticeInfo.extInfo.richInfo;
                        if ((noticeInfo.extInfo.richFlag) && (richPictureInfo != null)) {
                            if (richPictureInfo.appId.equalsIgnoreCase("0")) {
                                Bitmap localBitmap = loadAppIconBitmap(appContext);
                                builder.setLargeIcon(localBitmap);
                                Notification.BigPictureStyle localBigPictureStyle = new Notification.BigPictureStyle();
                                String resName = richPictureInfo.userId;
                                if (paramBitmap == null)
                                    paramBitmap = drawTextToBitmap(resName);
                                DisplayMetrics localDisplayMetrics2 = appContext.getResources().getDisplayMetrics();
                                // The big picture is scaled to screen width by 192 dp plus one
                                // pixel. For example, density 2.0 gives a height of 385. The
                                // scaled bitmap is then copied as mutable ARGB_8888 so a Canvas
                                // can draw on it.
                                int dstHeight = (int)(192.0D * localDisplayMetrics2.density) + 1;
                                int dstWidth = localDisplayMetrics2.widthPixels;
                                if (LogUtil.canLog(4))
                                    LogUtil.LogOut(4, "PushNoticeDisplay", "resizeBitmap dstWidth=" + dstWidth + ", dstHeight=" + dstHeight);
                                Bitmap resizeBmp = Bitmap.createScaledBitmap(paramBitmap, dstWidth, dstHeight, true);
                                if (LogUtil.canLog(4)) {
                                    LogUtil.LogOut(4, "PushNoticeDisplay", "resizeBitmap targetWidth=" + resizeBmp.getWidth() + ", targetHeight=" + resizeBmp.getHeight() + ", bitmapConfig=" + resizeBmp.getConfig().name());
                                }
                                Bitmap baseBitmap = resizeBmp.copy(Bitmap.Config.ARGB_8888, true);
                                String gText = richPictureInfo.token;
                                DisplayMetrics localDisplayMetrics = appContext.getResources().getDisplayMetrics();
                                float scale = localDisplayMetrics.density;
                                if (LogUtil.canLog(4))
                                    LogUtil.LogOut(4, "PushNoticeDisplay", "drawTextToBitmap scale=" + scale + ", getDensity=" + baseBitmap.getDensity() + ", baseBitmap.width=" + baseBitmap.getWidth() + ", baseBitmap.height=" + baseBitmap.getHeight() + ", getScaledHeight=" + baseBitmap.getScaledHeight((int)scale) + ", getScaledWidth=" + baseBitmap.getScaledWidth((int)scale) + ", baseBitmap.getConfig().name()=" + baseBitmap.getConfig().name());
                                if ((gText != null) && (gText.length() > 0)) {
                                    Canvas localCanvas = new Canvas(baseBitmap);
                                    // The paint uses flag 1 (ANTI_ALIAS_FLAG), centred alignment
                                    // and a text size of 15 scaled by density. For example,
                                    // density 3.0 gives 45 pixels.
                                    Paint localPaint = new Paint(1);
                                    localPaint.setColor(-1);
                                    localPaint.setTextAlign(Paint.Align.CENTER);
                                    localPaint.setTextSize((int) (15 * scale));

                                    // The reserved caption band is 80 times density divided by 3,
                                    // rounded. For example, density 3.0 gives 80.5 + 0.5, which
                                    // truncates to 81.
                                    int reservBottomMax = (int) (80 * appContext.getResources().getDisplayMetrics().density / 3.0 + 0.5);
                                    Rect localRect = new Rect();
                                    localPaint.getTextBounds(gText, 0, gText.length(), localRect);
                                    if (LogUtil.canLog(4)) {
                                        LogUtil.LogOut(4, "PushNoticeDisplay", "drawTextToBitmap textSize=" + localPaint.getTextSize() + ", getTypeface=" + localPaint.getTypeface() + ", reservBottom=" + reservBottomMax + ", bounds.width=" + localRect.width() + ", bounds.height=" + localRect.height());
                                    }
                                    Paint.FontMetrics fontMetrics = localPaint.getFontMetrics();
                                    if (LogUtil.canLog(4)) {
                                        LogUtil.LogOut(4, "PushNoticeDisplay", "drawTextToBitmap ascent=" + fontMetrics.ascent + ", descent=" + fontMetrics.descent + ", bottom=" + fontMetrics.bottom + ", top=" + fontMetrics.top + ", leading=" + fontMetrics.leading);
                                    }
                                    // x, y, y2, y3 and y5 are only written to the log. The drawing
                                    // below uses the bitmap's horizontal centre and y4.
                                    int x = (baseBitmap.getWidth() - localRect.width() - 1) / 10 * 6;
                                    int y = (baseBitmap.getHeight() + localRect.height() + 1) / 10 * 9;
                                    int y2 = (baseBitmap.getHeight() - 2 - (int) fontMetrics.descent);
                                    int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top) + 1;
                                    int y3 = baseBitmap.getHeight() - (reservBottomMax - fontHeight) / 2 - (int) fontMetrics.descent - 1 - (int) fontMetrics.leading - 1;
                                    int y4 = baseBitmap.getHeight() - (reservBottomMax - localRect.height()) / 2 - 1 - (int) fontMetrics.descent - 1;
                                    int y5 = baseBitmap.getHeight() - (reservBottomMax - localRect.height()) / 2 - 1 - (int) fontMetrics.bottom - 1;
                                    if (LogUtil.canLog(4)) {
                                        StringBuilder localStringBuilder2 = new StringBuilder().append("drawTextToBitmap x:").append(x).append(", y=").append(y).append(", y2=").append(y2).append(", fontHeight=").append(fontHeight).append(", y3=").append(y3).append(", y4=").append(y4).append(", y5=").append(y5);
                                        LogUtil.LogOut(4, "PushNoticeDisplay", localStringBuilder2.toString());
                                    }
                                    // y4 places the baseline near the middle of the bottom band.
                                    // For example, with height 577, band 81, text bounds height 33
                                    // and descent 11, y4 = 577 - 24 - 1 - 11 - 1 = 540.
                                    localCanvas.drawText(gText, baseBitmap.getWidth() / 2, y4, localPaint);
                                } else if (LogUtil.canLog(4)) {
                                    LogUtil.LogOut(4, "PushNoticeDisplay", "drawTextToBitmap gText is empty.");
                                }
                                localBigPictureStyle.bigPicture(baseBitmap);
                                localBigPictureStyle.setBigContentTitle(noticeInfo.msgId);
                                localBigPictureStyle.setSummaryText(noticeInfo.title);
                                builder.setStyle(localBigPictureStyle);
                            } else if (richPictureInfo.appId.equalsIgnoreCase("1")) {
                                if (paramBitmap == null) {
                                    Bitmap localBitmap = drawTextToBitmap(richPictureInfo.userId);
                                    builder.setLargeIcon(localBitmap);
                                } else {
                                    builder.setLargeIcon(paramBitmap);
                                }
                            }
                        } else {
                            Bitmap localBitmap = loadAppIconBitmap(appContext);
                            builder.setLargeIcon(localBitmap);
                        }

                        NotificationGroupHelper.applyGroupSetting(noticeInfo, builder);
                        notification = builder.build();
                    }

                    int noticeFlag = notification.flags;
                    // clickFlag adds FLAG_NO_CLEAR (32), so clear-all does not remove the
                    // notification. FLAG_SHOW_LIGHTS (1) is added in every case.
                    if (noticeInfo.extInfo.clickFlag) {
                        noticeFlag |= 32;
                        notification.flags = noticeFlag;
                    }

                    noticeFlag |= 1;
                    notification.flags = noticeFlag;
                    // Here alerting is gated by the user's notification time window instead of the
                    // two-second throttle used for business messages.
                    if (PushSettingInfo.isInNotificationTime()) {
                        setBizNoticeVibrate(notification);
                        notification.defaults = (0x4 | notification.defaults);
                        setBizNoticeSound(notification);
                    }
                    // 设置点击intent
                    VoiceNoticeData paramVoiceNoticeInfo = noticeInfo;
                    Intent localIntent = new Intent();
                    localIntent.setClass(appContext, PushDistributerService.class);
                    localIntent.setAction("alipay.pushservice.action.CLICK" + paramVoiceNoticeInfo.ticker);
                    localIntent.putExtra("push_key", paramVoiceNoticeInfo.ticker);
                    localIntent.putExtra("push_noticeId", String.valueOf(notificationId));
                    localIntent.putExtra("push_type", paramVoiceNoticeInfo.extInfo.getPushType());
                    localIntent.putExtra("push_tMsgId", paramVoiceNoticeInfo.uri);
                    if (!TextUtils.isEmpty(paramVoiceNoticeInfo.extInfo.bizId)) {
                        localIntent.putExtra("push_type_biz_id", paramVoiceNoticeInfo.extInfo.bizId);
                    }
                    if (!TextUtils.isEmpty(paramVoiceNoticeInfo.extInfo.msgType)) {
                        localIntent.putExtra("push_type_msg_type", paramVoiceNoticeInfo.extInfo.msgType);
                    }
                    // By default the click opens the message's own data.
                    String noticeMsgUri = paramVoiceNoticeInfo.subTitle;
                    // A merged summary opens mergeInfo.extra instead of the message's own data.
                    if ((messageCount > 1) && (paramVoiceNoticeInfo.extInfo.mergeFlag)) {
                        noticeMsgUri = paramVoiceNoticeInfo.extInfo.mergeInfo.extra;
                    }
                    localIntent.putExtra("push_data", noticeMsgUri);
                    if (LogUtil.canLog(4)) {
                        LogUtil.LogOut(4, "PushNoticeDisplay", "getClickIntent uri=" + noticeMsgUri);
                    }

                    PendingIntent clickIntent = PendingIntent.getService(appContext, 0, localIntent, PendingIntent.FLAG_ONE_SHOT);
                    if (LogUtil.canLog(4)) {
                        LogUtil.LogOut(4, "PushNoticeDisplay", "getClickIntent 1 noticeId=" + String.valueOf(notificationId) + ", msgId=" + paramVoiceNoticeInfo.ticker);
                    }
                    notification.contentIntent = clickIntent;
                    notification.deleteIntent = getDeleteIntent(noticeInfo, notificationId);

                    if (LogUtil.canLog(3)) {
                        LogUtil.LogOut(3, "PushNoticeDisplay", "notificationManager() notify is called!");
                    }

                    synchronized (noticeInfo) {
                        // 没展示过
                        if (!noticeInfo.voiceEnabled) {
                            // When a t-message id exists, the posted id is mapped to the message
                            // key and t-message id before notify. A storage failure is only logged
                            // and the notification is still posted.
                            if (!TextUtils.isEmpty(this.noticeInfo.uri)) {
                                BizIdRecord bizIdRecord;
                                try {
                                    bizIdRecord = new BizIdRecord();
                                    bizIdRecord.noticeId = String.valueOf(notificationId);
                                    bizIdRecord.msgId = this.noticeInfo.ticker;
                                    bizIdRecord.tMsgId = this.noticeInfo.uri;
                                    if (!TextUtils.isEmpty(this.noticeInfo.extInfo.msgType)) {
                                        bizIdRecord.msgType = this.noticeInfo.extInfo.msgType;
                                    }
                                    PushMessageStore.getInstance().insertBizIdMap(bizIdRecord);
                                } catch (Exception e) {
                                    LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "save BizIdMap error");
                                }
                            }
                            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(notificationId, notification);
                            NotificationGroupHelper.showGroupNotification(noticeInfo, appContext, notificationManager, notification);
                            noticeInfo.voiceEnabled = true;
                            if (noticeInfo != null) {
                                MsgRecorder.record(noticeInfo.ticker, "msg_st_noti_called", null);
                            }
                            // 添加到快捷方式
                            addShortcutBadge();
                            // The voice broadcast runs after the notification and badge. It
                            // receives null only when noticeInfo is null, which cannot occur here
                            // because it was already dereferenced.
                            VoiceBroadcastService.playSoundIfPossible(noticeInfo != null ? noticeInfo.toVoiceNoticeInfo() : null);
                            // Messages whose ext bizId is "social" are also stored in BizMsgDao
                            // under the current user. bizSubId is set to the notice id, so each
                            // one forms its own sub-business group of count 1. Without a user id
                            // nothing is stored.
                            if (noticeInfo.extInfo != null && "social".equals(noticeInfo.extInfo.bizId)) {
                                String userId = null;
                                try {
                                    AccountService accountService = (AccountService)PushServiceUtil.findService(AccountService.class.getName());
                                    if(accountService != null) {
                                        userId = accountService.getCurrentLoginUserId();
                                    } else {
                                        LogUtil.e("showMsgInternal can not find accountService");
                                    }
                                } catch(Exception e) {
                                    LogUtil.printErr(e);
                                }
                                if(!TextUtils.isEmpty(userId)) {
                                    VoiceNoticeData paramVoiceNoticeInfo1 = this.noticeInfo;
                                    PushBizMsgDbModel msg = new PushBizMsgDbModel();
                                    msg.noticeId = String.valueOf(notificationId);
                                    msg.localTime = System.currentTimeMillis();
                                    msg.msgId = paramVoiceNoticeInfo1.ticker;
                                    msg.bizId = paramVoiceNoticeInfo1.extInfo.bizId;
                                    msg.bizSubId = msg.noticeId;
                                    msg.msgCount = 1;
                                    if (!TextUtils.isEmpty(paramVoiceNoticeInfo1.extInfo.msgType)) {
                                        msg.extraTwo = paramVoiceNoticeInfo1.extInfo.msgType;
                                    }
                                    BizMsgDao.getInstance().insertMsg(msg, userId);

                                    if (LogUtil.canLog(3)) {
                                        LogUtil.LogOut(3, "PushNoticeDisplay", "saveSocialMsg done with noticeId=" + msg.noticeId + ", msgId=" + msg.msgId + ", mBizId=" + msg.bizId + ", mSubBizId=" + msg.bizSubId + ", bMsgCount=" + msg.msgCount);
                                    }
                                }
                            }

                            if (android.os.Build.VERSION.SDK_INT >= 26) {
                                StringBuilder sb = new StringBuilder();
                                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                                for (NotificationChannel channel : channels) {
                                    sb.append(channel.toString()).append('\n');
                                }
                                LoggerFactory.getTraceLogger().debug("PushNoticeDisplay", "showMsgInternal, channel list: \n" + sb.toString());
                            }
                        } else {
                            // Reached when this message object was already posted, whether by this
                            // display or another sharing it. The new notification is built but
                            // dropped.
                            LoggerFactory.getTraceLogger().warn("PushNoticeDisplay", "noticeInfo has been shown and dropped! msgId="
                                    + noticeInfo.ticker);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PushNoticeDisplay", "showMsg error.", t);
        }
    }
}
