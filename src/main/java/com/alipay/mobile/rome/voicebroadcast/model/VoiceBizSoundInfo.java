/*
 * Holds a type string and a data string for one line-of-business sound attached to a notice;
 * VoiceNoticeExtParser fills it and VoiceNoticeExtInfo carries it.
 */
package com.alipay.mobile.rome.voicebroadcast.model;

import com.alipay.mobile.rome.voicebroadcast.util.Keep;

public class VoiceBizSoundInfo implements Keep{
    private String bType;
    private String bData;

    /**
     * Takes the data first and the type second, so swapped arguments still compile.
     */
    public static VoiceBizSoundInfo from(String bData, String bType){
        VoiceBizSoundInfo voiceBizSoundInfo = new VoiceBizSoundInfo();
        voiceBizSoundInfo.setbData(bData);
        voiceBizSoundInfo.setbType(bType);

        return voiceBizSoundInfo;
    }

    public String getbData() {
        return this.bData;
    }

    public String getbType() {
        return this.bType;
    }

    public void setbData(String bData) {
        this.bData = bData;
    }

    public void setbType(String bType) {
        this.bType = bType;
    }
}
