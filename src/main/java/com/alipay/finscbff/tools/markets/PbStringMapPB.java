/*
 * Holds a string map as a repeated list of MapEntryPB pairs under tag 1, used for request params
 * and result externalData. Nothing here checks keys, so duplicate keys stay as separate entries in
 * list order. Lists arrive by tag through immutableCopyOf and by copy constructor through copyOf.
 */
package com.alipay.finscbff.tools.markets;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbStringMapPB extends Message {
   public static final int TAG_ENTRIES = 1;
   public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();
   @ProtoField(
      label = Label.REPEATED,
      tag = 1
   )
   public List<MapEntryPB> entries;

   public PbStringMapPB() {
   }

   public PbStringMapPB(PbStringMapPB other) {
      super(other);
      if (other != null) {
         this.entries = copyOf(other.entries);
      }

   }

   /**
    * Stores the list given for tag 1 through immutableCopyOf rather than keeping the caller's
    * list; other tags are ignored.
    */
   public final PbStringMapPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.entries = immutableCopyOf((List)value);
      }

      return this;
   }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof PbStringMapPB)) {
         return false;
      } else {
         PbStringMapPB other = (PbStringMapPB)o;
         return this.equals(this.entries, other.entries);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         // A null list hashes to 1, the value the List contract gives an empty list, so null and
         // empty entries share a hash; a non-empty list folds in each MapEntryPB hash in order.
         result = this.entries != null ? this.entries.hashCode() : 1;
         this.hashCode = result;
      }

      return result;
   }
}
