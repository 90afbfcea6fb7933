package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model;

import android.os.Bundle;

public class CommentArgs {
    public String bizLogMonitor;
    public Object bizNo;
    public String bizType;
    public String clickValue;
    public String dtLogMonitor;
    public String replyId;
    public String sceneCode;
    public CommentArgs(Bundle bundle) {
    }
    public CommentArgs() {
    }
}
