package com.alipay.distinguishprod.common.service.card.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One key/value pair. A list of these forms the entries of MapStringString.
 */
public final class EntryStringString extends Message
{
  public static final String DEFAULT_KEY = "";
  public static final String DEFAULT_VALUE = "";
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String key;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String value;

  public EntryStringString()
  {
  }

  public EntryStringString(EntryStringString source)
  {
    super(source);
    if (source != null)
    {
      this.key = source.key;
      this.value = source.value;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof EntryStringString))
      return false;
    EntryStringString entry = (EntryStringString)other;
    if (!equals(this.key, entry.key))
      return false;
    if (!equals(this.value, entry.value))
      return false;
    return true;
  }

  public final EntryStringString fillTagValue(int tag, Object tagValue)
  {
    switch (tag)
    {
    case 1:
      this.key = ((String)tagValue);
      break;
    case 2:
      this.value = ((String)tagValue);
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
    if (result == 0)
    {
      result = this.key != null ? this.key.hashCode() : 0;
      // Order matters: key "a" and value "b" give 97 * 37 + 98 = 3687, while the swapped pair
      // gives 98 * 37 + 97 = 3723.
      result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
      // Neither fillTagValue nor direct field writes clear this cached value, so set both fields
      // before the first hash.
      this.hashCode = result;
    }
    return result;
  }
}
