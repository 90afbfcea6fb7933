/*
 * Holds one string key and one string value as a Wire protobuf message under tags 1 and 2;
 * MapStringString in this package holds a list of these entries.
 */
package com.alipay.distinguishprod.common.service.gw.result.identify;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message
{

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY = 1;

    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public EntryStringString()
    {
    }

    public EntryStringString(EntryStringString builder)
    {
        super(builder);
        if (builder == null)
        {
            return;
        }
        this.key = builder.key;
        this.value = builder.value;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (!(object instanceof EntryStringString))
        {
            return false;
        }
        EntryStringString o = (EntryStringString)object;
        return equals(key, o.key) && equals(value, o.value);
    }

    /**
     * A parameter named value would shadow the field of that name, hence value2. Tag 1 sets key,
     * tag 2 sets value, and any other tag is ignored.
     */
    public final EntryStringString fillTagValue(int tag, Object value2)
    {
        switch (tag)
        {
        case 1:
            key = (String)value2;
            break;
        case 2:
            value = (String)value2;
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            // For key "a" (hash 97) and a null value the result is 97 * 37 + 0 = 3589. With both
            // fields null it is 0, which leaves the cache unset.
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
