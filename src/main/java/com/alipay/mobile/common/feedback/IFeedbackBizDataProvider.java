package com.alipay.mobile.common.feedback;

/** A page (activity) that adds its own data to the problem reports made on it. */
public interface IFeedbackBizDataProvider {

    FeedbackBizData getFeedbackBizData();
}
