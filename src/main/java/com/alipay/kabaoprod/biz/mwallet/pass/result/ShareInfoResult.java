package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.PassShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ShareInfoResult
 * @Description : 获取卡的可赠信息
 */
public class ShareInfoResult extends KabaoCommonResult implements Serializable {

    /**
     * 卡赠信息
     */
    public List<PassShareInfo> shareInfoList;
}
