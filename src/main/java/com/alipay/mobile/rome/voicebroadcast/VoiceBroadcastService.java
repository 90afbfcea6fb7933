/*
 * Decides whether to play voice broadcasts for push notices and, when a notice passes, builds a
 * PushMsgModel and hands it to VoicePlayer.syncPlayTransfer. There are two playback paths.
 * playSoundIfPossible runs only a few checks. processMsgWithMerchantWorker runs a longer chain of
 * gates over a LorreZoDaiBoWorker and keeps play counters in the worker's store. The methods share
 * on/off switches ("HELPER_ENABLED", "NOUGAT_FG_SRV_ENABLED") kept in VoiceHelperPrefs. The
 * setters write a switch first and then start or stop the matching service through
 * ForegroundService.startAsFgOrStop. The remaining methods are process-start hooks, wake-lock
 * wrappers that log and swallow errors, and an illegal-argument logger that each playback path
 * calls with its own bizFlag.
 */
package com.alipay.mobile.rome.voicebroadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceHelperService;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceNgFgService;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceHelperPrefs;
import com.alipay.mobile.rome.voicebroadcast.merchant.BehaviorLogBuilder;
import com.alipay.mobile.rome.voicebroadcast.merchant.LorreZoDaiBoWorker;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceBizSoundInfo;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeExtInfo;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeInfo;
import com.alipay.mobile.rome.voicebroadcast.tts.PushMsgModel;
import com.alipay.mobile.rome.voicebroadcast.tts.VoiceBehaviorLogger;
import com.alipay.mobile.rome.voicebroadcast.tts.VoicePlayer;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.ForegroundService;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;
import com.alipay.mobile.rome.voicebroadcast.util.WakeLockHelper;

/**
 * Has only static members and no fields, so any lasting state lives in preferences or in the
 * merchant worker's store.
 */
public class VoiceBroadcastService implements Keep {

    /**
     * Used by the general-path and service-control logs; the merchant path logs under its own tag
     * string.
     */
    static final String TAG = "AlipayPush_VoiceBroadcastService";

    /**
     * Returns false at the first failed gate (null info, null ext info, sound flag other than 1,
     * empty sound value) and true once the model is handed to VoicePlayer. True means the model
     * was handed off, not that audio played. For example, a soundFlag of 2 returns false at the
     * flag check and sends no behaviour log. Only the empty-value case also reports through
     * logIllegalArgument.
     */
    public static boolean playSoundIfPossible(VoiceNoticeInfo info) {
        if (info == null) {
            LoggerFactory.getTraceLogger().info(TAG, "info is null");
            return false;
        }
        VoiceNoticeExtInfo extInfo = info.getExtInfo();
        if (extInfo == null) {
            LoggerFactory.getTraceLogger().info(TAG, "extInfo is null");
            return false;
        }
        if (extInfo.getSoundFlag() != 1) {
            LoggerFactory.getTraceLogger().info(TAG, "!FLAG_PLAY_VOICE");
            return false;
        }
        String soundValue = extInfo.getSoundValue();
        if (TextUtils.isEmpty(soundValue)) {
            LoggerFactory.getTraceLogger().info(TAG, "getSoundValue is null");
            logIllegalArgument(null, 0, "getSoundValue is null");
            return false;
        }
        // Server time and local receive time are recorded only on this path; the merchant path
        // leaves both unset.
        long serverTime = extInfo.getServerTime();
        LoggerFactory.getTraceLogger().info(TAG, "Spokesman.speak");
        PushMsgModel model = new PushMsgModel();
        model.setContent(soundValue);
        model.setServerTime(serverTime);
        model.setReceiveTime(System.currentTimeMillis());
        model.setMsgID(info.getMsgId());
        model.mMsgData = info.mNoticeMsgData;
        // bizSource 0 marks this general path; the merchant path sets 1.
        model.setBizSource(0);
        VoiceBizSoundInfo voiceBizSoundInfo = extInfo.getVoiceBizSoundInfo();
        // Without biz sound info the model keeps no type or datas. Both branches still play and
        // return true.
        if (voiceBizSoundInfo == null) {
            VoicePlayer.syncPlayTransfer(model);
            return true;
        }
        model.setType(voiceBizSoundInfo.getbType());
        model.setDatas(voiceBizSoundInfo.getbData());
        VoicePlayer.syncPlayTransfer(model);
        return true;
    }

