/*
 * Holds a Wire protobuf response with a success flag, result code, description and view strings, a
 * show type, and a repeated list of STockSchemaItemPB entries under tag 6. Fields are set directly
 * or by tag number through fillTagValue. The copy constructor, equals and hashCode each read all
 * six fields. Unlike the scalar fields, the list is passed through copyOf when copied and through
 * immutableCopyOf when filled by tag. hashCode caches its first nonzero result, so later field
 * changes do not alter it.
 */
package com.alipay.finscbff.stock.detailSchema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockSchemaResponsePB
        extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    /**
     * The default for the repeated field is the shared empty list from Collections.emptyList,
     * which rejects any modification.
     */
    public static final List<STockSchemaItemPB> DEFAULT_SCHEMASLIST = Collections.emptyList();
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SCHEMASLIST = 6;
    public static final int TAG_SHOWTYPE = 5;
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
    @ProtoField(tag = TAG_SHOWTYPE, type = Message.Datatype.INT32)
    public Integer showType;
    /**
     * No Datatype is given, so each element is treated as a nested STockSchemaItemPB message under
     * the annotation's default.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = TAG_SCHEMASLIST)
    public List<STockSchemaItemPB> schemasList;

    public StockSchemaResponsePB() {
    }

    /**
     * Scalar fields are shared by reference, while schemasList goes through copyOf. When source is
     * null, every field stays null.
     */
    public StockSchemaResponsePB(StockSchemaResponsePB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.success = source.success;
        this.resultCode = source.resultCode;
        this.resultDesc = source.resultDesc;
        this.resultView = source.resultView;
        this.showType = source.showType;
        this.schemasList = copyOf(source.schemasList);
    }

    /**
     * Returns true only for another StockSchemaResponsePB whose six fields all match under
     * Message's two-argument equals. schemasList is checked last.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof StockSchemaResponsePB)) {
            result = false;
        } else {
            other = (StockSchemaResponsePB) other;
            if ((!equals(this.success, ((StockSchemaResponsePB) other).success)) || (!equals(this.resultCode, ((StockSchemaResponsePB) other).resultCode)) || (!equals(this.resultDesc, ((StockSchemaResponsePB) other).resultDesc)) || (!equals(this.resultView, ((StockSchemaResponsePB) other).resultView)) || (!equals(this.showType, ((StockSchemaResponsePB) other).showType))) {
                return false;
            }
            if (!equals(this.schemasList, ((StockSchemaResponsePB) other).schemasList)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Casts fieldValue, stores it in the field for the given tag and returns this. For tag 6 the
     * list is wrapped by immutableCopyOf. A value of the wrong type throws ClassCastException, and
     * unknown tags change nothing.
     */
    public final StockSchemaResponsePB fillTagValue(int tag, Object fieldValue) {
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
            case TAG_SHOWTYPE:
                this.showType = ((Integer) fieldValue);
                return this;
            // Tag 6 falls through to the assignment below the switch.
            case 6:
        }
        this.schemasList = immutableCopyOf((List) fieldValue);
        return this;
    }

    /**
     * Null scalars count as 0, but a null list counts as 1, so a response with every field null
     * hashes to 1, and that value stays cached. With only showType set to 2, the result is 2 times
     * 37 plus 1, which is 75.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int successHash;
            int resultCodeHash;
            int resultDescHash;
            int resultViewHash;
            int showTypeHash;
            int schemasListHash;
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
            if (this.showType != null) {
                showTypeHash = this.showType.hashCode();
            } else {
                showTypeHash = 0;
            }
            if (this.schemasList != null) {
                schemasListHash = this.schemasList.hashCode();
            } else {
                schemasListHash = 1;
            }
            result = successHash;
            result = result * 37 + resultCodeHash;
            result = result * 37 + resultDescHash;
            result = result * 37 + resultViewHash;
            result = result * 37 + showTypeHash;
            result = result * 37 + schemasListHash;
            this.hashCode = result;
        }
        return result;
    }
}
