/*
 * A protocol-buffer message with three optional string fields, title, desc and type, under tags 1,
 * 2 and 3. fillTagValue sets them one tag at a time and the copy constructor clones them. equals
 * and hashCode use all three fields in tag order, and the hash is cached in the inherited hashCode
 * field.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Channel extends Message
{
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TYPE = "";
    /**
     * Tag numbers do not follow the constant order: title is 1, desc 2, type 3, matching the
     * annotations and the case labels in fillTagValue.
     */
    public static final int TAG_DESC = 2;
    public static final int TAG_TITLE = 1;
    public static final int TAG_TYPE = 3;
    @ProtoField(tag = 1, type = Message.Datatype.STRING) public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING) public String desc;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public String type;
    
    public Channel() {}
    
    /**
     * A null argument is accepted: after super, the early return leaves all three fields null. The
     * strings are immutable, so sharing them with the source is harmless.
     */
    public Channel(final Channel channel) {
        super(channel);
        if (channel == null) {
            return;
        }
        this.title = channel.title;
        this.desc = channel.desc;
        this.type = channel.type;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o == this || (o instanceof Channel && this.equals(this.title, ((Channel)o).title) && this.equals(this.desc, ((Channel)o).desc) && this.equals(this.type, ((Channel)o).type));
    }
    
    /**
     * Stores one String by tag and returns this; tags other than 1 to 3 are ignored, and a
     * non-String value throws ClassCastException.
     */
    public final Channel fillTagValue(final int n, final Object o) {
        switch (n) {
            default: {
                return this;
            }
            case 1: {
                this.title = (String)o;
                return this;
            }
            case 2: {
                this.desc = (String)o;
                return this;
            }
            case 3: {
                this.type = (String)o;
                return this;
            }
        }
    }
    
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            if (this.title != null) {
                hashCode2 = this.title.hashCode();
            }
            else {
                hashCode2 = 0;
            }
            // Example: with title "a" (hash 97) and the other fields null, n = 97*37 = 3589, n2 =
            // 3589*37 = 132793, and the result is 132793 + 0 = 132793.
            final int n = hashCode2 * 37;
            int hashCode3;
            if (this.desc != null) {
                hashCode3 = this.desc.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            final int n2 = (hashCode3 + n) * 37;
            int hashCode4;
            if (this.type != null) {
                hashCode4 = this.type.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            hashCode = n2 + hashCode4;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
