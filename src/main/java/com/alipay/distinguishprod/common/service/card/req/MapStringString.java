package com.alipay.distinguishprod.common.service.card.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Map sent as a repeated list of key/value entries. Nothing here merges or rejects duplicate keys.
 */
public final class MapStringString extends Message
{
  public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
  public static final int TAG_ENTRIES = 1;

  @ProtoField(label=Message.Label.REPEATED, tag=1)
  public List<EntryStringString> entries;

  public MapStringString()
  {
  }

  public MapStringString(MapStringString source)
  {
    super(source);
    if (source != null)
      this.entries = copyOf(source.entries);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof MapStringString))
      return false;
    return equals(this.entries, ((MapStringString)other).entries);
  }

  public final MapStringString fillTagValue(int tag, Object tagValue)
  {
    switch (tag)
    {
    case 1:
      // Raw List cast. Elements are not checked to be EntryStringString until they are read.
      this.entries = immutableCopyOf((List)tagValue);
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
      // A null list hashes to 1, the same as an empty Java list, so null and empty entries hash
      // alike and the value is still cached.
      result = this.entries != null ? this.entries.hashCode() : 1;
      this.hashCode = result;
    }
    return result;
  }
}
