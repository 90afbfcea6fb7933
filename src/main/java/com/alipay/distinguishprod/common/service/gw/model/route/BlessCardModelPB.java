/*
 * Wire protobuf message with three fields, hasPrize, prizeType and blessCard, on tags 6 to 8;
 * FuScanResPB holds it as a nested field. Values arrive by direct assignment or through
 * fillTagValue. equals and hashCode compare and combine the fields in tag order, and the hash is
 * cached in the field inherited from Message.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BlessCardModelPB extends Message {
   public static final String DEFAULT_BLESSCARD = "";
   public static final String DEFAULT_PRIZETYPE = "";
   public static final int TAG_BLESSCARD = 8;
   public static final int TAG_HASPRIZE = 6;
   public static final int TAG_PRIZETYPE = 7;
   /**
    * DEFAULT_HASPRIZE is true, but nothing here applies it: a new instance has hasPrize null,
    * which equals and hashCode treat differently from true.
    */
   public static final Boolean DEFAULT_HASPRIZE = Boolean.valueOf(true);
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String blessCard;
   @ProtoField(
      tag = 6,
      type = Datatype.BOOL
   )
   public Boolean hasPrize;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String prizeType;

   public BlessCardModelPB() {
   }

   /**
    * Shallow field copy; a null source copies nothing.
    */
   public BlessCardModelPB(BlessCardModelPB message) {
      super(message);
      if(message != null) {
         this.hasPrize = message.hasPrize;
         this.prizeType = message.prizeType;
         this.blessCard = message.blessCard;
      }

   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof BlessCardModelPB)) {
         result = false;
      } else {
         BlessCardModelPB that = (BlessCardModelPB)other;
         if(!equals(this.hasPrize, that.hasPrize) || !equals(this.prizeType, that.prizeType) || !equals(this.blessCard, that.blessCard)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Unknown tags are ignored; the value must match the field's type or the cast throws.
    */
   public final BlessCardModelPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 6:
         this.hasPrize = (Boolean)value;
         break;
      case 7:
         this.prizeType = (String)value;
         break;
      case 8:
         this.blessCard = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // A cached 0 means not yet computed, so an all-null instance recomputes each time.
      int result = this.hashCode;
      if(result == 0) {
         int hasPrizeHash;
         if(this.hasPrize != null) {
            hasPrizeHash = this.hasPrize.hashCode();
         } else {
            hasPrizeHash = 0;
         }

         // For example, with hasPrize true and the other fields null: 1231 * 37 = 45547, prizeType
         // then gives 45547 * 37 = 1685239, and blessCard adds 0, so the result is 1685239.
         int withHasPrize = hasPrizeHash * 37;
         int prizeTypeHash;
         if(this.prizeType != null) {
            prizeTypeHash = this.prizeType.hashCode();
         } else {
            prizeTypeHash = 0;
         }

         int withPrizeType = (prizeTypeHash + withHasPrize) * 37;
         int blessCardHash;
         if(this.blessCard != null) {
            blessCardHash = this.blessCard.hashCode();
         } else {
            blessCardHash = 0;
         }

         result = withPrizeType + blessCardHash;
         // Never cleared, so later field changes do not reach the cached value.
         this.hashCode = result;
      }

      return result;
   }
}
