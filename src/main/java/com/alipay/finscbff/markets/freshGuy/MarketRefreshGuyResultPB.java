/*
 * Carries the reply of the record call: a success flag, code, description and view strings, and a
 * nested RefreshGuyResultMapPB of returned key-value entries, under tags 1 to 5. It is filled
 * directly or by tag, compared field by field, and hashed once with the result cached.
 */
package com.alipay.finscbff.markets.freshGuy;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MarketRefreshGuyResultPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * The DEFAULT_ constants are not applied by this class; a field that is never set stays null,
     * success included.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    @ProtoField(tag = 5)
    public RefreshGuyResultMapPB externalData;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public MarketRefreshGuyResultPB() {
    }

    /**
     * Shallow copy: externalData is the same object as in the source, and a null source gives a
     * message with every field null.
     */
    public MarketRefreshGuyResultPB(MarketRefreshGuyResultPB message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.resultView = message.resultView;
            this.externalData = message.externalData;
        }
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MarketRefreshGuyResultPB)) {
            return false;
        }
        MarketRefreshGuyResultPB other = (MarketRefreshGuyResultPB) obj;
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.externalData, other.externalData);
    }

    public final MarketRefreshGuyResultPB fillTagValue(int value, java.lang.Object object) {
        switch (value) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
            case 5:
                this.externalData = (RefreshGuyResultMapPB) object;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a message whose fields are all null hashes to 0 and is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int i2 = 0;
        int h;
        if (this.success != null) {
            i = this.success.hashCode();
        } else {
            i = 0;
        }
        h = i * 37;
        if (this.resultCode != null) {
            i = this.resultCode.hashCode();
        } else {
            i = 0;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash: with hashes
        // s, c, d, v, e the result is (((s*37+c)*37+d)*37+v)*37+e, wrapping on int overflow.
        h = (i + h) * 37;
        if (this.resultDesc != null) {
            i = this.resultDesc.hashCode();
        } else {
            i = 0;
        }
        h = (i + h) * 37;
        if (this.resultView != null) {
            i = this.resultView.hashCode();
        } else {
            i = 0;
        }
        h = (i + h) * 37;
        if (this.externalData != null) {
            i2 = this.externalData.hashCode();
        }
        result = h + i2;
        this.hashCode = result;
        return result;
    }
}
