/*
 * Two-string message, fromType under tag 1 and modeKey under tag 2, embedded in
 * StockMarketToolsResultPB as midPageNote. It follows the same pattern as the other messages here:
 * set by field or by tag, equal when both strings match, and its hash cached after first use.
 */
package com.alipay.finscbff.tools.markets;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MidPageNotePB extends Message {
   public static final String DEFAULT_FROMTYPE = "";
   public static final String DEFAULT_MODEKEY = "";
   public static final int TAG_FROMTYPE = 1;
   public static final int TAG_MODEKEY = 2;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String fromType;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String modeKey;

   public MidPageNotePB() {
   }

   /**
    * Copies both strings from other; a null other yields a note with both fields null.
    */
   public MidPageNotePB(MidPageNotePB other) {
      super(other);
      if (other != null) {
         this.fromType = other.fromType;
         this.modeKey = other.modeKey;
      }

   }

   /**
    * Tag 1 sets fromType and tag 2 sets modeKey; other tags leave the note unchanged and it
    * returns this for chaining.
    */
   public final MidPageNotePB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.fromType = (String)value;
         break;
      case 2:
         this.modeKey = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof MidPageNotePB)) {
         return false;
      } else {
         MidPageNotePB other = (MidPageNotePB)o;
         return this.equals(this.fromType, other.fromType) && this.equals(this.modeKey, other.modeKey);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Example: null fromType and modeKey "b" give 0*37+98 = 98; with both null the result is 0,
      // which is never kept as cached and so is recomputed each call.
      if (result == 0) {
         result = this.fromType != null ? this.fromType.hashCode() : 0;
         result = result * 37 + (this.modeKey != null ? this.modeKey.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }
}
