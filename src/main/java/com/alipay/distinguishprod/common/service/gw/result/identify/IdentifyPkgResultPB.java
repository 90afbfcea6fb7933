/*
 * Holds a result message with the same header tags 6 to 11 as ActivityQueryResultPB, plus a source
 * string and three repeated fields under tags 31 to 34. Its extraInfo is the MapStringString of
 * this package, not the request-side one that ActivityQueryResultPB imports. Fields are filled
 * through the copy constructor or one tag at a time with fillTagValue. equals compares all ten
 * fields, and hashCode caches its result in the inherited hashCode field, so fields should stay
 * unchanged after it is first called.
 */
package com.alipay.distinguishprod.common.service.gw.result.identify;

import com.alipay.distinguishprod.common.service.gw.model.route.RecResModelPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IdentifyPkgResultPB extends Message
{

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);

    public static final String DEFAULT_RECSOURCE = "";

    public static final List<String> DEFAULT_APPIDLIST = Collections.emptyList();

    public static final List<String> DEFAULT_IDENTIFYPKGLIST = Collections.emptyList();

    public static final List<RecResModelPB> DEFAULT_RECRESMODELLIST = Collections.emptyList();

    public static final int TAG_SUCCESS = 6;

    public static final int TAG_RESULTCODE = 7;

    public static final int TAG_RESULTDESC = 8;

    public static final int TAG_RESULTVIEW = 9;

    public static final int TAG_SHOWTYPE = 10;

    public static final int TAG_EXTRAINFO = 11;

    public static final int TAG_RECSOURCE = 31;

    public static final int TAG_APPIDLIST = 32;

    public static final int TAG_IDENTIFYPKGLIST = 33;

    public static final int TAG_RECRESMODELLIST = 34;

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

    @ProtoField(tag = 11)
    public MapStringString extraInfo;

    @ProtoField(tag = 31, type = Datatype.STRING)
    public String recSource;

    @ProtoField(tag = 32, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> appIdList;

    @ProtoField(tag = 33, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> identifyPkgList;

    @ProtoField(tag = 34, label = Label.REPEATED)
    public List<RecResModelPB> recResModelList;

    public IdentifyPkgResultPB()
    {
    }

    /**
     * A null builder leaves all fields null. The three list fields go through copyOf; every other
     * field shares its reference with builder.
     */
    public IdentifyPkgResultPB(IdentifyPkgResultPB builder)
    {
        super(builder);
        if (builder == null)
        {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.showType = builder.showType;
        this.extraInfo = builder.extraInfo;
        this.recSource = builder.recSource;
        this.appIdList = copyOf(builder.appIdList);
        this.identifyPkgList = copyOf(builder.identifyPkgList);
        this.recResModelList = copyOf(builder.recResModelList);
    }

    /**
     * Casts value to the type of the field named by tag and returns this; unknown tags are
     * ignored. Tags 32 to 34 are cast to a raw List, so the element type is not checked here.
     * Those lists are stored through immutableCopyOf instead of keeping the caller's list.
     */
    public final IdentifyPkgResultPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        case 6:
            success = (Boolean)value;
            break;
        case 7:
            resultCode = (String)value;
            break;
        case 8:
            resultDesc = (String)value;
            break;
        case 9:
            resultView = (String)value;
            break;
        case 10:
            showType = (Integer)value;
            break;
        case 11:
            extraInfo = (MapStringString)value;
            break;
        case 31:
            recSource = (String)value;
            break;
        case 32:
            appIdList = immutableCopyOf((List)value);
            break;
        case 33:
            identifyPkgList = immutableCopyOf((List)value);
            break;
        case 34:
            recResModelList = immutableCopyOf((List)value);
            break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (!(object instanceof IdentifyPkgResultPB))
        {
            return false;
        }
        IdentifyPkgResultPB o = (IdentifyPkgResultPB)object;
        // Compares fields in declaration order with the inherited null-aware equals helper and
        // returns false at the first field that differs.
        return equals(success, o.success) && equals(resultCode, o.resultCode) && equals(resultDesc, o.resultDesc) && equals(resultView, o.resultView) && equals(showType, o.showType)
            && equals(extraInfo, o.extraInfo) && equals(recSource, o.recSource) && equals(appIdList, o.appIdList) && equals(identifyPkgList, o.identifyPkgList)
            && equals(recResModelList, o.recResModelList);
    }

    @Override
    public final int hashCode()
    {
        // A stored 0 is read as "not yet computed", so a hash that works out to 0 is recomputed on
        // each call.
        int result = hashCode;
        if (result == 0)
        {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (showType != null ? showType.hashCode() : 0);
            result = result * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            result = result * 37 + (recSource != null ? recSource.hashCode() : 0);
            // Each null list adds 1, not 0. With every field null the result is 0 through
            // recSource, 1 after appIdList, 1 * 37 + 1 = 38 after identifyPkgList, and 38 * 37 + 1
            // = 1407 after recResModelList.
            result = result * 37 + (appIdList != null ? appIdList.hashCode() : 1);
            result = result * 37 + (identifyPkgList != null ? identifyPkgList.hashCode() : 1);
            result = result * 37 + (recResModelList != null ? recResModelList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
