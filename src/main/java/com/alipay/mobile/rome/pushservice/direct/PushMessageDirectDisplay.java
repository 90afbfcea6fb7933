/*
 * Builds and posts an Android status-bar notification from a push payload delivered in a Bundle,
 * and applies per-business notify, sound and vibrate switches. The constructor copies bundle
 * strings into a VoiceNoticeData and parses the optional extension. showMsg then works under a
 * class-wide lock: it may merge the message with earlier ones of the same template, builds the
 * notification with its channel, icons, sound and intents, posts it, and records ids in local
 * stores. The sound helpers share the soundFile field, so parseSoundProp has to run before
 * getAppSoundUri. Icon ids and the channel-created flag are cached in static fields for the life
 * of the process.
 */
package com.alipay.mobile.rome.pushservice.direct;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.image.AdaptiveIcons;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.notification.DefaultChannel;
import com.alipay.mobile.rome.pushservice.integration.NoticeExt;
import com.alipay.mobile.rome.pushservice.integration.NoticeExtParser;
import com.alipay.mobile.rome.pushservice.integration.NoticeStub;
import com.alipay.mobile.rome.pushservice.integration.PushDistributerService;
import com.alipay.mobile.rome.pushservice.integration.VoiceNoticeData;
import com.alipay.mobile.rome.pushservice.integration.dao.BizMsgDao;
import com.alipay.mobile.rome.pushservice.integration.dao.NoticeDao;
import com.alipay.mobile.rome.pushservice.integration.dao.PushMessageStore;
import com.alipay.mobile.rome.pushservice.integration.db.BizIdRecord;
import com.alipay.mobile.rome.pushservice.integration.db.MergeMsgRecord;
import com.alipay.mobile.rome.pushservice.integration.db.PushBizMsgDbModel;
import com.alipay.mobile.rome.pushservice.integration.setting.PushSettingInfo;
import com.alipay.mobile.rome.pushservice.utl.NotificationGroupHelper;
import com.alipay.mobile.rome.pushservice.utl.NotificationIconHelper;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.pushsdk.VoiceBroadcastUtils;
import com.alipay.pushsdk.push.PushAppInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

public final class PushMessageDirectDisplay {
    /**
     * Prefix for every log tag, and for the failed-point tags sent by reportFailedPoint.
     */
    private final static String LOG_PRE = "PushDirect." + PushMessageDirectDisplay.class.getSimpleName();
    /**
     * These switches are fixed at construction. If notifyEnabled is false, showMsg skips posting;
     * soundEnabled and vibrateEnabled only matter on devices below API 26.
     */
    private final boolean notifyEnabled;
    private final boolean soundEnabled;
    private final boolean vibrateEnabled;
    private VoiceNoticeData message;
    private Context context;
    /**
     * Raw resource file name chosen by parseSoundProp and read by getAppSoundUri; an empty value
     * means no custom sound.
     */
    private String soundFile = "";

    /**
     * Missing bundle keys come back null and are stored as is. Fields get values from differently
     * named keys: the shown title goes into msgId, the shown text into title, the sound spec into
     * content, the message key into ticker, the data URL into subTitle, the badge into priority
     * and the t-msg id into uri. The rest of the class reads them under these field names.
     */
    public PushMessageDirectDisplay(Context c, Bundle args, boolean notify, boolean sound, boolean vibrate) {
        context = c;
        // parse the notification fields from the bundle
        message = new VoiceNoticeData();
        String title = args.getString("push_show_title");
        String content = args.getString("push_show_text");
        String sound1 = args.getString("push_show_sound");
        String priority = args.getString("push_show_badge");
        String tMsgId = args.getString("push_t_msg_id");
        String tk = args.getString("push_msg_key");
        String weburl = args.getString("push_msg_data");
        String noticeExt = args.getString("push_show_ext");

        message.msgId = title;
        message.title = content;
        message.content = sound1;
        message.ticker = tk;
        message.subTitle = weburl;
        message.priority = priority;
        message.uri = tMsgId;

        // A fresh NoticeExt is kept when the extension string is null or empty; otherwise the
        // parser's result replaces it.
        NoticeExt ext = new NoticeExt();
        if(noticeExt != null && noticeExt.length() > 0) {
            NoticeExtParser parser = new NoticeExtParser();
            ext = parser.parseNoticeExt(noticeExt);
        }
        message.extInfo = ext;
        notifyEnabled = notify;
        soundEnabled = sound;
        vibrateEnabled = vibrate;

    }

