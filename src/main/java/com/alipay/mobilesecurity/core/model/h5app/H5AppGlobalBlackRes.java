/*
 * Result type whose one added field is globalBlackList, a list of strings left null unless set.
 */
package com.alipay.mobilesecurity.core.model.h5app;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;
import java.util.List;

public class H5AppGlobalBlackRes extends MobileSecurityResult implements Serializable {
    public List<String> globalBlackList;
}
