package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;
import com.alipay.kabaoprod.core.model.model.PassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PassInfoResult
 * @Description : PASS query
 */
public class PassInfoResult extends KabaoCommonResult implements Serializable {
    /**
     * 单卡信息
     */
    public PassInfo passInfo;

    /**
     * 推荐卡
     */
    public List<PassBaseInfo> passList;

    /**
     * 红包：回传详情给小程序
     */
    public String voucherInfoNew;

}
