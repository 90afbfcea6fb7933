/*
 * Plays one push message as speech on its own thread. The message becomes a clip string plus an
 * optional file, which SoundFileMerger or VoiceFileMerger merges into one audio file played
 * through a MediaPlayer while outcome events are reported. currentPlayer is shared static state
 * pointing at the player in use; it is cleared on completion, timeout and failure. Each early exit
 * calls msg.interruptSleepThread(), while a started playback leaves that call to the completion
 * listener. Outcomes go to VoiceBehaviorLogger for bizSource 0, to BehaviorLogBuilder for 1, and
 * nowhere for other values.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceMainService;
import com.alipay.mobile.rome.voicebroadcast.merchant.BehaviorLogBuilder;
import com.alipay.mobile.rome.voicebroadcast.merchant.LorreZoPronunceableText;
import com.alipay.mobile.rome.voicebroadcast.util.pair.Pair2;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;

import java.io.File;

public final class VoiceSpeaker {
    /**
     * Application context captured when the class loads and used for merging, the wake mode and
     * the service starts.
     */
    static final Context appContext = AppEnv.getContext();
    /**
     * Last player created by any speak thread; set to null when that playback completes, times out
     * or is released after a failure.
     */
    static MediaPlayer currentPlayer;

    /**
     * Returns immediately; all work, including the 1.5 s pause before playback, happens on a new
     * thread per call.
     */
    static void speak(final PushMsgModel msg) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Pair2<String, File> textPair;
                    // Content "F" bypasses text preparation and reaches the merger as the single
                    // character "F".
                    if ("F".equals(msg.getContent())) {
                        textPair = new Pair2<>();
                        textPair.first = "F";
                    } else {
                        // bizFlag 1 uses LorreZoPronunceableText; every other value uses
                        // PronunceableText.
                        switch (msg.getBizFlag()) {
                            case 1:
                                textPair = LorreZoPronunceableText.createPronunciation(msg);
                                break;
                            default:
                                textPair = PronunceableText.prepare(msg);
                                break;
                        }
                    }
                    // Nothing can play when the text is empty and no file came back. This is
                    // reported as an illegal argument rather than as a play error.
                    if (TextUtils.isEmpty(textPair.first) && textPair.second == null) {
                        msg.interruptSleepThread();
                        LoggerFactory.getTraceLogger().warn("Spokesman", "realText is null");
                        VoiceBroadcastService.logIllegalArgument(msg, msg.getBizSource(), "realText is empty, content = " + msg.getContent());
                        return;
                    }
                    try {
                        boolean mp3 = VoiceSpeaker.isUseMp3();
                        LoggerFactory.getTraceLogger().info("Spokesman", "isUseMp3 = " + mp3);
                        File merged;
                        try {
                            // The MP3 choice comes from isUseMp3(), which an earlier incomplete
                            // playback may have turned off.
                            Pair<File, Throwable> mergeResult = mp3 ? new SoundFileMerger(VoiceSpeaker.appContext, textPair).merge() : new VoiceFileMerger(VoiceSpeaker.appContext, textPair).merge();
                            if (!mp3) {
                                switch (msg.getBizSource()) {
                                    case 0:
                                        VoiceBehaviorLogger.create("vplay_UseAmr").setVerbose().send();
                                        break;
                                    case 1:
                                        BehaviorLogBuilder.of("vplay_UseAmr").report();
                                        break;
                                }
                            }
                            merged = mergeResult.first;
                            // A partial merge still plays: the error is reported as a merge error,
                            // but the file from the pair is used.
                            if (mergeResult.second != null) {
                                LoggerFactory.getTraceLogger().error("Spokesman", textPair + "发音失败", mergeResult.second);
                                String debugInfo = Log.getStackTraceString(mergeResult.second.getCause() != null ? mergeResult.second.getCause() : mergeResult.second);
                                VoiceSpeaker.notifyMergeError(msg, msg.getBizSource(), mp3, textPair, debugInfo);
                            }
                        } catch (Throwable e2) {
                            msg.interruptSleepThread();
                            LoggerFactory.getTraceLogger().error("Spokesman", textPair + "发音失败", e2);
                            String debugInfo2 = Log.getStackTraceString(e2.getCause() != null ? e2.getCause() : e2);
                            VoiceSpeaker.notifyMergeError(msg, msg.getBizSource(), mp3, textPair, debugInfo2);
                            return;
                        }
                        final MediaPlayer player = new MediaPlayer();
                        // Published before the pause so that the catch further down can release
                        // this player if a later step throws.
                        VoiceSpeaker.currentPlayer = player;
                        if (VoiceSpeaker.isWakeupLockEnabled()) {
                            player.setWakeMode(VoiceSpeaker.appContext, 1);
                            LoggerFactory.getTraceLogger().info("Spokesman", "Play voice use wakeup lock!");
                        }
                        try {
                            // Waits 1.5 s between creating the player and giving it the file. An
                            // interrupt here releases the unprepared player and reports an error.
                            Thread.sleep(1500L);
                        } catch (InterruptedException e) {
                            msg.interruptSleepThread();
                            VoiceSpeaker.currentPlayer = null;
                            player.release();
                            LoggerFactory.getTraceLogger().error("Spokesman", "Ready for playing voice but it's thread has been interrupted!");
                            VoiceSpeaker.notifyError(msg, msg.getBizSource(), e.toString());
                            return;
                        }
                        // Stored on the message to be run from elsewhere. When run, it clears
                        // currentPlayer, releases this player and reports vplay_Timeout without
                        // calling interruptSleepThread.
                        msg.mTimeoutReleaser = new Runnable() {
                            @Override
                            public final void run() {
                                VoiceSpeaker.currentPlayer = null;
                                player.release();
                                switch (msg.getBizSource()) {
                                    case 0:
                                        VoiceBehaviorLogger logger2 = VoiceBehaviorLogger.create("vplay_Timeout");
                                        logger2.msg = msg;
                                        logger2.setVerbose().send();
                                        break;
                                    case 1:
                                        BehaviorLogBuilder builder2 = BehaviorLogBuilder.of("vplay_Timeout");
                                        builder2.model = msg;
                                        builder2.report();
                                        break;
                                }
                                LoggerFactory.getTraceLogger().warn("Spokesman", "Play voice too long time to force close by watch dog!");
                            }
                        };
                        player.setDataSource(merged.getPath());
                        player.prepare();
                        // Duration in milliseconds, read after prepare() and used below as the
                        // yardstick for a complete playback.
                        final long totalTime = player.getDuration();
                        final long startTime = System.currentTimeMillis();
                        final Pair2<String, File> pair2 = textPair;
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer mediaPlayer) {
                                long existTime = System.currentTimeMillis() - startTime;
                                // Called before anything in this listener that can throw, so it
                                // runs even when release or reporting fails.
                                msg.interruptSleepThread();
                                try {
                                    VoiceSpeaker.currentPlayer = null;
                                    mediaPlayer.release();
                                    LoggerFactory.getTraceLogger().warn("Spokesman", "playTime = " + existTime + " total = " + totalTime);
                                    // Only texts starting with "B" are checked for early stops.
                                    // They count as complete once the elapsed time reaches
                                    // max(measure time, 80% of the duration). For example, a 3000
                                    // ms total with the default 2000 gives a 2400 ms threshold, so
                                    // a playback that ends after 2000 ms is reported as not
                                    // complete.
                                    if (TextUtils.isEmpty(pair2.first) || !pair2.first.startsWith("B") || existTime >= Math.max(VoiceSpeaker.getMeasureTime(), 0.8d * totalTime)) {
                                        VoiceSpeaker.notifySuccess(msg, msg.getBizSource());
                                        return;
                                    }
                                    LoggerFactory.getTraceLogger().warn("Spokesman", "may be not complete");
                                    VoiceSpeaker.notifyNotComplete(msg, msg.getBizSource(), String.valueOf(totalTime), String.valueOf(existTime));
                                    try {
                                        // Writing isUseMp3New=false makes isUseMp3() choose the
                                        // AMR merger for later messages, unless playerTypeConfig
                                        // forces a choice.
                                        SharedPreferences.Editor edit = AppEnv.getContext().getSharedPreferences("PushVoicePlay", Context.MODE_PRIVATE).edit();
                                        edit.putBoolean("isUseMp3New", false).apply();
                                    } catch (Throwable th) {
                                        LoggerFactory.getTraceLogger().error("Spokesman", th);
                                    }
                                } catch (Throwable t) {
                                    VoiceSpeaker.notifyError(msg, msg.getBizSource(), Log.getStackTraceString(t.getCause() != null ? t.getCause() : t));
                                    LoggerFactory.getTraceLogger().error("Spokesman", t);
                                }
                            }
                        });
                        // Recorded just before start() so that VoiceBehaviorLogger reports it as
                        // startPlayingTime.
                        msg.setStartPlayingTime(System.currentTimeMillis());
                        player.start();
                        // When VoicePlayer.isStreamMusicVolumeSilence() is true, the method
                        // returns right after start(), skipping the keep-alive services and
                        // setNougatFgSrvEnabled.
                        if (VoicePlayer.isStreamMusicVolumeSilence()) {
                            return;
                        }
                        // Failures starting either service are swallowed, so they cannot push a
                        // playback that has already started into the error path below.
                        if (DeviceCapability.shouldStartKeepAliveServices()) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(VoiceSpeaker.appContext, "com.alipay.pushsdk.push.NotificationService");
                                OreoServiceUnlimited.startService(VoiceSpeaker.appContext, intent);
                            } catch (Throwable th) {
                            }
                            try {
                                OreoServiceUnlimited.startService(VoiceSpeaker.appContext, new Intent(VoiceSpeaker.appContext, VoiceMainService.class));
                            } catch (Throwable th2) {
                            }
                        }
                        VoiceBroadcastService.setNougatFgSrvEnabled(true);
                    } catch (Throwable e3) {
                        msg.interruptSleepThread();
                        if (VoiceSpeaker.currentPlayer != null) {
                            try {
                                VoiceSpeaker.currentPlayer.release();
                            } catch (Throwable th3) {
                            }
                        }
                        VoiceSpeaker.currentPlayer = null;
                        LoggerFactory.getTraceLogger().error("Spokesman", e3);
                        VoiceSpeaker.notifyError(msg, msg.getBizSource(), Log.getStackTraceString(e3.getCause() != null ? e3.getCause() : e3));
                    }
                } catch (Throwable e4) {
                    msg.interruptSleepThread();
                    LoggerFactory.getTraceLogger().error("Spokesman", e4);
                    int bizSource = msg.getBizSource();
                    Throwable cause = e4.getCause() != null ? e4.getCause() : e4;
                    VoiceSpeaker.notifyError(msg, bizSource, Log.getStackTraceString(cause));
                }
            }
        }).start();
    }

    /**
     * Success events for bizSource 0 are sent without setVerbose, unlike the error, not-complete
     * and merge-error events.
     */
    private static void notifySuccess(PushMsgModel msg, int bizSource) {
        switch (bizSource) {
            case 0:
                VoiceBehaviorLogger logger = VoiceBehaviorLogger.create("vplay_Success");
                logger.msg = msg;
                logger.send();
                return;
            case 1:
                BehaviorLogBuilder builder = BehaviorLogBuilder.of("vplay_Success");
                builder.model = msg;
                builder.report();
                return;
            default:
                return;
        }
    }

    private static void notifyError(PushMsgModel msg, int bizSource, String errorMsg) {
        switch (bizSource) {
            case 0:
                VoiceBehaviorLogger logger = VoiceBehaviorLogger.create("vplay_CausedError");
                logger.msg = msg;
                logger.setVerbose().addParam("errorMsg", errorMsg).send();
                return;
            case 1:
                BehaviorLogBuilder builder = BehaviorLogBuilder.of("vplay_CausedError");
                builder.model = msg;
                builder.addParam("errorMsg", errorMsg).report();
                return;
            default:
                return;
        }
    }

    private static void notifyNotComplete(PushMsgModel msg, int bizSource, String total, String playTime) {
        switch (bizSource) {
            case 0:
                VoiceBehaviorLogger logger = VoiceBehaviorLogger.create("vplay_NotComplete");
                logger.msg = msg;
                logger.setVerbose().addParam("playTime", playTime).addParam("total", total).send();
                return;
            case 1:
                BehaviorLogBuilder builder = BehaviorLogBuilder.of("vplay_NotComplete");
                builder.model = msg;
                builder.addParam("playTime", playTime).addParam("total", total).report();
                return;
            default:
                return;
        }
    }

    /**
     * useSoundPool carries the MP3 flag and is logged under isUseMp3, next to the pair's toString
     * and the stack trace text.
     */
    private static void notifyMergeError(PushMsgModel msg, int bizSource, boolean useSoundPool, Pair2<String, File> textPair, String errorMsg) {
        switch (bizSource) {
            case 0:
                VoiceBehaviorLogger logger = VoiceBehaviorLogger.create("vplay_MergeError");
                logger.msg = msg;
                logger.setVerbose().addParam("isUseMp3", Boolean.toString(useSoundPool)).addParam("textToSpoke", textPair.toString()).addParam("errorMsg", errorMsg).send();
                return;
            case 1:
                BehaviorLogBuilder builder = BehaviorLogBuilder.of("vplay_MergeError");
                builder.model = msg;
                builder.addParam("isUseMp3", Boolean.toString(useSoundPool)).addParam("textToSpoke", textPair.toString()).addParam("errorMsg", errorMsg).report();
                return;
            default:
                return;
        }
    }

    /**
     * Resolves the merger choice. A playerTypeConfig of 1 means AMR (false) and 2 means MP3
     * (true). Any other or missing value falls back to the stored isUseMp3New, which defaults to
     * true, and any exception also gives true.
     */
    static boolean isUseMp3() {
        boolean useMp3;
        try {
            Integer config = DeviceCapability.playerTypeConfig.get();
            if (config != null) {
                switch (config.intValue()) {
                    case 1:
                        return false;
                    case 2:
                        return true;
                }
            }
            Context context = AppEnv.getContext();
            SharedPreferences sp = context.getSharedPreferences("PushVoicePlay", Context.MODE_PRIVATE);
            useMp3 = sp.getBoolean("isUseMp3New", true);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("Spokesman", t);
            useMp3 = true;
        }
        return useMp3;
    }

    /**
     * Minimum play time in ms for the completion check, read from config VoicePlayMeasureTime. A
     * missing or empty value gives 2000; a non-numeric value such as "abc" is logged as-is and
     * 2000 is kept.
     */
    private static int getMeasureTime() {
        int mt = 2000;
        String config = AppEnv.getConfig("VoicePlayMeasureTime");
        if (!TextUtils.isEmpty(config)) {
            try {
                mt = Integer.parseInt(config);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("Spokesman", config);
            }
        }
        return mt;
    }

    /**
     * The wake mode is on unless the config value exists and is not "true" in any letter case. A
     * null value or an exception keeps it on, while values such as "false" or "1" turn it off.
     */
    private static boolean isWakeupLockEnabled() {
        boolean enabled = true;
        try {
            String config = AppEnv.getConfig("VoicePlayerUseWakeupLock");
            if (config != null && !"true".equalsIgnoreCase(config)) {
                enabled = false;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("Spokesman", t);
        }
        return enabled;
    }
}
