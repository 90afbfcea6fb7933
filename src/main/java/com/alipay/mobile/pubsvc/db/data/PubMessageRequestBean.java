package com.alipay.mobile.pubsvc.db.data;

/**
 * What a request for more of an account's messages asks for: the account (and the user's account
 * with its provider, if any), the action parameter, and the time window (start or end time, epoch
 * milliseconds as strings) next to the messages already shown.
 */
public class PubMessageRequestBean {
    public String mPublicId;
    public String mAgreementId;
    public String mThirdAccountId;
    public String mActionParam;
    public String mStartTime;
    public String mEndTime;
    public String beanTime;
}
