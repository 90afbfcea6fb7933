/*
 * Wire protobuf message that represents a string map as a repeated list of EntryStringString at
 * tag 1. The copy constructor copies the source list through copyOf, and fillTagValue stores an
 * immutable copy of the list it receives. equals and hashCode depend only on that list.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message
{
  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

  /**
   * Entry order is part of equality, because List equals compares element by element in order.
   */
  @ProtoField(tag=1, label=Message.Label.REPEATED)
  public List<EntryStringString> entries;

  public MapStringString()
  {
  }

  public MapStringString(MapStringString source)
  {
    super(source);
    if (source == null)
      return;
    this.entries = copyOf(source.entries);
  }

  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof MapStringString))
        equal = false;
      else
        equal = equals(this.entries, ((MapStringString)other).entries);
    }
    return equal;
  }

  public final MapStringString fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      // Holding an immutable copy means later changes to the caller's list do not affect this
      // message.
      this.entries = immutableCopyOf((List)value);
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // A null list hashes to 1, and so does an empty list (List.hashCode of no elements is 1), so
      // the two get the same hash even though equals may tell them apart.
      result = this.entries != null ? this.entries.hashCode() : 1;
      this.hashCode = result;
    }
    return result;
  }
}
