/*
 * Carries the single stock-code string sent to InformationProfileFinance.query as a Wire protobuf
 * message; copying, equality, hashing and tag filling all touch only that field.
 */
package com.alipay.finscbff.information.profileFinance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProfileFinanceRequestPB extends Message
{
  public static final String DEFAULT_STOCKCODE = "";
  public static final int TAG_STOCKCODE = 1;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String stockCode;

  public ProfileFinanceRequestPB()
  {
  }

  public ProfileFinanceRequestPB(ProfileFinanceRequestPB source)
  {
    super(source);
    // Without braces, the null check guards only this one assignment, so adding a second field
    // here needs braces like the other message classes use.
    if (source != null)
      this.stockCode = source.stockCode;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ProfileFinanceRequestPB))
      return false;
    return equals(this.stockCode, ((ProfileFinanceRequestPB)other).stockCode);
  }

  public final ProfileFinanceRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.stockCode = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // A null stockCode hashes to 0, which is also the marker for an uncomputed hash, so that
      // case is recomputed on every call.
      result = this.stockCode != null ? this.stockCode.hashCode() : 0;
      this.hashCode = result;
    }
    return result;
  }
}
