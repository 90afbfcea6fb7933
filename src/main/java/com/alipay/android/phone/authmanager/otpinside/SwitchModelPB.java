/*
 * Describes one switch entry, with a name, key, hint and boolean status, as a Wire protobuf
 * message; it is the element type of the repeated switchs field of AuthorizeResultPB. Instances
 * are filled through fillTagValue or copied from another instance. equals and hashCode cover all
 * four fields, and the hash is cached after its first computation.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SwitchModelPB extends Message {
    public static final String DEFAULT_HINT = "";
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_NAME = "";
    public static final int TAG_HINT = 3;
    public static final int TAG_KEY = 2;
    public static final int TAG_NAME = 1;
    public static final int TAG_STATUS = 4;
    public static final Boolean DEFAULT_STATUS = false;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String hint;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean status;

    public SwitchModelPB() {

    }

    /**
     * Copies the four fields by reference from the source, and a null source leaves them all null.
     */
    public SwitchModelPB(SwitchModelPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.name = builder.name;
        this.key = builder.key;
        this.hint = builder.hint;
        this.status = builder.status;
    }

    /**
     * Sets the field for tagNum (1 name, 2 key, 3 hint, 4 status) and returns this. Other tags are
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final SwitchModelPB fillTagValue(int tagNum, Object value) {
        switch (tagNum) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.key = (String) value;
                break;
            case 3:
                this.hint = (String) value;
                break;
            case 4:
                this.status = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SwitchModelPB)) {
            return false;
        }
        SwitchModelPB other = (SwitchModelPB) obj;
        if (!equals(this.name, other.name) || !equals(this.key, other.key)) {
            return false;
        }
        if (!equals(this.hint, other.hint) || !equals(this.status, other.status)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2 = 0;
        // A cached value of 0 counts as not computed, so the fields are hashed again on each call
        // whenever the real hash is 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        if (this.name != null) {
            i = this.name.hashCode();
        } else {
            i = 0;
        }
        int hashCode = (i * 37) + (this.key != null ? this.key.hashCode() : 0);
        int hashCode2 = (hashCode * 37);
        if (this.hint != null) {
            i = this.hint.hashCode();
        } else {
            i = 0;
        }
        // Each field is folded in as (total + fieldHash) * 37, with null counting as 0. For
        // example, with only status set to true every earlier step stays 0, so the result is
        // Boolean.TRUE.hashCode(), which is 1231.
        hashCode = (hashCode2 + i) * 37;
        if (this.status != null) {
            i2 = this.status.hashCode();
        }
        result = hashCode + i2;
        this.hashCode = result;
        return result;
    }
}
