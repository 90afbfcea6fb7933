/*
 * Holds a response record as a Wire protobuf Message: a success flag, result code, description,
 * view and showType, plus one Boolean isShowTradeTab flag under tag 6. All six fields are scalars,
 * so copying, comparing and hashing involve no lists. Values are set per tag by fillTagValue or
 * copied by the copy constructor. hashCode caches its value in the field inherited from Message.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TradeTabResponse extends Message
{
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
  /**
   * Every default is initialised inline, and both Boolean defaults are Boolean.FALSE.
   */
  public static final Boolean DEFAULT_ISSHOWTRADETAB = Boolean.valueOf(false);
  public static final int TAG_ISSHOWTRADETAB = 6;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_SHOWTYPE = 5;
  public static final int TAG_SUCCESS = 1;

  /**
   * Declared first but carries tag 6, so it comes last in equals, hashCode and fillTagValue, which
   * all follow tag order.
   */
  @ProtoField(tag=6, type=Message.Datatype.BOOL)
  public Boolean isShowTradeTab;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String resultView;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer showType;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  public TradeTabResponse()
  {
  }

  public TradeTabResponse(TradeTabResponse source)
  {
    // super(source) runs before the null check; with a null source, all six fields stay null.
    super(source);
    if (source == null)
      return;
    // No field is a list, so each is assigned directly with no copyOf call.
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDesc = source.resultDesc;
    this.resultView = source.resultView;
    this.showType = source.showType;
    this.isShowTradeTab = source.isShowTradeTab;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof TradeTabResponse))
      return false;
    TradeTabResponse otherResponse = (TradeTabResponse)other;
    // Compares the six fields in tag order with the static Message.equals helper and returns false
    // at the first mismatch.
    if ((!equals(this.success, otherResponse.success)) || (!equals(this.resultCode, otherResponse.resultCode)) || (!equals(this.resultDesc, otherResponse.resultDesc)) || (!equals(this.resultView, otherResponse.resultView)) || (!equals(this.showType, otherResponse.showType)) || (!equals(this.isShowTradeTab, otherResponse.isShowTradeTab)))
      return false;
    return true;
  }

  /**
   * Casts the value to the field's boxed type for tags 1 to 6, so a wrong type throws
   * ClassCastException. Other tags change nothing, and this is returned for chaining.
   */
  public final TradeTabResponse fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((String)value);
      break;
    case 3:
      this.resultDesc = ((String)value);
      break;
    case 4:
      this.resultView = ((String)value);
      break;
    case 5:
      this.showType = ((Integer)value);
      break;
    case 6:
      this.isShowTradeTab = ((Boolean)value);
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
    // 0 means not yet computed; the result is cached in the inherited field
    if (result == 0)
    {
      // Example: if only isShowTradeTab is TRUE, the first five steps give 0 and the last gives
      // 0*37+1231 = 1231. With every field null the result is 0, the not-computed marker, so such
      // an instance is rehashed on each call.
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
      result = result * 37 + (this.showType != null ? this.showType.hashCode() : 0);
      result = result * 37 + (this.isShowTradeTab != null ? this.isShowTradeTab.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
