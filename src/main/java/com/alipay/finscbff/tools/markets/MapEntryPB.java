/*
 * Holds one string key/value pair as a message, key under tag 1 and value under tag 2;
 * PbStringMapPB keeps a repeated list of these as a string map. Fields are set directly or by tag
 * through fillTagValue, compared field by field in equals, and hashed once, with the result cached
 * in the inherited hashCode field.
 */
package com.alipay.finscbff.tools.markets;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MapEntryPB extends Message {
   public static final String DEFAULT_KEY = "";
   public static final String DEFAULT_VALUE = "";
   public static final int TAG_KEY = 1;
   public static final int TAG_VALUE = 2;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String key;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String value;

   public MapEntryPB() {
   }

   public MapEntryPB(MapEntryPB other) {
      super(other);
      if (other != null) {
         this.key = other.key;
         this.value = other.value;
      }

   }

   /**
    * Sets key for tag 1 or value for tag 2 and returns this; any other tag is ignored, and a
    * non-String value throws ClassCastException.
    */
   public final MapEntryPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.key = (String)value;
         break;
      case 2:
         this.value = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof MapEntryPB)) {
         return false;
      } else {
         MapEntryPB other = (MapEntryPB)o;
         return this.equals(this.key, other.key) && this.equals(this.value, other.value);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Zero means not yet computed, so a hash that really is 0, as with both fields null, is
      // recomputed on every call. Example: key "a" (97) and value "b" (98) give 97*37+98 = 3687.
      if (result == 0) {
         result = this.key != null ? this.key.hashCode() : 0;
         result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }
}
