/*
 * Base response that adds a numeric result status and a memo to the success and follow-up action
 * fields inherited from FollowActionResult.
 */
package com.alipay.ccrprod.biz.rpc.vo;

import java.io.Serializable;

/**
 * 根基响应对象的VO
 */
public class BaseRespVO extends FollowActionResult implements Serializable {

    /**
     * 处理结果
     */
    public int resultStatus;

    /**
     * 描述信息
     */
    public String memo;

    @Override
    public String toString() {
        // Prints this class's own fields first, then the parent's text after a space.
        return "BaseRespVO{" +
                "resultStatus=" + resultStatus +
                ", memo='" + memo + '\'' +
                "} " + super.toString();
    }
}
