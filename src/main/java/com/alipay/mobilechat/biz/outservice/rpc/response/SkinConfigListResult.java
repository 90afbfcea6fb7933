/*
 * Result returning a list of SkinConfig entries together with the base status fields.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import java.io.Serializable;
import java.util.List;

public class SkinConfigListResult extends BaseRpcResponse implements Serializable {

    public List<SkinConfig> skinConfigs;

}
