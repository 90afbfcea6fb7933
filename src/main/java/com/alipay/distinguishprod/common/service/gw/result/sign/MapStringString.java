package com.alipay.distinguishprod.common.service.gw.result.sign;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A string map sent as a repeated list of entries. Entry order counts in equals and hashCode, and
 * nothing here rejects repeated keys.
 */
public final class MapStringString extends Message
{

    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString()
    {
    }

    public MapStringString(MapStringString builder)
    {
        super(builder);
        if (builder == null)
        {
            return;
        }
        this.entries = copyOf(builder.entries);
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (!(object instanceof MapStringString))
        {
            return false;
        }
        MapStringString o = (MapStringString)object;
        return equals(entries, o.entries);
    }

    public final MapStringString fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        case 1:
            entries = immutableCopyOf((List)value);
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            // A null list gives 1, the same as an empty list, so both hash alike.
            result = entries != null ? entries.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }
}
