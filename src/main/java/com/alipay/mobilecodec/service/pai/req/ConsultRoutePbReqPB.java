/*
 * Wire protobuf message for a route consult request: a string paiType at tag 1 and three
 * MapStringString maps at tags 2 to 4. Fields are public and are set either directly or through
 * fillTagValue, which takes a tag number. The copy constructor copies references, so the maps are
 * shared with the source. equals and hashCode cover all four fields, and hashCode caches its
 * result in the hashCode field inherited from Message.
 */
package com.alipay.mobilecodec.service.pai.req;

import com.alipay.mobilecodec.service.pai.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConsultRoutePbReqPB extends Message
{
  public static final int TAG_PAITYPE = 1;
  public static final int TAG_DECODEDATA = 2;
  public static final int TAG_PRODUCTCONTEXT = 3;
  public static final int TAG_EXTDATA = 4;
  /**
   * Nothing in this class assigns this default, so paiType stays null until it is set.
   */
  public static final String DEFAULT_PAITYPE = "";

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String paiType;

  @ProtoField(tag=2)
  public MapStringString decodeData;

  @ProtoField(tag=3)
  public MapStringString productContext;

  @ProtoField(tag=4)
  public MapStringString extData;

  public ConsultRoutePbReqPB()
  {
  }

  public ConsultRoutePbReqPB(ConsultRoutePbReqPB source)
  {
    // Java requires super() to run first, so the null check comes after it; a null source leaves
    // every field null.
    super(source);
    if (source == null)
      return;
    // Only references are copied, so the copy and the source share the same map instances.
    this.paiType = source.paiType;
    this.decodeData = source.decodeData;
    this.productContext = source.productContext;
    this.extData = source.extData;
  }

  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ConsultRoutePbReqPB))
      {
        equal = false;
      }
      else
      {
        ConsultRoutePbReqPB that = (ConsultRoutePbReqPB)other;
        // Uses the two-argument equals inherited from Message for each field; the first field that
        // differs stops the chain.
        if ((!equals(this.paiType, that.paiType)) || (!equals(this.decodeData, that.decodeData)) || (!equals(this.productContext, that.productContext)) || (!equals(this.extData, that.extData)))
          equal = false;
      }
    }
    return equal;
  }

  public final ConsultRoutePbReqPB fillTagValue(int tag, Object value)
  {
    // Tags other than 1 to 4 are ignored. The value's runtime type must match the field, or the
    // cast throws ClassCastException.
    switch (tag)
    {
    case 1:
      this.paiType = ((String)value);
      break;
    case 2:
      this.decodeData = ((MapStringString)value);
      break;
    case 3:
      this.productContext = ((MapStringString)value);
      break;
    case 4:
      this.extData = ((MapStringString)value);
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    // Zero means the hash has not been computed yet. The cache is never cleared, so the fields
    // must not change after the first call.
    if (result == 0)
    {
      // With every field null the result is 0. With only paiType "a" set (hash 97) it is
      // 97*37*37*37 = 4913341.
      result = this.paiType != null ? this.paiType.hashCode() : 0;
      result = result * 37 + (this.decodeData != null ? this.decodeData.hashCode() : 0);
      result = result * 37 + (this.productContext != null ? this.productContext.hashCode() : 0);
      result = result * 37 + (this.extData != null ? this.extData.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
