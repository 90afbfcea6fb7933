package com.alipay.android.phone.o2o.comment.personal.model.msg;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.msg.BaseMsg;

/** A comment's detail changed (a like, say): the comment's JSON and its place in the list that shows it. */
public class CommentDetailMsg extends BaseMsg {
    public JSONObject commentDetail;
    public int position;

    public CommentDetailMsg(JSONObject commentDetail, int position) {
        this.commentDetail = commentDetail;
        this.position = position;
    }
}