    /**
     * Saves this message as a merge record keyed by the merge template id, then cancels every
     * posted notification whose record shares that id. It returns how many records now share the
     * id, this one included. It returns 0 when the template id is empty or any step throws.
     * Example: two earlier messages with template "1001" plus this one give 3, which tells showMsg
     * to post one merged notification.
     */
    private int preMergeMsg(final TraceLogger tl, final VoiceNoticeData message, final int nId) {
        int mergeCount = 0;
        final String mTemId = message.extInfo.mergeInfo.appId;
        tl.debug(LOG_PRE, "preMergeMsg, mergeTid: " + mTemId);
        if (!TextUtils.isEmpty(mTemId)) {
            try {
                MergeMsgRecord mergeRecord = new MergeMsgRecord();
                mergeRecord.noticeId = String.valueOf(nId);
                mergeRecord.localTime = System.currentTimeMillis();
                // Following the constructor's field mapping, the record's msgId is the message
                // key, and its title and content are the shown title and text.
                mergeRecord.msgId = message.ticker;
                mergeRecord.title = message.msgId;
                mergeRecord.content = message.title;
                mergeRecord.mergeTemplateId = message.extInfo.mergeInfo.appId;
                mergeRecord.mergeText = message.extInfo.mergeInfo.token;
                mergeRecord.mergeUri = message.extInfo.mergeInfo.extra;

                NoticeDao.getInstance().insertMsg(mergeRecord);

                tl.debug(LOG_PRE, "saveMergeMsg, noticeId: " + nId + ", msgId: " + mergeRecord.msgId
                        + ", mTemId: " + mergeRecord.mergeTemplateId);

                // The query also returns the record just inserted, so the first message for a
                // template yields a count of 1.
                List<MergeMsgRecord> mergeList = NoticeDao.getInstance().queryMsgByMergeId(mTemId);
                mergeCount = mergeList.size();
                tl.debug(LOG_PRE, "preMergeMsg, merge msg list size: " + mergeCount);

                for (int i = 0; i < mergeCount; i++) {
                    tl.debug(LOG_PRE, "preMergeMsg, cancel notification, idx: " + i + ", nId: " + mergeList.get(i).noticeId);
                    String noticeId = mergeList.get(i).noticeId;
                    // A noticeId that is not numeric, or that parses to 0, is left uncancelled.
                    int id = 0;
                    try {
                        id = Integer.parseInt(noticeId);
                    } catch (NumberFormatException e) {
                    }

                    if (id != 0) {
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
                    }
                }
            } catch (Exception e) {
                tl.error(LOG_PRE, "preMergeMsg, unexpected error: " + e);
                // Any failure in saving, querying or cancelling falls back to showing the message
                // on its own.
                mergeCount = 0;
            }
        }
        tl.debug(LOG_PRE, "preMergeMsg, mergeCount: " + mergeCount + ", noticeId: " + nId);
        return mergeCount;
    }

    /**
     * Loads the large icon from the application icon id, cached in the static appIconRes. Below
     * API 26 the resource is decoded directly; otherwise it goes through AdaptiveIcons. The icon
     * id comes from the instance context, while the resources come from the argument.
     */
    private Bitmap loadLargeIcon(Context context) {
        if (appIconRes == -1) {
            appIconRes = this.context.getApplicationInfo().icon;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return BitmapFactory.decodeResource(context.getResources(), appIconRes);
        }
        return AdaptiveIcons.getBitmapFromResId(context.getResources(), appIconRes);
    }

