/*
 * Holds a Wire protobuf response with a success flag, result code, description and view strings, a
 * hidden flag under tag 5 and an action URL under tag 6. Every field is a Boolean or String, so
 * the copy constructor shares each value with its source. fillTagValue sets one field by tag
 * number, equals compares all six fields, and hashCode caches a 37-based combination in the
 * inherited hashCode field.
 */
package com.alipay.finscbff.stock.diagnostic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockDiagnosticResultPB
        extends Message {

    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";

    public static final Boolean DEFAULT_HIDDEN = Boolean.valueOf(false);
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    /**
     * These are the field numbers on the wire. They appear in the ProtoField annotations and in
     * the fillTagValue switch, which must stay in step.
     */
    public static final int TAG_ACTIONURL = 6;
    public static final int TAG_HIDDEN = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 返回码
     */
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    /**
     * 返回码描述
     */
    @ProtoField(tag = TAG_RESULTDESC, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = TAG_HIDDEN, type = Message.Datatype.BOOL)
    public Boolean hidden;
    @ProtoField(tag = TAG_ACTIONURL, type = Message.Datatype.STRING)
    public String actionUrl;

    public StockDiagnosticResultPB() {
    }

    /**
     * All six values are immutable Boolean or String objects, so sharing references still gives a
     * copy that cannot change through its source. When source is null, they stay null.
     */
    public StockDiagnosticResultPB(StockDiagnosticResultPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.success = source.success;
        this.resultCode = source.resultCode;
        this.resultDesc = source.resultDesc;
        this.resultView = source.resultView;
        this.hidden = source.hidden;
        this.actionUrl = source.actionUrl;
    }

    /**
     * Returns true only for another StockDiagnosticResultPB whose six fields match pairwise. The
     * first five fields are tested together, and actionUrl is tested last.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof StockDiagnosticResultPB)) {
            result = false;
        } else {
            other = (StockDiagnosticResultPB) other;
            if ((!equals(this.success, ((StockDiagnosticResultPB) other).success)) || (!equals(this.resultCode, ((StockDiagnosticResultPB) other).resultCode)) || (!equals(this.resultDesc, ((StockDiagnosticResultPB) other).resultDesc)) || (!equals(this.resultView, ((StockDiagnosticResultPB) other).resultView)) || (!equals(this.hidden, ((StockDiagnosticResultPB) other).hidden))) {
                return false;
            }
            if (!equals(this.actionUrl, ((StockDiagnosticResultPB) other).actionUrl)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Stores fieldValue in the field for the tag and returns this. Tags outside 1 to 6 are
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final StockDiagnosticResultPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_SUCCESS:
                this.success = ((Boolean) fieldValue);
                return this;
            case TAG_RESULTCODE:
                this.resultCode = ((String) fieldValue);
                return this;
            case TAG_RESULTDESC:
                this.resultDesc = ((String) fieldValue);
                return this;
            case TAG_RESULTVIEW:
                this.resultView = ((String) fieldValue);
                return this;
            case TAG_HIDDEN:
                this.hidden = ((Boolean) fieldValue);
                return this;
            // Tag 6 falls through to set actionUrl below the switch.
            case 6:
        }
        this.actionUrl = ((String) fieldValue);
        return this;
    }

    /**
     * Folds the fields in declaration order, multiplying by 37 between each and counting null as
     * 0. Example: with only hidden set to true (Boolean hash 1231), the result is 1231 times 37
     * plus 0, which is 45547. A result with every field null hashes to 0 and is recomputed on each
     * call.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int successHash;
            int resultCodeHash;
            int resultDescHash;
            int resultViewHash;
            int hiddenHash;
            int actionUrlHash;
            if (this.success != null) {
                successHash = this.success.hashCode();
            } else {
                successHash = 0;
            }
            if (this.resultCode != null) {
                resultCodeHash = this.resultCode.hashCode();
            } else {
                resultCodeHash = 0;
            }
            if (this.resultDesc != null) {
                resultDescHash = this.resultDesc.hashCode();
            } else {
                resultDescHash = 0;
            }
            if (this.resultView != null) {
                resultViewHash = this.resultView.hashCode();
            } else {
                resultViewHash = 0;
            }
            if (this.hidden != null) {
                hiddenHash = this.hidden.hashCode();
            } else {
                hiddenHash = 0;
            }
            if (this.actionUrl != null) {
                actionUrlHash = this.actionUrl.hashCode();
            } else {
                actionUrlHash = 0;
            }
            result = successHash;
            result = result * 37 + resultCodeHash;
            result = result * 37 + resultDescHash;
            result = result * 37 + resultViewHash;
            result = result * 37 + hiddenHash;
            result = result * 37 + actionUrlHash;
            this.hashCode = result;
        }
        return result;
    }
}
