/*
 * Protobuf response message on the Wire Message base class, holding a result status (success flag,
 * code, description, view), a repeated externalData list and one nested LegoTemplateModelPB.
 * Values arrive through fillTagValue, direct assignment or the copy constructor. equals compares
 * all six fields, and hashCode combines them with a multiplier of 37, caching the result in the
 * base class.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class GetTemplateResponsePB extends Message {

    /**
     * Fields are never initialized from these defaults, so an unset field reads as null.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final List<String> DEFAULT_EXTERNALDATA = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_EXTERNALDATA = 5;
    /**
     * The nested model has a tag constant but no DEFAULT_ constant, unlike the other fields.
     */
    public static final int TAG_TEMPLATEMODEL = 6;

    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = STRING)
    public String resultView;

    @ProtoField(tag = 5, type = STRING, label = REPEATED)
    public List<String> externalData;

    /**
     * No datatype is given for this tag. It carries a single nested LegoTemplateModelPB, not a
     * list.
     */
    @ProtoField(tag = 6)
    public LegoTemplateModelPB templateModel;

    public GetTemplateResponsePB() {}

    /**
     * A null source leaves all fields null. externalData passes through copyOf, but templateModel
     * is assigned by reference, so the copy and the source point to the same nested model object.
     */
    public GetTemplateResponsePB(GetTemplateResponsePB of){
        super(of);
        if(of == null){
            return;
        }
        this.success = of.success;
        this.resultCode = of.resultCode;
        this.resultDesc = of.resultDesc;
        this.resultView = of.resultView;
        this.externalData = copyOf(of.externalData);
        this.templateModel = of.templateModel;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetTemplateResponsePB)) {
            return false;
        }
        GetTemplateResponsePB other = (GetTemplateResponsePB) o;
        // The nested model is compared through its own equals, so two responses match only if
        // their template models match field by field.
        return equals(success, other.success)
               && equals(resultCode, other.resultCode)
               && equals(resultDesc, other.resultDesc)
               && equals(resultView, other.resultView)
               && equals(externalData, other.externalData)
               && equals(templateModel, other.templateModel);
    }

    /**
     * Unrecognized tags are ignored, and a value of the wrong type throws ClassCastException. Tag
     * 5 is stored through immutableCopyOf, while tag 6 stores the given object itself.
     */
    public final GetTemplateResponsePB fillTagValue(int tag, Object value){
        switch (tag){
            case 1:
                success = (Boolean)value;
                break;
            case 2:
                resultCode = (String)value;
                break;
            case 3:
                resultDesc = (String)value;
                break;
            case 4:
                resultView = (String)value;
                break;
            case 5:
                externalData = immutableCopyOf((List<String>)value);
                break;
            case 6:
                templateModel = (LegoTemplateModelPB)value;
                break;
            default:
               break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        // The hash is computed once and stored. A result of 0 counts as uncomputed and is redone
        // on each call. With every field null: 0, 0, 0, 0, then the null list adds 1 giving
        // (0+1)*37 = 37, and the null templateModel adds 0, so the result is 37.
        if (hashCode == 0) {
            hashCode = (success != null ? success.hashCode() : 0) * 37;
            hashCode = (hashCode + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
            hashCode = (hashCode + (resultDesc != null ? resultDesc.hashCode() : 0)) * 37;
            hashCode = (hashCode + (resultView != null ? resultView.hashCode() : 0)) * 37;
            hashCode = (hashCode + (externalData != null ? externalData.hashCode() : 1)) * 37;
            hashCode = hashCode + (templateModel != null ? templateModel.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
