package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

/**
 * @Description : PassDeleteService.java
 */
public class DeletePassResult extends KabaoCommonResult {

}
