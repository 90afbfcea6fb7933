/*
 * A protocol-buffer message for one entry of a channel list, holding five optional strings and one
 * optional boolean under tags 1 to 6. A decoder can fill an instance one tag at a time through
 * fillTagValue, and the copy constructor clones another instance field by field. equals and
 * hashCode both walk all six fields in tag order, and hashCode keeps its result in the inherited
 * hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferOutQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ChannelItem extends Message
{
    /**
     * The constructors never assign these defaults, so a new instance has every field null until
     * it is set; readers must handle null rather than expect an empty string or false.
     */
    public static final String DEFAULT_CARDNAME = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_CARDNAME = 4;
    public static final int TAG_DESC = 3;
    public static final int TAG_ENABLE = 6;
    public static final int TAG_NAME = 2;
    public static final int TAG_TYPE = 1;
    public static final int TAG_URL = 5;
    public static final Boolean DEFAULT_ENABLE = false;
    @ProtoField(tag = 1, type = Message.Datatype.STRING) public String type;
    @ProtoField(tag = 2, type = Message.Datatype.STRING) public String name;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public String desc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING) public String cardName;
    @ProtoField(tag = 5, type = Message.Datatype.STRING) public String url;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL) public Boolean enable;
    
    public ChannelItem() {}
    
    /**
     * A null argument is accepted: super receives it, and the early return leaves every field
     * null. All six fields hold immutable String or Boolean values, so sharing the references with
     * the source instance is harmless.
     */
    public ChannelItem(final ChannelItem channelItem) {
        super(channelItem);
        if (channelItem == null) {
            return;
        }
        this.type = channelItem.type;
        this.name = channelItem.name;
        this.desc = channelItem.desc;
        this.cardName = channelItem.cardName;
        this.url = channelItem.url;
        this.enable = channelItem.enable;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // An identical reference matches at once. Otherwise the other object must be a
        // ChannelItem, and the six fields are compared in tag order with the inherited
        // two-argument equals, stopping at the first mismatch.
        return o == this || (o instanceof ChannelItem && this.equals(this.type, ((ChannelItem)o).type) && this.equals(this.name, ((ChannelItem)o).name) && this.equals(this.desc, ((ChannelItem)o).desc) && this.equals(this.cardName, ((ChannelItem)o).cardName) && this.equals(this.url, ((ChannelItem)o).url) && this.equals(this.enable, ((ChannelItem)o).enable));
    }
    
    /**
     * Stores one decoded value by tag and returns this, so calls can be chained; an unknown tag is
     * ignored. The value is cast to the field's type, so a String passed for tag 6, or a Boolean
     * for tags 1 to 5, throws ClassCastException.
     */
    public final ChannelItem fillTagValue(final int n, final Object o) {
        switch (n) {
            default: {
                return this;
            }
            case 1: {
                this.type = (String)o;
                return this;
            }
            case 2: {
                this.name = (String)o;
                return this;
            }
            case 3: {
                this.desc = (String)o;
                return this;
            }
            case 4: {
                this.cardName = (String)o;
                return this;
            }
            case 5: {
                this.url = (String)o;
                return this;
            }
            case 6: {
                this.enable = (Boolean)o;
                return this;
            }
        }
    }
    
    @Override
    public final int hashCode() {
        // Zero in the inherited cache means the hash has not been computed, so a hash that really
        // works out to 0 is recomputed on every call. The cache is filled only once, so field
        // assignments made after the first call do not change later results.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            if (this.type != null) {
                hashCode2 = this.type.hashCode();
            }
            else {
                hashCode2 = 0;
            }
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0; int overflow wraps silently. Example: if only enable is set, to
            // true, the first five steps give 0, and the result is 0 + Boolean.TRUE.hashCode() =
            // 1231.
            int n = hashCode2 * 37;
            int hashCode3;
            if (this.name != null) {
                hashCode3 = this.name.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int n2 = (hashCode3 + n) * 37;
            int hashCode4;
            if (this.desc != null) {
                hashCode4 = this.desc.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int n3 = (hashCode4 + n2) * 37;
            int hashCode5;
            if (this.cardName != null) {
                hashCode5 = this.cardName.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            int n4 = (hashCode5 + n3) * 37;
            int hashCode6;
            if (this.url != null) {
                hashCode6 = this.url.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            int n5 = (hashCode6 + n4) * 37;
            int hashCode7 = 0;
            if (this.enable != null) {
                hashCode7 = this.enable.hashCode();
            }
            hashCode = n5 + hashCode7;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
