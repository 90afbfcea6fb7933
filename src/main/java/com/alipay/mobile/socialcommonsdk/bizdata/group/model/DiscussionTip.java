/*
 * Holds one discussion tip whose fields use the same key names as the tip JSON read by
 * DiscussionInfo.initTip. Only toString has behaviour, and it first gives PatchProxy a chance to
 * supply its text.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.group.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.Serializable;

public class DiscussionTip implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public String tipPic;
    public String tipTitle;
    public String tipDesc;
    public String tipLink;
    public long ctTime;

    @Override
    public String toString() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "toString()", new Class[] {}, String.class);
        String result = null;
        if (proxyResult.isSupported) {
            result = (String) proxyResult.result;
        } else {

            // Returns directly, with text such as DiscussionTip{tipPic='null', …, ctTime=0} for an
            // empty tip; result is reached only when the proxy handles the call.
            return "DiscussionTip{" +
                    "tipPic='" + tipPic + '\'' +
                    ", tipTitle='" + tipTitle + '\'' +
                    ", tipDesc='" + tipDesc + '\'' +
                    ", tipLink='" + tipLink + '\'' +
                    ", ctTime=" + ctTime +
                    '}';
        }
        return result;
    }
}
