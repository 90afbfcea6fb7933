/*
 * Carries the four string inputs of queryEntrance (symbol, stock name, stock id and market) as a
 * Wire protobuf message. The fields are public and start null, and a decoder sets them through
 * fillTagValue by tag. equals and hashCode both walk the fields in tag order 1 to 4.
 */
package com.alipay.finscbff.information.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProfileEntranceRequestPB extends Message
{
  public static final String DEFAULT_MARKET = "";
  public static final String DEFAULT_STOCKID = "";
  public static final String DEFAULT_STOCKNAME = "";
  public static final String DEFAULT_SYMBOL = "";
  public static final int TAG_MARKET = 4;
  public static final int TAG_STOCKID = 3;
  public static final int TAG_STOCKNAME = 2;
  public static final int TAG_SYMBOL = 1;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String market;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String stockId;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String stockName;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String symbol;

  public ProfileEntranceRequestPB()
  {
  }

  public ProfileEntranceRequestPB(ProfileEntranceRequestPB source)
  {
    super(source);
    // When the source is null, this guard leaves all four fields null.
    if (source != null)
    {
      this.symbol = source.symbol;
      this.stockName = source.stockName;
      this.stockId = source.stockId;
      this.market = source.market;
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ProfileEntranceRequestPB))
      return false;
    ProfileEntranceRequestPB that = (ProfileEntranceRequestPB)other;
    return equals(this.symbol, that.symbol) && equals(this.stockName, that.stockName) && equals(this.stockId, that.stockId) && equals(this.market, that.market);
  }

  public final ProfileEntranceRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // A value of the wrong type throws ClassCastException, and a tag outside 1 to 4 falls to
    // default and is ignored.
    case 1:
      this.symbol = ((String)value);
      break;
    case 2:
      this.stockName = ((String)value);
      break;
    case 3:
      this.stockId = ((String)value);
      break;
    case 4:
      this.market = ((String)value);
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
      // The fields fold as ((symbol*37+stockName)*37+stockId)*37+market, a null field adds 0, and
      // int overflow wraps silently.
      result = this.symbol != null ? this.symbol.hashCode() : 0;
      result = result * 37 + (this.stockName != null ? this.stockName.hashCode() : 0);
      result = result * 37 + (this.stockId != null ? this.stockId.hashCode() : 0);
      result = result * 37 + (this.market != null ? this.market.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
