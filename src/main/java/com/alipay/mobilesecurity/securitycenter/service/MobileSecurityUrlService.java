package com.alipay.mobilesecurity.securitycenter.service;

import com.alipay.mobilesecurity.securitycenter.pb.SecurityMedPackResponsePb;

/**
 * @ClassName: MobileSecurityUrlService 
 * @Description: 安全中心入口url查询服务
 */
public interface MobileSecurityUrlService {
    
    /**
     * @Description: 请求获取安全中心设置入口url
     * @return SecurityMedPackResponsePb       查询结果
     */
    public SecurityMedPackResponsePb getUrl(String loginId, String maskLoginId);
}
