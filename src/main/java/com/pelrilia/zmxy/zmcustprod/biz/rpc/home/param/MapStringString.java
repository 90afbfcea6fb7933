/*
 * Represents a string-to-string map as a repeated list of EntryStringString pairs. The list is set
 * through fillTagValue or the copy constructor and compared as an ordered list. Nothing here
 * rejects duplicate keys, and two maps with the same pairs in a different order are not equal.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message
{
    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(label=Label.REPEATED, tag=1)
    public List<EntryStringString> entries;

    public MapStringString() {}

    public MapStringString(MapStringString value)
    {
        super(value);
        if (value != null) {
            this.entries = copyOf(value.entries);
        }
    }

    /**
     * Tag 1 replaces entries with the result of immutableCopyOf. Other tags are ignored. Returns
     * this.
     */
    public final MapStringString fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.entries = immutableCopyOf((List)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        MapStringString other = (MapStringString)obj;
        return equals(this.entries, other.entries);
    }

    @Override
    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // A null entries list hashes to 1, the same as an empty list under the List contract.
            // Both are nonzero, so either is cached.
            i = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = i;
        }
        return i;
    }
}
