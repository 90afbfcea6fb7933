package com.alipay.android.phone.o2o.lifecircle.questiondetail;

public class QuestionDetailRefreshMessage {
    public String questionId;
}
