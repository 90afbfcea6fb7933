package com.alipay.android.phone.emotionmaker.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** Behaviour logs of the emotion maker: face captured, sticker saved, sticker sent. */
public class LogUtil {
    private static final String USER_CASE = "EmotionMaker";

    private static void click(String seed, String param) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(USER_CASE);
        behavor.setSeedID(seed);
        behavor.setParam1(param);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logFaceCaptured() {
        click("emotionmaker_face_captured", null);
    }

    public static void logSaveClick(String stickerSetId) {
        click("emotionmaker_save", stickerSetId);
    }

    public static void logSendClick(String stickerSetId) {
        click("emotionmaker_send", stickerSetId);
    }
}
