/*
 * Holds a result record as a Wire protobuf Message: a success flag, three result strings, an int
 * showType and a repeated list of ProfileSectionContent under tag 6. Fields are set per tag
 * through fillTagValue or copied from another instance. equals and hashCode read them in tag order
 * 1 to 6, and hashCode caches its value in the field inherited from Message.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockProfileResult extends Message
{
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
  /**
   * This list default is initialised inline, so the class needs no static block.
   */
  public static final List<ProfileSectionContent> DEFAULT_SECTIONCONTENTLIST = Collections.emptyList();
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_SECTIONCONTENTLIST = 6;
  public static final int TAG_SHOWTYPE = 5;
  public static final int TAG_SUCCESS = 1;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String resultView;

  @ProtoField(label=Message.Label.REPEATED, tag=6)
  public List<ProfileSectionContent> sectionContentList;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer showType;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  public StockProfileResult()
  {
  }

  /**
   * super(source) runs first; with a null source, every field stays null.
   */
  public StockProfileResult(StockProfileResult source)
  {
    super(source);
    if (source == null)
      return;
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDesc = source.resultDesc;
    this.resultView = source.resultView;
    this.showType = source.showType;
    // Only the list goes through copyOf; the five scalar fields are assigned directly.
    this.sectionContentList = copyOf(source.sectionContentList);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof StockProfileResult))
      return false;
    StockProfileResult otherResult = (StockProfileResult)other;
    // Stops at the first differing field in tag order. A null sectionContentList differs from an
    // empty one here.
    if ((!equals(this.success, otherResult.success)) || (!equals(this.resultCode, otherResult.resultCode)) || (!equals(this.resultDesc, otherResult.resultDesc)) || (!equals(this.resultView, otherResult.resultView)) || (!equals(this.showType, otherResult.showType)) || (!equals(this.sectionContentList, otherResult.sectionContentList)))
      return false;
    return true;
  }

  /**
   * Tag 6 expects a List, and every other tag needs its exact boxed type: tag 5 takes an Integer,
   * so a Long throws ClassCastException. Any other tag is ignored, and this is returned either
   * way.
   */
  public final StockProfileResult fillTagValue(int tag, Object value)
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
      // Decoded lists go through immutableCopyOf, not the copyOf used by the copy constructor.
      this.sectionContentList = immutableCopyOf((List)value);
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
      // Example: with every field null, the first five steps stay 0 and the null list adds 1, so
      // the hash is 1. An empty sectionContentList also gives 1, because an empty List hashes to
      // 1.
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
      result = result * 37 + (this.showType != null ? this.showType.hashCode() : 0);
      result = result * 37 + (this.sectionContentList != null ? this.sectionContentList.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
