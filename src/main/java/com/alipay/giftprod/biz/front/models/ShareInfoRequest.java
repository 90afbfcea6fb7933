/*
 * Request for share information about a crowd gift, naming it by crowd number and short code, with
 * node id, template id, client version, product code and an optional query type.
 */
package com.alipay.giftprod.biz.front.models;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.Map;

public class ShareInfoRequest extends ToString implements Serializable{
	
	/**
	 * 红包编号
	 */
	public String crowdNo;
	/**
	 * 短码
	 */
	public String shortCode;
	/**
	 * 节点Id
	 */
    public String nodeId;
    /**
     * 模板id
     */
    public String templateid;
    /**
     * 微信客户端版本号
     */
    public String wechatVersion;
    /**
     * 产品码
     */
    public String prodCode;
    
    /**
     * 查询类型，非必需参数
     */
    public String queryType;
    
    
    /**
     * Null unless the caller supplies a map.
     */
    public Map<String,String> extInfo;

	public ShareInfoRequest() {
	}
}
