/*
 * JSON-bound list config: appids are matched exactly and regexp entries against the whole uri by
 * OuterSchemeVerify.
 */
package com.alipay.mobile.framework.service.common.impl;

import java.io.Serializable;
import java.util.List;

/**
 * scheme 名单配置
 *
 */
public class OuterSchemeConfigModel implements Serializable{

    public List<String> appids;//名单中的appid
    public List<String> regexp;//正则
}
