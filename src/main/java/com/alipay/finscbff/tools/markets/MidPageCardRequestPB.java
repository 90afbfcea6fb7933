/*
 * Request message carrying minPageId, cardId and a string map of extra params under tags 1 to 3;
 * ToolsMarkets.tools takes it as its only argument. Values are set by field or by tag, compared
 * field by field, and hashed once with the result cached.
 */
package com.alipay.finscbff.tools.markets;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MidPageCardRequestPB extends Message {
   public static final String DEFAULT_MINPAGEID = "";
   public static final String DEFAULT_CARDID = "";
   public static final int TAG_MINPAGEID = 1;
   public static final int TAG_CARDID = 2;
   public static final int TAG_PARAMS = 3;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String minPageId;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String cardId;
   /**
    * Message-typed field, so its annotation has no Datatype; it holds MapEntryPB pairs through
    * PbStringMapPB.
    */
   @ProtoField(
      tag = 3
   )
   public PbStringMapPB params;

   public MidPageCardRequestPB() {
   }

   /**
    * Shallow copy: params is shared by reference with other, so changes made to that PbStringMapPB
    * object show through both requests; a null other leaves every field null.
    */
   public MidPageCardRequestPB(MidPageCardRequestPB other) {
      super(other);
      if (other != null) {
         this.minPageId = other.minPageId;
         this.cardId = other.cardId;
         this.params = other.params;
      }

   }

   /**
    * Tags 1 and 2 expect a String and tag 3 a PbStringMapPB; a mismatched type throws
    * ClassCastException and an unknown tag changes nothing.
    */
   public final MidPageCardRequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.minPageId = (String)value;
         break;
      case 2:
         this.cardId = (String)value;
         break;
      case 3:
         this.params = (PbStringMapPB)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof MidPageCardRequestPB)) {
         return false;
      } else {
         MidPageCardRequestPB other = (MidPageCardRequestPB)o;
         return this.equals(this.minPageId, other.minPageId) && this.equals(this.cardId, other.cardId) && this.equals(this.params, other.params);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Example: minPageId "a" (97) with null cardId and params gives 97*37 = 3589, then 3589*37 =
      // 132793.
      if (result == 0) {
         result = this.minPageId != null ? this.minPageId.hashCode() : 0;
         result = result * 37 + (this.cardId != null ? this.cardId.hashCode() : 0);
         result = result * 37 + (this.params != null ? this.params.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }
}
