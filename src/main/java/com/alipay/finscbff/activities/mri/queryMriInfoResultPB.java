/*
 * Wire message holding the queryMriInfo reply: a success flag plus five strings for price, rate,
 * month, day and name. Tags run 1 to 6 in that order, which is not the order the fields are
 * declared in. The copy constructor, equals and hashCode all walk the fields in tag order, and
 * hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.finscbff.activities.mri;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryMriInfoResultPB
  extends Message
{
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final String DEFAULT_DAY = "";
  public static final String DEFAULT_MONTH = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PRICE = "";
  public static final String DEFAULT_RATE = "";
  public static final int TAG_DAY = 5;
  public static final int TAG_MONTH = 4;
  public static final int TAG_NAME = 6;
  public static final int TAG_PRICE = 2;
  public static final int TAG_RATE = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String day;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String month;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String name;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String price;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String rate;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public queryMriInfoResultPB() {}
  
  /**
   * Copies each field reference from other; a null other leaves every field null.
   */
  public queryMriInfoResultPB(queryMriInfoResultPB other)
  {
    super(other);
    if (other != null)
    {
      this.success = other.success;
      this.price = other.price;
      this.rate = other.rate;
      this.month = other.month;
      this.day = other.day;
      this.name = other.name;
    }
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof queryMriInfoResultPB)) {
      return false;
    }
    queryMriInfoResultPB pb = (queryMriInfoResultPB)other;
    return (equals(this.success, pb.success)) && (equals(this.price, pb.price)) && (equals(this.rate, pb.rate)) && (equals(this.month, pb.month)) && (equals(this.day, pb.day)) && (equals(this.name, pb.name));
  }
  
  /**
   * Maps a wire tag to its field and returns this; tag 1 needs a Boolean and tags 2 to 6 need
   * Strings, otherwise the cast throws ClassCastException, and other tags are ignored.
   */
  public final queryMriInfoResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.price = ((String)value);
      break;
    case 3:
      this.rate = ((String)value);
      break;
    case 4:
      this.month = ((String)value);
      break;
    case 5:
      this.day = ((String)value);
      break;
    case 6:
      this.name = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      // Folds fields in tag order with multiplier 37 and null adding 0, so if only name is set the
      // first five steps leave i at 0 and the result is name.hashCode(); a result of 0 is not
      // cached and is recomputed next call.
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.price != null ? this.price.hashCode() : 0);
      i = i * 37 + (this.rate != null ? this.rate.hashCode() : 0);
      i = i * 37 + (this.month != null ? this.month.hashCode() : 0);
      i = i * 37 + (this.day != null ? this.day.hashCode() : 0);
      i = i * 37 + (this.name != null ? this.name.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
