/*
 * Wire request message with sixteen fields under tags 6 through 21. They are strings, two int64
 * ids, a repeated IdentifyFactorReqPB list, and nested ResScanQueryRequestPB, LocalRecModelPB and
 * MapStringString messages. The copy constructor, equals, fillTagValue and hashCode each list the
 * fields in tag order, so a new field has to be added to all four along with its TAG constant.
 * fillTagValue sets one field per call. hashCode computes its value once and caches it in the
 * inherited field.
 */
package com.alipay.distinguishprod.common.service.gw.request.route;

import com.alipay.distinguishprod.common.service.gw.redpacket.ResScanQueryRequestPB;
import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalRecModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteResReqPB extends Message
{
  public static final String DEFAULT_ARAPPID = "";
  public static final String DEFAULT_EDGEINFO = "";
  public static final String DEFAULT_FACTORID = "";
  /**
   * None of these DEFAULT constants is assigned to a field, so a freshly built request has every
   * field null.
   */
  public static final List<IdentifyFactorReqPB> DEFAULT_FACTORS = Collections.emptyList();
  public static final String DEFAULT_JSON = "";
  /**
   * These flag-like fields are carried as strings, so their defaults are the texts "false" and "0"
   * rather than boolean or numeric values.
   */
  public static final String DEFAULT_LOCALRECOBJ = "false";
  public static final String DEFAULT_NEWUSER = "false";
  public static final String DEFAULT_PREFLAG = "0";
  public static final String DEFAULT_PRERES = "";
  public static final String DEFAULT_RECSOURCE = "";
  public static final Long DEFAULT_SCENEID = Long.valueOf(0L);
  public static final String DEFAULT_USERID = "";
  public static final int TAG_ARAPPID = 20;
  public static final Long DEFAULT_ARCODEID = Long.valueOf(0L);
  public static final int TAG_ARCODEID = 14;
  public static final int TAG_BUSINEXTEN = 21;
  public static final int TAG_EDGEINFO = 16;
  public static final int TAG_FACTORID = 7;
  public static final int TAG_FACTORS = 6;
  public static final int TAG_JSON = 8;
  public static final int TAG_LOCALRECMODEL = 17;
  public static final int TAG_LOCALRECOBJ = 13;
  public static final int TAG_NEWUSER = 15;
  public static final int TAG_PREFLAG = 10;
  public static final int TAG_PRERES = 18;
  public static final int TAG_RECSOURCE = 19;
  public static final int TAG_REDPACKETREQ = 12;
  public static final int TAG_SCENEID = 11;
  public static final int TAG_USERID = 9;

  @ProtoField(tag=20, type=Message.Datatype.STRING)
  public String arAppId;

  @ProtoField(tag=14, type=Message.Datatype.INT64)
  public Long arCodeId;

  @ProtoField(tag=21)
  public MapStringString businExten;

  @ProtoField(tag=16, type=Message.Datatype.STRING)
  public String edgeInfo;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String factorId;

  /**
   * factors is the only repeated field. It is the one field that goes through copyOf and the one
   * that hashes as 1 when null.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=6)
  public List<IdentifyFactorReqPB> factors;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String json;

  @ProtoField(tag=17)
  public LocalRecModelPB localRecModel;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String localRecObj;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String newUser;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String preFlag;

  @ProtoField(tag=18, type=Message.Datatype.STRING)
  public String preRes;

  @ProtoField(tag=19, type=Message.Datatype.STRING)
  public String recSource;

  @ProtoField(tag=12)
  public ResScanQueryRequestPB redPacketReq;

  /**
   * sceneId and arCodeId are boxed Long values, so they can be null when unset.
   */
  @ProtoField(tag=11, type=Message.Datatype.INT64)
  public Long sceneId;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String userId;

  public RouteResReqPB()
  {
  }

  public RouteResReqPB(RouteResReqPB source)
  {
    super(source);
    if (source != null)
    {
      // Apart from factors, every field is assigned by reference. The nested messages
      // redPacketReq, localRecModel and businExten are therefore shared between the copy and the
      // source.
      this.factors = copyOf(source.factors);
      this.factorId = source.factorId;
      this.json = source.json;
      this.userId = source.userId;
      this.preFlag = source.preFlag;
      this.sceneId = source.sceneId;
      this.redPacketReq = source.redPacketReq;
      this.localRecObj = source.localRecObj;
      this.arCodeId = source.arCodeId;
      this.newUser = source.newUser;
      this.edgeInfo = source.edgeInfo;
      this.localRecModel = source.localRecModel;
      this.preRes = source.preRes;
      this.recSource = source.recSource;
      this.arAppId = source.arAppId;
      this.businExten = source.businExten;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RouteResReqPB))
      return false;
    RouteResReqPB request = (RouteResReqPB)other;
    // Fields are compared in tag order, and the first mismatch returns false without checking the
    // rest.
    if (!equals(this.factors, request.factors))
      return false;
    if (!equals(this.factorId, request.factorId))
      return false;
    if (!equals(this.json, request.json))
      return false;
    if (!equals(this.userId, request.userId))
      return false;
    if (!equals(this.preFlag, request.preFlag))
      return false;
    if (!equals(this.sceneId, request.sceneId))
      return false;
    if (!equals(this.redPacketReq, request.redPacketReq))
      return false;
    if (!equals(this.localRecObj, request.localRecObj))
      return false;
    if (!equals(this.arCodeId, request.arCodeId))
      return false;
    if (!equals(this.newUser, request.newUser))
      return false;
    if (!equals(this.edgeInfo, request.edgeInfo))
      return false;
    if (!equals(this.localRecModel, request.localRecModel))
      return false;
    if (!equals(this.preRes, request.preRes))
      return false;
    if (!equals(this.recSource, request.recSource))
      return false;
    if (!equals(this.arAppId, request.arAppId))
      return false;
    if (!equals(this.businExten, request.businExten))
      return false;
    return true;
  }

  public final RouteResReqPB fillTagValue(int tag, Object tagValue)
  {
    switch (tag)
    {
    case 6:
      // The raw List cast leaves the element type unchecked, so non-IdentifyFactorReqPB elements
      // are not caught here.
      this.factors = immutableCopyOf((List)tagValue);
      break;
    case 7:
      this.factorId = ((String)tagValue);
      break;
    case 8:
      this.json = ((String)tagValue);
      break;
    case 9:
      this.userId = ((String)tagValue);
      break;
    case 10:
      this.preFlag = ((String)tagValue);
      break;
    case 11:
      this.sceneId = ((Long)tagValue);
      break;
    case 12:
      // Each case casts to the field's declared type. A mismatched value throws ClassCastException
      // before the assignment, and null clears the field.
      this.redPacketReq = ((ResScanQueryRequestPB)tagValue);
      break;
    case 13:
      this.localRecObj = ((String)tagValue);
      break;
    case 14:
      this.arCodeId = ((Long)tagValue);
      break;
    case 15:
      this.newUser = ((String)tagValue);
      break;
    case 16:
      this.edgeInfo = ((String)tagValue);
      break;
    case 17:
      this.localRecModel = ((LocalRecModelPB)tagValue);
      break;
    case 18:
      this.preRes = ((String)tagValue);
      break;
    case 19:
      this.recSource = ((String)tagValue);
      break;
    case 20:
      this.arAppId = ((String)tagValue);
      break;
    case 21:
      // A request.activity MapStringString passed here fails this cast, because the cast targets
      // the result.route class imported above.
      this.businExten = ((MapStringString)tagValue);
      break;
    // Tags outside 6 to 21 are ignored and the request is returned as it was.
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // The seed is 1 when factors is null, matching an empty list's hash, and each later null
      // field adds 0. For example, with only userId "a" set, the first four steps give 1, 37,
      // 1369, then 1369*37+97 = 50750, which is then multiplied by 37 for each of the twelve
      // remaining fields, wrapping on overflow.
      result = this.factors != null ? this.factors.hashCode() : 1;
      result = result * 37 + (this.factorId != null ? this.factorId.hashCode() : 0);
      result = result * 37 + (this.json != null ? this.json.hashCode() : 0);
      result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
      result = result * 37 + (this.preFlag != null ? this.preFlag.hashCode() : 0);
      result = result * 37 + (this.sceneId != null ? this.sceneId.hashCode() : 0);
      result = result * 37 + (this.redPacketReq != null ? this.redPacketReq.hashCode() : 0);
      result = result * 37 + (this.localRecObj != null ? this.localRecObj.hashCode() : 0);
      result = result * 37 + (this.arCodeId != null ? this.arCodeId.hashCode() : 0);
      result = result * 37 + (this.newUser != null ? this.newUser.hashCode() : 0);
      result = result * 37 + (this.edgeInfo != null ? this.edgeInfo.hashCode() : 0);
      result = result * 37 + (this.localRecModel != null ? this.localRecModel.hashCode() : 0);
      result = result * 37 + (this.preRes != null ? this.preRes.hashCode() : 0);
      result = result * 37 + (this.recSource != null ? this.recSource.hashCode() : 0);
      result = result * 37 + (this.arAppId != null ? this.arAppId.hashCode() : 0);
      result = result * 37 + (this.businExten != null ? this.businExten.hashCode() : 0);
      // A hash that works out to 0 is never retained, because 0 means the cache is empty, so it is
      // recomputed on every call.
      this.hashCode = result;
    }
    return result;
  }
}
