/*
 * Holds the result of a consultation. It has a success flag, result code, description, view string
 * and show type (tags 6 to 10), an extraInfo map message (tag 11), an IdentifyResModelPB (tag 31),
 * new and old version strings (tags 32 and 33), and lists of VipPkgModelPB packages to add and
 * delete (tags 34 and 35). Fields are filled one tag at a time through fillTagValue or copied from
 * another instance. equals and hashCode walk all eleven fields in the same order. Nothing in this
 * class assigns the DEFAULT_ constants to the fields, so unset fields stay null.
 */
package com.alipay.distinguishprod.common.service.gw.result.route;

import com.alipay.distinguishprod.common.service.gw.model.route.IdentifyResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: ConsultResResultPB
 * @PackageName: com.alipay.distinguishprod.common.service.gw.result.route
 */

public final class ConsultResResultPB extends Message {
    /**
     * 推荐结果是否成功
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final int TAG_SUCCESS = 6;
    /**
     * 推荐结果码
     */
    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_RESULTCODE = 7;
    /**
     * 推荐结果描述
     */
    public static final String DEFAULT_RESULTDESC = "";
    public static final int TAG_RESULTDESC = 8;
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_RESULTVIEW = 9;
    /**
     * 结果展现类型
     */
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final int TAG_SHOWTYPE = 10;
    @ProtoField(tag = 11)
    public MapStringString extraInfo;
    public static final int TAG_EXTRAINFO = 11;
    /**
     * 返回的识别因子推荐能力模型
     */
    @ProtoField(tag = 31)
    public IdentifyResModelPB identifyRes;
    public static final int TAG_IDENTIFYRES = 31;
    /**
     * 最新的资源包版本
     */
    public static final String DEFAULT_NEWVERSION = "";
    public static final int TAG_NEWVERSION = 32;
    /**
     * 老版本名称
     */
    public static final String DEFAULT_OLDVERSION = "";
    public static final int TAG_OLDVERSION = 33;
    /**
     * 需要添加的资源包(增量处理)
     */
    @ProtoField(label = Label.REPEATED, tag = 34)
    public List<VipPkgModelPB> addPgkList;
    /**
     * This constant is declared before TAG_ADDPGKLIST, but the numbers match the annotations: 35
     * is the delete list and 34 is the add list, so fillTagValue routes each list to the right
     * field.
     */
    public static final int TAG_DELPGKLIST = 35;
    /**
     * 需要删除的资源包(增量处理)
     */
    @ProtoField(label = Label.REPEATED, tag = 35)
    public List<VipPkgModelPB> delPgkList;

    public static final int TAG_ADDPGKLIST = 34;
    public static final List<VipPkgModelPB> DEFAULT_ADDPGKLIST = Collections.emptyList();
    public static final List<VipPkgModelPB> DEFAULT_DELPGKLIST = Collections.emptyList();
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer showType;

    /**
     * The annotation uses the TAG_NEWVERSION constant instead of a literal. The annotation and
     * fillTagValue therefore share one tag number and cannot drift apart.
     */
    @ProtoField(tag = TAG_NEWVERSION, type = Datatype.STRING)
    public String newVersion;

    @ProtoField(tag = TAG_OLDVERSION, type = Datatype.STRING)
    public String oldVersion;

    public ConsultResResultPB(){}

    /**
     * Scalars, strings, extraInfo and identifyRes are assigned by reference, so the new object and
     * the builder share the same nested message instances. Only the two package lists go through
     * the inherited copyOf helper.
     */
    public ConsultResResultPB(ConsultResResultPB builder){
        super(builder);
        if (builder == null){
            return;
        }
        success = builder.success;
        resultCode = builder.resultCode;
        resultDesc = builder.resultDesc;
        resultView = builder.resultView;
        showType = builder.showType;
        extraInfo = builder.extraInfo;
        identifyRes = builder.identifyRes;
        newVersion = builder.newVersion;
        oldVersion = builder.oldVersion;
        addPgkList = copyOf(builder.addPgkList);
        delPgkList = copyOf(builder.delPgkList);
    }

    /**
     * Sets the one field named by the tag and returns this. An unknown tag is ignored. A value of
     * the wrong type throws ClassCastException at the cast, for example a Long passed for
     * TAG_SHOWTYPE.
     */
    public final ConsultResResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String) value;
                break;
            case TAG_SHOWTYPE:
                this.showType = (Integer) value;
                break;
            case TAG_EXTRAINFO:
                this.extraInfo = (MapStringString) value;
                break;
            case TAG_IDENTIFYRES:
                this.identifyRes = (IdentifyResModelPB) value;
                break;
            case TAG_NEWVERSION:
                this.newVersion = (String) value;
                break;
            case TAG_OLDVERSION:
                this.oldVersion = (String) value;
                break;
            // The raw List cast does not check element types. A list of other objects is stored as
            // is and fails only when an element is later read as a VipPkgModelPB.
            case TAG_ADDPGKLIST:
                this.addPgkList = immutableCopyOf((List) value);
                break;
            case TAG_DELPGKLIST:
                this.delPgkList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this){
            return true;
        } else if (!(other instanceof ConsultResResultPB)){
            return false;
        } else {
            ConsultResResultPB o = (ConsultResResultPB) other;
            // Fields are compared in declaration order, and the check stops at the first mismatch.
            // Two results that differ only in delPgkList are checked through all ten earlier
            // fields first.
            return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.showType, o.showType) && equals(this.extraInfo, o.extraInfo) && equals(this.identifyRes, o.identifyRes) && equals(this.newVersion, o.newVersion) && equals(this.oldVersion, o.oldVersion) && equals(this.addPgkList, o.addPgkList) && equals(this.delPgkList, o.delPgkList);
        }
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        // Null scalars add 0, but null lists add 1. An object with every field null hashes to
        // (0*37+1)*37+1 = 38, which is nonzero and so is cached on the first call. Set all fields
        // before that call, because later changes do not update the cached hash.
        if (hash == 0) {
            hash = success != null ? success.hashCode() : 0;
            hash = hash * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hash = hash * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            hash = hash * 37 + (resultView != null ? resultView.hashCode() : 0);
            hash = hash * 37 + (showType != null ? showType.hashCode() : 0);
            hash = hash * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            hash = hash * 37 + (identifyRes != null ? identifyRes.hashCode() : 0);
            hash = hash * 37 + (newVersion != null ? newVersion.hashCode() : 0);
            hash = hash * 37 + (oldVersion != null ? oldVersion.hashCode() : 0);
            hash = hash * 37 + (addPgkList != null ? addPgkList.hashCode() : 1);
            hash = hash * 37 + (delPgkList != null ? delPgkList.hashCode() : 1);
            hashCode = hash;
        }
        return hash;
    }

}
