/*
 * Carries one notice's texts, target uri, priority and parsed extension, and converts them into
 * the voice broadcast model.
 */
package com.alipay.mobile.rome.pushservice.integration;

import com.alipay.mobile.rome.voicebroadcast.model.VoiceBizSoundInfo;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeExtInfo;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeInfo;

public final class VoiceNoticeData {
    public String msgId = "";
    public String title = "";
    public String content = "";
    public String ticker = "";
    public String subTitle = null;
    public String priority = "0";
    public String uri = "";
    public NoticeExt extInfo = new NoticeExt();
    public boolean voiceEnabled = false;

    public final VoiceNoticeInfo toVoiceNoticeInfo() {
        // Only title, ticker, subTitle and the sound-related extInfo fields are passed on; msgId,
        // content, priority, uri and voiceEnabled are not. bizSound.key (the bData text) and value
        // (bType) fill the biz sound.
        return VoiceNoticeInfo.from(title, ticker, subTitle, VoiceNoticeExtInfo.from(extInfo.soundFlag,
                extInfo.soundValue, extInfo.svrTime, extInfo.lorrezoUserId, extInfo.soundType,
                VoiceBizSoundInfo.from(extInfo.bizSound.key, extInfo.bizSound.value)));
    }

}
