/*
 * Holds a protobuf description of an app: its id, name, fan count as a 64-bit number, logo and
 * background URLs, and a status string. Fields are set in two ways, by the copy constructor or by
 * fillTagValue. equals and hashCode both walk all six fields in the same order. A new field
 * therefore has to be added to the constructor, the switch, equals and hashCode together.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TmLifeAppInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String appName;

    /**
     * Encoded as INT64 on the wire and held as a boxed Long, which is null until it is set.
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long fansNum;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String logoUrl;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String backgroundUrl;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String appStatus;

    public static final int TAG_APPID = 1;
    public static final int TAG_APPNAME = 2;
    public static final int TAG_FANSNUM = 3;
    public static final int TAG_LOGOURL = 4;
    public static final int TAG_BACKGROUNDURL = 5;
    public static final int TAG_APPSTATUS = 6;

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPNAME = "";
    /**
     * None of the DEFAULT_ constants is assigned here, so fansNum does not start at 0L. It stays
     * null until the copy constructor or fillTagValue sets it.
     */
    public static final Long DEFAULT_FANSNUM = 0L;
    public static final String DEFAULT_LOGOURL = "";
    public static final String DEFAULT_BACKGROUNDURL = "";
    public static final String DEFAULT_APPSTATUS = "";

    public TmLifeAppInfo() {
    }

    /**
     * Copies each field reference from message; a null message leaves every field null.
     */
    public TmLifeAppInfo(final TmLifeAppInfo message) {
        super(message);
        if (message != null) {
            this.appId = message.appId;
            this.appName = message.appName;
            this.fansNum = message.fansNum;
            this.logoUrl = message.logoUrl;
            this.backgroundUrl = message.backgroundUrl;
            this.appStatus = message.appStatus;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TmLifeAppInfo)) {
            return false;
        }
        TmLifeAppInfo o = (TmLifeAppInfo) obj;
        return equals(this.appId, o.appId) && equals(this.appName, o.appName)
                && equals(this.fansNum, o.fansNum) && equals(this.logoUrl, o.logoUrl)
                && equals(this.backgroundUrl, o.backgroundUrl)
                && equals(this.appStatus, o.appStatus);
    }

    /**
     * Picks the field by tag and returns this. Tags outside 1 to 6 are ignored. Tag 3 needs a
     * Long, so passing an Integer throws a ClassCastException.
     */
    public final TmLifeAppInfo fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_APPNAME:
                this.appName = (String) value;
                break;
            case TAG_FANSNUM:
                this.fansNum = (Long) value;
                break;
            case TAG_LOGOURL:
                this.logoUrl = (String) value;
                break;
            case TAG_BACKGROUNDURL:
                this.backgroundUrl = (String) value;
                break;
            case TAG_APPSTATUS:
                this.appStatus = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field and recomputed while that field is
        // 0. fansNum hashes by Long rules, so 5L contributes 5. With only fansNum = 5 set, the
        // result is 5*37*37*37 = 253265.
        int result = hashCode;
        if (result == 0) {
            result = (this.appId != null ? this.appId.hashCode() : 0);
            result = result * 37 + (this.appName != null ? this.appName.hashCode() : 0);
            result = result * 37 + (this.fansNum != null ? this.fansNum.hashCode() : 0);
            result = result * 37 + (this.logoUrl != null ? this.logoUrl.hashCode() : 0);
            result = result * 37 + (this.backgroundUrl != null ? this.backgroundUrl.hashCode() : 0);
            result = result * 37 + (this.appStatus != null ? this.appStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
