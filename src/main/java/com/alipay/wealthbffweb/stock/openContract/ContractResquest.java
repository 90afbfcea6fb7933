/*
 * Carries two string fields, tag 1 and tag 2, as a protocol-buffer message for the Wire runtime.
 * Values are set directly, copied from another instance, or set by tag through fillTagValue.
 * Equality compares both fields, and the hash combines them as instId * 37 + scene, caching it on
 * the instance.
 */
package com.alipay.wealthbffweb.stock.openContract;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ContractResquest extends Message {
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_SCENE = "";
    public static final int TAG_INSTID = 1;
    public static final int TAG_SCENE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String instId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String scene;

    public ContractResquest() {
    }

    public ContractResquest(ContractResquest builder) {
        super((Message) builder);
        if (builder != null) {
            this.instId = builder.instId;
            this.scene = builder.scene;
        }
    }

    /**
     * Tags other than 1 and 2 are ignored; the instance comes back for chaining.
     */
    public final ContractResquest fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.instId = (String) object;
                break;
            case 2:
                this.scene = (String) object;
                break;
        }
        return this;
    }

    /**
     * instId is checked first, and scene only when instId matches.
     */
    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof ContractResquest)) {
            return false;
        }
        ContractResquest o = (ContractResquest) object;
        if (!equals(this.instId, o.instId)) {
            result = false;
        } else if (!equals(this.scene, o.scene)) {
            result = false;
        }
        return result;
    }

    /**
     * Zero counts as not yet cached. Example: instId null and scene "a" gives 0 * 37 + 97 = 97.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i2;
        if (this.instId != null) {
            i2 = this.instId.hashCode();
        } else {
            i2 = 0;
        }
        i2 *= 37;
        if (this.scene != null) {
            i = this.scene.hashCode();
        }
        result = i2 + i;
        this.hashCode = result;
        return result;
    }
}
