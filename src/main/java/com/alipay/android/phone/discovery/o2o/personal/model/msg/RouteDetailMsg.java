/*
 * Message with the same shape as the comment-detail message: a CommentDetail and an int position,
 * set in the constructor and left publicly mutable.
 */
package com.alipay.android.phone.discovery.o2o.personal.model.msg;

import com.alipay.android.phone.o2o.common.msg.BaseMsg;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;

public class RouteDetailMsg extends BaseMsg {
    public CommentDetail commentDetail;
    public int position;

    public RouteDetailMsg(CommentDetail cmt, int posi) {
        commentDetail = cmt;
        position = posi;
    }

}
