/*
 * Holds one protobuf message of a string and two nested messages on the Wire Message base class.
 * The copy constructor, equals, the cached hashCode and the tag-driven setter fillTagValue all
 * walk the same three fields in tag order 6, 7, 8.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class YearResModelPB extends Message
{
  public static final int TAG_FACESCANRES = 8;
  public static final int TAG_FUSCANRES = 7;
  public static final int TAG_RECTYPE = 6;
  public static final String DEFAULT_RECTYPE = "";

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String recType;

  @ProtoField(tag=7)
  public FuScanResPB fuScanRes;

  @ProtoField(tag=8)
  public FaceScanResPB faceScanRes;

  public YearResModelPB()
  {
  }

  public YearResModelPB(YearResModelPB source)
  {
    super(source);
    if (source == null)
      return;
    this.recType = source.recType;
    this.fuScanRes = source.fuScanRes;
    this.faceScanRes = source.faceScanRes;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof YearResModelPB))
      return false;
    YearResModelPB that = (YearResModelPB)other;
    return (equals(this.recType, that.recType)) && (equals(this.fuScanRes, that.fuScanRes)) && (equals(this.faceScanRes, that.faceScanRes));
  }

  /**
   * Sets the field whose wire tag matches and returns this for chaining. An unmatched tag is
   * ignored, and a value of the wrong type throws ClassCastException from the cast.
   */
  public final YearResModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.recType = ((String)value);
      break;
    case 7:
      this.fuScanRes = ((FuScanResPB)value);
      break;
    case 8:
      this.faceScanRes = ((FaceScanResPB)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // cached in the inherited field; 0 means not computed yet
    int result = this.hashCode;
    if (result != 0)
      return result;
    // Example: recType "a" (hash 97) with both nested fields null gives 97*37 = 3589, then 3589*37
    // = 132793.
    result = (this.recType != null ? this.recType.hashCode() : 0);
    result = result * 37 + (this.fuScanRes != null ? this.fuScanRes.hashCode() : 0);
    result = result * 37 + (this.faceScanRes != null ? this.faceScanRes.hashCode() : 0);
    this.hashCode = result;
    return result;
  }
}
