/*
 * Carries the answer to a sector constituent query and is the return type of MarketsSector.data.
 * It holds a success flag with result code, description and view text, the order rule, advance,
 * decline and draw counts, a change ratio, and the constituent rows as a repeated list of
 * PlateConstituentItemPB under tag 10. Fields are filled directly or by tag through fillTagValue.
 * equals and hashCode cover all ten fields and reach into the list through each item's own equals
 * and hashCode. The hash is cached, so it should be taken only after every field is set.
 */
package com.alipay.finscbff.markets.sector;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PlateConstituentResultPB extends Message {
    /**
     * These boxed defaults are not assigned here, so an unset success or count is null, and
     * unboxing it without a null check throws NullPointerException.
     */
    public static final Integer DEFAULT_ADVANCE = Integer.valueOf(0);
    public static final String DEFAULT_CHANGERATIO = "";
    public static final Integer DEFAULT_DECLINE = Integer.valueOf(0);
    public static final Integer DEFAULT_DRAW = Integer.valueOf(0);
    public static final List<PlateConstituentItemPB> DEFAULT_MARKETPLATEMODELLIST = Collections.emptyList();
    public static final String DEFAULT_ORDERRULE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final int TAG_ADVANCE = 6;
    public static final int TAG_CHANGERATIO = 9;
    public static final int TAG_DECLINE = 7;
    public static final int TAG_DRAW = 8;
    public static final int TAG_MARKETPLATEMODELLIST = 10;
    public static final int TAG_ORDERRULE = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = 6, type = INT32)
    public Integer advance;

    @ProtoField(tag = 9, type = STRING)
    public String changeRatio;

    @ProtoField(tag = 7, type = INT32)
    public Integer decline;

    @ProtoField(tag = 8, type = INT32)
    public Integer draw;

    /**
     * Being REPEATED, this holds zero or more rows in order; it stays null until assigned.
     */
    @ProtoField(label = Label.REPEATED, tag = 10)
    public List<PlateConstituentItemPB> marketPlateModelList;

    @ProtoField(tag = 5, type = STRING)
    public String orderRule;

    @ProtoField(tag = 2, type = STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = STRING)
    public String resultView;

    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;

    public PlateConstituentResultPB() {
    }

    /**
     * Copies the nine scalar references directly but passes the list through the inherited copyOf
     * helper; a null source leaves every field null.
     */
    public PlateConstituentResultPB(PlateConstituentResultPB plateConstituentResultPB) {
        super(plateConstituentResultPB);
        if (plateConstituentResultPB != null) {
            this.success = plateConstituentResultPB.success;
            this.resultCode = plateConstituentResultPB.resultCode;
            this.resultDesc = plateConstituentResultPB.resultDesc;
            this.resultView = plateConstituentResultPB.resultView;
            this.orderRule = plateConstituentResultPB.orderRule;
            this.advance = plateConstituentResultPB.advance;
            this.decline = plateConstituentResultPB.decline;
            this.draw = plateConstituentResultPB.draw;
            this.changeRatio = plateConstituentResultPB.changeRatio;
            this.marketPlateModelList = copyOf(plateConstituentResultPB.marketPlateModelList);
        }
    }

    /**
     * Compares all ten fields with the null-tolerant two-argument equals. For the list this comes
     * down to List.equals, which compares items in order, so the same rows in a different order
     * make two results unequal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlateConstituentResultPB)) {
            return false;
        }
        PlateConstituentResultPB plateConstituentResultPB = (PlateConstituentResultPB) obj;
        if (equals(this.success, plateConstituentResultPB.success) && equals(this.resultCode, plateConstituentResultPB.resultCode) && equals(this.resultDesc, plateConstituentResultPB.resultDesc) && equals(this.resultView, plateConstituentResultPB.resultView) && equals(this.orderRule, plateConstituentResultPB.orderRule) && equals(this.advance, plateConstituentResultPB.advance) && equals(this.decline, plateConstituentResultPB.decline) && equals(this.draw, plateConstituentResultPB.draw) && equals(this.changeRatio, plateConstituentResultPB.changeRatio) && equals(this.marketPlateModelList, plateConstituentResultPB.marketPlateModelList)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field for tags 1 to 10, ignores other tags and returns this. Tag 1 expects a
     * Boolean, tags 6 to 8 an Integer, tag 10 a List and the rest a String; any other type throws
     * ClassCastException.
     */
    public final PlateConstituentResultPB fillTagValue(int tag, Object value) {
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
                this.orderRule = (String) value;
                break;
            case 6:
                this.advance = (Integer) value;
                break;
            case 7:
                this.decline = (Integer) value;
                break;
            case 8:
                this.draw = (Integer) value;
                break;
            case 9:
                this.changeRatio = (String) value;
                break;
            case 10:
                // The cast through a raw List is unchecked, so element types are not verified
                // here; a wrong element fails only when it is read as PlateConstituentItemPB.
                this.marketPlateModelList = immutableCopyOf((List<PlateConstituentItemPB>) (List) value);
                break;
        }
        return this;
    }

    /**
     * Folds the first nine fields in tag order as h = (h + fieldHash) * 37, with null as 0, then
     * multiplies once more and adds the list hash. With every field null, each step stays 0 until
     * the last, giving 0 * 37 + 1 = 1, so unlike the other two messages even that hash is cached.
     */
    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        Boolean success = this.success;
        int changeRatioHash = 0;
        int hashAfterSuccess = (success != null ? success.hashCode() : 0) * 37;
        String resultCode = this.resultCode;
        int hashAfterResultCode = (hashAfterSuccess + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
        String resultDesc = this.resultDesc;
        int hashAfterResultDesc = (hashAfterResultCode + (resultDesc != null ? resultDesc.hashCode() : 0)) * 37;
        String resultView = this.resultView;
        int hashAfterResultView = (hashAfterResultDesc + (resultView != null ? resultView.hashCode() : 0)) * 37;
        String orderRule = this.orderRule;
        int hashAfterOrderRule = (hashAfterResultView + (orderRule != null ? orderRule.hashCode() : 0)) * 37;
        Integer advance = this.advance;
        int hashAfterAdvance = (hashAfterOrderRule + (advance != null ? advance.hashCode() : 0)) * 37;
        Integer decline = this.decline;
        int hashAfterDecline = (hashAfterAdvance + (decline != null ? decline.hashCode() : 0)) * 37;
        Integer draw = this.draw;
        int hashAfterDraw = (hashAfterDecline + (draw != null ? draw.hashCode() : 0)) * 37;
        String changeRatio = this.changeRatio;
        if (changeRatio != null) {
            changeRatioHash = changeRatio.hashCode();
        }
        int hashAfterChangeRatio = hashAfterDraw + changeRatioHash;
        List<PlateConstituentItemPB> list = this.marketPlateModelList;
        // A null list contributes 1, the same as an empty list's hash under the List contract, so
        // the two cases hash alike while equals still tells them apart.
        int result = (hashAfterChangeRatio * 37) + (list != null ? list.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
