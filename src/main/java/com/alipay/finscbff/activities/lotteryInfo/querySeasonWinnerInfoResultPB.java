/*
 * Holds a season-winner query result as a Wire protobuf message: a success flag and three dialog
 * strings at tags 1 to 4. fillTagValue sets one field by tag and returns the instance. equals
 * compares all four fields, and hashCode folds them and caches the result in the inherited
 * hashCode field.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class querySeasonWinnerInfoResultPB extends Message
{
  public static final int TAG_SUCCESS=1;

  public static final int TAG_SEASONWINNERDIALOGTITLE=2;

  public static final int TAG_SEASONWINNERDIALOGSUBCONTENT=3;

  public static final int TAG_SEASONWINNERDIALOGSUBCONTENTSUBTITLE=4;

  public static final Boolean DEFAULT_SUCCESS=Boolean.valueOf(false);

  public static final String DEFAULT_SEASONWINNERDIALOGTITLE="";

  public static final String DEFAULT_SEASONWINNERDIALOGSUBCONTENT="";

  public static final String DEFAULT_SEASONWINNERDIALOGSUBCONTENTSUBTITLE="";

  /**
   * Like the strings below, this field starts null, and the DEFAULT_ constants above are not
   * assigned to it by this class.
   */
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String seasonWinnerDialogTitle;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String seasonWinnerDialogSubContent;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String seasonWinnerDialogSubContentSubtitle;

  public querySeasonWinnerInfoResultPB()
  {
  }

  public querySeasonWinnerInfoResultPB(querySeasonWinnerInfoResultPB message)
  {
    // Calls the base constructor first, so a null source yields an empty instance. The four fields
    // are copied as shared references to immutable values.
    super(message);
    if (message == null)
      return;
    this.success = message.success;
    this.seasonWinnerDialogTitle = message.seasonWinnerDialogTitle;
    this.seasonWinnerDialogSubContent = message.seasonWinnerDialogSubContent;
    this.seasonWinnerDialogSubContentSubtitle = message.seasonWinnerDialogSubContentSubtitle;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof querySeasonWinnerInfoResultPB))
      return false;
    querySeasonWinnerInfoResultPB that = (querySeasonWinnerInfoResultPB)other;
    return (equals(this.success, that.success)) && (equals(this.seasonWinnerDialogTitle, that.seasonWinnerDialogTitle)) && (equals(this.seasonWinnerDialogSubContent, that.seasonWinnerDialogSubContent)) && (equals(this.seasonWinnerDialogSubContentSubtitle, that.seasonWinnerDialogSubContentSubtitle));
  }

  /**
   * An unknown tag returns this unchanged, and a value of the wrong type throws
   * ClassCastException.
   */
  public final querySeasonWinnerInfoResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default:
      return this;
    case 1:
      this.success = ((Boolean)value);
      return this;
    case 2:
      this.seasonWinnerDialogTitle = ((String)value);
      return this;
    case 3:
      this.seasonWinnerDialogSubContent = ((String)value);
      return this;
    // Case 4 has no body and falls out of the switch to the assignment below. It is the only tag
    // that reaches that assignment.
    case 4:
    }
    this.seasonWinnerDialogSubContentSubtitle = ((String)value);
    return this;
  }

  @Override
  public final int hashCode()
  {
    // The hash is computed once and cached. A result of 0 is never kept, however.
    int i = this.hashCode;
    if (i == 0)
    {
      i = (this.success != null ? this.success.hashCode() : 0) * 37;
      i = (i + (this.seasonWinnerDialogTitle != null ? this.seasonWinnerDialogTitle.hashCode() : 0)) * 37;
      i = (i + (this.seasonWinnerDialogSubContent != null ? this.seasonWinnerDialogSubContent.hashCode() : 0)) * 37;
      // The last field is added without the ×37. If all four fields are null, every step yields 0,
      // so the cached value stays 0 and the hash is recomputed on each call.
      i = i + (this.seasonWinnerDialogSubContentSubtitle != null ? this.seasonWinnerDialogSubContentSubtitle.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
