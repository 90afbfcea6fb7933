package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data;

public class CommentArgs {
    public String bizLogMonitor;
    public String cardBizType;
    public String cardSceneCode;
    public String dtLogMonitor;
}
