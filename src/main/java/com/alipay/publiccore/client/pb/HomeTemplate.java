/*
 * Wire protobuf message holding a repeated string list under tag 1 and a single string under tag
 * 2. fillTagValue stores decoded values by tag number, the copy constructor clones another
 * instance, and equals and hashCode cover both fields, caching the hash in the field inherited
 * from Message.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HomeTemplate extends Message {
    public static final List<String> DEFAULT_SHOWORDERLIST = Collections.emptyList();
    public static final String DEFAULT_MSGDISPLAYTYPE = "";
    public static final int TAG_SHOWORDERLIST = 1;
    public static final int TAG_MSGDISPLAYTYPE = 2;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String msgDisplayType;
    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
    public List<String> showOrderList;

    public HomeTemplate() {
    }

    /**
     * showOrderList passes through copyOf while the string is shared by reference; the field copy
     * is skipped for a null origin.
     */
    public HomeTemplate(HomeTemplate origin) {
        super(origin);
        if (origin != null) {
            this.showOrderList = copyOf(origin.showOrderList);
            this.msgDisplayType = origin.msgDisplayType;
        }
    }

    /**
     * A tag other than 1 or 2 matches no case and is ignored; returns this so calls can be
     * chained.
     */
    public final HomeTemplate fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.showOrderList = immutableCopyOf((List) object);
                break;
            case 2:
                this.msgDisplayType = (String) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof HomeTemplate)) {
            return false;
        }
        HomeTemplate other = (HomeTemplate) object;
        if (!equals(this.showOrderList, other.showOrderList) || !equals(this.msgDisplayType, other.msgDisplayType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero means not yet computed, so a hash of exactly 0 is redone on each call. A null list
        // counts 1 and a null string 0, so with both null the result is 1*37+0 = 37.
        if (hashCode == 0) {
            int hashCode2 = ((this.showOrderList != null ? this.showOrderList.hashCode() : 1) * 37) + 0;
            hashCode = hashCode2 + (this.msgDisplayType != null ? this.msgDisplayType.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
