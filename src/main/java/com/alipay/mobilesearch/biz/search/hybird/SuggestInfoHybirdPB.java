/*
 * Holds one suggestion entry as a Wire protobuf message with seven optional string fields under
 * tags 1 to 7. A decoder sets values by tag through fillTagValue. equals and hashCode walk the
 * same fields in tag order, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SuggestInfoHybirdPB extends Message
{
  /**
   * No constructor applies these empty-string defaults, so the fields of a new instance are null.
   */
  public static final String DEFAULT_DESC = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_SUBTITLE = "";
  public static final String DEFAULT_SUGGESTID = "";
  public static final String DEFAULT_TARGET = "";
  public static final String DEFAULT_TYPE = "";
  public static final String DEFAULT_WORD = "";
  public static final int TAG_DESC = 3;
  public static final int TAG_ICON = 5;
  public static final int TAG_SUBTITLE = 4;
  public static final int TAG_SUGGESTID = 1;
  public static final int TAG_TARGET = 7;
  public static final int TAG_TYPE = 6;
  public static final int TAG_WORD = 2;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String desc;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String icon;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String subTitle;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String suggestId;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String target;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String type;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String word;

  public SuggestInfoHybirdPB()
  {
  }

  /**
   * Copies each string reference from source. When source is null the copies are skipped and all
   * fields stay null.
   */
  public SuggestInfoHybirdPB(SuggestInfoHybirdPB source)
  {
    super(source);
    if (source != null)
    {
      this.suggestId = source.suggestId;
      this.word = source.word;
      this.desc = source.desc;
      this.subTitle = source.subTitle;
      this.icon = source.icon;
      this.type = source.type;
      this.target = source.target;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof SuggestInfoHybirdPB))
      return false;
    SuggestInfoHybirdPB pb = (SuggestInfoHybirdPB)other;
    // Field-by-field comparison through the inherited helper, in tag order from suggestId to
    // target.
    return equals(this.suggestId, pb.suggestId)
        && equals(this.word, pb.word)
        && equals(this.desc, pb.desc)
        && equals(this.subTitle, pb.subTitle)
        && equals(this.icon, pb.icon)
        && equals(this.type, pb.type)
        && equals(this.target, pb.target);
  }

  /**
   * Tags outside 1 to 7 are ignored, and a non-String value throws ClassCastException. The same
   * instance is returned so calls can chain.
   */
  public final SuggestInfoHybirdPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.suggestId = ((String)value);
      break;
    case 2:
      this.word = ((String)value);
      break;
    case 3:
      this.desc = ((String)value);
      break;
    case 4:
      this.subTitle = ((String)value);
      break;
    case 5:
      this.icon = ((String)value);
      break;
    case 6:
      this.type = ((String)value);
      break;
    case 7:
      this.target = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // Zero marks a hash that has not been computed, so the hash is rebuilt on each call until a
    // nonzero result is stored.
    int i = this.hashCode;
    int j = 0;
    if (i == 0)
    {
      int k;
      if (this.suggestId != null)
        k = this.suggestId.hashCode();
      else
        k = 0;
      // Each field's hash, or 0 for null, is added and the total is multiplied by 37, with int
      // overflow wrapping silently. Example with only word set to "a" (hash 97): the value is 3589
      // after the word step, then 132793, 4913341 and 181793617. The last multiplication by 37
      // gives 6726363829, which wraps to -1863570763, and a null target adds 0.
      int m = k * 37;
      int n;
      if (this.word != null)
        n = this.word.hashCode();
      else
        n = 0;
      int i1 = (m + n) * 37;
      int i2;
      if (this.desc != null)
        i2 = this.desc.hashCode();
      else
        i2 = 0;
      int i3 = (i1 + i2) * 37;
      int i4;
      if (this.subTitle != null)
        i4 = this.subTitle.hashCode();
      else
        i4 = 0;
      int i5 = (i3 + i4) * 37;
      int i6;
      if (this.icon != null)
        i6 = this.icon.hashCode();
      else
        i6 = 0;
      int i7 = (i5 + i6) * 37;
      int i8;
      if (this.type != null)
        i8 = this.type.hashCode();
      else
        i8 = 0;
      int i9 = 37 * (i7 + i8);
      if (this.target != null)
        j = this.target.hashCode();
      this.hashCode = (i9 + j);
    }
    return this.hashCode;
  }
}
