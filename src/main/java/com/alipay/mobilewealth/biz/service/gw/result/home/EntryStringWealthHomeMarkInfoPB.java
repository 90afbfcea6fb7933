package com.alipay.mobilewealth.biz.service.gw.result.home;

import com.alipay.mobilewealth.biz.service.gw.model.home.WealthHomeMarkInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire message for one entry of MapStringWealthHomeMarkInfoPB: a module's appId and its mark.
 */
public final class EntryStringWealthHomeMarkInfoPB extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2)
    public WealthHomeMarkInfoPB value;

    public EntryStringWealthHomeMarkInfoPB() {
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringWealthHomeMarkInfoPB)) {
            return false;
        }
        EntryStringWealthHomeMarkInfoPB other = (EntryStringWealthHomeMarkInfoPB) obj;
        return equals(this.key, other.key) && equals(this.value, other.value);
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = ((this.key != null ? this.key.hashCode() : 0) * 37) + (this.value != null ? this.value.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
