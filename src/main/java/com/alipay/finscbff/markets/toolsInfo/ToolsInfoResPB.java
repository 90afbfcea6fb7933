/*
 * Returns the result of MarketsToolsInfo.query as a Wire protobuf message. It holds a success
 * flag, result code, description and view strings, an integer showType, and the payload value at
 * tag 6, a nested ToolResultPB. That message in turn holds ToolBlockPB and ToolItemPB lists.
 * Fields are set directly, by copy, or by tag through fillTagValue. equals and hashCode recurse
 * into the nested value, so comparing two responses compares their whole tool tree.
 */
package com.alipay.finscbff.markets.toolsInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ToolsInfoResPB extends Message {

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTDESC = 3;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_SHOWTYPE = 5;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_VALUE = 6;

    /**
     * DEFAULT_SHOWTYPE and DEFAULT_SUCCESS are boxed to match the nullable Integer and Boolean
     * fields.
     */
    public static final Integer DEFAULT_SHOWTYPE = 0;

    public static final Boolean DEFAULT_SUCCESS = false;

    /**
     * tag 2
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    /**
     * tag 3
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    /**
     * tag 4
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    /**
     * tag 5
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    /**
     * tag 1
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * tag 6
     */
    @ProtoField(tag = 6)
    public ToolResultPB value;

    public ToolsInfoResPB() {
    }

    /**
     * value is copied by reference, so the copy and the source share one ToolResultPB, and a
     * change to its fields shows in both. A null source leaves all fields null.
     */
    public ToolsInfoResPB(ToolsInfoResPB other) {
        super(other);
        if (other == null) return;
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultDesc = other.resultDesc;
        this.resultView = other.resultView;
        this.showType = other.showType;
        this.value = other.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ToolsInfoResPB)) {
            return false;
        } else {
            ToolsInfoResPB other = (ToolsInfoResPB) obj;
            // The last check calls ToolResultPB.equals, which in turn compares the blocks and
            // their items.
            return equals(success, other.success) && equals(resultCode, other.resultCode) && equals(resultDesc, other.resultDesc) && equals(resultView, other.resultView) && equals(showType, other.showType) && equals(value, other.value);
        }
    }

    /**
     * assign the value of the given tag
     *
     * @param tag   tag id
     * @param value tag value
     * @return self
     */
    public final ToolsInfoResPB fillTagValue(int tag, Object value) {
        // Case 5 needs an Integer and case 6 a ToolResultPB. A value of the wrong type throws
        // ClassCastException, and unknown tags leave the message unchanged.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.showType = (Integer) value;
                break;
            case 6:
                // The nested message is stored as given, not copied, unlike the list fields in the
                // other messages.
                this.value = (ToolResultPB) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // success set to false starts the hash at 1237 and true at 1231. Each later field then
        // multiplies the running value by 37 with silent int overflow. value's hash comes from
        // ToolResultPB.hashCode, which is 1 for an all-null result. The total is cached here
        // unless it comes out as 0.
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (showType != null ? showType.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
