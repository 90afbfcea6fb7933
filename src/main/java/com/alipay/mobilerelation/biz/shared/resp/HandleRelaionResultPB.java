package com.alipay.mobilerelation.biz.shared.resp;

import com.alipay.mobilerelation.common.service.facade.result.FriendVO;

public class HandleRelaionResultPB {
    public String addReqSetShowRealName;
    public FriendVO friendVO;
    public Integer resultCode;
    public String resultDesc;
    public Integer toastType;
}
