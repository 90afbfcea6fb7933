package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import java.util.List;
import com.squareup.wire.Message;

public class QueryRepliesResp extends Message {
    public Boolean hasMore;
    public String lastReplyId;
    public String memo;
    public List<Reply> reply;
    public String resultStatus;
}
