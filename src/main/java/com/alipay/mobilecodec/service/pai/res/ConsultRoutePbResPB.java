/*
 * Wire protobuf message for a route consult response: a success flag, a result code, a memo, two
 * route flags, a string map of supportParams and a recommendChannels string, at tags 1 to 7. It
 * can be filled field by field through fillTagValue or copied by reference through the copy
 * constructor. equals compares all seven fields, and hashCode folds them with multiplier 37 and
 * caches the result in the hashCode field inherited from Message.
 */
package com.alipay.mobilecodec.service.pai.res;

import com.alipay.mobilecodec.service.pai.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConsultRoutePbResPB extends Message
{
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_MEMO = 3;
  public static final int TAG_ROUTEHASRISK = 4;
  public static final int TAG_ROUTESUPPORT = 5;
  public static final int TAG_SUPPORTPARAMS = 6;
  public static final int TAG_RECOMMENDCHANNELS = 7;
  /**
   * The DEFAULT_ constants are never assigned to the fields here. An unset Boolean or Integer
   * field stays null, and unboxing it directly throws NullPointerException, so readers must treat
   * null as the default.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
  public static final String DEFAULT_MEMO = "";
  public static final Boolean DEFAULT_ROUTEHASRISK = Boolean.valueOf(false);
  public static final Boolean DEFAULT_ROUTESUPPORT = Boolean.valueOf(false);
  public static final String DEFAULT_RECOMMENDCHANNELS = "";

  /**
   * Boxed rather than primitive, so null (unset) is kept apart from false.
   */
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  /**
   * Like the other boxed fields, null here means the value was never set, which is not the same as
   * 0.
   */
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String memo;

  @ProtoField(tag=4, type=Message.Datatype.BOOL)
  public Boolean routeHasRisk;

  @ProtoField(tag=5, type=Message.Datatype.BOOL)
  public Boolean routeSupport;

  @ProtoField(tag=6)
  public MapStringString supportParams;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String recommendChannels;

  public ConsultRoutePbResPB()
  {
  }

  public ConsultRoutePbResPB(ConsultRoutePbResPB source)
  {
    // super() has to come first, so a null source yields a message with every field null.
    super(source);
    if (source == null)
      return;
    // This is a shallow copy: supportParams is shared with the source, not duplicated.
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.memo = source.memo;
    this.routeHasRisk = source.routeHasRisk;
    this.routeSupport = source.routeSupport;
    this.supportParams = source.supportParams;
    this.recommendChannels = source.recommendChannels;
  }

  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ConsultRoutePbResPB))
      {
        equal = false;
      }
      else
      {
        ConsultRoutePbResPB that = (ConsultRoutePbResPB)other;
        // All seven fields must match through the inherited two-argument equals; the first
        // mismatch short-circuits the rest.
        if ((!equals(this.success, that.success)) || (!equals(this.resultCode, that.resultCode)) || (!equals(this.memo, that.memo)) || (!equals(this.routeHasRisk, that.routeHasRisk)) || (!equals(this.routeSupport, that.routeSupport)) || (!equals(this.supportParams, that.supportParams)) || (!equals(this.recommendChannels, that.recommendChannels)))
          equal = false;
      }
    }
    return equal;
  }

  public final ConsultRoutePbResPB fillTagValue(int tag, Object value)
  {
    // Tags outside 1 to 7 are silently ignored, and the value's type must match the field's type
    // or the cast fails.
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((Integer)value);
      break;
    case 3:
      this.memo = ((String)value);
      break;
    case 4:
      this.routeHasRisk = ((Boolean)value);
      break;
    case 5:
      this.routeSupport = ((Boolean)value);
      break;
    case 6:
      this.supportParams = ((MapStringString)value);
      break;
    case 7:
      this.recommendChannels = ((String)value);
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    // Zero means not yet computed. A real hash of 0 is recomputed on each call, and changing
    // fields after caching leaves the stored value stale.
    if (result == 0)
    {
      // Example: with only resultCode 5 set (hash 5), the result is 5 after the first two steps
      // and 5*37^5 = 346719785 after the remaining five.
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
      result = result * 37 + (this.routeHasRisk != null ? this.routeHasRisk.hashCode() : 0);
      result = result * 37 + (this.routeSupport != null ? this.routeSupport.hashCode() : 0);
      result = result * 37 + (this.supportParams != null ? this.supportParams.hashCode() : 0);
      result = result * 37 + (this.recommendChannels != null ? this.recommendChannels.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
