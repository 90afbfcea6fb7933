/*
 * Holds a two-field Wire protobuf message with a show flag and a text, which
 * ProfileEntranceResultPB nests under tag 4. It copies, compares and hashes by those two fields,
 * and a decoder fills them by tag number through fillTagValue.
 */
package com.alipay.finscbff.information.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PortfolioInfoPB extends Message
{
  public static final String DEFAULT_TEXT = "";
  public static final int TAG_SHOW = 1;
  public static final int TAG_TEXT = 2;
  /**
   * No code here writes this default into show, so an unset show reads as null, not false.
   */
  public static final Boolean DEFAULT_SHOW = Boolean.valueOf(false);

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean show;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String text;

  public PortfolioInfoPB()
  {
  }

  public PortfolioInfoPB(PortfolioInfoPB source)
  {
    super(source);
    if (source != null)
    {
      this.show = source.show;
      this.text = source.text;
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PortfolioInfoPB))
      return false;
    PortfolioInfoPB that = (PortfolioInfoPB)other;
    return equals(this.show, that.show) && equals(this.text, that.text);
  }

  public final PortfolioInfoPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.show = ((Boolean)value);
      break;
    case 2:
      this.text = ((String)value);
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
      // Example: show=TRUE, text=null gives 1231*37+0 = 45547, which is stored in the inherited
      // cache; a total of 0 is not kept and is recomputed on each call.
      result = this.show != null ? this.show.hashCode() : 0;
      result = result * 37 + (this.text != null ? this.text.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
