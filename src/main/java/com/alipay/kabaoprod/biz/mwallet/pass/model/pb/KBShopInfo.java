/*
 * Pairs a pass id with a shop URL as a two-field Wire protobuf message on tags 1 and 2;
 * KBShopInfoResult carries a list of these. The message is filled through fillTagValue or cloned
 * by the copy constructor. equals and hashCode compare and combine both fields, and the hash is
 * cached once computed.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KBShopInfo extends Message {

    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_SHOPURL = "";
    public static final int TAG_PASSID = 1;
    public static final int TAG_SHOPURL = 2;
    @ProtoField(tag=1, type= Message.Datatype.STRING)
    public String passId;
    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public String shopUrl;


    /**
     * A null source leaves both fields null.
     */
    public KBShopInfo(KBShopInfo info)
    {
        super(info);
        if (info == null) {
            return ;
        }
        this.passId = info.passId;
        this.shopUrl = info.shopUrl;
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KBShopInfo)) {
            return false;
        }
        KBShopInfo info = (KBShopInfo)other;
        if (!equals(this.passId, info.passId)) {
            return false;
        }
        if (!equals(this.shopUrl, info.shopUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Tags other than 1 and 2 leave the message unchanged; this is still returned.
     */
    public final KBShopInfo fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.passId = ((String)value);
                break;
            case 2:
                this.shopUrl = ((String)value);
        }
        return this;
    }

    public final int hashCode()
    {
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        if (result == 0)
        {
            // With passId = "a" and shopUrl null this gives 97, then 97 × 37 + 0 = 3589.
            result = this.passId != null ? this.passId.hashCode() : 0;
            result = result * 37 + (this.shopUrl != null ? this.shopUrl.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public KBShopInfo() {}

}
