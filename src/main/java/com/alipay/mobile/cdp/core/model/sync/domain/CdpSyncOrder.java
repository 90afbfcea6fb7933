package com.alipay.mobile.cdp.core.model.sync.domain;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.cdp.core.model.util.tostring.ToString;

import java.io.Serializable;

/**
 * 指令封装
 */
public class CdpSyncOrder extends ToString implements Serializable {
    /** 指令 */
    public String cmd;
    /** 空间实体 */
    public SpaceInfo spaceInfo;
    /** rpc 参数数 */
    public CdpRpcInfo cdpRpcInfo;
}
