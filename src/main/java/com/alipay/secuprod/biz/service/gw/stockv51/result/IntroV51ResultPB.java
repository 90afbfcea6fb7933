/*
 * Result message for the intro view. It carries a success flag, code, description and view
 * strings, an extra string map, and the list of intro blocks at tag 11. Because it nests
 * MapStringString and IntroBlockV51PB, its equality and hashing reach into those messages' own
 * equals and hashCode. Like the others, it is built by copying another instance or filled field by
 * field through fillTagValue, and it caches its hash in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv51.result;

import com.alipay.secuprod.biz.service.gw.stockv51.model.IntroBlockV51PB;
import com.alipay.secuprod.biz.service.gw.stockv51.request.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IntroV51ResultPB extends Message {
    /**
     * Unlike the empty defaults, the default for success is true; the success field itself still
     * starts out null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final List<IntroBlockV51PB> DEFAULT_INTROBLOCKV51S = Collections.emptyList();
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_EXTERNALDATA = 5;
    /**
     * Tags 6 to 10 are unused by this message, and the block list sits at 11.
     */
    public static final int TAG_INTROBLOCKV51S = 11;
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<IntroBlockV51PB> introBlockV51s;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public IntroV51ResultPB() {}

    /**
     * externalData is assigned by reference, so the copy and the builder share one
     * MapStringString, while introBlockV51s goes through copyOf.
     */
    public IntroV51ResultPB(IntroV51ResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.externalData = builder.externalData;
            this.introBlockV51s = copyOf(builder.introBlockV51s);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (obj instanceof IntroV51ResultPB) {
            IntroV51ResultPB other = (IntroV51ResultPB) obj;
            boolean same = true;
            // Compares fields in tag order, starting with success, and stops at the first
            // mismatch.
            if (!(equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.externalData, other.externalData) && equals(this.introBlockV51s, other.introBlockV51s))) {
                same = false;
            }
            result = same;
        } else {
            result = false;
        }
        return result;
    }

    public final IntroV51ResultPB fillTagValue(int tag, Object value) {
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
            // Tag 5 expects a whole MapStringString, not a list of entries; a value of the wrong
            // type throws ClassCastException.
            case 5:
                this.externalData = (MapStringString) value;
                break;
            case 11:
                // Stores the result of immutableCopyOf over the raw list of blocks.
                this.introBlockV51s = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            // externalData contributes its own hash, which is derived from its entry list, so the
            // entries of the nested map affect this result.
            result = ((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.externalData != null ? this.externalData.hashCode() : 0))) * 37;
            if (this.introBlockV51s != null) {
                i = this.introBlockV51s.hashCode();
            } else {
                // A null block list adds 1 rather than 0, so with every field null the hash is 0 *
                // 37 + 1 = 1.
                i = 1;
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }
}
