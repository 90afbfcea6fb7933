package com.alipay.android.phone.o2o.comment.personal.activity;

public class ItemWaitCommentActivity {

}
