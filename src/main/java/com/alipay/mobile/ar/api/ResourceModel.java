/*
 * Describes a downloadable resource by its djangoId, md5 checksum, size and package type, and
 * formats these fields in toString.
 */
package com.alipay.mobile.ar.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class ResourceModel {

    /**
     * Values for type. The constructor never sets type, so it stays TYPE_PAR (0) until setType is
     * called.
     */
    public static final int TYPE_PAR = 0;
    public static final int TYPE_ZIP = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String djangoId;
    public String md5;
    public int size;
    public int type;

    public ResourceModel(String djangoId, String md5, int size) {
        this.djangoId = djangoId;
        this.md5 = md5;
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // When the patch proxy reports the call as supported, its string replaces the formatted
        // fields.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return "ResourceModel{" +
                "djangoId='" + djangoId + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                ", type=" + type +
                '}';
    }

}
