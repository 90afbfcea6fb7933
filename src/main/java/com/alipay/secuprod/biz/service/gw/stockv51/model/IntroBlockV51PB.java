/*
 * Holds one block of an intro view as a Wire protobuf message. It has seven string fields and a
 * repeated list of IntroItemV51PB entries, and the ProtoField annotation on each binds it to a
 * wire tag. Fields are filled one at a time by tag through fillTagValue, or all at once by copying
 * another instance. equals compares all eight fields, and hashCode folds them into a value cached
 * in the inherited hashCode field, so fields should not change once the hash has been taken.
 */
package com.alipay.secuprod.biz.service.gw.stockv51.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IntroBlockV51PB extends Message {
    public static final String DEFAULT_ACTIONDESC = "";
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_BLOCKID = "";
    /**
     * Declared without a value here and assigned an empty list in the static block below.
     */
    public static final List<IntroItemV51PB> DEFAULT_INTROITEMS;
    public static final String DEFAULT_LAYOUTTYPE = "";
    public static final String DEFAULT_SUBTITLE = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TITLEBARSTATUE = "";
    public static final int TAG_ACTIONDESC = 3;
    public static final int TAG_ACTIONURL = 4;
    public static final int TAG_BLOCKID = 8;
    public static final int TAG_INTROITEMS = 7;
    public static final int TAG_LAYOUTTYPE = 5;
    public static final int TAG_SUBTITLE = 2;
    public static final int TAG_TITLE = 1;
    public static final int TAG_TITLEBARSTATUE = 6;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String actionDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String actionUrl;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String blockId;
    @ProtoField(label = Label.REPEATED, tag = 7)
    public List<IntroItemV51PB> introItems;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String layoutType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String subTitle;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String titleBarStatue;

    static {
        DEFAULT_INTROITEMS = Collections.emptyList();
    }

    public IntroBlockV51PB() {}

    /**
     * Lets the base class copy its state, then takes every field from builder; a null builder
     * leaves all fields null. The strings are shared by reference, and introItems goes through
     * copyOf.
     */
    public IntroBlockV51PB(IntroBlockV51PB builder) {
        super(builder);
        if (builder != null) {
            this.title = builder.title;
            this.subTitle = builder.subTitle;
            this.actionDesc = builder.actionDesc;
            this.actionUrl = builder.actionUrl;
            this.layoutType = builder.layoutType;
            this.titleBarStatue = builder.titleBarStatue;
            this.introItems = copyOf(builder.introItems);
            this.blockId = builder.blockId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (obj instanceof IntroBlockV51PB) {
            IntroBlockV51PB other = (IntroBlockV51PB) obj;
            boolean same = true;
            // Applies the inherited two-argument equals helper to each field in turn and stops at
            // the first mismatch.
            if (!(equals(this.title, other.title) && equals(this.subTitle, other.subTitle) && equals(this.actionDesc, other.actionDesc) && equals(this.actionUrl, other.actionUrl) && equals(this.layoutType, other.layoutType) && equals(this.titleBarStatue, other.titleBarStatue) && equals(this.introItems, other.introItems) && equals(this.blockId, other.blockId))) {
                same = false;
            }
            result = same;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sets the field whose wire tag is given and returns this, so calls can be chained. An unknown
     * tag is ignored, and a value of the wrong type fails with ClassCastException at the cast.
     */
    public final IntroBlockV51PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.subTitle = (String) value;
                break;
            case 3:
                this.actionDesc = (String) value;
                break;
            case 4:
                this.actionUrl = (String) value;
                break;
            case 5:
                this.layoutType = (String) value;
                break;
            case 6:
                this.titleBarStatue = (String) value;
                break;
            case 7:
                // Stores the result of immutableCopyOf over the raw list rather than the list
                // passed in.
                this.introItems = immutableCopyOf((List) value);
                break;
            case 8:
                this.blockId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // A cached zero means the hash has not been computed yet.
        int result = this.hashCode;
        if (result == 0) {
            // Multiplies the running value by 37 and adds the next field's hash at each step, with
            // 0 for a null string; int overflow simply wraps.
            result = ((((this.title != null ? this.title.hashCode() : 0) * 37) + (this.subTitle != null ? this.subTitle.hashCode() : 0)) * 37) + (this.actionDesc != null ? this.actionDesc.hashCode() : 0);
            // A null introItems adds 1, not 0. With every field null, the six strings give 0,
            // adding 1 and multiplying by 37 gives 37, and a null blockId adds nothing, so the
            // result is 37.
            result = ((((((((result * 37) + (this.actionUrl != null ? this.actionUrl.hashCode() : 0)) * 37) + (this.layoutType != null ? this.layoutType.hashCode() : 0)) * 37) + (this.titleBarStatue != null ? this.titleBarStatue.hashCode() : 0)) * 37) + (this.introItems != null ? this.introItems.hashCode() : 1)) * 37;
            if (this.blockId != null) {
                i = this.blockId.hashCode();
            }
            result += i;
            // Later calls return this stored value, so changing a field afterwards does not
            // refresh it.
            this.hashCode = result;
        }
        return result;
    }
}
