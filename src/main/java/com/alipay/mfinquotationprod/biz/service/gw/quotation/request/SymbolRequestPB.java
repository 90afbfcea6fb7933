/*
 * Request message for a single symbol, with user id, source, symbol and format on protobuf tags 1
 * to 4 and no repeated field. Fields are public and null until assigned directly or through
 * fillTagValue, and equals and hashCode cover exactly these four.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SymbolRequestPB
  extends Message
{
  public static final String DEFAULT_SOURCE = "";
  public static final String DEFAULT_SYMBOL = "";
  public static final String DEFAULT_USERID = "";
  public static final int TAG_FORMAT = 4;
  public static final int TAG_SOURCE = 2;
  public static final int TAG_SYMBOL = 3;
  public static final int TAG_USERID = 1;
  public static final Integer DEFAULT_FORMAT = Integer.valueOf(0);
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String userId;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String source;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String symbol;
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer format;
  
  public SymbolRequestPB() {}
  
  /**
   * Plain field-by-field copy; the values are Strings and an Integer, which are immutable, so
   * sharing the references is enough.
   */
  public SymbolRequestPB(SymbolRequestPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.userId = other.userId;
    this.source = other.source;
    this.symbol = other.symbol;
    this.format = other.format;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SymbolRequestPB)) {
      return false;
    }
    SymbolRequestPB other = (SymbolRequestPB)obj;
    // The four comparisons run in tag order and stop at the first mismatch; hashCode must read the
    // same four fields so equal messages hash alike.
    if ((!equals(this.userId, other.userId)) || (!equals(this.source, other.source)) || (!equals(this.symbol, other.symbol)) || (!equals(this.format, other.format))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Tags outside 1 to 4 fall to the default and leave the message unchanged; returning this allows
   * chained calls.
   */
  public final SymbolRequestPB fillTagValue(int tag, Object fieldValue)
  {
    switch (tag)
    {
    case 1: 
      this.userId = ((String)fieldValue);
      break;
    case 2: 
      this.source = ((String)fieldValue);
      break;
    case 3: 
      this.symbol = ((String)fieldValue);
      break;
    case 4: 
      this.format = ((Integer)fieldValue);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // If every field is null the result is 0, which is also the not-yet-cached marker, so that
    // case is recomputed on each call; otherwise the first result is kept even if fields change
    // later.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.userId != null ? this.userId.hashCode() : 0;
      result = result * 37 + (this.source != null ? this.source.hashCode() : 0);
      result = result * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
      result = result * 37 + (this.format != null ? this.format.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
