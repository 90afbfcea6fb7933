/*
 * One entry of toolsList in StockMarketToolsResultPB, made of three strings: name (tag 1), iconUrl
 * (tag 2) and actionUrl (tag 3). Values come in by field or by tag through fillTagValue, two items
 * are equal only when all three strings match, and the hash is computed once and cached in the
 * inherited hashCode field.
 */
package com.alipay.finscbff.tools.markets;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockToolItemPB extends Message {
   public static final String DEFAULT_NAME = "";
   public static final String DEFAULT_ICONURL = "";
   public static final String DEFAULT_ACTIONURL = "";
   public static final int TAG_NAME = 1;
   public static final int TAG_ICONURL = 2;
   public static final int TAG_ACTIONURL = 3;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String name;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String iconUrl;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String actionUrl;

   public StockToolItemPB() {
   }

   /**
    * Copies the three strings from other; a null other gives an item with every field null.
    */
   public StockToolItemPB(StockToolItemPB other) {
      super(other);
      if (other != null) {
         this.name = other.name;
         this.iconUrl = other.iconUrl;
         this.actionUrl = other.actionUrl;
      }

   }

   /**
    * Every tag expects a String, so a non-String value throws ClassCastException; tags other than
    * 1 to 3 change nothing.
    */
   public final StockToolItemPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.name = (String)value;
         break;
      case 2:
         this.iconUrl = (String)value;
         break;
      case 3:
         this.actionUrl = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof StockToolItemPB)) {
         return false;
      } else {
         StockToolItemPB other = (StockToolItemPB)o;
         return this.equals(this.name, other.name) && this.equals(this.iconUrl, other.iconUrl) && this.equals(this.actionUrl, other.actionUrl);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Example: name "a" (97) with null iconUrl and actionUrl gives 97*37 = 3589, then 3589*37 =
      // 132793; with only actionUrl "c" set the hash is 99.
      if (result == 0) {
         result = this.name != null ? this.name.hashCode() : 0;
         result = result * 37 + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
         result = result * 37 + (this.actionUrl != null ? this.actionUrl.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }
}
