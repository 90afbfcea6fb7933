/*
 * Carries the sector list reply: success flag, result code and description, a result view string,
 * a header, and a repeated list of AntSectorItemPB entries. The list is the only field handled
 * differently: the copy constructor passes it through copyOf, fillTagValue through
 * immutableCopyOf, and hashCode gives a null list 1 instead of 0. All six fields take part in
 * equals and hashCode.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntSectorResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_HEADER = "";
    /**
     * An empty list is the default for the repeated field; the field itself starts null.
     */
    public static final List<AntSectorItemPB> DEFAULT_ANTSECTORITEMLIST = Collections.emptyList();
    public static final int TAG_ANTSECTORITEMLIST = 6;
    public static final int TAG_HEADER = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String header;

    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<AntSectorItemPB> antSectorItemList;

    public AntSectorResultPB() {
    }

    public AntSectorResultPB(AntSectorResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.header = builder.header;
        // Scalar fields are assigned directly, but the item list goes through copyOf instead.
        this.antSectorItemList = copyOf(builder.antSectorItemList);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof AntSectorResultPB)) {
                return false;
            } else {
                AntSectorResultPB that = (AntSectorResultPB) object;
                return equals(this.success, that.success) && equals(this.resultCode,
                    that.resultCode) && equals(this.resultDesc, that.resultDesc) && equals(
                    this.resultView, that.resultView) && equals(this.header, that.header)
                    && equals(this.antSectorItemList, that.antSectorItemList);
            }
        }
    }


    /**
     * Sets one field per proto tag and returns this; tags outside 1 to 6 are ignored. For tag 6
     * the value must be a List, and the generic cast is unchecked, so a list holding other element
     * types is not caught here.
     */
    public final AntSectorResultPB fillTagValue(int tag, Object value) {
        switch(tag) {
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
                this.header = (String) value;
                break;
            case 6:
                this.antSectorItemList =
                    immutableCopyOf((List<AntSectorItemPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Uses the inherited cache like the other messages here; values set by fillTagValue after
        // the first call are not reflected in the returned hash.
        int result = this.hashCode;
        if (result == 0) {
            result = this.success == null ? 0 : this.success.hashCode();
            result =
                result * 37 + (this.resultCode == null ? 0 : this.resultCode.hashCode());
            result =
                result * 37 + (this.resultDesc == null ? 0 : this.resultDesc.hashCode());
            result =
                result * 37 + (this.resultView == null ? 0 : this.resultView.hashCode());
            result =
                result * 37 + (this.header == null ? 0 : this.header.hashCode());
            // A null list contributes 1, the same as an empty list's List.hashCode, so both give
            // the same hash. Example: with every field null the running value stays 0 until this
            // step, so the hash is 1.
            result =
                result * 37 + (this.antSectorItemList != null ? this.antSectorItemList.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }
}
