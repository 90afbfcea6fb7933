/*
 * Message object that carries a CommentDetail and an int position, both set by the constructor and
 * exposed as public mutable fields.
 */
package com.alipay.android.phone.discovery.o2o.personal.model.msg;

import com.alipay.android.phone.o2o.common.msg.BaseMsg;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;

public class CommentDetailMsg extends BaseMsg {
    public CommentDetail commentDetail;
    public int position;

    public CommentDetailMsg(CommentDetail cmt, int posi) {
        commentDetail = cmt;
        position = posi;
    }

}
