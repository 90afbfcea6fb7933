/*
 * Response message pairing candlestick data for one symbol with an indicator result. Tags 1 to 4
 * hold the success flag, result code, description and timestamp; tags 11 to 16 hold the symbol, a
 * repeated list of candlestick strings, show type, the peroid field, adjust type and a nested
 * IndicatorResultPB. Fields are declared out of tag order, but the copy constructor, equals,
 * fillTagValue and hashCode all walk them in tag order, so a new field must be added to all four.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CandlestickWithIndicatorResultPB
  extends Message
{
  /**
   * An unset field stays null rather than taking its DEFAULT_ value, so readers must compare
   * against null or the default themselves.
   */
  public static final String DEFAULT_ADJUSTTYPE = "";
  public static final String DEFAULT_PEROID = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_SHOWTYPE = "";
  public static final String DEFAULT_SYMBOL = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final List<String> DEFAULT_STOCKCANDLESTICKLIST = Collections.emptyList();
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_TIMESTAMP = 4;
  public static final int TAG_SYMBOL = 11;
  public static final int TAG_STOCKCANDLESTICKLIST = 12;
  public static final int TAG_SHOWTYPE = 13;
  public static final int TAG_PEROID = 14;
  public static final int TAG_ADJUSTTYPE = 15;
  public static final int TAG_INDICATORRESULT = 16;
  /**
   * Declaration order does not follow the tag numbers; each field is bound to its tag only by its
   * ProtoField annotation, not by its position.
   */
  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String adjustType;
  @ProtoField(tag=16)
  public IndicatorResultPB indicatorResult;
  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String peroid;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String showType;
  @ProtoField(label=Message.Label.REPEATED, tag=12, type=Message.Datatype.STRING)
  public List<String> stockCandlestickList;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String symbol;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public Long timeStamp;
  
  public CandlestickWithIndicatorResultPB() {}
  
  public CandlestickWithIndicatorResultPB(CandlestickWithIndicatorResultPB other)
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
    // The candlestick list goes through copyOf, while indicatorResult is assigned by reference, so
    // the copy and the source share one nested indicator message.
    this.stockCandlestickList = copyOf(other.stockCandlestickList);
    this.showType = other.showType;
    this.peroid = other.peroid;
    this.adjustType = other.adjustType;
    this.indicatorResult = other.indicatorResult;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CandlestickWithIndicatorResultPB)) {
      return false;
    }
    CandlestickWithIndicatorResultPB other = (CandlestickWithIndicatorResultPB)obj;
    // All ten fields take part in the comparison, and the nested indicatorResult is compared
    // through its own equals, not by identity.
    if ((!equals(this.success, other.success)) || (!equals(this.resultCode, other.resultCode)) || (!equals(this.resultDesc, other.resultDesc)) || (!equals(this.timeStamp, other.timeStamp)) || (!equals(this.symbol, other.symbol)) || (!equals(this.stockCandlestickList, other.stockCandlestickList)) || (!equals(this.showType, other.showType)) || (!equals(this.peroid, other.peroid)) || (!equals(this.adjustType, other.adjustType)) || (!equals(this.indicatorResult, other.indicatorResult))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Tags 12 and 16 are the only non-scalar cases: 12 passes a raw List to immutableCopyOf, so only
   * the List cast is checked, and 16 casts to IndicatorResultPB; tags 5 to 10 and above 16 are
   * ignored.
   */
  public final CandlestickWithIndicatorResultPB fillTagValue(int tag, Object fieldValue)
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
      this.stockCandlestickList = immutableCopyOf((List)fieldValue);
      break;
    case 13: 
      this.showType = ((String)fieldValue);
      break;
    case 14: 
      this.peroid = ((String)fieldValue);
      break;
    case 15: 
      this.adjustType = ((String)fieldValue);
      break;
    case 16: 
      this.indicatorResult = ((IndicatorResultPB)fieldValue);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // Uses the inherited field with 0 meaning uncached; the nested indicatorResult contributes its
    // own hashCode, which that message caches in the same way.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
      result = result * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
      // Only the list term uses 1 for null; with every field null the running value is 0 through
      // symbol, then 1, 37, 1369, 50653 and 1874161.
      result = result * 37 + (this.stockCandlestickList != null ? this.stockCandlestickList.hashCode() : 1);
      result = result * 37 + (this.showType != null ? this.showType.hashCode() : 0);
      result = result * 37 + (this.peroid != null ? this.peroid.hashCode() : 0);
      result = result * 37 + (this.adjustType != null ? this.adjustType.hashCode() : 0);
      result = result * 37 + (this.indicatorResult != null ? this.indicatorResult.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
