/*
 * Wire protobuf response returned by QuotationTodayfocus.update. It holds a success flag, three
 * result strings, a showType number, and two repeated FocusChangeItemPB lists, stocks and plates.
 * It is filled field by field or through fillTagValue and copied with the copy constructor. equals
 * and hashCode compare all seven fields in declaration order, and the hash is cached once
 * computed.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FocusResPB extends Message
{

    /**
     * These are the fallbacks for unset fields. A reader applying them treats a missing success as
     * false and a missing showType as 0.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final List<FocusChangeItemPB> DEFAULT_STOCKS = Collections.emptyList();
    public static final List<FocusChangeItemPB> DEFAULT_PLATES = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_STOCKS = 6;
    public static final int TAG_PLATES = 7;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<FocusChangeItemPB> stocks;

    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<FocusChangeItemPB> plates;

    public FocusResPB()
    {
        super();
    }
    /**
     * The scalar fields are assigned by reference. The two lists go through copyOf instead of
     * being assigned directly.
     */
    public FocusResPB (FocusResPB message) {
        super(message);
        if (message == null) return;
        this.success = message.success;
        this.resultCode = message.resultCode;
        this.resultDesc = message.resultDesc;
        this.resultView = message.resultView;
        this.showType = message.showType;
        this.stocks = copyOf(message.stocks);
        this.plates = copyOf(message.plates);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (! (o instanceof FocusResPB)) return false;
        final FocusResPB other = (FocusResPB) o;
        return equals(this.success, other.success) &&
                equals(this.resultCode, other.resultCode) &&
                equals(this.resultDesc, other.resultDesc) &&
                equals(this.resultView, other.resultView) &&
                equals(this.showType, other.showType) &&
                equals(this.stocks, other.stocks) &&
                equals(this.plates, other.plates);
    }

    /**
     * Tags 6 and 7 both hold FocusChangeItemPB lists, and each goes through immutableCopyOf.
     * Because the casts cannot tell the two lists apart, exchanging these case numbers would
     * silently put stocks into plates.
     */
    public final FocusResPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 1: this.success = (Boolean) value; break;
            case 2: this.resultCode = (String) value; break;
            case 3: this.resultDesc = (String) value; break;
            case 4: this.resultView = (String) value; break;
            case 5: this.showType = (Integer) value; break;
            case 6: this.stocks = immutableCopyOf((List<FocusChangeItemPB>) value); break;
            case 7: this.plates = immutableCopyOf((List<FocusChangeItemPB>) value); break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Boolean hashes to 1231 for true and 1237 for false. With only success = false set,
            // the result runs 1237, 45769, 1693453, 62657761. It then wraps past Integer.MAX_VALUE
            // at showType to -1976630139, and the two null lists each add 1, ending at -177263773.
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            result = result * 37 + (this.showType != null ? this.showType.hashCode() : 0);
            result = result * 37 + (this.stocks != null ? this.stocks.hashCode() : 1);
            result = result * 37 + (this.plates != null ? this.plates.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
