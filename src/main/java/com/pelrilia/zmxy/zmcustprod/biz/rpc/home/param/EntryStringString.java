/*
 * One string key/value pair as a protobuf message, used as the element type of MapStringString's
 * entries. Fields fill by tag or copy from another instance, and equals and hashCode combine key
 * then value.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message
{
    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY = 1;

    public static final int TAG_VALUE = 2;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String key;

    @ProtoField(tag=2, type=Datatype.STRING)
    public String value;

    public EntryStringString() {}

    public EntryStringString(EntryStringString value)
    {
        super(value);
        if (value != null)
        {
            this.key = value.key;
            this.value = value.value;
        }
    }

    /**
     * Tag 1 sets key and tag 2 sets value. Other tags are ignored. Returns this.
     */
    public final EntryStringString fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.key = ((String)value);
                break;
            case 2:
                this.value = ((String)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString other = (EntryStringString)obj;
        return (equals(this.key, other.key)) && (equals(this.value, other.value));
    }

    @Override
    public final int hashCode()
    {
        // Worked example: key "a" and value null give i = 97 (the hash of "a"), then 97 * 37 + 0 =
        // 3589, which is cached.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.key != null ? this.key.hashCode() : 0;
            i = i * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
