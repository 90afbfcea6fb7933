package com.alipay.pushsdk;

import android.text.TextUtils;

import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeExtInfo;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeExtParser;
import com.alipay.mobile.rome.voicebroadcast.tts.VoiceBehaviorLogger;

/**
 * The push side of the voice broadcast: whether a message is to be spoken (its notice extension
 * has the sound flag 1), and the report of where a spoken message got lost.
 */
public final class VoiceBroadcastUtils {

    private VoiceBroadcastUtils() {
    }

    public static boolean isVoiceBroadcastMessage(String noticeExt) {
        if (TextUtils.isEmpty(noticeExt)) {
            return false;
        }
        try {
            VoiceNoticeExtInfo extInfo = VoiceNoticeExtParser.parse(noticeExt);
            return extInfo != null && extInfo.getSoundFlag() == 1;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void logFailedPoint(String msgKey, String failedPoint) {
        VoiceBehaviorLogger.create("vplay_FailedPoint")
                .addParam("msgId", msgKey)
                .addParam("failedPoint", failedPoint)
                .send();
    }
}
