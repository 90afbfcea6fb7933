package com.alipay.android.phone.o2o.comment.personal.view;

public interface IDynamicCommentDetailsView {

}
