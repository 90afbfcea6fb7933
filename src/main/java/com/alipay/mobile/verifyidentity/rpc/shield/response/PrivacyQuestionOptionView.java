package com.alipay.mobile.verifyidentity.rpc.shield.response;

/** One option of a privacy question: the value sent back when chosen, its words and its picture. */
public class PrivacyQuestionOptionView {
    public String value;
    public String displayText;
    public String displayUrl;
}
