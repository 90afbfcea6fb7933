/*
 * Holds three string fields and a boxed boolean, needWriteOff, under tags 1 to 4. fillTagValue
 * sets one field per call by tag, and the copy constructor copies all four. equals and hashCode
 * cover the same four fields, and hashCode caches any nonzero result in the inherited hashCode
 * field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SecondaryOperation extends Message
{
  public static final String DEFAULT_ALTTEXT = "";
  /**
   * The field itself starts null, so until a value is stored an unset needWriteOff reads as null,
   * not false.
   */
  public static final Boolean DEFAULT_NEEDWRITEOFF = Boolean.valueOf(false);
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_URL = "";
  public static final int TAG_ALTTEXT = 2;
  public static final int TAG_NEEDWRITEOFF = 4;
  public static final int TAG_TITLE = 1;
  public static final int TAG_URL = 3;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String altText;

  /**
   * Because this is boxed, equals and hashCode treat null, true and false as three distinct
   * values.
   */
  @ProtoField(tag=4, type=Message.Datatype.BOOL)
  public Boolean needWriteOff;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String title;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String url;

  public SecondaryOperation()
  {
  }

  public SecondaryOperation(SecondaryOperation source)
  {
    super(source);
    if (source != null)
    {
      this.title = source.title;
      this.altText = source.altText;
      this.url = source.url;
      this.needWriteOff = source.needWriteOff;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof SecondaryOperation))
      return false;
    SecondaryOperation operation = (SecondaryOperation)other;
    return (equals(this.title, operation.title)) && (equals(this.altText, operation.altText)) && (equals(this.url, operation.url)) && (equals(this.needWriteOff, operation.needWriteOff));
  }

  public final SecondaryOperation fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.title = (String)value;
      break;
    case 2:
      this.altText = (String)value;
      break;
    case 3:
      this.url = (String)value;
      break;
    case 4:
      // A value that is not a Boolean throws ClassCastException here.
      this.needWriteOff = (Boolean)value;
      break;
    default:
      break;
    }
    return this;
  }

  // Cached in the inherited field; null fields contribute 0.
  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.title != null ? this.title.hashCode() : 0;
      result = result * 37 + (this.altText != null ? this.altText.hashCode() : 0);
      result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
      // Boolean hashes are 1231 for true and 1237 for false. An instance whose only set field is
      // needWriteOff = false hashes to 0 * 37 + 1237 = 1237, while one with all fields null totals
      // 0 and is never cached.
      result = result * 37 + (this.needWriteOff != null ? this.needWriteOff.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
