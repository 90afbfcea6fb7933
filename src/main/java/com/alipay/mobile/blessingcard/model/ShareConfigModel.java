package com.alipay.mobile.blessingcard.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of sharing a card (asking for one, sending one), each by card template id with a
 * default, and whether the two-way asking and giving channels are open (1) or not (0).
 */
public class ShareConfigModel extends BaseConfigModel {
    public int begTwoWayOpened;
    public int giveTwoWayOpened;
    public Map<String, String> textBegContactDesc = new HashMap<String, String>();
    public Map<String, String> textBegOutContent = new HashMap<String, String>();
    public Map<String, String> textBegOutTitle = new HashMap<String, String>();
    public Map<String, String> textSendTitle = new HashMap<String, String>();
    public String defaultBegContactDesc = "";
    public String defaultBegOutContent = "";
    public String defaultBegOutTitle = "";
    public String defaultSendTitle = "";

    @Override
    public boolean isValid() {
        return textBegContactDesc != null && textBegOutContent != null && textBegOutTitle != null
                && textSendTitle != null;
    }

    public static ShareConfigModel createBuildIn() {
        return new ShareConfigModel();
    }

    public int getBegTwoWayOpened() {
        return begTwoWayOpened;
    }

    public int getGiveTwoWayOpened() {
        return giveTwoWayOpened;
    }

    private static String text(Map<String, String> texts, String cardTemplateId, String defaultText) {
        String text = texts == null || cardTemplateId == null ? null : texts.get(cardTemplateId);
        return text == null ? defaultText : text;
    }

    public String getTextBegContactDesc(String cardTemplateId) {
        return text(textBegContactDesc, cardTemplateId, defaultBegContactDesc);
    }

    public String getTextBegOutContent(String cardTemplateId) {
        return text(textBegOutContent, cardTemplateId, defaultBegOutContent);
    }

    public String getTextBegOutTitle(String cardTemplateId) {
        return text(textBegOutTitle, cardTemplateId, defaultBegOutTitle);
    }

    public String getTextSendTitle(String cardTemplateId) {
        return text(textSendTitle, cardTemplateId, defaultSendTitle);
    }
}
