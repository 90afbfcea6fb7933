/*
 * Protobuf response message on the Wire Message base class, carrying a result status (success
 * flag, code, description, view), a repeated externalData string list, a repeated list of
 * LegoTemplateModelPB, a lastModified value and an scm string. It is filled field by field through
 * fillTagValue, for example while decoding, or copied from another instance. equals compares all
 * eight fields. hashCode folds them with a multiplier of 37 and caches the result in the base
 * class's hashCode field.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class GetTemplateListResponsePB extends Message {

    /**
     * None of these defaults is applied by the constructors or by fillTagValue, so unset fields
     * read as null, not false, "" or 0.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final List<String> DEFAULT_EXTERNALDATA = Collections.emptyList();
    public static final List<LegoTemplateModelPB> DEFAULT_TEMPLATEMODELS = Collections.emptyList();
    public static final Long DEFAULT_LASTMODIFIED = 0L;
    public static final String DEFAULT_SCM = "";

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_TEMPLATEMODELS = 6;
    public static final int TAG_LASTMODIFIED = 7;
    public static final int TAG_SCM = 8;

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

    @ProtoField(tag = 6, label = REPEATED)
    public List<LegoTemplateModelPB> templateModels;

    @ProtoField(tag = 7, type = INT64)
    public Long lastModified;

    @ProtoField(tag = 8, type = STRING)
    public String scm;

    public GetTemplateListResponsePB() {}

    /**
     * Copy constructor. The base constructor runs first, and a null source then leaves all fields
     * null. Both repeated lists pass through copyOf, while the scalar fields are assigned
     * directly.
     */
    public GetTemplateListResponsePB(GetTemplateListResponsePB of){
        super(of);
        if(of == null){
            return;
        }
        this.success = of.success;
        this.resultCode = of.resultCode;
        this.resultDesc = of.resultDesc;
        this.resultView = of.resultView;
        this.externalData = copyOf(of.externalData);
        this.templateModels = copyOf(of.templateModels);
        this.lastModified = of.lastModified;
        this.scm = of.scm;
    }

    /**
     * Fields are compared in declaration order, and the check stops at the first mismatch. Because
     * the class is final and the instanceof test names it, an instance of any other message type
     * is never equal.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetTemplateListResponsePB)) {
            return false;
        }
        GetTemplateListResponsePB other = (GetTemplateListResponsePB) o;
        return equals(success, other.success)
               && equals(resultCode, other.resultCode)
               && equals(resultDesc, other.resultDesc)
               && equals(resultView, other.resultView)
               && equals(externalData, other.externalData)
               && equals(templateModels, other.templateModels)
               && equals(lastModified, other.lastModified)
               && equals(scm, other.scm);
    }

    /**
     * Unknown tags fall through to default and are ignored. A value whose type does not match its
     * tag fails at the cast with ClassCastException.
     */
    public final GetTemplateListResponsePB fillTagValue(int tag, Object value){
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
            // Both repeated fields are stored through immutableCopyOf, unlike the copy
            // constructor, which uses copyOf.
            externalData = immutableCopyOf((List<String>)value);
            break;
        case 6:
            templateModels = immutableCopyOf((List<LegoTemplateModelPB>)value);
            break;
        case 7:
            lastModified = (Long)value;
            break;
        case 8:
            scm = (String)value;
            break;
        default:
            break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        // Worked example with every field null: the first four steps give 0, externalData adds 1
        // and gives 37, templateModels adds 1 and gives (37+1)*37 = 1406, lastModified gives
        // 52022, and scm adds 0. Once stored, the value is returned as is, and nothing here clears
        // it if a field changes later.
        if (hashCode == 0) {
            hashCode = (success != null ? success.hashCode() : 0) * 37;
            hashCode = (hashCode + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
            hashCode = (hashCode + (resultDesc != null ? resultDesc.hashCode() : 0)) * 37;
            hashCode = (hashCode + (resultView != null ? resultView.hashCode() : 0)) * 37;
            hashCode = (hashCode + (externalData != null ? externalData.hashCode() : 1)) * 37;
            hashCode = (hashCode + (templateModels != null ? templateModels.hashCode() : 1)) * 37;
            hashCode = (hashCode + (lastModified != null ? lastModified.hashCode() : 0)) * 37;
            hashCode = hashCode + (scm != null ? scm.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
