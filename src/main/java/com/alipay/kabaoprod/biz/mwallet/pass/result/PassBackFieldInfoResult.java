/*
 * Wraps a list of BackFieldInfo entries in the shared common result type.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.mwallet.pass.model.BackFieldInfo;
import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * @Description : PassBackFieldInfoResult.java
 */
public class PassBackFieldInfoResult extends KabaoCommonResult implements Serializable {

    /**
     * Has no initializer, so it is null until set, which is not the same as an empty list.
     */
    public List<BackFieldInfo> backFieldInfos;
}
