/*
 * Wire protobuf message describing one scan result: a scanResType string on tag 6 plus four nested
 * messages, LuckyCardModelPB, BlessCardModelPB, JumpURLModelPB and HintDialogModelPB, on tags 7 to
 * 10. Fields are set directly or through fillTagValue, which takes nested message objects that are
 * already built. equals and hashCode delegate to the nested messages, so their field values and
 * cached hashes feed into this one.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FuScanResPB extends Message {
   public static final String DEFAULT_SCANRESTYPE = "";
   public static final int TAG_BLESSCARD = 8;
   public static final int TAG_HINTDIALOG = 10;
   public static final int TAG_JUMPURL = 9;
   public static final int TAG_LUCKYCARD = 7;
   public static final int TAG_SCANRESTYPE = 6;
   /**
    * Field declaration order differs from tag order; equals, hashCode and the copy constructor all
    * follow tag order 6 to 10.
    */
   @ProtoField(
      tag = 8
   )
   public BlessCardModelPB blessCard;
   @ProtoField(
      tag = 10
   )
   public HintDialogModelPB hintDialog;
   @ProtoField(
      tag = 9
   )
   public JumpURLModelPB jumpURL;
   @ProtoField(
      tag = 7
   )
   public LuckyCardModelPB luckyCard;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String scanResType;

   public FuScanResPB() {
   }

   /**
    * Nested messages are shared, not cloned: the copy and the source point at the same
    * BlessCardModelPB and other nested objects.
    */
   public FuScanResPB(FuScanResPB message) {
      super(message);
      if(message != null) {
         this.scanResType = message.scanResType;
         this.luckyCard = message.luckyCard;
         this.blessCard = message.blessCard;
         this.jumpURL = message.jumpURL;
         this.hintDialog = message.hintDialog;
      }

   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof FuScanResPB)) {
         result = false;
      } else {
         FuScanResPB that = (FuScanResPB)other;
         // Nested messages are compared through the inherited equals helper in tag order, stopping
         // at the first mismatch.
         if(!equals(this.scanResType, that.scanResType) || !equals(this.luckyCard, that.luckyCard) || !equals(this.blessCard, that.blessCard) || !equals(this.jumpURL, that.jumpURL) || !equals(this.hintDialog, that.hintDialog)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Each nested case expects a built message object of the matching class; any other type throws
    * ClassCastException, and unknown tags are ignored.
    */
   public final FuScanResPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 6:
         this.scanResType = (String)value;
         break;
      case 7:
         this.luckyCard = (LuckyCardModelPB)value;
         break;
      case 8:
         this.blessCard = (BlessCardModelPB)value;
         break;
      case 9:
         this.jumpURL = (JumpURLModelPB)value;
         break;
      case 10:
         this.hintDialog = (HintDialogModelPB)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int scanResTypeHash;
         if(this.scanResType != null) {
            scanResTypeHash = this.scanResType.hashCode();
         } else {
            scanResTypeHash = 0;
         }

         int withScanResType = scanResTypeHash * 37;
         int luckyCardHash;
         if(this.luckyCard != null) {
            luckyCardHash = this.luckyCard.hashCode();
         } else {
            luckyCardHash = 0;
         }

         int withLuckyCard = (luckyCardHash + withScanResType) * 37;
         int blessCardHash;
         // BlessCardModelPB caches its own hash on this call, so a later change inside it alters
         // neither cached value.
         if(this.blessCard != null) {
            blessCardHash = this.blessCard.hashCode();
         } else {
            blessCardHash = 0;
         }

         int withBlessCard = (blessCardHash + withLuckyCard) * 37;
         int jumpURLHash;
         if(this.jumpURL != null) {
            jumpURLHash = this.jumpURL.hashCode();
         } else {
            jumpURLHash = 0;
         }

         int withJumpURL = (jumpURLHash + withBlessCard) * 37;
         int hintDialogHash;
         if(this.hintDialog != null) {
            hintDialogHash = this.hintDialog.hashCode();
         } else {
            hintDialogHash = 0;
         }

         // For example, with only jumpURL set and its hash h: every earlier step stays 0,
         // withJumpURL is 37h, and hintDialog adds 0, so the result is 37h, wrapping on int
         // overflow.
         result = withJumpURL + hintDialogHash;
         this.hashCode = result;
      }

      return result;
   }
}
