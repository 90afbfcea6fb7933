/*
 * Holds one configuration entry of a bundle as a Wire protobuf message, with a string key at tag 1
 * and a string value at tag 2. ParBundle carries a repeated list of these, and
 * ParConfig.fromParBundle matches each configKey against its KEY_ constants to decide which
 * setting the configValue feeds.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ParBundleConfig extends Message {
    public static final int TAG_CONFIGKEY = 1;
    public static final int TAG_CONFIGVALUE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String configKey;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String configValue;

    public static final String DEFAULT_CONFIGKEY = "";
    public static final String DEFAULT_CONFIGVALUE = "";

    public ParBundleConfig() {
    }

    /**
     * A null message leaves both fields null.
     */
    public ParBundleConfig(ParBundleConfig message) {
        super(message);
        if (message != null) {
            this.configKey = message.configKey;
            this.configValue = message.configValue;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParBundleConfig)) {
            return false;
        }
        ParBundleConfig parBundleConfig = (ParBundleConfig) obj;
        return equals(this.configKey, parBundleConfig.configKey)
                && equals(this.configValue, parBundleConfig.configValue);
    }

    /**
     * Sets configKey for 1 and configValue for 2 and returns this. Other numbers are ignored, and
     * unlike ParBundle's version no PatchProxy check runs first.
     */
    public final ParBundleConfig fillTagValue(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                this.configKey = (String)value;
                break;
            case 2:
                this.configValue = (String)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        // The hash is key hash * 37 + value hash, with null counting as 0. A null key with value
        // "" gives 0*37 + 0 = 0, and since 0 means not cached, such an entry is rehashed on every
        // call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.configKey != null ? this.configKey.hashCode() : 0) * 37)
                        + (this.configValue != null ? this.configValue.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
