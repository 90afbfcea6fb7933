/*
 * Plain holder for the parameters of a crowd gift receive request. Callers fill the public fields
 * directly, and toString writes out all seven of them, sign included.
 */
package com.alipay.mobile.redenvelope.proguard.model2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class CrowdReceiveReqModel {
    public static ChangeQuickRedirect redirectTarget;
    public String clientMsgId;
    public String groupId;
    public String giftNo;
    public String prevBiz;
    public String receiverId;
    public String receiverUserType;
    public String sign;

    @Override
    public String toString() {
        // Null fields print as "null". A supported PatchProxy result replaces the built string.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "toString()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return "CrowdReceiveReqModel[giftNo=" + this.giftNo + ", clientMsgId=" + this.clientMsgId + ", receiverUserType=" + this.receiverUserType + ", receiverId=" + this.receiverId + ", groupId=" + this.groupId + ", prevBiz=" + this.prevBiz + ", sign=" + this.sign + "]";
    }
}
