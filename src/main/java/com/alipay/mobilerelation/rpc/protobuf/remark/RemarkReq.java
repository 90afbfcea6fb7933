package com.alipay.mobilerelation.rpc.protobuf.remark;

import java.util.List;

public class RemarkReq {
    public String alipayAccount;
    public String targetUserId;
    public String remarkName;
    public List<String> phones;
    public String textInfo;
}
