/*
 * Holds a Wire protobuf message with five strings: tips, operations, payBtnText, payBtnUrl and
 * bgColor on tags 1 to 5. It offers a copy constructor, a per-tag setter, and equals and hashCode
 * over all five fields in tag order, with the hash cached in the field inherited from Message.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExpandableView extends Message {
    public static final String DEFAULT_BGCOLOR = "";
    public static final String DEFAULT_OPERATIONS = "";
    public static final String DEFAULT_PAYBTNTEXT = "";
    public static final String DEFAULT_PAYBTNURL = "";
    public static final String DEFAULT_TIPS = "";
    public static final int TAG_BGCOLOR = 5;
    public static final int TAG_OPERATIONS = 2;
    public static final int TAG_PAYBTNTEXT = 3;
    public static final int TAG_PAYBTNURL = 4;
    public static final int TAG_TIPS = 1;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bgColor;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String operations;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String payBtnText;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String payBtnUrl;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tips;

    public ExpandableView() {
    }

    /**
     * Copies all five references. A null argument copies nothing, leaving the fields null.
     */
    public ExpandableView(ExpandableView expandableView) {
        super(expandableView);
        if (expandableView != null) {
            this.tips = expandableView.tips;
            this.operations = expandableView.operations;
            this.payBtnText = expandableView.payBtnText;
            this.payBtnUrl = expandableView.payBtnUrl;
            this.bgColor = expandableView.bgColor;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExpandableView)) {
            return false;
        }
        ExpandableView expandableView = (ExpandableView) obj;
        // Field order is tips, operations, payBtnText, payBtnUrl, bgColor, and evaluation stops at
        // the first mismatch.
        return equals(this.tips, expandableView.tips) && equals(this.operations, expandableView.operations) && equals(this.payBtnText, expandableView.payBtnText) && equals(this.payBtnUrl, expandableView.payBtnUrl) ? equals(this.bgColor, expandableView.bgColor) : false;
    }

    /**
     * An unrecognised tag is ignored. Casting a non-String value throws ClassCastException.
     */
    public final ExpandableView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.tips = (String) value;
                break;
            case 2:
                this.operations = (String) value;
                break;
            case 3:
                this.payBtnText = (String) value;
                break;
            case 4:
                this.payBtnUrl = (String) value;
                break;
            case 5:
                this.bgColor = (String) value;
                break;
        }
        return this;
    }

    /**
     * The hash is (((tips*37+operations)*37+payBtnText)*37+payBtnUrl)*37+bgColor, with null
     * counted as 0. For example, only payBtnUrl "a" gives 97*37 = 3589. A computed 0 is
     * indistinguishable from "not cached".
     */
    @Override
    public final int hashCode() {
        int result = 1;
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode;
            cached = this.tips != null ? this.tips.hashCode() : 0;
            result = cached * 37;
            if (this.operations != null) {
                hashCode = this.operations.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.payBtnText != null) {
                hashCode = this.payBtnText.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.payBtnUrl != null) {
                hashCode = this.payBtnUrl.hashCode();
            } else {
                hashCode = 0;
            }
            // bgColor has weight 1. Any overflow in the multiplications wraps, following Java int
            // arithmetic.
            result = ((hashCode + result) * 37) + (this.bgColor != null ? this.bgColor.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cached;
        }
        return result;
    }
}
