/*
 * Wire protobuf pair of an app id and its current version, used as the element type of
 * PBClientAppListReq's appUpgradeList. fillTagValue sets the two fields by tags 1 and 2, and
 * equals and hashCode compare both strings.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PBClientAppVersion extends Message  {

    /**
     * 应用ID
     * 
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;

    /**
     * 当前版本号
     * 
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String version;

    public PBClientAppVersion() {
    }

    /**
     * Returns early on a null other; both fields are immutable Strings, so copying the references
     * is enough.
     */
    public PBClientAppVersion(PBClientAppVersion other) {
        super(other);
        if (other == null)
            return;
        this.appId = other.appId;
        this.version = other.version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof PBClientAppVersion))
            return false;
        PBClientAppVersion other = (PBClientAppVersion) o;
        return (equals(this.appId, other.appId))
                && (equals(this.version, other.version));
    }

    /**
     * Tags other than 1 and 2 are ignored; the method returns this so that calls can chain.
     */
    public final PBClientAppVersion fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.appId = ((String) value);
                break;
            case 2:
                this.version = ((String) value);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached like in the other messages; for example, appId "a" (hash 97) with a
        // null version gives 97*37 = 3589.
        int result = hashCode;
        if (result == 0) {
            result = (this.appId != null ? this.appId.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final String  DEFAULT_APPID        = "";
    public static final String  DEFAULT_VERSION      = "";
    
    public static final int TAG_APPID        = 1;
    public static final int TAG_VERSION      = 2;
}
