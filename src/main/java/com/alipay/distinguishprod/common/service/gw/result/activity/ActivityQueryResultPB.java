/*
 * Holds the reply to an activity query as a Wire protobuf message: a result header under tags 6 to
 * 11 (success flag, code, description, view, show type, extra string map) and an activity payload
 * under tags 31 to 34. An instance is filled either by the copy constructor from another message
 * or one field at a time through fillTagValue keyed by tag number. equals and hashCode cover all
 * ten fields, and hashCode caches its result in the inherited hashCode field, so fields should not
 * change after the first hashCode call.
 */
package com.alipay.distinguishprod.common.service.gw.result.activity;

import com.alipay.distinguishprod.common.service.gw.request.activity.MapStringString;
import com.alipay.reading.common.service.facade.scene.SceneContentResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ActivityQueryResultPB extends Message
{

    /**
     * No DEFAULT_ constant is assigned by the shown code; a new instance holds null in every
     * field.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);

    public static final Long DEFAULT_ACTID = Long.valueOf(0L);

    public static final List<String> DEFAULT_APPIDS = Collections.emptyList();

    public static final String DEFAULT_PRIZES = "";

    public static final int TAG_SUCCESS = 6;

    public static final int TAG_RESULTCODE = 7;

    public static final int TAG_RESULTDESC = 8;

    public static final int TAG_RESULTVIEW = 9;

    public static final int TAG_SHOWTYPE = 10;

    public static final int TAG_EXTRAINFO = 11;

    public static final int TAG_ACTID = 31;

    public static final int TAG_APPIDS = 32;

    public static final int TAG_PRIZES = 33;

    public static final int TAG_SCENECONTENTRESULT = 34;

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

    @ProtoField(tag = 31, type = Datatype.INT64)
    public Long actId;

    @ProtoField(tag = 32, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> appids;

    @ProtoField(tag = 33, type = Datatype.STRING)
    public String prizes;

    @ProtoField(tag = 34)
    public SceneContentResultPB sceneContentResult;

    public ActivityQueryResultPB()
    {
    }

    /**
     * Copies each field of builder, and a null builder leaves every field null. Scalar and nested
     * message fields share references with builder; only appids goes through copyOf.
     */
    public ActivityQueryResultPB(ActivityQueryResultPB builder)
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
        this.actId = builder.actId;
        this.appids = copyOf(builder.appids);
        this.prizes = builder.prizes;
        this.sceneContentResult = builder.sceneContentResult;
    }

    /**
     * Sets the one field named by tag, casting value to that field's type, and returns this so
     * calls can chain. A tag with no case is ignored, and a value of the wrong type throws
     * ClassCastException. Tag 32 stores the result of immutableCopyOf rather than the caller's
     * list.
     */
    public final ActivityQueryResultPB fillTagValue(int tag, Object value)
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
            actId = (Long)value;
            break;
        case 32:
            appids = immutableCopyOf((List)value);
            break;
        case 33:
            prizes = (String)value;
            break;
        case 34:
            sceneContentResult = (SceneContentResultPB)value;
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
        // The class is final, so this instanceof check accepts only ActivityQueryResultPB itself.
        if (!(object instanceof ActivityQueryResultPB))
        {
            return false;
        }
        ActivityQueryResultPB o = (ActivityQueryResultPB)object;
        // Uses the inherited two-argument equals helper field by field in declaration order,
        // stopping at the first mismatch.
        return equals(success, o.success) && equals(resultCode, o.resultCode) && equals(resultDesc, o.resultDesc) && equals(resultView, o.resultView) && equals(showType, o.showType)
            && equals(extraInfo, o.extraInfo) && equals(actId, o.actId) && equals(appids, o.appids) && equals(prizes, o.prizes) && equals(sceneContentResult, o.sceneContentResult);
    }

    @Override
    public final int hashCode()
    {
        // A cached 0 means the hash has not been computed yet.
        int result = hashCode;
        if (result == 0)
        {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (showType != null ? showType.hashCode() : 0);
            result = result * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            result = result * 37 + (actId != null ? actId.hashCode() : 0);
            // A null list adds 1 instead of 0, the same value an empty list hashes to. With every
            // field null the result stays 0 up to actId, becomes 1 here, then 37 after prizes and
            // 1369 after sceneContentResult.
            result = result * 37 + (appids != null ? appids.hashCode() : 1);
            result = result * 37 + (prizes != null ? prizes.hashCode() : 0);
            result = result * 37 + (sceneContentResult != null ? sceneContentResult.hashCode() : 0);
            // If the computed result is 0, this store does not stop later calls from recomputing
            // it.
            hashCode = result;
        }
        return result;
    }
}
