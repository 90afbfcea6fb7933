/*
 * Represents a string-to-string map as a repeated list of MapEntryPB under tag 1, used for request
 * params and result externalData. Being a list, it keeps entry order and duplicate keys, and
 * equality compares the lists in order.
 */
package com.alipay.finscbff.tools.detail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbStringMapPB extends Message {

  public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();

  public static final int TAG_ENTRIES = 1;

  @ProtoField(tag = 1, label = Message.Label.REPEATED)
  public List<MapEntryPB> entries;

  public PbStringMapPB() {
  }

  public PbStringMapPB(PbStringMapPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    this.entries = copyOf(builder.entries);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PbStringMapPB)) {
      return false;
    }
    PbStringMapPB other = (PbStringMapPB) o;
    return equals(entries, other.entries);
  }

  public PbStringMapPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_ENTRIES:
        // Stores the list through the base class's immutableCopyOf rather than keeping the
        // caller's reference; the unchecked cast does not verify element types.
        entries = immutableCopyOf((List<MapEntryPB>) value);
        break;
      default:
        break;
    }
    return this;
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1, the same as an empty List, so both forms of an empty map give the
      // same hash.
      result = entries != null ? entries.hashCode() :  1;
      hashCode = result;
    }
    return result;
  }
}
