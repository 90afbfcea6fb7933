/*
 * Plain value object for the parsed extension fields of a voice push notice: a sound flag and
 * value, a server time, a user id, a sound type and an optional VoiceBizSoundInfo.
 * VoiceNoticeExtParser fills it from JSON. When parsing fails, the parser returns a new instance
 * that keeps every default: flag 0, time 0 and null references.
 */
package com.alipay.mobile.rome.voicebroadcast.model;

import com.alipay.mobile.rome.voicebroadcast.util.Keep;

public class VoiceNoticeExtInfo implements Keep{
    /**
     * Value of soundFlag that the field's own comment marks as play-audio; the field starts at 0,
     * so a notice is unflagged unless the parser or a caller sets it.
     */
    public static final int FLAG_PLAY_VOICE = 1; //播放音频

    private int soundFlag = 0;
    private String soundValue;
    private long serverTime; //服务器时间
    private String lorrezoUserId; //口碑商家用户Id
    private String soundType; //声音类型
    private VoiceBizSoundInfo voiceBizSoundInfo; //分业务线音频数据

    /**
     * Stores each argument as given with no checks, so nulls and any flag value pass straight
     * through.
     */
    public static VoiceNoticeExtInfo from(int soundFlag, String soundValue, long serverTime, String lorrezoUserId, String soundType, VoiceBizSoundInfo voiceBizSoundInfo){
        VoiceNoticeExtInfo voiceNoticeExtInfo = new VoiceNoticeExtInfo();
        voiceNoticeExtInfo.setSoundFlag(soundFlag);
        voiceNoticeExtInfo.setSoundValue(soundValue);
        voiceNoticeExtInfo.setServerTime(serverTime);
        voiceNoticeExtInfo.setLorrezoUserId(lorrezoUserId);
        voiceNoticeExtInfo.setSoundType(soundType);
        voiceNoticeExtInfo.setVoiceBizSoundInfo(voiceBizSoundInfo);

        return voiceNoticeExtInfo;
    }

    public String getLorrezoUserId() {
        return this.lorrezoUserId;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public int getSoundFlag() {
        return this.soundFlag;
    }

    public String getSoundType() {
        return this.soundType;
    }

    public String getSoundValue() {
        return this.soundValue;
    }

    public VoiceBizSoundInfo getVoiceBizSoundInfo() {
        return this.voiceBizSoundInfo;
    }

    public void setLorrezoUserId(String lorrezoUserId) {
        this.lorrezoUserId = lorrezoUserId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSoundFlag(int soundFlag) {
        this.soundFlag = soundFlag;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    public void setSoundValue(String soundValue) {
        this.soundValue = soundValue;
    }

    public void setVoiceBizSoundInfo(VoiceBizSoundInfo voiceBizSoundInfo) {
        this.voiceBizSoundInfo = voiceBizSoundInfo;
    }
}
