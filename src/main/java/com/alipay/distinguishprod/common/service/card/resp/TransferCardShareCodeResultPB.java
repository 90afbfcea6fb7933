/*
 * Carries the result of a share-code transfer as a Wire protobuf message with ten public fields,
 * each bound by @ProtoField to a tag that matches its TAG_ constant. Fields are filled directly or
 * one tag at a time through fillTagValue, and the copy constructor duplicates another instance
 * field by field. equals and hashCode walk the fields in the same tag order, 6 to 11 and then 31
 * to 34. hashCode caches its result in the hashCode field inherited from Message, so fields should
 * be settled before the object is hashed or used as a map key.
 */
package com.alipay.distinguishprod.common.service.card.resp;

import com.alipay.distinguishprod.common.service.card.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferCardShareCodeResultPB extends Message {
   public static final String DEFAULT_ENDCONTENT = "";
   public static final String DEFAULT_PRECONTENT = "";
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_SHARECODE = "";
   public static final String DEFAULT_TITLE = "";
   public static final int TAG_ENDCONTENT = 34;
   public static final int TAG_EXTRAINFO = 11;
   public static final int TAG_PRECONTENT = 33;
   public static final int TAG_RESULTCODE = 7;
   public static final int TAG_RESULTDESC = 8;
   public static final int TAG_RESULTVIEW = 9;
   public static final int TAG_SHARECODE = 31;
   public static final int TAG_SHOWTYPE = 10;
   public static final int TAG_SUCCESS = 6;
   public static final int TAG_TITLE = 32;
   /**
    * No DEFAULT_ value is applied in this class; a fresh instance has every field null, including
    * success and showType.
    */
   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
   /**
    * fillTagValue switches on these same literal tag numbers, so changing a tag here also means
    * changing its TAG_ constant and its case there.
    */
   @ProtoField(
      tag = 34,
      type = Datatype.STRING
   )
   public String endContent;
   @ProtoField(
      tag = 11
   )
   public MapStringString extraInfo;
   @ProtoField(
      tag = 33,
      type = Datatype.STRING
   )
   public String preContent;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String resultCode;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String resultDesc;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String resultView;
   @ProtoField(
      tag = 31,
      type = Datatype.STRING
   )
   public String shareCode;
   @ProtoField(
      tag = 10,
      type = Datatype.INT32
   )
   public Integer showType;
   @ProtoField(
      tag = 6,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 32,
      type = Datatype.STRING
   )
   public String title;

   public TransferCardShareCodeResultPB() {
   }

   /**
    * Copies references, not contents: extraInfo ends up as the same MapStringString object as in
    * the source, so a change made through one is seen by the other.
    */
   public TransferCardShareCodeResultPB(TransferCardShareCodeResultPB message) {
      super(message);
      // With a null source no field is copied and all stay null.
      if(message != null) {
         this.success = message.success;
         this.resultCode = message.resultCode;
         this.resultDesc = message.resultDesc;
         this.resultView = message.resultView;
         this.showType = message.showType;
         this.extraInfo = message.extraInfo;
         this.shareCode = message.shareCode;
         this.title = message.title;
         this.preContent = message.preContent;
         this.endContent = message.endContent;
      }

   }

   /**
    * Two instances are equal only when all ten fields match pairwise; the cached hashCode is not
    * consulted.
    */
   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof TransferCardShareCodeResultPB)) {
         result = false;
      } else {
         TransferCardShareCodeResultPB that = (TransferCardShareCodeResultPB)other;
         if(!equals(this.success, that.success) || !equals(this.resultCode, that.resultCode) || !equals(this.resultDesc, that.resultDesc) || !equals(this.resultView, that.resultView) || !equals(this.showType, that.showType) || !equals(this.extraInfo, that.extraInfo) || !equals(this.shareCode, that.shareCode) || !equals(this.title, that.title) || !equals(this.preContent, that.preContent) || !equals(this.endContent, that.endContent)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Sets the one field bound to tag and returns this so calls can chain; an unknown tag changes
    * nothing, and a value of the wrong type throws ClassCastException at the cast.
    */
   public final TransferCardShareCodeResultPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 6:
         this.success = (Boolean)value;
         break;
      case 7:
         this.resultCode = (String)value;
         break;
      case 8:
         this.resultDesc = (String)value;
         break;
      case 9:
         this.resultView = (String)value;
         break;
      case 10:
         this.showType = (Integer)value;
         break;
      case 11:
         this.extraInfo = (MapStringString)value;
         break;
      case 31:
         this.shareCode = (String)value;
         break;
      case 32:
         this.title = (String)value;
         break;
      case 33:
         this.preContent = (String)value;
         break;
      case 34:
         this.endContent = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // Zero marks the cache as unfilled, so an instance whose true hash is 0, such as one with
      // every field null, is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         int successHash;
         if(this.success != null) {
            successHash = this.success.hashCode();
         } else {
            successHash = 0;
         }

         // Each step adds the next field's hash and multiplies by 37, with a null field counting
         // as 0. For example, with only showType set to 2: (2 + 0) * 37 = 74, then extraInfo,
         // shareCode, title and preContent each multiply by 37, giving 2738, 101306, 3748322 and
         // 138687914, and endContent adds 0.
         int withSuccess = successHash * 37;
         int resultCodeHash;
         if(this.resultCode != null) {
            resultCodeHash = this.resultCode.hashCode();
         } else {
            resultCodeHash = 0;
         }

         int withResultCode = (resultCodeHash + withSuccess) * 37;
         int resultDescHash;
         if(this.resultDesc != null) {
            resultDescHash = this.resultDesc.hashCode();
         } else {
            resultDescHash = 0;
         }

         int withResultDesc = (resultDescHash + withResultCode) * 37;
         int resultViewHash;
         if(this.resultView != null) {
            resultViewHash = this.resultView.hashCode();
         } else {
            resultViewHash = 0;
         }

         int withResultView = (resultViewHash + withResultDesc) * 37;
         int showTypeHash;
         if(this.showType != null) {
            showTypeHash = this.showType.hashCode();
         } else {
            showTypeHash = 0;
         }

         int withShowType = (showTypeHash + withResultView) * 37;
         int extraInfoHash;
         if(this.extraInfo != null) {
            extraInfoHash = this.extraInfo.hashCode();
         } else {
            extraInfoHash = 0;
         }

         int withExtraInfo = (extraInfoHash + withShowType) * 37;
         int shareCodeHash;
         if(this.shareCode != null) {
            shareCodeHash = this.shareCode.hashCode();
         } else {
            shareCodeHash = 0;
         }

         int withShareCode = (shareCodeHash + withExtraInfo) * 37;
         int titleHash;
         if(this.title != null) {
            titleHash = this.title.hashCode();
         } else {
            titleHash = 0;
         }

         int withTitle = (titleHash + withShareCode) * 37;
         int preContentHash;
         if(this.preContent != null) {
            preContentHash = this.preContent.hashCode();
         } else {
            preContentHash = 0;
         }

         int withPreContent = (preContentHash + withTitle) * 37;
         int endContentHash;
         if(this.endContent != null) {
            endContentHash = this.endContent.hashCode();
         } else {
            endContentHash = 0;
         }

         result = withPreContent + endContentHash;
         // Never cleared here, so fields changed after the first call leave later results
         // unchanged.
         this.hashCode = result;
      }

      return result;
   }
}
