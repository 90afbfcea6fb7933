/*
 * Holds one data point of a finance tab as a Wire protobuf message: a year string, an INT32 stock
 * value with its description, and an INT32 average with its description. It is the element type of
 * FinanceTabModelPB.list, and because all five fields are scalars the copy constructor, equals,
 * hashCode and fillTagValue treat each one the same way.
 */
package com.alipay.finscbff.information.profileFinance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FinanceDataModelPB extends Message
{
  public static final String DEFAULT_AVGDESC = "";

  /**
   * Though it is declared ahead of the constants, it carries tag 4 like TAG_AVGDATA; the
   * annotation sets the tag, not the order of declaration.
   */
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer avgData;
  public static final int TAG_AVGDATA = 4;
  public static final int TAG_AVGDESC = 5;
  public static final String DEFAULT_STOCKDESC = "";
  public static final int TAG_STOCKDATA = 2;
  public static final int TAG_STOCKDESC = 3;
  public static final String DEFAULT_YEAR = "";
  public static final int TAG_YEAR = 1;
  /**
   * Both integer defaults are 0, but an unset field stays null, so unboxing stockData or avgData
   * without a null check throws NullPointerException.
   */
  public static final Integer DEFAULT_STOCKDATA = Integer.valueOf(0);
  public static final Integer DEFAULT_AVGDATA = Integer.valueOf(0);

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String avgDesc;

  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer stockData;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String stockDesc;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String year;

  public FinanceDataModelPB()
  {
  }

  public FinanceDataModelPB(FinanceDataModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.year = source.year;
      this.stockData = source.stockData;
      this.stockDesc = source.stockDesc;
      this.avgData = source.avgData;
      this.avgDesc = source.avgDesc;
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof FinanceDataModelPB))
      return false;
    FinanceDataModelPB that = (FinanceDataModelPB)other;
    return equals(this.year, that.year) && equals(this.stockData, that.stockData) && equals(this.stockDesc, that.stockDesc) && equals(this.avgData, that.avgData) && equals(this.avgDesc, that.avgDesc);
  }

  public final FinanceDataModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.year = ((String)value);
      break;
    case 2:
      // Tags 2 and 4 expect an Integer, so a Long or any other number fails the cast.
      this.stockData = ((Integer)value);
      break;
    case 3:
      this.stockDesc = ((String)value);
      break;
    case 4:
      this.avgData = ((Integer)value);
      break;
    case 5:
      this.avgDesc = ((String)value);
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
      result = this.year != null ? this.year.hashCode() : 0;
      // Example: year=null, stockData=5 gives 0*37+5 = 5 after two fields, because
      // Integer.hashCode is the int itself; the last three fields then fold on with factor 37.
      result = result * 37 + (this.stockData != null ? this.stockData.hashCode() : 0);
      result = result * 37 + (this.stockDesc != null ? this.stockDesc.hashCode() : 0);
      result = result * 37 + (this.avgData != null ? this.avgData.hashCode() : 0);
      result = result * 37 + (this.avgDesc != null ? this.avgDesc.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
