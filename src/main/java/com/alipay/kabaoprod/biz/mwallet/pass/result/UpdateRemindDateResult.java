package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

/**
 * @Description : 设置(可选择修改前一次设置状态)、接提醒日期信息查询接
 */
public class UpdateRemindDateResult extends KabaoCommonResult {

}
