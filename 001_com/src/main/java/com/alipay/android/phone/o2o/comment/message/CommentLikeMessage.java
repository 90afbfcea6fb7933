package com.alipay.android.phone.o2o.comment.message;

public class CommentLikeMessage {
    public String commentDetail;
    public boolean isPraised;
    public String praiseNum;
}
