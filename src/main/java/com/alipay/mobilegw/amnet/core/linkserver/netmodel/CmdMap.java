/*
 * Protobuf message that wraps a repeated list of CmdKeyValue entries under tag 1. The copy
 * constructor and fillTagValue set that list, and equals and hashCode look only at it, with the
 * hash cached in the base class's hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CmdMap extends Message {
    public static final List<CmdKeyValue> DEFAULT_MAP = Collections.emptyList();
    public static final int TAG_MAP = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<CmdKeyValue> map;

    public CmdMap(CmdMap cmdMap) {
        super(cmdMap);
        if (cmdMap != null) {
            this.map = copyOf(cmdMap.map);
        }
    }

    public CmdMap() {
    }

    public final CmdMap fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.map = immutableCopyOf((List) fieldValue);
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CmdMap)) {
            return false;
        }
        return equals(this.map, ((CmdMap) obj).map);
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // A null list hashes to 1, which is also the hash of an empty list. A one-element list
        // whose entry hashes to h gives 31 + h.
        int hashCode = this.map != null ? this.map.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }
}
