/*
 * Holds a string pkgValue, an Integer priority and a string md5 as a Wire protobuf message on tags
 * 6 to 8. It supports per-tag filling and a copy constructor, and equals and hashCode cover all
 * three fields.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VipPkgModelPB extends Message {

    /**
     * DEFAULT_PRIORITY is 0, but the priority field starts null, so readers must handle null
     * rather than assume 0.
     */
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_PKGVALUE = "";
    public static final Integer DEFAULT_PRIORITY = 0;

    public static final int TAG_MD5 = 8;
    public static final int TAG_PKGVALUE = 6;
    public static final int TAG_PRIORITY = 7;

    @ProtoField(tag = TAG_PKGVALUE, type = Datatype.STRING)
    public String pkgValue;

    //优先级
    @ProtoField(tag = TAG_PRIORITY, type = Datatype.INT32)
    public Integer priority;

    //md5
    @ProtoField(tag = TAG_MD5, type = Datatype.STRING)
    public String md5;

    public VipPkgModelPB() {
    }

    /**
     * A null source leaves all three fields null. Otherwise priority is copied as the same Integer
     * object.
     */
    public VipPkgModelPB(VipPkgModelPB vipPkgModelPB) {
        super(vipPkgModelPB);
        if (vipPkgModelPB != null) {
            this.pkgValue = vipPkgModelPB.pkgValue;
            this.priority = vipPkgModelPB.priority;
            this.md5 = vipPkgModelPB.md5;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean rs = true;
        if (obj != this) {
            if (!(obj instanceof VipPkgModelPB)) {
                rs = false;
            } else {
                VipPkgModelPB vipPkgModelPB = (VipPkgModelPB) obj;
                if (!equals(this.pkgValue, vipPkgModelPB.pkgValue) || !equals(this.priority, vipPkgModelPB.priority) ||
                        !equals(this.md5, vipPkgModelPB.md5)) {
                    rs = false;
                }
            }
        }
        return rs;
    }


    /**
     * priority needs an Integer and the two strings need a String. Any other type for a known tag
     * throws ClassCastException.
     */
    public final VipPkgModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PKGVALUE:
                this.pkgValue = (String) value;
                break;
            case TAG_PRIORITY:
                this.priority = (Integer) value;
                break;
            case TAG_MD5:
                this.md5 = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    /**
     * Example: pkgValue null, priority 5 and md5 null give (0*37+5)*37+0 = 185, which is stored in
     * the inherited cache. Reassigning priority afterwards still returns 185.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.pkgValue != null ? this.pkgValue.hashCode() : 0) * 37 +
                    (this.priority != null ? this.priority.hashCode() : 0)) * 37 +
                    (this.md5 != null ? this.md5.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
