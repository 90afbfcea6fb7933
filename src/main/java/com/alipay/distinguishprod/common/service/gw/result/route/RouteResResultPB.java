/*
 * Holds a protobuf result message for the Wire library. It has header fields under tags 6 to 11
 * (success flag, result code, description, view, show type and an extra-info map) and route
 * payload fields under tags 31 to 39: two repeated model lists, app ids, a business-variable map
 * and nested red-packet, region and year models. Fields are public and start out null. Callers
 * fill them directly or one tag at a time through fillTagValue, and equals and hashCode both cover
 * all fifteen fields.
 */
package com.alipay.distinguishprod.common.service.gw.result.route;

import com.alipay.distinguishprod.common.service.gw.model.route.RecObjModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RecRegionModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.YearResModelPB;
import com.alipay.distinguishprod.common.service.gw.redpacket.ResScanQueryResponsePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteResResultPB
        extends Message
{

    /**
     * No constructor here applies these DEFAULT_ values, so a newly built message holds null in
     * success, showType and routeResArray rather than false, 0 or an empty list.
     */
    public static final List<RouteResModelPB> DEFAULT_ROUTERESARRAY = Collections.emptyList();
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    /**
     * This field has no initializer; the static block at the end of the class assigns it.
     */
    public static final List<RecObjModelPB> DEFAULT_RECOBJS;
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_ROUTERESARRAY = 31;
    public static final int TAG_RECOBJS = 32;
    public static final int TAG_APPID = 33;
    public static final int TAG_BIZVARMAP = 34;
    public static final int TAG_REDPACKETRES = 35;
    public static final int TAG_OPENAPPID = 36;
    public static final int TAG_RECREGION = 37;
    public static final int TAG_ARCODEDBID = 38;
    public static final int TAG_YEARRESMODEL = 39;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_OPENAPPID = "";
    public static final String DEFAULT_ARCODEDBID = "";
    /**
     * Boxed types let an unset field stay null. In hashCode a null scalar contributes 0.
     */
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer showType;
    /**
     * Map-valued fields use the MapStringString message type, so equality and hashing for them
     * come from that type's own equals and hashCode.
     */
    @ProtoField(tag = 11)
    public MapStringString extraInfo;
    /**
     * fillTagValue stores repeated fields through immutableCopyOf, and the copy constructor passes
     * them through Message.copyOf. Direct assignment to these public fields goes through neither.
     */
    @ProtoField(tag = 31, label = Message.Label.REPEATED)
    public List<RouteResModelPB> routeResArray;
    @ProtoField(tag = 32, label = Message.Label.REPEATED)
    public List<RecObjModelPB> recObjs;
    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String appid;
    @ProtoField(tag = 34)
    public MapStringString bizVarMap;
    @ProtoField(tag = 35)
    public ResScanQueryResponsePB redPacketRes;
    @ProtoField(tag = 36, type = Message.Datatype.STRING)
    public String openAppId;
    @ProtoField(tag = 37)
    public RecRegionModelPB recRegion;
    /**
     * The field is deprecated in both the annotation and Java, yet it is still copied, compared,
     * hashed and settable through tag 38 like any other field.
     */
    @ProtoField(deprecated = true, tag = 38, type = Message.Datatype.STRING)
    @Deprecated
    public String arCodeDbID;
    @ProtoField(tag = 39)
    public YearResModelPB yearResModel;

    /**
     * Leaves every field null, including success and showType.
     */
    public RouteResResultPB()
    {
    }

    /**
     * A null source skips the block below, so every field here stays null.
     */
    public RouteResResultPB(RouteResResultPB routeresresultpb)
    {
        super(routeresresultpb);
        if (routeresresultpb != null)
        {
            success = routeresresultpb.success;
            resultCode = routeresresultpb.resultCode;
            resultDesc = routeresresultpb.resultDesc;
            resultView = routeresresultpb.resultView;
            showType = routeresresultpb.showType;
            extraInfo = routeresresultpb.extraInfo;
            // Only the two lists go through Message.copyOf. The strings, boxed values, maps and
            // nested messages on the surrounding lines are assigned by reference, so the new
            // object shares those instances with the source.
            routeResArray = Message.copyOf(routeresresultpb.routeResArray);
            recObjs = Message.copyOf(routeresresultpb.recObjs);
            appid = routeresresultpb.appid;
            bizVarMap = routeresresultpb.bizVarMap;
            redPacketRes = routeresresultpb.redPacketRes;
            openAppId = routeresresultpb.openAppId;
            recRegion = routeresresultpb.recRegion;
            arCodeDbID = routeresresultpb.arCodeDbID;
            yearResModel = routeresresultpb.yearResModel;
        }
    }

    /**
     * Returns true for the same instance and false for anything that is not a RouteResResultPB.
     * Otherwise it compares all fifteen fields in declaration order with the two-argument equals
     * inherited from Message, stopping at the first mismatch.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj != this)
        {
            if (!(obj instanceof RouteResResultPB))
            {
                return false;
            }
            // The cast result goes back into the Object-typed parameter, so each field access in
            // the next condition still needs its own cast.
            obj = (RouteResResultPB)obj;
            if (!equals(success, ((RouteResResultPB) (obj)).success) || !equals(resultCode, ((RouteResResultPB) (obj)).resultCode) || !equals(resultDesc, ((RouteResResultPB) (obj)).resultDesc) || !equals(resultView, ((RouteResResultPB) (obj)).resultView) || !equals(showType, ((RouteResResultPB) (obj)).showType) || !equals(extraInfo, ((RouteResResultPB) (obj)).extraInfo) || !equals(routeResArray, ((RouteResResultPB) (obj)).routeResArray) || !equals(recObjs, ((RouteResResultPB) (obj)).recObjs) || !equals(appid, ((RouteResResultPB) (obj)).appid) || !equals(bizVarMap, ((RouteResResultPB) (obj)).bizVarMap) || !equals(redPacketRes, ((RouteResResultPB) (obj)).redPacketRes) || !equals(openAppId, ((RouteResResultPB) (obj)).openAppId) || !equals(recRegion, ((RouteResResultPB) (obj)).recRegion) || !equals(arCodeDbID, ((RouteResResultPB) (obj)).arCodeDbID) || !equals(yearResModel, ((RouteResResultPB) (obj)).yearResModel))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the one field whose tag matches and returns this, so calls chain, as in fillTagValue(6,
     * true).fillTagValue(7, code). An unknown tag changes nothing, and a value of the wrong type
     * for a known tag throws ClassCastException at the cast.
     */
    public final RouteResResultPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            return this;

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

        // The raw List cast is unchecked, so elements of the wrong type are not caught here.
        case 31:
            routeResArray = immutableCopyOf((List)value);
            break;

        case 32:
            recObjs = immutableCopyOf((List)value);
            break;

        case 33:
            appid = (String)value;
            break;

        case 34:
            bizVarMap = (MapStringString)value;
            break;

        case 35:
            redPacketRes = (ResScanQueryResponsePB)value;
            break;

        case 36:
            openAppId = (String)value;
            break;

        case 37:
            recRegion = (RecRegionModelPB)value;
            break;

        case 38:
            arCodeDbID = (String)value;
            break;

        case 39:
            yearResModel = (YearResModelPB)value;
            break;
        }
        return this;
    }

    /**
     * Computes the hash once and caches it in the hashCode field inherited from Message, where 0
     * means not yet computed. A later change to any public field is not reflected in a cached
     * value.
     */
    @Override
    public final int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            int successHash;
            int resultCodeHash;
            int resultDescHash;
            int resultViewHash;
            int showTypeHash;
            int extraInfoHash;
            int routeResArrayHash;
            int recObjsHash;
            int appidHash;
            int bizVarMapHash;
            int redPacketResHash;
            int openAppIdHash;
            int recRegionHash;
            int arCodeDbIDHash;
            int yearResModelHash;
            if (success != null)
            {
                successHash = success.hashCode();
            } else
            {
                successHash = 0;
            }
            if (resultCode != null)
            {
                resultCodeHash = resultCode.hashCode();
            } else
            {
                resultCodeHash = 0;
            }
            if (resultDesc != null)
            {
                resultDescHash = resultDesc.hashCode();
            } else
            {
                resultDescHash = 0;
            }
            if (resultView != null)
            {
                resultViewHash = resultView.hashCode();
            } else
            {
                resultViewHash = 0;
            }
            if (showType != null)
            {
                showTypeHash = showType.hashCode();
            } else
            {
                showTypeHash = 0;
            }
            if (extraInfo != null)
            {
                extraInfoHash = extraInfo.hashCode();
            } else
            {
                extraInfoHash = 0;
            }
            // missing repeated fields hash as 1, other missing fields as 0
            if (routeResArray != null)
            {
                routeResArrayHash = routeResArray.hashCode();
            } else
            {
                routeResArrayHash = 1;
            }
            if (recObjs != null)
            {
                recObjsHash = recObjs.hashCode();
            } else
            {
                recObjsHash = 1;
            }
            if (appid != null)
            {
                appidHash = appid.hashCode();
            } else
            {
                appidHash = 0;
            }
            if (bizVarMap != null)
            {
                bizVarMapHash = bizVarMap.hashCode();
            } else
            {
                bizVarMapHash = 0;
            }
            if (redPacketRes != null)
            {
                redPacketResHash = redPacketRes.hashCode();
            } else
            {
                redPacketResHash = 0;
            }
            if (openAppId != null)
            {
                openAppIdHash = openAppId.hashCode();
            } else
            {
                openAppIdHash = 0;
            }
            if (recRegion != null)
            {
                recRegionHash = recRegion.hashCode();
            } else
            {
                recRegionHash = 0;
            }
            if (arCodeDbID != null)
            {
                arCodeDbIDHash = arCodeDbID.hashCode();
            } else
            {
                arCodeDbIDHash = 0;
            }
            if (yearResModel != null)
            {
                yearResModelHash = yearResModel.hashCode();
            } else
            {
                yearResModelHash = 0;
            }
            // Folds the fifteen field hashes in declaration order as result * 37 + next, with int
            // overflow wrapping.
            result = successHash;
            result = result * 37 + resultCodeHash;
            result = result * 37 + resultDescHash;
            result = result * 37 + resultViewHash;
            result = result * 37 + showTypeHash;
            result = result * 37 + extraInfoHash;
            // For an all-null message the result is still 0 up to here, becomes 1 after
            // routeResArray and 38 after recObjs. Multiplying 38 by 37 seven more times keeps
            // exactly one factor of two, so the wrapped result is never 0 and the cache takes
            // effect.
            result = result * 37 + routeResArrayHash;
            result = result * 37 + recObjsHash;
            result = result * 37 + appidHash;
            result = result * 37 + bizVarMapHash;
            result = result * 37 + redPacketResHash;
            result = result * 37 + openAppIdHash;
            result = result * 37 + recRegionHash;
            result = result * 37 + arCodeDbIDHash;
            result = result * 37 + yearResModelHash;
            hashCode = result;
        }
        return result;
    }

    /**
     * Runs once at class initialization, before any code can read DEFAULT_RECOBJS.
     */
    static 
    {
        DEFAULT_RECOBJS = Collections.emptyList();
    }
}
