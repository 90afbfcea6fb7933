package com.alipay.android.phone.voiceassistant.core.template;

/**
 * The template ids of the voice assistant's result rows: what the bot asks the server to answer
 * with and what the list picks a row by.
 */
public enum TemplateIds {
    SpeechRequest("speech_request"),
    SpeechResponse("speech_response"),
    WelcomeTips("welcome_tips"),
    ErrorTips("error_tips"),
    FilterItem("filter_item"),
    Padding("padding"),
    HScroll("hscroll"),
    HScrollBN("hscroll_bn"),
    App("app"),
    Transfer("transfer");

    public final String value;

    TemplateIds(String value) {
        this.value = value;
    }
}
