/*
 * Response message with the success flag, result code, description and timestamp on tags 1 to 4,
 * the symbol on tag 11 and a repeated list of CandlestickPB messages on tag 12. Values are set on
 * the public fields or through fillTagValue, duplicated by the copy constructor, and compared by
 * equals and a lazily cached hashCode that cover the same six fields.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.CandlestickPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CandlesticksResultPB
  extends Message
{
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_SYMBOL = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final List<CandlestickPB> DEFAULT_VALUE = Collections.emptyList();
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_SYMBOL = 11;
  public static final int TAG_TIMESTAMP = 4;
  public static final int TAG_VALUE = 12;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String symbol;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public Long timeStamp;
  @ProtoField(label=Message.Label.REPEATED, tag=12)
  public List<CandlestickPB> value;
  
  public CandlesticksResultPB() {}
  
  public CandlesticksResultPB(CandlesticksResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultDesc = other.resultDesc;
    this.timeStamp = other.timeStamp;
    this.symbol = other.symbol;
    // Only the list goes through copyOf; the other five fields share references to String, Boolean
    // and Long values, which are immutable.
    this.value = copyOf(other.value);
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CandlesticksResultPB)) {
      return false;
    }
    CandlesticksResultPB other = (CandlesticksResultPB)obj;
    // Six fields compared in tag order, the same set hashCode uses, so messages equal here also
    // hash alike.
    if ((!equals(this.success, other.success)) || (!equals(this.resultCode, other.resultCode)) || (!equals(this.resultDesc, other.resultDesc)) || (!equals(this.timeStamp, other.timeStamp)) || (!equals(this.symbol, other.symbol)) || (!equals(this.value, other.value))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Tag 12 takes a raw List handed to immutableCopyOf, so only the List cast is checked here and a
   * wrong element type shows up only when an element is read as CandlestickPB.
   */
  public final CandlesticksResultPB fillTagValue(int tag, Object fieldValue)
  {
    switch (tag)
    {
    case 1: 
      this.success = ((Boolean)fieldValue);
      break;
    case 2: 
      this.resultCode = ((String)fieldValue);
      break;
    case 3: 
      this.resultDesc = ((String)fieldValue);
      break;
    case 4: 
      this.timeStamp = ((Long)fieldValue);
      break;
    case 11: 
      this.symbol = ((String)fieldValue);
      break;
    case 12: 
      this.value = immutableCopyOf((List)fieldValue);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // Same lazy caching; with all fields null the steps give 0 five times and then 1, so an empty
    // message hashes to 1.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
      result = result * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
      // The 1 for a null list equals the List.hashCode of an empty list, so a null list and an
      // empty one contribute alike.
      result = result * 37 + (this.value != null ? this.value.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
