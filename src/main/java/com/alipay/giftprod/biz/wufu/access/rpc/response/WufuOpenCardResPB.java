/*
 * Carries the reply to a card-open call as a Wire protobuf message with eight scalar fields: one
 * success flag and seven strings. Two of those strings, amount and collectedNum, carry their
 * values as text rather than numbers. Values arrive either one tag at a time through fillTagValue
 * or all at once through the copy constructor. equals and hashCode walk the same eight fields in
 * tag order, and the hash is cached in the inherited hashCode field once a non-zero result is
 * stored.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuOpenCardResPB extends Message {

   /**
    * These constants are named after the fields they pair with, but no constructor here writes
    * them into the fields, so a new message starts with every field null.
    */
   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_CODE = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_FOLLOWACTION = "";
   public static final String DEFAULT_AMOUNT = "";
   public static final String DEFAULT_COLLECTEDNUM = "";
   public static final String DEFAULT_TOPAMOUNTMSG = "";
   public static final String DEFAULT_PRIZEARRIVEDESC = "";
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String code;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String resultView;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String followAction;
   /**
    * amount is declared STRING in both the annotation and the Java type, so a caller gets text and
    * must parse it for any arithmetic.
    */
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public String amount;
   /**
    * collectedNum is also carried as a string, not an integer type.
    */
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String collectedNum;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String topAmountMsg;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String prizeArriveDesc;
   /**
    * The tag constants repeat the annotation tags and the switch cases in fillTagValue, so
    * renumbering a field means changing all three.
    */
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_CODE = 2;
   public static final int TAG_RESULTVIEW = 3;
   public static final int TAG_FOLLOWACTION = 4;
   public static final int TAG_AMOUNT = 5;
   public static final int TAG_COLLECTEDNUM = 6;
   public static final int TAG_TOPAMOUNTMSG = 7;
   public static final int TAG_PRIZEARRIVEDESC = 8;


   public WufuOpenCardResPB() {}

   /**
    * Java requires super(builder) to come first, and when builder is null the fields are left
    * null.
    */
   public WufuOpenCardResPB(WufuOpenCardResPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.code = builder.code;
         this.resultView = builder.resultView;
         this.followAction = builder.followAction;
         this.amount = builder.amount;
         this.collectedNum = builder.collectedNum;
         this.topAmountMsg = builder.topAmountMsg;
         this.prizeArriveDesc = builder.prizeArriveDesc;
      }

   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof WufuOpenCardResPB)) {
         return false;
      } else {
         WufuOpenCardResPB o = (WufuOpenCardResPB)obj;
         // The check stops at the first field that differs, going in tag order from success to
         // prizeArriveDesc.
         return this.equals(this.success, o.success) && this.equals(this.code, o.code) && this.equals(this.resultView, o.resultView) && this.equals(this.followAction, o.followAction) && this.equals(this.amount, o.amount) && this.equals(this.collectedNum, o.collectedNum) && this.equals(this.topAmountMsg, o.topAmountMsg) && this.equals(this.prizeArriveDesc, o.prizeArriveDesc);
      }
   }

   /**
    * Sets the one field named by tag and returns this so calls can be chained. A tag outside 1 to
    * 8 matches no case and changes nothing, a value of the wrong type throws ClassCastException,
    * and the cached hashCode is not reset.
    */
   public final WufuOpenCardResPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.success = (Boolean)value;
         break;
      case 2:
         this.code = (String)value;
         break;
      case 3:
         this.resultView = (String)value;
         break;
      case 4:
         this.followAction = (String)value;
         break;
      case 5:
         this.amount = (String)value;
         break;
      case 6:
         this.collectedNum = (String)value;
         break;
      case 7:
         this.topAmountMsg = (String)value;
         break;
      case 8:
         this.prizeArriveDesc = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // The inherited field holds 0 until a non-zero hash is stored. An all-null message gives 0
      // at every step, so it is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         // Each step computes result*37 plus the field's hash, with null counting as 0, and int
         // overflow wraps around without error.
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.code != null?this.code.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         result = result * 37 + (this.followAction != null?this.followAction.hashCode():0);
         result = result * 37 + (this.amount != null?this.amount.hashCode():0);
         result = result * 37 + (this.collectedNum != null?this.collectedNum.hashCode():0);
         result = result * 37 + (this.topAmountMsg != null?this.topAmountMsg.hashCode():0);
         result = result * 37 + (this.prizeArriveDesc != null?this.prizeArriveDesc.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

}
