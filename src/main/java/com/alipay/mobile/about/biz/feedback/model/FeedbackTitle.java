package com.alipay.mobile.about.biz.feedback.model;

/**
 * The titles of one row of the feedback guide page, as the feedback switch config gives them
 * (a JSON list, one entry a row): the row's left and right text.
 */
public class FeedbackTitle {
    public String leftTitle;
    public String rightTitle;
}
