/*
 * Carries one suggestion request as a Wire protobuf message: fourteen optional strings, the
 * Integer size under tag 3 and two MapStringString fields under tags 16 and 17. A decoder fills
 * the fields by tag through fillTagValue. equals and hashCode both walk all seventeen fields in
 * tag order. hashCode caches its result in the inherited hashCode field, so fields are set before
 * the hash is first read.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SuggestRequestHybirdPB extends Message
{
  /**
   * Neither constructor assigns these empty-string defaults, so the string fields of a new
   * instance are null.
   */
  public static final String DEFAULT_ACTIONSRC = "";
  public static final String DEFAULT_CURRENTCITY = "";
  public static final String DEFAULT_CURRENTCITYNAME = "";
  public static final String DEFAULT_GROUPIN = "";
  public static final String DEFAULT_LOCATION = "";
  public static final String DEFAULT_NOTOKENS = "";
  public static final String DEFAULT_QUERY = "";
  public static final String DEFAULT_QUERYINDEX = "";
  public static final String DEFAULT_RPCSID = "";
  public static final String DEFAULT_SEARCHID = "";
  public static final String DEFAULT_SEARCHSRC = "";
  public static final String DEFAULT_SESSIONID = "";
  public static final String DEFAULT_TRACE = "";
  public static final String DEFAULT_UID = "";
  public static final int TAG_ACTIONSRC = 9;
  public static final int TAG_CURRENTCITY = 13;
  public static final int TAG_CURRENTCITYNAME = 14;
  public static final int TAG_GROUPIN = 1;
  public static final int TAG_LOCATION = 4;
  public static final int TAG_NOTOKENS = 15;
  public static final int TAG_PARAMSMAP = 17;
  public static final int TAG_QUERY = 2;
  public static final int TAG_QUERYINDEX = 11;
  public static final int TAG_RPCSID = 6;
  public static final int TAG_SEARCHID = 5;
  public static final int TAG_SEARCHSRC = 10;
  public static final int TAG_SELECTEDMENUS = 16;
  public static final int TAG_SESSIONID = 7;
  public static final int TAG_SIZE = 3;
  public static final int TAG_TRACE = 8;
  public static final int TAG_UID = 12;
  /**
   * The default for size is 10, but a new instance still holds null in size until a value is set.
   */
  public static final Integer DEFAULT_SIZE = Integer.valueOf(10);

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String actionSrc;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String currentCity;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String currentCityName;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String groupIn;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String location;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String noTokens;

  /**
   * This annotation and the one on selectedMenus give no datatype, so both fields are encoded as
   * nested MapStringString messages.
   */
  @ProtoField(tag=17)
  public MapStringString paramsMap;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String query;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String queryIndex;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String rpcSid;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String searchId;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String searchSrc;

  @ProtoField(tag=16)
  public MapStringString selectedMenus;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String sessionId;

  /**
   * The only numeric field, encoded as INT32. Its Integer.hashCode, which is the value itself,
   * enters the hash third.
   */
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public Integer size;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String trace;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String uid;

  public SuggestRequestHybirdPB()
  {
  }

  /**
   * Copies all seventeen fields by reference, so selectedMenus and paramsMap point to the same map
   * objects as in source. When source is null the copies are skipped.
   */
  public SuggestRequestHybirdPB(SuggestRequestHybirdPB source)
  {
    super(source);
    if (source != null)
    {
      this.groupIn = source.groupIn;
      this.query = source.query;
      this.size = source.size;
      this.location = source.location;
      this.searchId = source.searchId;
      this.rpcSid = source.rpcSid;
      this.sessionId = source.sessionId;
      this.trace = source.trace;
      this.actionSrc = source.actionSrc;
      this.searchSrc = source.searchSrc;
      this.queryIndex = source.queryIndex;
      this.uid = source.uid;
      this.currentCity = source.currentCity;
      this.currentCityName = source.currentCityName;
      this.noTokens = source.noTokens;
      this.selectedMenus = source.selectedMenus;
      this.paramsMap = source.paramsMap;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof SuggestRequestHybirdPB))
      return false;
    SuggestRequestHybirdPB pb = (SuggestRequestHybirdPB)other;
    // Compares fields in tag order 1 through 17 and stops at the first unequal one.
    return equals(this.groupIn, pb.groupIn)
        && equals(this.query, pb.query)
        && equals(this.size, pb.size)
        && equals(this.location, pb.location)
        && equals(this.searchId, pb.searchId)
        && equals(this.rpcSid, pb.rpcSid)
        && equals(this.sessionId, pb.sessionId)
        && equals(this.trace, pb.trace)
        && equals(this.actionSrc, pb.actionSrc)
        && equals(this.searchSrc, pb.searchSrc)
        && equals(this.queryIndex, pb.queryIndex)
        && equals(this.uid, pb.uid)
        && equals(this.currentCity, pb.currentCity)
        && equals(this.currentCityName, pb.currentCityName)
        && equals(this.noTokens, pb.noTokens)
        && equals(this.selectedMenus, pb.selectedMenus)
        && equals(this.paramsMap, pb.paramsMap);
  }

  /**
   * Each case from 1 to 17 casts value to its field's declared type and stores it. Tag 3 expects
   * an Integer and tags 16 and 17 expect a MapStringString, not a String, and a mismatched type
   * throws ClassCastException. Unknown tags are ignored, and the same instance is returned.
   */
  public final SuggestRequestHybirdPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.groupIn = ((String)value);
      break;
    case 2:
      this.query = ((String)value);
      break;
    case 3:
      this.size = ((Integer)value);
      break;
    case 4:
      this.location = ((String)value);
      break;
    case 5:
      this.searchId = ((String)value);
      break;
    case 6:
      this.rpcSid = ((String)value);
      break;
    case 7:
      this.sessionId = ((String)value);
      break;
    case 8:
      this.trace = ((String)value);
      break;
    case 9:
      this.actionSrc = ((String)value);
      break;
    case 10:
      this.searchSrc = ((String)value);
      break;
    case 11:
      this.queryIndex = ((String)value);
      break;
    case 12:
      this.uid = ((String)value);
      break;
    case 13:
      this.currentCity = ((String)value);
      break;
    case 14:
      this.currentCityName = ((String)value);
      break;
    case 15:
      this.noTokens = ((String)value);
      break;
    case 16:
      this.selectedMenus = ((MapStringString)value);
      break;
    case 17:
      this.paramsMap = ((MapStringString)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A cached value of 0 counts as not yet computed.
    int i = this.hashCode;
    int j = 0;
    if (i == 0)
    {
      int k;
      if (this.groupIn != null)
        k = this.groupIn.hashCode();
      else
        k = 0;
      // Each field's hash, or 0 when it is null, is added and the running total is multiplied by
      // 37, in tag order. Example with only noTokens set and its hash equal to 2: the value is 74
      // after the noTokens step, and 2738 after the selectedMenus step.
      int m = k * 37;
      int n;
      if (this.query != null)
        n = this.query.hashCode();
      else
        n = 0;
      int i1 = (m + n) * 37;
      int i2;
      if (this.size != null)
        i2 = this.size.hashCode();
      else
        i2 = 0;
      int i3 = (i1 + i2) * 37;
      int i4;
      if (this.location != null)
        i4 = this.location.hashCode();
      else
        i4 = 0;
      int i5 = (i3 + i4) * 37;
      int i6;
      if (this.searchId != null)
        i6 = this.searchId.hashCode();
      else
        i6 = 0;
      int i7 = (i5 + i6) * 37;
      int i8;
      if (this.rpcSid != null)
        i8 = this.rpcSid.hashCode();
      else
        i8 = 0;
      int i9 = (i7 + i8) * 37;
      int i10;
      if (this.sessionId != null)
        i10 = this.sessionId.hashCode();
      else
        i10 = 0;
      int i11 = (i9 + i10) * 37;
      int i12;
      if (this.trace != null)
        i12 = this.trace.hashCode();
      else
        i12 = 0;
      int i13 = (i11 + i12) * 37;
      int i14;
      if (this.actionSrc != null)
        i14 = this.actionSrc.hashCode();
      else
        i14 = 0;
      int i15 = (i13 + i14) * 37;
      int i16;
      if (this.searchSrc != null)
        i16 = this.searchSrc.hashCode();
      else
        i16 = 0;
      int i17 = (i15 + i16) * 37;
      int i18;
      if (this.queryIndex != null)
        i18 = this.queryIndex.hashCode();
      else
        i18 = 0;
      int i19 = (i17 + i18) * 37;
      int i20;
      if (this.uid != null)
        i20 = this.uid.hashCode();
      else
        i20 = 0;
      int i21 = (i19 + i20) * 37;
      int i22;
      if (this.currentCity != null)
        i22 = this.currentCity.hashCode();
      else
        i22 = 0;
      int i23 = (i21 + i22) * 37;
      int i24;
      if (this.currentCityName != null)
        i24 = this.currentCityName.hashCode();
      else
        i24 = 0;
      int i25 = (i23 + i24) * 37;
      int i26;
      if (this.noTokens != null)
        i26 = this.noTokens.hashCode();
      else
        i26 = 0;
      int i27 = (i25 + i26) * 37;
      int i28;
      if (this.selectedMenus != null)
        i28 = this.selectedMenus.hashCode();
      else
        i28 = 0;
      // selectedMenus is the last field whose sum is multiplied by 37. The hash of paramsMap is
      // added afterwards without multiplication, so if every other field is null the result is
      // just the hash of paramsMap.
      int i29 = 37 * (i27 + i28);
      if (this.paramsMap != null)
        j = this.paramsMap.hashCode();
      this.hashCode = (j + i29);
    }
    return this.hashCode;
  }
}
