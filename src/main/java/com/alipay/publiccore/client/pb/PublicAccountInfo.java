/*
 * Wire protobuf message for a public account with seven fields. Six are strings: publicId,
 * publicName and publicDesc, plus the descUrl, alipaysUrl and logoUrl links. The seventh is the
 * boolean followed flag. The copy constructor copies all seven, fillTagValue sets one field by its
 * number, and equals and hashCode cover all seven in tag order. The hash is cached in the field
 * inherited from Message.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PublicAccountInfo extends Message
{
    public static final String DEFAULT_PUBLICID = "";

    public static final String DEFAULT_PUBLICNAME = "";

    public static final String DEFAULT_PUBLICDESC = "";

    public static final String DEFAULT_DESCURL = "";

    public static final String DEFAULT_ALIPAYSURL = "";

    public static final String DEFAULT_LOGOURL = "";

    public static final Boolean DEFAULT_FOLLOWED = false;

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_PUBLICNAME = 2;

    public static final int TAG_PUBLICDESC = 3;

    public static final int TAG_DESCURL = 4;

    public static final int TAG_ALIPAYSURL = 5;

    public static final int TAG_LOGOURL = 6;

    public static final int TAG_FOLLOWED = 7;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String publicName;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String publicDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String descUrl;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String alipaysUrl;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String logoUrl;

    /**
     * followed is a boxed Boolean encoded as protobuf bool, so it has three states: true, false
     * and null for not set.
     */
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean followed;

    public PublicAccountInfo()
    {
    }

    public PublicAccountInfo(PublicAccountInfo message)
    {
        super(message);

        // This check runs only after super(message), which must be the first statement; with null,
        // all seven fields stay null.
        if(message ==null){
            return;
        }

        this.publicId = message.publicId;

        this.publicName = message.publicName;

        this.publicDesc = message.publicDesc;

        this.descUrl = message.descUrl;

        this.alipaysUrl = message.alipaysUrl;

        this.logoUrl = message.logoUrl;

        this.followed = message.followed;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof PublicAccountInfo))
        {
            return false;
        }
        else
        {
            PublicAccountInfo message = (PublicAccountInfo)object;

            // Compares the seven fields in tag order through the inherited equals(Object, Object)
            // helper, and && stops at the first field that differs. A null or foreign argument has
            // already returned false above.
            boolean b = (equals(publicId,message.publicId))
                    &&equals(publicName,message.publicName)
                    &&equals(publicDesc,message.publicDesc)
                    &&equals(descUrl,message.descUrl)
                    &&equals(alipaysUrl,message.alipaysUrl)
                    &&equals(logoUrl,message.logoUrl)
                    &&equals(followed,message.followed);
            return b;
        }
    }

    public final PublicAccountInfo fillTagValue(int tag, Object value)
    {
        // Tag 7 needs a Boolean and tags 1 to 6 need Strings, or the cast throws
        // ClassCastException. A tag outside 1 to 7 is ignored.
        switch (tag)
        {
            case 1:
                this.publicId = ((String) value);
                break;
            case 2:
                this.publicName = ((String) value);
                break;
            case 3:
                this.publicDesc = ((String) value);
                break;
            case 4:
                this.descUrl = ((String) value);
                break;
            case 5:
                this.alipaysUrl = ((String) value);
                break;
            case 6:
                this.logoUrl = ((String) value);
                break;
            case 7:
                this.followed = ((Boolean) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // Each step multiplies the running value by 37 before adding the next field, so
            // publicId is scaled by 37 to the 6th power and followed is added unscaled.
            // Boolean.TRUE adds 1231, FALSE adds 1237 and null adds 0.
            i = (37 * ((this.publicId != null) ? publicId.hashCode() : 0));

            i = 37 * (i + ((this.publicName != null) ? publicName.hashCode() : 0));

            i = 37 * (i + ((this.publicDesc != null) ? publicDesc.hashCode() : 0));

            i = 37 * (i + ((this.descUrl != null) ? descUrl.hashCode() : 0));

            i = 37 * (i + ((this.alipaysUrl != null) ? alipaysUrl.hashCode() : 0));

            i = 37 * (i + ((this.logoUrl != null) ? logoUrl.hashCode() : 0));

            i+=((this.followed != null) ? followed.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
