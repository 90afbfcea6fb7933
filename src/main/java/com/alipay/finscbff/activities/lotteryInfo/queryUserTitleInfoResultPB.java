/*
 * Holds a user-title query result as a Wire protobuf message: a success flag and five strings at
 * tags 1 to 6, including the title's start and end dates and its levels and stars, all carried as
 * text. fillTagValue sets one field by tag and returns the instance for chaining. The copy
 * constructor copies all six fields. equals compares them in tag order, and hashCode folds them
 * and caches the result in the inherited hashCode field.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryUserTitleInfoResultPB extends Message
{
  public static final int TAG_SUCCESS=1;

  public static final int TAG_SEASONUSERDIALOGTITLE=2;

  public static final int TAG_SEASONUSERTITLEDATESTART=3;

  public static final int TAG_SEASONUSERTITLEDATEEND=4;

  public static final int TAG_SEASONUSERTITLELEVELS=5;

  public static final int TAG_SEASONUSERSTARS=6;

  public static final Boolean DEFAULT_SUCCESS=Boolean.valueOf(false);

  public static final String DEFAULT_SEASONUSERDIALOGTITLE="";

  public static final String DEFAULT_SEASONUSERTITLEDATESTART="";

  public static final String DEFAULT_SEASONUSERTITLEDATEEND="";

  public static final String DEFAULT_SEASONUSERTITLELEVELS="";

  public static final String DEFAULT_SEASONUSERSTARS="";

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String seasonUserDialogTitle;

  /**
   * The start and end dates are plain STRING fields. This class does not parse or check their
   * format, and it does not check that start comes before end.
   */
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String seasonUserTitleDateStart;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String seasonUserTitleDateEnd;

  /**
   * The levels and stars are also strings, not integers, so any numeric meaning is left to the
   * reader of the message.
   */
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String seasonUserTitleLevels;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String seasonUserStars;

  public queryUserTitleInfoResultPB()
  {
  }

  public queryUserTitleInfoResultPB(queryUserTitleInfoResultPB message)
  {
    // The base constructor runs before the null check, so passing null gives an instance with
    // every field null.
    super(message);
    if (message == null)
      return;
    this.success = message.success;
    this.seasonUserDialogTitle = message.seasonUserDialogTitle;
    this.seasonUserTitleDateStart = message.seasonUserTitleDateStart;
    this.seasonUserTitleDateEnd = message.seasonUserTitleDateEnd;
    this.seasonUserTitleLevels = message.seasonUserTitleLevels;
    this.seasonUserStars = message.seasonUserStars;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof queryUserTitleInfoResultPB))
      return false;
    queryUserTitleInfoResultPB that = (queryUserTitleInfoResultPB)other;
    return (equals(this.success, that.success)) && (equals(this.seasonUserDialogTitle, that.seasonUserDialogTitle)) && (equals(this.seasonUserTitleDateStart, that.seasonUserTitleDateStart)) && (equals(this.seasonUserTitleDateEnd, that.seasonUserTitleDateEnd)) && (equals(this.seasonUserTitleLevels, that.seasonUserTitleLevels)) && (equals(this.seasonUserStars, that.seasonUserStars));
  }

  /**
   * Assigns the field matching the tag, after a cast that throws ClassCastException on a wrong
   * type. An unknown tag returns this with nothing changed.
   */
  public final queryUserTitleInfoResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default:
      return this;
    case 1:
      this.success = ((Boolean)value);
      return this;
    case 2:
      this.seasonUserDialogTitle = ((String)value);
      return this;
    case 3:
      this.seasonUserTitleDateStart = ((String)value);
      return this;
    case 4:
      this.seasonUserTitleDateEnd = ((String)value);
      return this;
    case 5:
      this.seasonUserTitleLevels = ((String)value);
      return this;
    // Case 6 has no body and falls out of the switch to the seasonUserStars assignment below. All
    // the other tags return inside the switch.
    case 6:
    }
    this.seasonUserStars = ((String)value);
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A cached 0 means the hash has not been computed yet. A nonzero hash is reused even if a
    // public field changes afterwards.
    int i = this.hashCode;
    if (i == 0)
    {
      // Example: with success FALSE (hash 1237) and every other field null, the value is 1237 × 37
      // = 45769 here and is then multiplied by 37 at each of the next four steps, wrapping on int
      // overflow.
      i = (this.success != null ? this.success.hashCode() : 0) * 37;
      i = (i + (this.seasonUserDialogTitle != null ? this.seasonUserDialogTitle.hashCode() : 0)) * 37;
      i = (i + (this.seasonUserTitleDateStart != null ? this.seasonUserTitleDateStart.hashCode() : 0)) * 37;
      i = (i + (this.seasonUserTitleDateEnd != null ? this.seasonUserTitleDateEnd.hashCode() : 0)) * 37;
      i = (i + (this.seasonUserTitleLevels != null ? this.seasonUserTitleLevels.hashCode() : 0)) * 37;
      // The final field is added without the ×37. If every field is null, the sum is 0, so nothing
      // useful is cached and the hash is recomputed on each call.
      i = i + (this.seasonUserStars != null ? this.seasonUserStars.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
