/*
 * Response message carrying an indicator for a symbol: the success flag, result code, description
 * and timestamp on tags 1 to 4, then symbol, name, a repeated list of time strings, a repeated
 * list of IndicatorLinePB entries and an adjust type on tags 11 to 15. It is also the nested type
 * held on tag 16 of CandlestickWithIndicatorResultPB. Fields are declared out of tag order; the
 * copy constructor, equals, fillTagValue and hashCode each handle all nine in tag order and must
 * be edited together.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.IndicatorLinePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndicatorResultPB
  extends Message
{
  public static final String DEFAULT_ADJUSTTYPE = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_SYMBOL = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  /**
   * Both list defaults are empty lists, while the matching fields start null; hashCode counts a
   * null list as 1, the same as an empty list.
   */
  public static final List<String> DEFAULT_TIMEARR = Collections.emptyList();
  public static final List<IndicatorLinePB> DEFAULT_DATAARR = Collections.emptyList();
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_TIMESTAMP = 4;
  public static final int TAG_SYMBOL = 11;
  public static final int TAG_NAME = 12;
  public static final int TAG_TIMEARR = 13;
  public static final int TAG_DATAARR = 14;
  public static final int TAG_ADJUSTTYPE = 15;
  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String adjustType;
  @ProtoField(label=Message.Label.REPEATED, tag=14)
  public List<IndicatorLinePB> dataArr;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String name;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String symbol;
  @ProtoField(label=Message.Label.REPEATED, tag=13, type=Message.Datatype.STRING)
  public List<String> timeArr;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public Long timeStamp;
  
  public IndicatorResultPB() {}
  
  public IndicatorResultPB(IndicatorResultPB other)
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
    this.name = other.name;
    // Both lists go through copyOf; the five strings, the flag and the timestamp are shared
    // references.
    this.timeArr = copyOf(other.timeArr);
    this.dataArr = copyOf(other.dataArr);
    this.adjustType = other.adjustType;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof IndicatorResultPB)) {
      return false;
    }
    IndicatorResultPB other = (IndicatorResultPB)obj;
    // Nine comparisons in tag order, stopping at the first unequal field; the set matches
    // hashCode.
    if ((!equals(this.success, other.success)) || (!equals(this.resultCode, other.resultCode)) || (!equals(this.resultDesc, other.resultDesc)) || (!equals(this.timeStamp, other.timeStamp)) || (!equals(this.symbol, other.symbol)) || (!equals(this.name, other.name)) || (!equals(this.timeArr, other.timeArr)) || (!equals(this.dataArr, other.dataArr)) || (!equals(this.adjustType, other.adjustType))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Tags 13 and 14 both pass raw lists to immutableCopyOf, so only the List cast is checked; tags
   * 5 to 10 and above 15 are ignored, and this is returned for chaining.
   */
  public final IndicatorResultPB fillTagValue(int tag, Object fieldValue)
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
      this.name = ((String)fieldValue);
      break;
    case 13: 
      this.timeArr = immutableCopyOf((List)fieldValue);
      break;
    case 14: 
      this.dataArr = immutableCopyOf((List)fieldValue);
      break;
    case 15: 
      this.adjustType = ((String)fieldValue);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // Cached after the first non-zero result; because CandlestickWithIndicatorResultPB hashes this
    // object as a field, changing it afterwards can also leave that outer message's cached hash
    // out of step.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
      result = result * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
      result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
      // With all fields null: 0 through name, then 1 for timeArr, 38 for dataArr (1*37+1), and
      // 1406 after adjustType.
      result = result * 37 + (this.timeArr != null ? this.timeArr.hashCode() : 1);
      result = result * 37 + (this.dataArr != null ? this.dataArr.hashCode() : 1);
      result = result * 37 + (this.adjustType != null ? this.adjustType.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
