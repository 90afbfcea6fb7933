package com.alipay.mobile.verifyidentity.rpc.shield.request;

import java.util.List;

/** The answer to one privacy question: the values of the options chosen. */
public class PrivacyQuestionAnswerView {
    public String questionId;
    public String propName;
    public List<String> multipleAnswer;
}
