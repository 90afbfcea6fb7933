package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.RemindInfo;

import java.io.Serializable;

/**
 * @ClassName: RemindDateResult
 * @Description : 推送接提醒设置信息查询、最新推送接提醒日期的查询
 */
public class RemindDateResult extends KabaoCommonResult implements Serializable {
    /**
     * 提醒信息详情
     */
    public RemindInfo info;

}
