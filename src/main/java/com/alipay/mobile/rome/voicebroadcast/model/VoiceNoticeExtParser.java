/*
 * Turns the JSON text of a notice's extension field into a VoiceNoticeExtInfo and never returns
 * null. Missing keys fall back to defaults, and a nested bizSound string is parsed as its own JSON
 * object. Any failure on the outer text yields a fresh instance holding only defaults, so callers
 * need no null check.
 */
package com.alipay.mobile.rome.voicebroadcast.model;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

public final class VoiceNoticeExtParser {
    public static VoiceNoticeExtInfo parse (String noticeExt){
        LoggerFactory.getTraceLogger().info("AlipayPush_PushNoticeExtParser", "parseNoticeExt enter. noticeExt="+noticeExt);
        JSONObject extJsonObj;
        VoiceNoticeExtInfo noticeExtInfo;
        try {
            extJsonObj = new JSONObject(noticeExt);
            int soundFlag = extJsonObj.optInt("soundFlag", 0);
            String soundValue = extJsonObj.optString("soundValue", null);
            // The JSON key is svrTime, not serverTime; an absent or non-numeric value gives 0.
            long serverTime = extJsonObj.optLong("svrTime", 0);

            String voiceBizSound = extJsonObj.optString("bizSound", null);

            String lorrezoUserId = extJsonObj.optString("lorrezoUserId", null);
            // Unlike the other strings, this has no null fallback, so an absent soundType becomes
            // an empty string rather than null.
            String soundType = extJsonObj.optString("soundType");

            noticeExtInfo = new VoiceNoticeExtInfo();
            noticeExtInfo.setSoundFlag(soundFlag);
            noticeExtInfo.setSoundValue(soundValue);
            noticeExtInfo.setServerTime(serverTime);
            noticeExtInfo.setLorrezoUserId(lorrezoUserId);
            noticeExtInfo.setSoundType(soundType);
            // bizSound holds JSON encoded inside a string and is parsed separately. A malformed
            // value only drops the biz sound info and keeps the fields already set.
            if (!TextUtils.isEmpty(voiceBizSound)) {
                try {
                    JSONObject jsonObject = new JSONObject(voiceBizSound);
                    String bData = jsonObject.optString("bData");
                    String bType = jsonObject.optString("bType");
                    VoiceBizSoundInfo voiceBizSoundInfo = new VoiceBizSoundInfo();
                    voiceBizSoundInfo.setbData(bData);
                    voiceBizSoundInfo.setbType(bType);
                    noticeExtInfo.setVoiceBizSoundInfo(voiceBizSoundInfo);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("AlipayPush_PushNoticeExtParser", e);
                }
            }
            LoggerFactory.getTraceLogger().debug("AlipayPush_PushNoticeExtParser","parseNoticeExt ");
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("AlipayPush_PushNoticeExtParser",e);
            // Discards any half-filled object; for example, input "not json" yields flag 0, time 0
            // and null strings.
            noticeExtInfo = new VoiceNoticeExtInfo();
        }
        return noticeExtInfo;
    }
}