    /**
     * The switch is committed before the service call, so it keeps the requested value even when
     * voiceHelperServiceControl turns a start into a stop or fails. The returned result comes from
     * the service call, not from the write.
     */
    public static boolean setVoiceBroadcastHelperEnabled(boolean e) {
        new VoiceHelperPrefs().getPrefs().edit().putBoolean("HELPER_ENABLED", e).commit();
        return voiceHelperServiceControl(e, null, null);
    }

    /**
     * Reads false when the switch has never been written.
     */
    public static boolean isNougatFgSrvEnabled() {
        return new VoiceHelperPrefs().getPrefs().getBoolean("NOUGAT_FG_SRV_ENABLED", false);
    }

    /**
     * Same order as the helper setter: commit the switch, then start or stop. The stored flag can
     * read true even when nougatFgSrvControl refuses to start.
     */
    public static boolean setNougatFgSrvEnabled(boolean enable) {
        new VoiceHelperPrefs().getPrefs().edit().putBoolean("NOUGAT_FG_SRV_ENABLED", enable).commit();
        return nougatFgSrvControl(enable);
    }

    public static boolean isVoiceBroadcastHelperEnabled() {
        return new VoiceHelperPrefs().getPrefs().getBoolean("HELPER_ENABLED", false);
    }

    /**
     * A start request is refused with false in the main process and again when shouldUseNgFgSrv is
     * false; in both cases the service is not touched. A stop request skips both checks and always
     * reaches startAsFgOrStop.
     */
    public static boolean nougatFgSrvControl(boolean startOrStop) {
        if (startOrStop
            && AppEnv.IS_MAIN_PROCESS.get().booleanValue()) {
            LoggerFactory.getTraceLogger().error(TAG, "You can't call this method in main process with arg (startOrStop == true).");
            return false;
        }
        if (startOrStop
            && !VoiceNgFgService.shouldUseNgFgSrv()) {
            return false;
        }
        if (startOrStop) {
            Object[] args = {new VoiceNgFgService()};
            LoggerFactory.getTraceLogger().verbose(TAG, args.toString());
        }
        // The same Intent target is used for start and stop; only the boolean picks the action.
        return ForegroundService.startAsFgOrStop(startOrStop, new Intent(AppEnv.getContext(), VoiceNgFgService.class));
    }

    /**
     * A start request becomes a stop when AppEnv.canRunHelper() is false, so calling
     * setVoiceBroadcastHelperEnabled(true) can end up stopping the service.
     */
    public static boolean voiceHelperServiceControl(boolean startOrStop, String prevReceipt, String prevScheme) {
        Context context = AppEnv.getContext();
        Intent intent = new Intent(context, VoiceHelperService.class);
        if (startOrStop && !AppEnv.canRunHelper()) {
            startOrStop = false;
        }
        if (startOrStop && !AppEnv.IS_MAIN_PROCESS.get().booleanValue()) {
            Object[] args = {new VoiceHelperService(), new VoiceHelperPrefs().getState()};
            LoggerFactory.getTraceLogger().verbose(TAG, args.toString());
        }
        // Receipt and scheme are stored and attached only when both are non-empty; if either is
        // empty, nothing is saved and the intent carries no extras.
        if (!TextUtils.isEmpty(prevReceipt) && !TextUtils.isEmpty(prevScheme)) {
            VoiceHelperPrefs prefs = new VoiceHelperPrefs();
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp is stored together with the receipt and scheme, so the saved pair has
            // a save time. commit writes synchronously, before the service is started or stopped.
            prefs.getPrefs().edit()
                    .putString("LAST_RECEIPT", prevReceipt)
                    .putString("LAST_SCHEME", prevScheme)
                    .putLong("LAST_TIMESTAMP", currentTimeMillis)
                    .commit();
            intent.putExtra("prev_receipt", prevReceipt);
            intent.putExtra("prev_scheme", prevScheme);
        }
        return ForegroundService.startAsFgOrStop(startOrStop, intent);
    }

