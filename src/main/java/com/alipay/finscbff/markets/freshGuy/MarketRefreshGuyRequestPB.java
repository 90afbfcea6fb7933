/*
 * Carries the request of the record call: two string fields and a nested RefreshGuyRequestMapPB of
 * extra key-value entries, under tags 1 to 3. Callers set fields directly or by tag through
 * fillTagValue, then pass the instance to MarketsFreshGuy.record. Equality compares all three
 * fields, and the hash is derived from them once and kept in the inherited hashCode field.
 */
package com.alipay.finscbff.markets.freshGuy;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MarketRefreshGuyRequestPB extends Message {
    public static final String DEFAULT_ACTIONTYPE = "";
    public static final String DEFAULT_SOURCE = "";
    public static final int TAG_ACTIONTYPE = 2;
    public static final int TAG_EXTINFO = 3;
    public static final int TAG_SOURCE = 1;
    @ProtoField(tag = TAG_SOURCE, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = TAG_ACTIONTYPE, type = Datatype.STRING)
    public String actionType;
    @ProtoField(tag = TAG_EXTINFO)
    public RefreshGuyRequestMapPB extInfo;

    public MarketRefreshGuyRequestPB() {
    }

    /**
     * Copies field references, so extInfo is the same object as in the source message rather than
     * a duplicate; a null source leaves every field null.
     */
    public MarketRefreshGuyRequestPB(MarketRefreshGuyRequestPB message) {
        super(message);
        if (message != null) {
            this.source = message.source;
            this.actionType = message.actionType;
            this.extInfo = message.extInfo;
        }
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MarketRefreshGuyRequestPB)) {
            return false;
        }
        MarketRefreshGuyRequestPB other = (MarketRefreshGuyRequestPB) obj;
        return equals(this.source, other.source) && equals(this.actionType, other.actionType) && equals(this.extInfo, other.extInfo);
    }

    /**
     * Unknown tags are ignored. The cached hash is not cleared here, so fill fields before
     * hashCode is first called.
     */
    public final MarketRefreshGuyRequestPB fillTagValue(int value, java.lang.Object object) {
        switch (value) {
            case TAG_SOURCE:
                this.source = (String) object;
                break;
            case TAG_ACTIONTYPE:
                this.actionType = (String) object;
                break;
            case TAG_EXTINFO:
                this.extInfo = (RefreshGuyRequestMapPB) object;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int result2 = 0;
        if (this.source != null) {
            i = this.source.hashCode();
        } else {
            i = 0;
        }
        int i2 = i * 37;
        if (this.actionType != null) {
            i = this.actionType.hashCode();
        } else {
            i = 0;
        }
        // Fields fold in declaration order: with source hash a, actionType hash b and extInfo hash
        // c the result is (a*37+b)*37+c, so reordering these steps changes every hash.
        i = (i + i2) * 37;
        if (this.extInfo != null) {
            result2 = this.extInfo.hashCode();
        }
        result = i + result2;
        this.hashCode = result;
        return result;
    }
}
