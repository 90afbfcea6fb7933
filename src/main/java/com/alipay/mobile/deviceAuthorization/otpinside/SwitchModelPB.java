/*
 * Describes one switch in an authorization result (a name, key, hint and on/off status) as a Wire
 * protobuf message. AuthorizeResultPB carries it in its repeated switchs field. Copying,
 * tag-by-tag filling, equals and hashCode all cover the same four fields.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SwitchModelPB extends Message {
    public static final String DEFAULT_HINT = "";
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_NAME = "";
    /**
     * The literal false is autoboxed to Boolean.FALSE. Like the other DEFAULT_ values it is never
     * assigned to status, which starts null.
     */
    public static final Boolean DEFAULT_STATUS = false;
    public static final int TAG_HINT = 3;
    public static final int TAG_KEY = 2;
    public static final int TAG_NAME = 1;
    public static final int TAG_STATUS = 4;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String hint;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean status;

    /**
     * Copies the four fields from builder by reference, and a null builder leaves them null.
     */
    public SwitchModelPB(SwitchModelPB builder) {
        super(builder);
        if (builder != null) {
            this.name = builder.name;
            this.key = builder.key;
            this.hint = builder.hint;
            this.status = builder.status;
        }
    }

    /**
     * Sets the field for tags 1 to 4 and returns this. Other tags are ignored, and a wrongly typed
     * value throws ClassCastException at the cast.
     */
    public final SwitchModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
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
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SwitchModelPB)) {
            return false;
        }
        SwitchModelPB switchModelPB = (SwitchModelPB) obj;
        if (equals(this.name, switchModelPB.name) && equals(this.key, switchModelPB.key) && equals(this.hint, switchModelPB.hint) && equals(this.status, switchModelPB.status)) {
            return true;
        }
        return false;
    }

    public SwitchModelPB() {
    }

    /**
     * Computes ((name * 37 + key) * 37 + hint) * 37 + status, using 0 for each null, and reuses
     * the stored hash only when nonzero. With only status set to false the result is
     * Boolean.FALSE.hashCode(), 1237, and with status true it is 1231. With all four fields null
     * the result is 0, so it is recomputed on every call.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int i3;
        int hashCode = (this.name != null ? this.name.hashCode() : 0) * 37;
        if (this.key != null) {
            i3 = this.key.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (hashCode + i3) * 37;
        if (this.hint != null) {
            i3 = this.hint.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i2 + i3) * 37;
        if (this.status != null) {
            i = this.status.hashCode();
        }
        i2 += i;
        this.hashCode = i2;
        return i2;
    }
}
