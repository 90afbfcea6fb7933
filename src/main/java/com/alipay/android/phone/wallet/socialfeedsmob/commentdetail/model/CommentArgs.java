package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model;

import android.os.Bundle;

/**
 * What the comment page is opened for, from its launch bundle: the feed (bizNo, bizType,
 * sceneCode), the card's type and scene, the reply to show (replyId, "lastId" for the end), how
 * it was opened (clickValue, "commClickValue" from a comment click) and the log monitors.
 */
public class CommentArgs {
    public String bizLogMonitor;
    public String bizNo;
    public String bizType;
    public String cardBizType;
    public String cardSceneCode;
    public String clickValue;
    public String dtLogMonitor;
    public String replyId;
    public String sceneCode;

    public CommentArgs(Bundle bundle) {
        bizNo = bundle.getString("bizNo");
        bizType = bundle.getString("bizType");
        sceneCode = bundle.getString("sceneCode");
        cardBizType = bundle.getString("cardBizType", bizType);
        cardSceneCode = bundle.getString("cardSceneCode", sceneCode);
        replyId = bundle.getString("replyId");
        clickValue = bundle.getString("clickValue");
        dtLogMonitor = bundle.getString("dtLogMonitor");
        bizLogMonitor = bundle.getString("bizLogMonitor");
    }

    public CommentArgs() {
    }
}
