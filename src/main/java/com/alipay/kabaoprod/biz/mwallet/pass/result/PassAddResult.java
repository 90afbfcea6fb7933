package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

import java.io.Serializable;

/**
 * The answer to an asynchronous pass creation: the common result fields only.
 */
public class PassAddResult extends KabaoCommonResult implements Serializable {
}
