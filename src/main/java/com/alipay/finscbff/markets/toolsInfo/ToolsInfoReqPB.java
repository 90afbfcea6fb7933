/*
 * Carries the query request as a Wire protobuf message with a single string field, scene, at tag
 * 1. It is the argument type of MarketsToolsInfo.query.
 */
package com.alipay.finscbff.markets.toolsInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ToolsInfoReqPB extends Message {

    public static final String DEFAULT_SCENE = "";

    public static final int TAG_SCENE = 1;

    /**
     * tag 1
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String scene;

    public ToolsInfoReqPB() {
    }

    /**
     * A null source leaves scene null, and a String needs no deeper copy.
     */
    public ToolsInfoReqPB(ToolsInfoReqPB other) {
        super(other);
        if (other == null) return;
        this.scene = other.scene;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ToolsInfoReqPB)) {
            return false;
        } else {
            ToolsInfoReqPB other = (ToolsInfoReqPB) obj;
            return equals(scene, other.scene);
        }
    }

    /**
     * assign the value of the given tag
     *
     * @param tag   tag id
     * @param value tag value
     * @return self
     */
    public final ToolsInfoReqPB fillTagValue(int tag, Object value) {
        // A non-String value throws ClassCastException, and any tag other than 1 is ignored.
        switch (tag) {
            case 1:
                this.scene = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // The hash is scene's own hash, so "a" gives 97. A null scene gives 0, which is not cached
        // and is recomputed each call.
        if (result == 0) {
            result = scene != null ? scene.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }
}