    private Uri getAppSoundUri(TraceLogger tl) {
        Uri soundUri = null;
        if (soundFile != null && soundFile.length() > 0) {
            try {
                String sepChar = File.separator;
                int index = soundFile.lastIndexOf(".");
                String fileNoSuffix = "";
                if (index > 0) {
                    fileNoSuffix = soundFile.substring(0, index);

                }
                String file = (fileNoSuffix == null || fileNoSuffix.length() == 0) ? soundFile
                        : fileNoSuffix;
                soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getApplicationInfo().packageName
                        + sepChar + "raw" + sepChar + file);
                // Opening the stream is the existence check; without it, a URI to a missing
                // resource would be handed to the notification or the channel.
                if (!checkSoundRes(tl, soundUri)) {
                    soundUri = null;
                }
            } catch (Exception e) {
                tl.error(LOG_PRE, "getAppSoundUri", e);
            }
        }
        return soundUri;
    }

    /**
     * This flag is static, so the channel lookup and creation run only until the first success in
     * the process, across all instances. After that, the channel id is returned without touching
     * the manager.
     */
    private static boolean channelCreated = false;

    /**
     * Chooses the notification channel on API 26 and later. Only a sound spec exactly equal to
     * "file=diaoluo_da.mp3" maps to the dedicated high-importance channel. Null messages, null
     * specs and all other specs use DefaultChannel. The dedicated channel gets its sound here
     * because setBizNoticeSound does nothing on these versions.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String getTargetChannelId(TraceLogger tl, Context context, VoiceNoticeData msg) {
        if (msg == null || msg.content == null) {
            return DefaultChannel.getChannelId();
        }

        if (msg.content.equals("file=diaoluo_da.mp3")) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                tl.error(LOG_PRE, "getTargetChannelId, notification manager can't be null");
                return DefaultChannel.getChannelId();
            }

            if (!channelCreated) {
                // An existing channel is left as it is, because creating it again would not change
                // its sound.
                if (manager.getNotificationChannel("alipay_transfer") == null) {
                    NotificationChannel channel = new NotificationChannel(
                            "alipay_transfer", "转账到账提醒",
                            NotificationManager.IMPORTANCE_HIGH
                    );
                    // parseSoundProp must run first, because getAppSoundUri reads the soundFile it
                    // sets.
                    parseSoundProp(tl, msg.content);
                    Uri uri = getAppSoundUri(tl);
                    if (uri != null) {
                        channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    }
                    manager.createNotificationChannel(channel);
                }
                channelCreated = true;
            }
            return "alipay_transfer";
        }

        return DefaultChannel.getChannelId();
    }

    /**
     * Splits a spec of &-separated key=value pairs and stores the "file" value in soundFile; the
     * "group" value is only logged. Keys match case-insensitively. Pairs with no '=' or with '='
     * first are ignored, and a later duplicate key wins. Example: "file=ding.mp3&group=pay" gives
     * soundFile "ding.mp3". A spec with no file key resets soundFile to empty.
     */
    private void parseSoundProp(TraceLogger tl, String sound) {
        String soundFile = "";
        String soundGroup = "";
        tl.debug(LOG_PRE, "getSoundProp, sound:" + sound);
        String[] args = sound.split("&");
        for (int i = 0; i < args.length; i++) {
            String key = "";
            String value = "";
            int index = args[i].indexOf("=");
            if (index > 0) {
                key = args[i].substring(0, index);
                value = args[i].substring(index + 1);
                tl.debug(LOG_PRE, "getSoundProp, i=" + i + ", index=" + index + ", key=" + key
                        + ", value=" + value);
                if ("file"
                        .equalsIgnoreCase(key)) {
                    soundFile = value;
                } else if ("group".equalsIgnoreCase(key)) {
                    soundGroup = value;
                }
            }

        }
        this.soundFile = soundFile;
        tl.debug(LOG_PRE, "getSoundProp, soundFile: " + soundFile
                + ", soundGroup: " + soundGroup);
    }

    /**
     * Reports a failure only for messages whose extension has soundFlag 1, keyed by the message
     * key; the tag is LOG_PRE plus the given suffix.
     */
    private void reportFailedPoint(final String failedPoint) {
        if (message != null && message.extInfo != null) {
            if (message.extInfo.soundFlag == 1) {
                VoiceBroadcastUtils.logFailedPoint(message.ticker, LOG_PRE + failedPoint);
            }
        }
    }

    /**
     * Returns true only when the content resolver can open u; any exception counts as missing. The
     * stream is closed in finally, so a successful check holds no open handle.
     */
    private boolean checkSoundRes(TraceLogger tl, Uri u) {
        boolean result = false;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(u);
            if (is == null) {
                tl.debug(LOG_PRE, "checkSoundRes, sound file is not exist");
            } else {
                result = true;
                tl.debug(LOG_PRE, "checkSoundRes, sound file is exist");
            }
        } catch (Exception e) {
            tl.warn(LOG_PRE, "checkSoundRes, checkSoundRes sound file is not exist.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    tl.warn(LOG_PRE, e);
                }
            }
        }
        return result;
    }

    /**
     * Process-wide caches of resolved icon resource ids; -1 means not yet resolved.
     */
    private static int noticeIconRes = -1;
    private static int appIconRes = -1;
    /**
     * Shared source of notification ids; nextInt covers the whole int range.
     */
    private static final Random sNoticeIdRandom = new Random();

    /**
     * Resolves the small icon. It defaults to the app icon, replaced by a drawable named
     * appicon_push when reflection finds it in the package's generated R$drawable class. The
     * result is cached even when the lookup fails, so the fallback stays for the process.
     */
    private int getNoticeIcon(TraceLogger tl) {
        if (appIconRes == -1) {
            appIconRes = context.getApplicationInfo().icon;
        }
        if (noticeIconRes == -1) {
            noticeIconRes = appIconRes;
            try {
                Class<?> classType = Class.forName(context.getPackageName() + ".R$drawable");
                Field field = classType.getField("appicon_push");
                noticeIconRes = (Integer) field.get(null);
            } catch (Exception e) {
                tl.warn(LOG_PRE, "getNoticeIcon, error: " + e.getMessage());
            }
            tl.debug(LOG_PRE, "getNoticeIcon, icon: " + noticeIconRes);
        }
        return noticeIconRes;
    }

    /**
     * Posts the notification. Any Throwable, including ones from the builder or the stores, is
     * logged and reported as a failed point named after its class, not rethrown.
     */
    public final void showMsg() {
        try {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            // Locking on NoticeStub.class serializes showMsg across instances, and with any other
            // code that locks that class. This keeps merge-record insertion, cancellation and
            // posting for one message from interleaving with another's.
            synchronized (NoticeStub.class) {
                if (!notifyEnabled) {
                    traceLogger.warn(LOG_PRE, "showMsgInternal, skip show notification, business notify is closed");
                    reportFailedPoint(".showMsgInternal.SwitcherClosed");
                } else {
                    // This random int is the notification id. It
                    // can be negative or zero. A merged notification replaces it with the numeric
                    // template id.
                    int messageId = sNoticeIdRandom.nextInt();
                    int mergeCount = 0;
                    // Merging is only attempted when the extension asks for it; otherwise
                    // mergeCount stays 0 and the message is shown alone.
                    if (message.extInfo.mergeFlag) {
                        mergeCount = preMergeMsg(traceLogger,message, messageId);
                    }

                    // setup notice with or w/o merge message
                    Notification.Builder builder;
                    Notification notice;
                    // A count above 1 means at least one earlier message shares the merge
                    // template, so one summary notification replaces them all. A count of 0 or 1
                    // posts this message alone.
                    if (mergeCount > 1) { // message should be merged
                        // Below API 26, lights and priority are set on the builder; from 26 on,
                        // the channel chosen by getTargetChannelId decides importance.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                            builder = new Notification.Builder(context);
                            builder.setLights(0xff00ff00, 300, 1000).setPriority(
                                    Notification.PRIORITY_DEFAULT);
                        }else{
                            builder = new Notification.Builder(context,getTargetChannelId(traceLogger,context,message));
                        }
                        // The merged title prefers the merge info's userId field and falls back to
                        // the shown title. The text is the merge token that preMergeMsg saved.
                        String title = message.extInfo.mergeInfo.userId;
                        if (TextUtils.isEmpty(title)) {
                            title = message.msgId;
                        }

                        builder.setLargeIcon(loadLargeIcon(context))
                                .setSmallIcon(NotificationIconHelper.getNoticeIcon(context))
                                .setTicker(message.title).setContentTitle(title)
                                .setContentText(message.extInfo.mergeInfo.token)
                                .setAutoCancel(true)
                                .setNumber(mergeCount)
                                .setWhen(java.lang.System.currentTimeMillis())
                                .setShowWhen(true);

                        NotificationGroupHelper.applyGroupSetting(message, builder);
                        notice = builder.build();

                        // Using the template id as the notification id makes each later merge for
                        // that template replace the same notification. If the id is not numeric,
                        // the random id stays.
                        try {
                            messageId = Integer.parseInt(message.extInfo.mergeInfo.appId);
                        } catch (NumberFormatException e) {
                            traceLogger.error(LOG_PRE, "");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                            builder = new Notification.Builder(context);
                            builder.setLights(0xff00ff00, 300, 1000).setPriority(
                                    Notification.PRIORITY_HIGH);
                        }else{
                            builder=new Notification.Builder(context,getTargetChannelId(traceLogger,context,message));
                        }
                        // The single notification gets its small icon from getNoticeIcon, while
                        // the merged one uses NotificationIconHelper.
                        builder.setSmallIcon(getNoticeIcon(traceLogger))
                                .setTicker(message.title)
                                .setContentTitle(message.msgId)
                                .setContentText(message.title)
                                .setAutoCancel(true)
                                .setWhen(System.currentTimeMillis())
                                .setShowWhen(true);

                        builder.setLargeIcon(loadLargeIcon(context));

                        NotificationGroupHelper.applyGroupSetting(message, builder);

                        notice = builder.build();
                    }

                    // not clearable by the user
                    boolean isNoClear = message.extInfo.clickFlag;
                    if (isNoClear) {
                        notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;
                    }
                    // FLAG_SHOW_LIGHTS is set on every notification, whatever the time window
                    // below.
                    notice.flags = notice.flags | Notification.FLAG_SHOW_LIGHTS;

                    // Vibrate, sound and default lights are added only when PushSettingInfo
                    // reports the current time as inside the notification window. Outside it, the
                    // notification is posted without them.
                    if (PushSettingInfo.isInNotificationTime()) {
                        setBizNoticeVibrate(traceLogger, notice);
                        setBizNoticeSound(traceLogger, notice);
                    }

                    // add click & delete intents
                    notice.contentIntent = getClickIntent(traceLogger, message, messageId, mergeCount);
                    notice.deleteIntent = getDeleteIntent(traceLogger, message, messageId);

                    // voiceEnabled also marks the message as shown. It is set true after posting,
                    // so calling showMsg again on the same instance logs and drops the message.
                    if (!message.voiceEnabled) {
                        // The notice-id to message-id mapping is saved only when a t-msg id is
                        // present. A failure here is logged and does not stop posting.
                        if (!TextUtils.isEmpty(message.uri)) {
                            try {
                                BizIdRecord bizIdDO = new BizIdRecord();
                                bizIdDO.noticeId = String.valueOf(messageId);
                                bizIdDO.msgId = message.ticker;
                                bizIdDO.tMsgId = message.uri;
                                if (!TextUtils.isEmpty(message.extInfo.msgType)) {
                                    bizIdDO.msgType = message.extInfo.msgType;
                                }
                                PushMessageStore.getInstance().insertBizIdMap(bizIdDO);
                            } catch (Exception e) {
                                traceLogger.warn(LOG_PRE, "showMsgInternal, save BizIdMap error");
                            }
                        }

                        NotificationManager ntfMgr = (NotificationManager)context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        if (ntfMgr == null) {
                            traceLogger.error(LOG_PRE, "showMsgInternal, notification manager is null, noticeId: "
                                    + messageId + "msgId: " + message.ticker);
                        } else {
                            ntfMgr.notify(messageId, notice);
                            traceLogger.debug(LOG_PRE, "showMsgInternal, notification has been send, noticeId: " + messageId);

                            // The group summary is handled after the message itself is posted,
                            // passing along the built notification.
                            NotificationGroupHelper.showGroupNotification(message, context, ntfMgr, notice);

                            message.voiceEnabled = true;
                            // The voice broadcast is started from the same message data, right
                            // after the notification is posted.
                            VoiceBroadcastService.playSoundIfPossible(message != null ? message.toVoiceNoticeInfo() : null);
                            traceLogger.debug(LOG_PRE, "showMsgInternal, voice broadcast has been processed, noticeId: "
                                    + messageId);

                            // Messages with bizId "social" are also stored under the current user
                            // id; nothing is stored when that id is empty.
                            if (message.extInfo != null && "social".equals(message.extInfo.bizId)) {
                                String curUserId = new PushAppInfo(context).getUserId();
                                if (!TextUtils.isEmpty(curUserId)) {
                                    saveSocialMsg(traceLogger, curUserId, message, messageId);
                                }
                            }
                            // On API 26 and later, every registered channel is logged to help
                            // diagnose sound and importance settings.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                List<NotificationChannel> lis = ntfMgr.getNotificationChannels();
                                StringBuilder sb = new StringBuilder();
                                for (NotificationChannel i : lis) {
                                    sb.append(i.toString()).append('\n');
                                }
                                traceLogger.debug(LOG_PRE, "showMsgInternal, channel list: \n" + sb.toString());
                            }
                        }

                    } else {
                        traceLogger.warn(LOG_PRE, "showMsgInternal, noticeInfo has been shown and dropped! msgId="
                                + message.ticker);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(LOG_PRE, "showMsg error.", e);
            reportFailedPoint(".showMsg." + e.getClass().getSimpleName());
        }
    }

    /**
     * Stores a business message record with a count of 1 and a sub-business id equal to the notice
     * id, plus the message type in extraTwo when present.
     */
    private void saveSocialMsg(TraceLogger tl, String userId, VoiceNoticeData msg, int noticeId) {
        PushBizMsgDbModel socialMsg = new PushBizMsgDbModel();
        socialMsg.noticeId = String.valueOf(noticeId);
        socialMsg.localTime = System.currentTimeMillis();
        socialMsg.msgId = msg.ticker;
        socialMsg.bizId = msg.extInfo.bizId;
        socialMsg.bizSubId = socialMsg.noticeId;
        socialMsg.msgCount = 1;
        if (!TextUtils.isEmpty(msg.extInfo.msgType)) {
            socialMsg.extraTwo = msg.extInfo.msgType;
        }
        BizMsgDao.getInstance().insertMsg(socialMsg, userId);
        tl.debug(LOG_PRE, "saveSocialMsg, noticeId=" + socialMsg.noticeId + ", msgId=" + socialMsg.msgId
                + ", mBizId=" + socialMsg.bizId + ", mSubBizId=" + socialMsg.bizSubId
                + ", bMsgCount=" + socialMsg.msgCount);
    }

    /**
     * Below API 26, and only when soundEnabled, this uses the raw resource named by the message's
     * sound spec. It falls back to the system default sound when the spec is empty or the resource
     * is missing. On 26 and later, sound comes from the channel.
     */
    private void setBizNoticeSound(TraceLogger tl, Notification notice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tl.info(LOG_PRE, "setBizNoticeSound, skip set sound because device >= 26");
            return;
        }

        if (soundEnabled) {
            String sound = message.content;
            if (!TextUtils.isEmpty(sound)) {
                parseSoundProp(tl, sound);
                Uri url = getAppSoundUri(tl);
                if (url != null) {
                    notice.sound = url;
                    tl.debug(LOG_PRE, "setBizNoticeSound, sound url: " + url);
                } else {
                    // use sound by notification self
                    notice.defaults |= Notification.DEFAULT_SOUND;
                }
            } else { // sound not provide in push content
                // use sound by notification self
                notice.defaults |= Notification.DEFAULT_SOUND;
            }
        }
        
        tl.debug(LOG_PRE, "setBizNoticeSound, sound: " + soundEnabled + ", msgId: " + message.ticker
                + ", notification: " + notice);
    }

    /**
     * Below API 26, adds DEFAULT_VIBRATE when vibrateEnabled is set. DEFAULT_LIGHTS is added on
     * every version.
     */
    private void setBizNoticeVibrate(TraceLogger tl, Notification notice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tl.info(LOG_PRE, "setBizNoticeVibrate, skip set vibrate because device >= 26");
        } else {
            if (vibrateEnabled) {
                notice.defaults |= Notification.DEFAULT_VIBRATE;
            }

            tl.debug(LOG_PRE, "setBizNoticeVibrate, vibrate: " + vibrateEnabled + ", msgId: "
                    + message.ticker + ", notification: " + notice);
        }

        notice.defaults |= Notification.DEFAULT_LIGHTS;
    }

    /**
     * Builds the intent that reaches PushDistributerService when the user dismisses the
     * notification. The action embeds the message key because PendingIntent matching ignores
     * extras. With request code 0 for every message, a shared action would return an existing
     * PendingIntent carrying the first message's extras. FLAG_ONE_SHOT lets it fire only once.
     */
    private PendingIntent getDeleteIntent(TraceLogger tl, VoiceNoticeData notice2, int noticeId) {
        PendingIntent deleteIntent = null;
        Intent deleteIntentService = new Intent();
        deleteIntentService.setClass(context,
                PushDistributerService.class);
        deleteIntentService.setAction("alipay.pushservice.action.DELETE"
                + notice2.ticker);
        deleteIntentService.putExtra("push_key",
                notice2.ticker);
        deleteIntentService.putExtra("push_noticeId", String
                .valueOf(noticeId));
        deleteIntentService.putExtra("push_type",
                notice2.extInfo.getPushType());
        deleteIntentService.putExtra("push_tMsgId",
                notice2.uri);
        if (!TextUtils.isEmpty(notice2.extInfo.bizId)) {
            deleteIntentService.putExtra("push_type_biz_id", notice2.extInfo.bizId);
        }
        if (!TextUtils.isEmpty(notice2.extInfo.msgType)) {
            deleteIntentService.putExtra("push_type_msg_type", notice2.extInfo.msgType);
        }
        deleteIntent = PendingIntent.getService(context, 0, deleteIntentService, PendingIntent.FLAG_ONE_SHOT);
        tl.debug(LOG_PRE, "getDeleteIntent, msgId: "+ notice2.ticker + ", noticeId: " + noticeId);
        return deleteIntent;
    }

    /**
     * Parses the badge string, stored in priority, as an int. Example: "5" gives 5; null or
     * non-numeric text gives -1.
     */
    public final int getBadgeNumber() {
        String priority = message.priority;
        int newBadgeNumber = -1;
        try {
            newBadgeNumber = Integer.parseInt(priority);
        } catch (NumberFormatException e) {
        }
        return newBadgeNumber;
    }

    /**
     * Carries the same extras as the delete intent, with a CLICK action, plus push_data. That is
     * normally the message's data URL, replaced by the merge info's extra value when a merged
     * notification is shown.
     */
    private PendingIntent getClickIntent(TraceLogger tl, VoiceNoticeData notice2, int noticeId, int mergeCount) {
        PendingIntent clickIntent = null;
        Intent clickIntentService = new Intent();
        clickIntentService.setClass(context,
                PushDistributerService.class);
        clickIntentService.setAction("alipay.pushservice.action.CLICK"
                + notice2.ticker);
        clickIntentService.putExtra("push_key",
                notice2.ticker);
        clickIntentService.putExtra("push_noticeId", String
                .valueOf(noticeId));
        clickIntentService.putExtra("push_type",
                notice2.extInfo.getPushType());
        clickIntentService.putExtra("push_tMsgId",
                notice2.uri);
        if (!TextUtils.isEmpty(notice2.extInfo.bizId)) {
            clickIntentService.putExtra("push_type_biz_id", notice2.extInfo.bizId);
        }
        if (!TextUtils.isEmpty(notice2.extInfo.msgType)) {
            clickIntentService.putExtra("push_type_msg_type", notice2.extInfo.msgType);
        }
        String url = notice2.subTitle;
        if (mergeCount > 1 && notice2.extInfo.mergeFlag) {
            url = notice2.extInfo.mergeInfo.extra;
        }
        clickIntentService.putExtra("push_data", url);
        clickIntent = PendingIntent
                .getService(context, 0, clickIntentService, PendingIntent.FLAG_ONE_SHOT);
        tl.debug(LOG_PRE, "getClickIntent, msgId: "+ notice2.ticker + ", noticeId: " + noticeId
                + ", url: " + url);
        return clickIntent;
    }
}
