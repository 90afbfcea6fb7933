package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

/**
 * @Description : PassComplainService.java
 */
public class ComplainResult extends KabaoCommonResult {

}
