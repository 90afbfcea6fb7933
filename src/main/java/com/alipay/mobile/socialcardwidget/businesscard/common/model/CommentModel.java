package com.alipay.mobile.socialcardwidget.businesscard.common.model;

import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;

public class CommentModel {
    public String mClientCommentId;
    public String mCommentContent;
    public String mCommentId;
    public String mReplyedName;
    public String mReplyedSceneName;
    public String mReplyedUserId;
    public String mSenderName;
    public String mSenderSceneName;
    public String mSenderUserId;
    public CommentModel(SyncDownRemindOption syncDownRemindOption) {
    }
    public CommentModel() {
    }
}
