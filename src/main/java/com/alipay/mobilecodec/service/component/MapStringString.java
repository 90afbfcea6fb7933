/*
 * Represents a string-to-string map as a Wire protobuf message whose only field is a repeated list
 * of EntryStringString values under tag 1. equals and hashCode depend only on that list, so two
 * maps holding the same entries in a different order are not equal.
 */
package com.alipay.mobilecodec.service.component;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 用于表示map<string,string>
 */
public final class MapStringString extends Message {

  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

  /**
   * map<string,string>
   */
  @ProtoField(tag = 1, label = Label.REPEATED)
  public List<EntryStringString> entries;

  public MapStringString() {
  }

  public MapStringString(MapStringString builder) {
    super(builder);
    if(builder != null) {
      this.entries = copyOf(builder.entries);
    }

  }

  /**
   * Only tag 1 is handled, storing the result of immutableCopyOf on the given list; a value that
   * is not a List throws ClassCastException, and any other tag is ignored.
   */
  public final MapStringString fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.entries = immutableCopyOf((List)value);
    }

    return this;
  }

  @Override
  public final boolean equals(Object other) {
    boolean equal = true;
    if(other == this) {
      return true;
    } else if(!(other instanceof MapStringString)) {
      return false;
    } else {
      MapStringString o = (MapStringString)other;
      if(!this.equals(this.entries, o.entries)) {
        equal = false;
      }

      return equal;
    }
  }

  @Override
  public final int hashCode() {
    int result;
    if((result = this.hashCode) == 0) {
      // A null entries list hashes to 1 here rather than 0, and an empty list also hashes to 1
      // under the List.hashCode contract, so such maps are cached after the first call. A list
      // whose hash is exactly 0 is recomputed each time.
      this.hashCode = result = this.entries != null?this.entries.hashCode():1;
    }

    return result;
  }
}
