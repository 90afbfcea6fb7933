/*
 * Wire message that carries one optional 64-bit actId under tag 6. The copy constructor,
 * fillTagValue, equals and hashCode all work on that single field, and hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.distinguishprod.common.service.gw.request.activity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ActivityQueryReqPB extends Message
{
  /**
   * Fields start as null, not as this default, because nothing assigns it.
   */
  public static final Long DEFAULT_ACTID = Long.valueOf(0L);

  public static final int TAG_ACTID = 6;

  @ProtoField(tag=6, type=Message.Datatype.INT64)
  public Long actId;

  public ActivityQueryReqPB()
  {
  }

  public ActivityQueryReqPB(ActivityQueryReqPB source)
  {
    super(source);
    if (source != null)
      this.actId = source.actId;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ActivityQueryReqPB))
      return false;
    return equals(this.actId, ((ActivityQueryReqPB)other).actId);
  }

  public final ActivityQueryReqPB fillTagValue(int tag, Object tagValue)
  {
    switch (tag)
    {
    case 6:
      this.actId = ((Long)tagValue);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    // Zero marks the cache as empty, so an actId whose hash is 0, such as 0L, is recomputed on
    // every call.
    if (result == 0)
    {
      result = this.actId != null ? this.actId.hashCode() : 0;
      this.hashCode = result;
    }
    return result;
  }
}
