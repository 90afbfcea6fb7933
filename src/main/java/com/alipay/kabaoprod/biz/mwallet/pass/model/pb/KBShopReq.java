/*
 * Requests shop information as a Wire protobuf message. It holds longitude and latitude strings on
 * tags 1 and 2 and a repeated list of pass-id strings on tag 3. It is filled through fillTagValue
 * or cloned by the copy constructor. equals and hashCode cover all three fields, and the hash is
 * cached after the first call.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class KBShopReq extends Message {

    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final int TAG_LATITUDE = 2;
    public static final int TAG_LONGITUDE = 1;
    public static final int TAG_PASSID = 3;
    /**
     * The empty-list default is only a constant; passId stays null until it is assigned or filled.
     */
    public static final List<String> DEFAULT_PASSID = Collections.emptyList();
@ProtoField(tag=1, type=Message.Datatype.STRING)
    public String longitude;
    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public String latitude;
    /**
     * Unlike the message lists elsewhere, this repeated field declares STRING, so each element is
     * a plain string.
     */
    @ProtoField(tag=3, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
    public List<String> passId;

    /**
     * A null source leaves all three fields null; otherwise the list passes through copyOf.
     */
    public KBShopReq(KBShopReq req)
    {
        super(req);
        if (req == null) {
            return ;
        }
        this.longitude = req.longitude;
        this.latitude = req.latitude;
        this.passId = copyOf(req.passId);
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KBShopReq)) {
            return false;
        }
        KBShopReq req = (KBShopReq)other;
        if (!equals(this.longitude, req.longitude)) {
            return false;
        }
        if (!equals(this.latitude, req.latitude)) {
            return false;
        }
        // Pass ids must match in count and order; the same ids in a different order make the
        // requests unequal.
        if (!equals(this.passId, req.passId)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the matching field and returns this; tags outside 1 to 3 are ignored.
     */
    public final KBShopReq fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.longitude = ((String)value);
                break;
            case 2:
                this.latitude = ((String)value);
                break;
            case 3:
                this.passId = immutableCopyOf((List)value);
        }
        return this;
    }

    public final int hashCode()
    {
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        if (result == 0)
        {
            result = this.longitude != null ? this.longitude.hashCode() : 0;
            result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            // In a request with every field null, both coordinates add 0 and the null list adds 1,
            // so the result is 1.
            result = result * 37 + (this.passId != null ? this.passId.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }

    public KBShopReq() {}

}
