/*
 * Wire protobuf message with six string fields describing a client redirect. The fields are title,
 * client app, page and trigger ids, promo type, and redirect URL, at tags 1 to 6. The copy
 * constructor and fillTagValue are the two ways to fill it. equals and hashCode use all six
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MobileRedirectWeaving extends Message {
    public static final String DEFAULT_CLIENTAPPID = "";
    public static final String DEFAULT_CLIENTPAGEID = "";
    public static final String DEFAULT_CLIENTREDIRECTURL = "";
    public static final String DEFAULT_CLIENTTRIGGERID = "";
    public static final String DEFAULT_PROMOTYPE = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_CLIENTAPPID = 2;
    public static final int TAG_CLIENTPAGEID = 3;
    public static final int TAG_CLIENTREDIRECTURL = 6;
    public static final int TAG_CLIENTTRIGGERID = 4;
    public static final int TAG_PROMOTYPE = 5;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String clientAppId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String clientPageId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String clientRedirectUrl;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String clientTriggerId;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String promoType;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    public MobileRedirectWeaving(MobileRedirectWeaving message) {
        super(message);
        // A null source gives an instance whose fields are all null.
        if (message != null) {
            this.title = message.title;
            this.clientAppId = message.clientAppId;
            this.clientPageId = message.clientPageId;
            this.clientTriggerId = message.clientTriggerId;
            this.promoType = message.promoType;
            this.clientRedirectUrl = message.clientRedirectUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MobileRedirectWeaving)) {
            return false;
        }
        MobileRedirectWeaving other = (MobileRedirectWeaving) obj;
        // All six fields are compared, the same set that hashCode folds in.
        return (equals(this.title, other.title) && equals(this.clientAppId, other.clientAppId) && equals(this.clientPageId, other.clientPageId) && equals(this.clientTriggerId, other.clientTriggerId) && equals(this.promoType, other.promoType) && equals(this.clientRedirectUrl, other.clientRedirectUrl)) ? true : false;
    }

    /**
     * Each value is cast to String, so other types raise ClassCastException. Tags outside 1 to 6
     * are ignored, and this is returned so calls can be chained.
     */
    public final MobileRedirectWeaving fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.clientAppId = (String) value;
                break;
            case 3:
                this.clientPageId = (String) value;
                break;
            case 4:
                this.clientTriggerId = (String) value;
                break;
            case 5:
                this.promoType = (String) value;
                break;
            case 6:
                this.clientRedirectUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        int result = this.hashCode;
        // The hash is recomputed only while the cache reads zero. Later fillTagValue calls do not
        // reset it.
        if (result == 0) {
            int hashCode2;
            // Fields are folded in tag order as h = h * 37 + fieldHash, with null as 0. The locals
            // hashCode2, hashCode3 and result are reused as running totals, so each line's meaning
            // depends on the one before.
            int hashCode3 = (this.title != null ? this.title.hashCode() : 0) * 37;
            if (this.clientAppId != null) {
                hashCode2 = this.clientAppId.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode3 += hashCode2;
            // After title and clientAppId, result holds the running total times 37, ready for
            // clientPageId.
            result = hashCode3 * 37;
            if (this.clientPageId != null) {
                hashCode2 = this.clientPageId.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + result) * 37;
            if (this.clientTriggerId != null) {
                // result is reused here to hold the clientTriggerId hash before it is added back
                // into the total.
                result = this.clientTriggerId.hashCode();
            } else {
                result = 0;
            }
            // With only clientTriggerId set to "a", the running value here is 97 * 37 = 3589,
            // which the last two steps raise to 3589 * 37 * 37 = 4913341.
            result = (result + hashCode2) * 37;
            if (this.promoType != null) {
                hashCode2 = this.promoType.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode3 = (hashCode2 + result) * 37;
            // No else branch is needed because hashCode still holds its initial 0, so a null
            // clientRedirectUrl adds nothing.
            if (this.clientRedirectUrl != null) {
                hashCode = this.clientRedirectUrl.hashCode();
            }
            // With only clientRedirectUrl set to "a", the final hash is 97. With only promoType
            // set to "a", it is 97 * 37 = 3589.
            result = hashCode3 + hashCode;
            this.hashCode = result;
        }
        return result;
    }

    public MobileRedirectWeaving() {
    }
}