    /**
     * Runs the hook check with false and then starts the Nougat foreground service on a new
     * thread, so the caller does not wait for it.
     */
    public static void onPushProcStartNoThrow(Context context) {
        try {
            // && short-circuits, so hookIfPossibleAndNeeded runs only when shouldHook allows it. A
            // logged false covers both "not needed" and "hook failed".
            boolean startSuccess = VoiceNgFgService.shouldHook(false) && VoiceNgFgService.hookIfPossibleAndNeeded();
            LoggerFactory.getTraceLogger().info(TAG, "shouldHook & hookSuccess in push proc (push) : " + startSuccess);
            // The outer try cannot catch errors thrown inside the new thread, so the thread body
            // has its own catch.
            new Thread(
                    () -> {
                        try {
                            nougatFgSrvControl(true);
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                        }
                    }
            ).start();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Runs the same hook check but with true, and starts no service.
     */
    public static void onNonPushProcStartNoThrow(Context context) {
        try {
            boolean startSuccess = VoiceNgFgService.shouldHook(true) && VoiceNgFgService.hookIfPossibleAndNeeded();
            LoggerFactory.getTraceLogger().info(TAG, "shouldHook & hookSuccess in non-push proc (" + LoggerFactory.getProcessInfo().getProcessAlias() + ") : " + startSuccess);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    // return true if should care about this push message.
    public static boolean processMsgWithMerchantWorker(Bundle bundle) {
        // The result depends only on whether the worker produced a notice info. Every later
        // rejection, and any exception, still returns true.
        String reason = null;
        // A null noticeInfo on the worker means the message is not for this path, and nothing else
        // runs.
        LorreZoDaiBoWorker worker = new LorreZoDaiBoWorker(AppEnv.getContext(), bundle);
        boolean care = worker.noticeInfo != null;
        if (care) {
            LoggerFactory.getTraceLogger().info(TAG, "transtoMsg, MerchantWorkerForLorreZoDaiBo care it");
            LoggerFactory.getTraceLogger().info("MerchantWorkerForLorreZoDaiBo", "startWork");
            // Catching Throwable keeps failures in the gates or in playback from escaping; they
            // are logged, and care is returned unchanged.
            try {
                VoiceNoticeInfo noticeInfo = worker.noticeInfo;
                if (noticeInfo == null) {
                    LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "playSound, pushNoticeInfo is null");
                } else {
                    // The enter event is reported before any gate, so each message this path cares
                    // about logs it once, even if it is later rejected.
                    BehaviorLogBuilder.of("koubeidaibo_enter")
                            .addParam("msgId", noticeInfo.getMsgId())
                            .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                            .report();
                    // shouldPlay checks: a non-null reason means the sound is not played
                    if (worker.noticeInfo != null && worker.noticeInfo.getExtInfo() != null && worker.context != null) {
                        String soundType = worker.noticeInfo.getExtInfo().getSoundType();
                        // The literal is the receiver, so a null soundType fails the check without
                        // throwing; the match ignores case, so "LORREZO" also passes.
                        if (!"lorrezo".equalsIgnoreCase(worker.noticeInfo.getExtInfo().getSoundType())) {
                            LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo",
                                    "shouldPlay, unsupported soundType: " + (soundType == null ? "null" : soundType));
                            BehaviorLogBuilder.of("koubeidaibo_unsupported_sound_type")
                                    .addParam("msgId", noticeInfo.getMsgId())
                                    .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                                    .addParam("soundType", soundType == null ? "null" : soundType)
                                    .report();
                            reason = "unsupported soundType: " + (soundType == null ? "null" : soundType);
                        } else {
                            long totalCount = worker.store.getLong("sp_kb_daibo_count");
                            long longTimeCount = worker.store.getLong("sp_kb_daibo_longtime_count");
                            // The ratio gate applies only after more than 5 counted plays, and the
                            // float cast avoids long division. Example: total 6 and long-time 4
                            // gives 0.667 > 0.5, so the message is rejected. Total 5 and long-time
                            // 5 still passes because 5 is not > 5.
                            if (totalCount > 5L && (float) longTimeCount / totalCount > 0.5F) {
                                BehaviorLogBuilder.of("koubeidaibo_beyond_limit")
                                        .addParam("msgId", noticeInfo.getMsgId())
                                        .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                                        .addParam("totalCount", String.valueOf(totalCount))
                                        .addParam("longTimeCount", String.valueOf(longTimeCount))
                                        .addParam("ratioLimit", "0.5")
                                        .addParam("offsetLimit", "5")
                                        .report();
                                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "shouldPlay, long check count beyond limit");
                                reason = "long check count beyond limit";
                            } else {
                                String lorrezoUserId = worker.noticeInfo.getExtInfo().getLorrezoUserId();
                                // An empty or null pushed id is rejected before the stored id is
                                // read.
                                if (TextUtils.isEmpty(lorrezoUserId)) {
                                    BehaviorLogBuilder.of("koubeidaibo_invalid_operation_id")
                                            .addParam("msgId", noticeInfo.getMsgId())
                                            .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                                            .addParam("serverOperationId", "null")
                                            .report();
                                    LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "shouldPlay, pushKBUid is empty");
                                    reason = "pushKBUid is empty";
                                } else {
                                    // null is returned when no operation id has been saved.
                                    String localOperationId = worker.store.getPrefs().getString("sp_kb_operation_id", null);
                                    // lorrezoUserId is non-empty here, so a missing local id (null)
                                    // also counts as a mismatch and rejects the message.
                                    if (!lorrezoUserId.equals(localOperationId)) {
                                        BehaviorLogBuilder.of("koubeidaibo_invalid_operation_id")
                                                .addParam("msgId", noticeInfo.getMsgId())
                                                .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                                                .addParam("serverOperationId", lorrezoUserId)
                                                .addParam("localOperationId", localOperationId == null ? "null" : localOperationId)
                                                .report();
                                        LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo",
                                                "shouldPlay, kbUId isn't equals, pushKBUid: " + lorrezoUserId + ", appKBUid: " + localOperationId);
                                        reason = "kbUId isn't equals, pushKBUid: " + lorrezoUserId + ", appKBUid: " + localOperationId;
                                    } else if (!worker.checkAppExist(noticeInfo)) {
                                        BehaviorLogBuilder.of("koubeidaibo_absent_kbapp")
                                                .addParam("msgId", noticeInfo.getMsgId())
                                                .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                                                .report();
                                        // Clears the stored operation id. lorrezoUserId is
                                        // non-empty by this point, so later messages fail the id
                                        // comparison until a new id is saved.
                                        worker.store.saveOperationId("");
                                        LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "shouldPlay, checkAppLorreZoExist=false");
                                        reason = "checkAppLorreZoExist=false";
                                    }
                                }
                            }
                        }
                    } else {
                        // This branch is also reached when ext info is null, not only when the
                        // context is absent, although the reason text names only the context.
                        LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "shouldPlay, context is absent");
                        reason = "context is absent";
                    }
                    // A null reason means every gate passed.
                    if (reason != null) {
                        LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "playSound, shouldPlay: false, reason: " + reason);
                    } else {
                        // Repeats the flag and value checks from playSoundIfPossible, but logs
                        // under the merchant tag and reports with bizFlag 1.
                        VoiceNoticeExtInfo extInfo = noticeInfo.getExtInfo();
                        if (extInfo == null) {
                            LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "playSound, extInfo is null");
                        } else if (extInfo.getSoundFlag() != 1) {
                            LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "playSound, !FLAG_PLAY_VOICE");
                        } else {
                            String soundValue = extInfo.getSoundValue();
                            if (TextUtils.isEmpty(soundValue)) {
                                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "playSound, soundValue is empty");
                                logIllegalArgument(null, 1, "getSoundValue is null");
                            } else {
                                LoggerFactory.getTraceLogger().info("MerchantWorkerForLorreZoDaiBo", "playSound, Spokesman.speak");
                                PushMsgModel model = new PushMsgModel();
                                model.setContent(soundValue);
                                model.setMsgID(noticeInfo.getMsgId());
                                model.mMsgData = noticeInfo.mNoticeMsgData;
                                // bizFlag 1 and bizSource 1 mark merchant playback; unlike the
                                // general path, no server or receive time is set.
                                model.setBizFlag(1);
                                VoiceBizSoundInfo voiceBizSoundInfo = extInfo.getVoiceBizSoundInfo();
                                if (voiceBizSoundInfo != null) {
                                    model.setType(voiceBizSoundInfo.getbType());
                                    model.setDatas(voiceBizSoundInfo.getbData());
                                }
                                model.setBizSource(1);
                                VoicePlayer.syncPlayTransfer(model);
                                BehaviorLogBuilder.of("koubeidaibo_play")
                                        .addParam("msgId", noticeInfo.getMsgId())
                                        .addParam("kbUId", LorreZoDaiBoWorker.extractLorrezoUserId(noticeInfo))
                                        .report();
                                // Counters change only after a hand-off to VoicePlayer. A slow
                                // check adds to the long-time count that drives the ratio gate.
                                // Example: after 6 plays, 4 of them slow, the next message is
                                // rejected at that gate.
                                if (worker.slowCheck) {
                                    worker.store.putLong("sp_kb_daibo_longtime_count", worker.store.getLong("sp_kb_daibo_longtime_count") + 1L);
                                }
                                // The total count goes up on every play, which lowers the ratio
                                // for later messages when no slow check occurred.
                                worker.store.putLong("sp_kb_daibo_count", worker.store.getLong("sp_kb_daibo_count") + 1L);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "startWork", e);
            }
        }
        return care;
    }

    /**
     * Any Throwable from WakeLockHelper.acquire is logged and turned into false, so callers
     * receive the same false as a plain false from acquire.
     */
    public static boolean acquireWakeLockIfNeeded(String tag) {
        boolean e = false;
        try {
            return WakeLockHelper.acquire(tag);
        } catch (Throwable ee) {
            LoggerFactory.getTraceLogger().error(TAG, "Error while acquiring WakeLock: " + ee);
            return e;
        }
    }

    /**
     * Mirrors acquireWakeLockIfNeeded: any Throwable from release is logged and returns false.
     */
    public static boolean releaseWakeLockIfNeeded() {
        boolean e = false;
        try {
            return WakeLockHelper.release();
        } catch (Throwable ee) {
            LoggerFactory.getTraceLogger().error(TAG, "Error while releasing WakeLock: " + ee);
            return e;
        }
    }

    /**
     * bizFlag 0 sends a verbose VoiceBehaviorLogger event, and 1 reports through
     * BehaviorLogBuilder; any other value logs nothing. Both callers here pass a null model.
     */
    public static void logIllegalArgument(PushMsgModel model, int bizFlag, String reason) {
        // Both branches report the same event name, so the two paths are told apart only by which
        // logger sent it.
        String event = "vplay_IllegalArgs";
        switch (bizFlag) {
            case 0:
                VoiceBehaviorLogger logger = VoiceBehaviorLogger.create(event);
                logger.msg = model;
                logger
                        .setVerbose()
                        .addParam("reason", reason)
                        .send();
                break;
            case 1:
                BehaviorLogBuilder builder = BehaviorLogBuilder.of(event);
                builder.model = model;
                builder
                        .addParam("reason", reason)
                        .report();
                break;
        }
    }
}
