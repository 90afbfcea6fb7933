/*
 * Wraps an id, an on flag and an optional nested MissileCfg as a Wire message. fillTagValue sets
 * one field per tag, and equals compares all three fields. hashCode folds them in tag order,
 * includes the nested config's own cached hash, and stores the result in the inherited hashCode
 * field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MissileMessage extends Message {
    public static final Long DEFAULT_ID = Long.valueOf(0);
    public static final Boolean DEFAULT_ON = false;
    public static final int TAG_CFG = 3;
    public static final int TAG_ID = 1;
    public static final int TAG_ON = 2;
    @ProtoField(tag = 3)
    public MissileCfg cfg;
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT64)
    public Long id;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean on;

    public MissileMessage() {
    }

    /**
     * cfg is assigned by reference, so the copy and the source share one MissileCfg object,
     * including its lists.
     */
    public MissileMessage(MissileMessage other) {
        super(other);
        if (other != null) {
            this.id = other.id;
            this.on = other.on;
            this.cfg = other.cfg;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MissileMessage)) {
            return false;
        }
        MissileMessage o = (MissileMessage) other;
        if (equals(this.id, o.id) && equals(this.on, o.on) && equals(this.cfg, o.cfg)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 1 expects a Long, tag 2 a Boolean and tag 3 a MissileCfg. A mismatched type throws
     * ClassCastException, and any other tag is ignored.
     */
    public final MissileMessage fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.id = (Long) objValue;
                break;
            case 2:
                this.on = (Boolean) objValue;
                break;
            case 3:
                this.cfg = (MissileCfg) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // Example with id 5, on true and cfg null: Long.hashCode(5) is 5, 5*37 = 185, and (185 +
        // 1231)*37 = 52392. Adding 0 for cfg gives 52392.
        if (result == 0) {
            int fieldHash;
            if (this.id != null) {
                fieldHash = this.id.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.on != null) {
                fieldHash = this.on.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (this.cfg != null) {
                lastHash = this.cfg.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
