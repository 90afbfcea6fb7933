package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 推送model
 *
 */
public class CatchCatPushModel extends ToString implements Serializable {
    /**
     * 推送秒数
     */
    public int     pushSecond;

    /**
     * 推送提示
     */
    public String  pushTips;

    /**
     * 推送跳转链接
     */
    public String  pushUrl;

}
