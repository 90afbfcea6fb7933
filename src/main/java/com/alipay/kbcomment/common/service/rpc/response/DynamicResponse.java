/*
 * Generic response with a success flag that starts false, result code, description and view
 * strings, and a list of dynamic block instances.
 */
package com.alipay.kbcomment.common.service.rpc.response;

import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;

import java.util.List;

public class DynamicResponse {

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
     * 块描述
     */
    public List<DynamicBlockInstance> blockList;
}
