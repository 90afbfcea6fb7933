/*
 * Wire message for the queryPromptStateForActivity reply, with thirteen fields: a success flag,
 * three dialog flags, season dialog texts, a daily winner title, subtitle, total points and final
 * result, and a next-season flag. Every field is a boxed type and starts as null until assigned.
 * The copy constructor, equals, fillTagValue and hashCode all handle the fields in tag order 1 to
 * 13, which is not the order of the declarations below. hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.finscbff.activities.prompt;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryPromptStateForActivityResultPB
  extends Message
{
  public static final String DEFAULT_DAILYFINALRESULT = "";
  public static final String DEFAULT_DAILYWINNERDIALOGSUBITLE = "";
  public static final String DEFAULT_DAILYWINNERDIALOGTITLE = "";
  public static final String DEFAULT_SEASONDIALOGCONTENT = "";
  public static final String DEFAULT_SEASONDIALOGCONTENTSUBTITLE = "";
  public static final String DEFAULT_SEASONDIALOGSUBTITLE = "";
  public static final String DEFAULT_SEASONDIALOGTITLE = "";
  public static final Boolean DEFAULT_DAILYWINNERDIALOG = Boolean.valueOf(false);
  public static final Long DEFAULT_DAILYWINNERTOTALPOINTS = Long.valueOf(0L);
  public static final Boolean DEFAULT_NEXTSEASONEXISTS = Boolean.valueOf(false);
  public static final Boolean DEFAULT_PROMOTEDIALOG = Boolean.valueOf(false);
  public static final Boolean DEFAULT_SEASONWINNERDIALOG = Boolean.valueOf(false);
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_DAILYFINALRESULT = 13;
  public static final int TAG_DAILYWINNERDIALOG = 4;
  public static final int TAG_DAILYWINNERDIALOGSUBITLE = 12;
  public static final int TAG_DAILYWINNERDIALOGTITLE = 11;
  public static final int TAG_DAILYWINNERTOTALPOINTS = 9;
  public static final int TAG_NEXTSEASONEXISTS = 10;
  public static final int TAG_PROMOTEDIALOG = 2;
  public static final int TAG_SEASONDIALOGCONTENT = 7;
  public static final int TAG_SEASONDIALOGCONTENTSUBTITLE = 8;
  public static final int TAG_SEASONDIALOGSUBTITLE = 6;
  public static final int TAG_SEASONDIALOGTITLE = 5;
  public static final int TAG_SEASONWINNERDIALOG = 3;
  public static final int TAG_SUCCESS = 1;
  /**
   * The tag numbers are the wire identity of each field, so changing one breaks decoding of
   * messages encoded under the old number; declaration order has no effect on encoding.
   */
  @ProtoField(tag=4, type=Message.Datatype.BOOL)
  public Boolean dailyWinnerDialog;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String dailyWinnerDialogSubitle;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String dailyWinnerDialogTitle;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String dailyFinalResult;
  /**
   * INT64 on the wire, held as a boxed Long; fillTagValue casts to Long, so an Integer passed for
   * tag 9 throws ClassCastException.
   */
  @ProtoField(tag=9, type=Message.Datatype.INT64)
  public Long dailyWinnerTotalPoints;
  @ProtoField(tag=10, type=Message.Datatype.BOOL)
  public Boolean nextSeasonExists;
  @ProtoField(tag=2, type=Message.Datatype.BOOL)
  public Boolean promoteDialog;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String seasonDialogContent;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String seasonDialogContentSubtitle;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String seasonDialogSubtitle;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String seasonDialogTitle;
  @ProtoField(tag=3, type=Message.Datatype.BOOL)
  public Boolean seasonWinnerDialog;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public queryPromptStateForActivityResultPB() {}
  
  /**
   * Copies all thirteen field references in tag order, and a null other leaves every field null; a
   * new field has to be added here as well as in equals, fillTagValue and hashCode.
   */
  public queryPromptStateForActivityResultPB(queryPromptStateForActivityResultPB other)
  {
    super(other);
    if (other != null)
    {
      this.success = other.success;
      this.promoteDialog = other.promoteDialog;
      this.seasonWinnerDialog = other.seasonWinnerDialog;
      this.dailyWinnerDialog = other.dailyWinnerDialog;
      this.seasonDialogTitle = other.seasonDialogTitle;
      this.seasonDialogSubtitle = other.seasonDialogSubtitle;
      this.seasonDialogContent = other.seasonDialogContent;
      this.seasonDialogContentSubtitle = other.seasonDialogContentSubtitle;
      this.dailyWinnerTotalPoints = other.dailyWinnerTotalPoints;
      this.nextSeasonExists = other.nextSeasonExists;
      this.dailyWinnerDialogTitle = other.dailyWinnerDialogTitle;
      this.dailyWinnerDialogSubitle = other.dailyWinnerDialogSubitle;
      this.dailyFinalResult = other.dailyFinalResult;
    }
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof queryPromptStateForActivityResultPB)) {
      return false;
    }
    queryPromptStateForActivityResultPB pb = (queryPromptStateForActivityResultPB)other;
    // Compares fields in tag order with short-circuit and, so the first differing field ends the
    // check; each pair goes through the inherited two-argument equals helper.
    return (equals(this.success, pb.success)) && (equals(this.promoteDialog, pb.promoteDialog)) && (equals(this.seasonWinnerDialog, pb.seasonWinnerDialog)) && (equals(this.dailyWinnerDialog, pb.dailyWinnerDialog)) && (equals(this.seasonDialogTitle, pb.seasonDialogTitle)) && (equals(this.seasonDialogSubtitle, pb.seasonDialogSubtitle)) && (equals(this.seasonDialogContent, pb.seasonDialogContent)) && (equals(this.seasonDialogContentSubtitle, pb.seasonDialogContentSubtitle)) && (equals(this.dailyWinnerTotalPoints, pb.dailyWinnerTotalPoints)) && (equals(this.nextSeasonExists, pb.nextSeasonExists)) && (equals(this.dailyWinnerDialogTitle, pb.dailyWinnerDialogTitle)) && (equals(this.dailyWinnerDialogSubitle, pb.dailyWinnerDialogSubitle)) && (equals(this.dailyFinalResult, pb.dailyFinalResult));
  }
  
  /**
   * Sets the field for a given tag and returns this; tags 1 to 4 and 10 take Booleans, 5 to 8 and
   * 11 to 13 take Strings, and 9 takes a Long. Any other tag is ignored, and a value of the wrong
   * type throws ClassCastException.
   */
  public final queryPromptStateForActivityResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.promoteDialog = ((Boolean)value);
      break;
    case 3:
      this.seasonWinnerDialog = ((Boolean)value);
      break;
    case 4:
      this.dailyWinnerDialog = ((Boolean)value);
      break;
    case 5:
      this.seasonDialogTitle = ((String)value);
      break;
    case 6:
      this.seasonDialogSubtitle = ((String)value);
      break;
    case 7:
      this.seasonDialogContent = ((String)value);
      break;
    case 8:
      this.seasonDialogContentSubtitle = ((String)value);
      break;
    case 9:
      this.dailyWinnerTotalPoints = ((Long)value);
      break;
    case 10:
      this.nextSeasonExists = ((Boolean)value);
      break;
    case 11:
      this.dailyWinnerDialogTitle = ((String)value);
      break;
    case 12:
      this.dailyWinnerDialogSubitle = ((String)value);
      break;
    case 13:
      this.dailyFinalResult = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // Zero means nothing is cached, so a message whose fold comes to 0, such as one with every
    // field null, is rehashed on each call. A nonzero cached value is not cleared when fields are
    // assigned later, so it reflects the fields as they were when first computed.
    int i = this.hashCode;
    if (i == 0)
    {
      // Starts from success and multiplies by 37 before adding each later field in tag order, with
      // null adding 0; with only dailyFinalResult set, i stays 0 until the last step and the
      // result equals dailyFinalResult.hashCode().
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.promoteDialog != null ? this.promoteDialog.hashCode() : 0);
      i = i * 37 + (this.seasonWinnerDialog != null ? this.seasonWinnerDialog.hashCode() : 0);
      i = i * 37 + (this.dailyWinnerDialog != null ? this.dailyWinnerDialog.hashCode() : 0);
      i = i * 37 + (this.seasonDialogTitle != null ? this.seasonDialogTitle.hashCode() : 0);
      i = i * 37 + (this.seasonDialogSubtitle != null ? this.seasonDialogSubtitle.hashCode() : 0);
      i = i * 37 + (this.seasonDialogContent != null ? this.seasonDialogContent.hashCode() : 0);
      i = i * 37 + (this.seasonDialogContentSubtitle != null ? this.seasonDialogContentSubtitle.hashCode() : 0);
      i = i * 37 + (this.dailyWinnerTotalPoints != null ? this.dailyWinnerTotalPoints.hashCode() : 0);
      i = i * 37 + (this.nextSeasonExists != null ? this.nextSeasonExists.hashCode() : 0);
      i = i * 37 + (this.dailyWinnerDialogTitle != null ? this.dailyWinnerDialogTitle.hashCode() : 0);
      i = i * 37 + (this.dailyWinnerDialogSubitle != null ? this.dailyWinnerDialogSubitle.hashCode() : 0);
      i = i * 37 + (this.dailyFinalResult != null ? this.dailyFinalResult.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
