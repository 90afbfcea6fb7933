/*
 * Wire message with one string field, stockCodes at tag 1, sent as the request of the queryMriInfo
 * operation; equals and hashCode look only at that field.
 */
package com.alipay.finscbff.activities.mri;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryMriInfoRequestPB
  extends Message
{
  public static final String DEFAULT_STOCKCODES = "";
  public static final int TAG_STOCKCODES = 1;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String stockCodes;
  
  public queryMriInfoRequestPB() {}
  
  public queryMriInfoRequestPB(queryMriInfoRequestPB other)
  {
    super(other);
    if (other != null) {
      this.stockCodes = other.stockCodes;
    }
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof queryMriInfoRequestPB)) {
      return false;
    }
    return equals(this.stockCodes, ((queryMriInfoRequestPB)other).stockCodes);
  }
  
  /**
   * Sets the field for a tag and returns this for chaining; unknown tags are ignored, and a value
   * that is not a String throws ClassCastException.
   */
  public final queryMriInfoRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.stockCodes = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    int j = 0;
    int i = this.hashCode;
    // Zero marks a hash not yet computed, so a null or empty stockCodes (both give 0) is rehashed
    // on every call.
    if (i == 0)
    {
      String str = this.stockCodes;
      if (str != null) {
        j = this.stockCodes.hashCode();
      }
      this.hashCode = j;
      i = this.hashCode;
    }
    return i;
  }
}
