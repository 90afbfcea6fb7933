package com.alipay.kabaoprod.biz.mwallet.manager.present.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

import java.io.Serializable;

/**
 * The answer to the presented pass list query: the common result fields only (the client reads
 * no other field yet).
 */
public class PresentInfoListResult extends KabaoCommonResult implements Serializable {
}
