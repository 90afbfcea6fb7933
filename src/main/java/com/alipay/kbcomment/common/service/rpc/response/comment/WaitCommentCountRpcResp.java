/*
 * Response with a count of items awaiting a comment, defaulting to 0, beside result status fields.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import java.util.Map;

public class WaitCommentCountRpcResp {

    /**
     * 成功标识
     */
    public boolean success = false;

    /**
     * 结果码
     */
    public String resultCode;

    /**
     * 结果描述
     */
    public String resultDesc;

    /**
     * rpc响应
     */
    public String resultView;

    /**
     * 数目
     */
    public int count = 0;

    /**
     * String map with no description, null until set.
     */
    public Map<String, String> ext;


}
