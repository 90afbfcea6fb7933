package com.alipay.mobilerelation.biz.shared.resp;

import com.alipay.mobilerelation.common.service.facade.result.FriendVO;
import java.util.List;

public class MultiFriendsResult {
    public Integer resultCode;
    public List<FriendVO> resultList;
}
