package com.alipay.mobilerelation.biz.shared.resp;

import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.common.service.facade.result.FriendVO;

public class HandleRelaionResult extends BaseResult {
    public FriendVO friendVO;
}
