package com.alipay.android.phone.o2o.comment.publish.model;

public class CommentProtocolQueryModel {

}
