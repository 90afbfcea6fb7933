package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Card node whose children are of this same type. equals and hashCode recurse through children, so
 * a card must not appear among its own descendants.
 */
public final class CardModelEntryPB extends Message {

    public static final String DEFAULT_CARDTYPEID = "";
    public static final String DEFAULT_CELLID = "";
    public static final List<CardModelEntryPB> DEFAULT_CHILDREN = Collections.emptyList();

    public static final int TAG_CARDTYPEID = 1;
    public static final int TAG_CELLID = 5;
    public static final int TAG_CHILDREN = 6;
    public static final int TAG_CONFIGMODEL = 2;
    public static final int TAG_DATAMODEL = 3;
    public static final int TAG_LOGMODEL = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String cardTypeId;

    @ProtoField(tag = 2)
    public ConfigModelEntryPB configModel;

    @ProtoField(tag = 3)
    public DataModelEntryPB dataModel;

    @ProtoField(tag = 4)
    public LogModelEntryPB logModel;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String cellId;

    @ProtoField(label = Message.Label.REPEATED, tag = 6)
    public List<CardModelEntryPB> children;

    public CardModelEntryPB() {
    }

    /**
     * The copy and the source share the same configModel, dataModel and logModel objects. Only the
     * children list goes through copyOf.
     */
    public CardModelEntryPB(CardModelEntryPB builder) {
        super(builder);
        if (builder != null) {
            this.cardTypeId = builder.cardTypeId;
            this.configModel = builder.configModel;
            this.dataModel = builder.dataModel;
            this.logModel = builder.logModel;
            this.cellId = builder.cellId;
            this.children = copyOf(builder.children);
        }
    }

    /**
     * There is no default case. Tags outside 1 to 6 leave the message unchanged, and a wrongly
     * typed value throws ClassCastException.
     */
    public final CardModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.cardTypeId = ((String) value);
                break;
            case 2:
                this.configModel = ((ConfigModelEntryPB) value);
                break;
            case 3:
                this.dataModel = ((DataModelEntryPB) value);
                break;
            case 4:
                this.logModel = ((LogModelEntryPB) value);
                break;
            case 5:
                this.cellId = ((String) value);
                break;
            case 6:
                this.children = immutableCopyOf((List<CardModelEntryPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof CardModelEntryPB))
            return false;
        CardModelEntryPB builder = (CardModelEntryPB) object;
        // Must compare the same fields that hashCode mixes, so that equal cards hash alike.
        return this.equals(this.cardTypeId, builder.cardTypeId) && this.equals(this.configModel, builder.configModel) && this.equals(this.dataModel, builder.dataModel) && this.equals(this.logModel, builder.logModel) && this.equals(this.cellId, builder.cellId) && this.equals(this.children, builder.children);
    }

    @Override
    public final int hashCode() {
        // 0 doubles as "not computed". Fields must not change after the first call, because the
        // cached value stays.
        int result = this.hashCode;
        if (result == 0) {
            result = this.cardTypeId != null ? this.cardTypeId.hashCode() : 0;
            result = result * 37 + (this.configModel != null ? this.configModel.hashCode() : 0);
            result = result * 37 + (this.dataModel != null ? this.dataModel.hashCode() : 0);
            result = result * 37 + (this.logModel != null ? this.logModel.hashCode() : 0);
            result = result * 37 + (this.cellId != null ? this.cellId.hashCode() : 0);
            // Null children adds 1, the same as an empty list. An all-null card therefore hashes
            // to 1.
            result = result * 37 + (this.children != null ? this.children.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
