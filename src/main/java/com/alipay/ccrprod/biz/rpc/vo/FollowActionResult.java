/*
 * Tells the client whether the operation succeeded, which follow-up action to take and how to
 * display the result; resultView is paired with showType.
 */
package com.alipay.ccrprod.biz.rpc.vo;

import java.io.Serializable;

/**
 * 指示客户端做出某种动作的结果对象
 */
public class FollowActionResult implements Serializable {
    /**
     * 本次操作是否成功
     */
    public boolean success;
    /**
     * 操作类型
     */
    public String followAction;
    /**
     * 展示类型
     */
    public int showType;
    /**
     * 指定的展示对象,跟showType 一一对应
     */
    public String resultView;

    @Override
    public String toString() {
        // Ends the chain that subclasses build by appending super.toString(); a null string field
        // prints as 'null' inside the quotes.
        return "FollowActionResult{" +
                "success=" + success +
                ", followAction='" + followAction + '\'' +
                ", showType=" + showType +
                ", resultView='" + resultView + '\'' +
                '}';
    }
}
