/*
 * Carries two string fields, tag 1 and tag 2, as a Wire protocol-buffer message, built the same
 * way as ContractResquest. Values can be assigned directly, copied from another instance, or set
 * by tag through fillTagValue. Equality compares the two fields, and the hash is instId * 37 +
 * scene, cached on the instance.
 */
package com.alipay.wealthbffweb.stock.openContract;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class InstOpenResquest extends Message {
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_SCENE = "";
    public static final int TAG_INSTID = 1;
    public static final int TAG_SCENE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String instId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String scene;

    public InstOpenResquest() {
    }

    public InstOpenResquest(InstOpenResquest builder) {
        super((Message) builder);
        if (builder != null) {
            this.instId = builder.instId;
            this.scene = builder.scene;
        }
    }

    /**
     * Only tags 1 and 2 assign anything; the method returns this either way.
     */
    public final InstOpenResquest fillTagValue(int tag, Object object) {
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
     * scene is compared only once instId already matches.
     */
    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof InstOpenResquest)) {
            return false;
        }
        InstOpenResquest o = (InstOpenResquest) object;
        if (!equals(this.instId, o.instId)) {
            result = false;
        } else if (!equals(this.scene, o.scene)) {
            result = false;
        }
        return result;
    }

    /**
     * A nonzero cached hash short-circuits. Example: instId "a" and scene null gives 97 * 37 + 0 =
     * 3589.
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
