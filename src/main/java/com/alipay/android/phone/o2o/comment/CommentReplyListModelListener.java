package com.alipay.android.phone.o2o.comment;

public interface CommentReplyListModelListener {

}
