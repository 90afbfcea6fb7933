/*
 * Holds a two-field Wire protobuf message that pairs a JumpType with a jump URL string. The copy
 * constructor, equals and hashCode all read the same two fields, and fillTagValue writes them one
 * at a time by tag number, so a message can be built field by field and then compared or hashed.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ActionParam extends Message {

    public static final int TAG_AUTOJUMPURL = 2;
    public static final int TAG_TYPE = 1;
    /**
     * Default for type. The field itself starts null, and nothing in this class assigns this value
     * to it.
     */
    public static final JumpType DEFAULT_TYPE;
    public static final String DEFAULT_AUTOJUMPURL = "";
    @ProtoField(tag = TAG_TYPE, type = Datatype.ENUM)
    public JumpType type;
    @ProtoField(tag = TAG_AUTOJUMPURL, type = Datatype.STRING)
    public String autoJumpUrl;

    public ActionParam() {
    }

    public ActionParam(ActionParam message) {
        super(message);
        if (message != null) {
            this.type = message.type;
            this.autoJumpUrl = message.autoJumpUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActionParam)) {
            return false;
        }
        ActionParam actionParam = (ActionParam) obj;
        return equals(this.type, actionParam.type) && equals(this.autoJumpUrl, actionParam.autoJumpUrl);
    }

    /**
     * Computes type hash * 37 + URL hash, with null counting as 0, and caches the result in the
     * inherited hashCode field. A result of 0, as when both fields are null, looks uncomputed, so
     * it is recomputed on every call.
     */
    @Override
    public final int hashCode() {
        int i;
        int i2 = this.hashCode;
        if (i2 == 0) {
            i2 = ((this.type != null ? this.type.hashCode() : 0) * 37) + 0;
            if (this.autoJumpUrl != null) {
                i = this.autoJumpUrl.hashCode();
            } else {
                i = 0;
            }
            i2 += i;
            this.hashCode = i2;
        }
        return i2;
    }

    public final ActionParam fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TYPE /*1*/:
                this.type = (JumpType) value;
                break;
            case TAG_AUTOJUMPURL /*2*/:
                this.autoJumpUrl = (String) value;
                break;
        }
        return this;
    }

    static {
        DEFAULT_TYPE = JumpType.APP;
    }
}
