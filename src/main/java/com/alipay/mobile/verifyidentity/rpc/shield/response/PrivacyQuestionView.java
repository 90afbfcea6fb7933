package com.alipay.mobile.verifyidentity.rpc.shield.response;

import java.util.List;

/** One privacy question: its text, its options and how many of them are right. */
public class PrivacyQuestionView {
    public String questionId;
    public String propName;
    /** "text" shows the options as words, anything else as pictures. */
    public String displayType;
    public String text;
    public int correctNum;
    public List<PrivacyQuestionOptionView> options;
}
