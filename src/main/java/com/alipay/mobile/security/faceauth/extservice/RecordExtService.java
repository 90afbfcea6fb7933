/*
 * Contract for writing action log entries, with or without string extension parameters, and for
 * holding a round unique ID, a retry ID and business extension properties. Because it extends
 * BioExtService, implementers also provide those lifecycle methods.
 */
package com.alipay.mobile.security.faceauth.extservice;

import com.alipay.mobile.security.bio.service.BioExtService;

import java.util.Map;

public interface RecordExtService extends BioExtService {
    
    /**
     * 功能描述: 记录一条行为日志
     */
    public void write(RecordExtAction action);
    
    /**
     * 功能描述: 记录一条带扩展参数的行为日志
     */
    public void write(RecordExtAction action, Map<String, String> extParam);

    /**
     * 功能描述: 获取本轮行为编号
     */
    public String getUniqueID();
    

    /**
     * 功能描述: 业务方透传参数
     */
    public void setUniqueID(String uniqueID);
    
    /**
     * 功能描述: 获取重试编号
     */
    public String getRetryID();
    

    /**
     * 功能描述: 业务方透传参数
     */
    public void setRetryID(String retryID);
    
    /**
     * 功能描述: 业务方设置业务扩展参数
     */
    public void setExtProperty(Map<String, String> extParam);

}
