/*
 * Plain mutable bean that holds a publicId string through a getter and setter; it extends
 * ToString, not a Wire message.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.alipay.publiccore.common.service.facade.model.ToString;

public class OrgCertificateReq extends ToString {
    private String publicId;

    public String getPublicId() {
        return this.publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }
}
