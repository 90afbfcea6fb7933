/*
 * Represents the reply to a scratch-card call as a Wire protobuf message of twelve fields. It has
 * the same success, code, resultView and followAction header as the other replies, then a card id,
 * two flags named scratched and winning, and five prize-related strings. Values get in two ways:
 * the copy constructor copies every field from another instance, and fillTagValue sets a single
 * field by tag number. equals compares all twelve fields, and hashCode folds them into one int
 * that it caches.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuScratchCardResPB extends Message {

   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_CODE = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_FOLLOWACTION = "";
   public static final String DEFAULT_CARDID = "";
   /**
    * Both flag defaults are false, but the matching fields are boxed Booleans that start null.
    */
   public static final Boolean DEFAULT_SCRATCHED = Boolean.valueOf(false);
   public static final Boolean DEFAULT_WINNING = Boolean.valueOf(false);
   public static final String DEFAULT_UNPRIZEDEC = "";
   public static final String DEFAULT_PRIZENAME = "";
   public static final String DEFAULT_PRIZEDEC = "";
   public static final String DEFAULT_PRIZEURL = "";
   public static final String DEFAULT_PRIZEBTNNAME = "";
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
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public String cardId;
   /**
    * scratched and winning are separate BOOL fields, so any combination of the two can be sent,
    * and this class does not check one against the other.
    */
   @ProtoField(
      tag = 6,
      type = Datatype.BOOL
   )
   public Boolean scratched;
   @ProtoField(
      tag = 7,
      type = Datatype.BOOL
   )
   public Boolean winning;
   /**
    * Tags 8 to 12 are all plain strings, and nothing in this class ties which of them is filled to
    * the winning flag.
    */
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String unPrizeDec;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String prizeName;
   @ProtoField(
      tag = 10,
      type = Datatype.STRING
   )
   public String prizeDec;
   @ProtoField(
      tag = 11,
      type = Datatype.STRING
   )
   public String prizeUrl;
   @ProtoField(
      tag = 12,
      type = Datatype.STRING
   )
   public String prizeBtnName;
   /**
    * There are twelve constants, one per field, and each must equal its annotation tag and its
    * case label in fillTagValue.
    */
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_CODE = 2;
   public static final int TAG_RESULTVIEW = 3;
   public static final int TAG_FOLLOWACTION = 4;
   public static final int TAG_CARDID = 5;
   public static final int TAG_SCRATCHED = 6;
   public static final int TAG_WINNING = 7;
   public static final int TAG_UNPRIZEDEC = 8;
   public static final int TAG_PRIZENAME = 9;
   public static final int TAG_PRIZEDEC = 10;
   public static final int TAG_PRIZEURL = 11;
   public static final int TAG_PRIZEBTNNAME = 12;


   public WufuScratchCardResPB() {}

   /**
    * Every field is a String or Boolean, and both types are immutable, so sharing the references
    * with builder cannot let one message alter the other's values.
    */
   public WufuScratchCardResPB(WufuScratchCardResPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.code = builder.code;
         this.resultView = builder.resultView;
         this.followAction = builder.followAction;
         this.cardId = builder.cardId;
         this.scratched = builder.scratched;
         this.winning = builder.winning;
         this.unPrizeDec = builder.unPrizeDec;
         this.prizeName = builder.prizeName;
         this.prizeDec = builder.prizeDec;
         this.prizeUrl = builder.prizeUrl;
         this.prizeBtnName = builder.prizeBtnName;
      }

   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof WufuScratchCardResPB)) {
         return false;
      } else {
         WufuScratchCardResPB o = (WufuScratchCardResPB)obj;
         // Fields are compared in tag order, and the first mismatch ends the chain.
         return this.equals(this.success, o.success) && this.equals(this.code, o.code) && this.equals(this.resultView, o.resultView) && this.equals(this.followAction, o.followAction) && this.equals(this.cardId, o.cardId) && this.equals(this.scratched, o.scratched) && this.equals(this.winning, o.winning) && this.equals(this.unPrizeDec, o.unPrizeDec) && this.equals(this.prizeName, o.prizeName) && this.equals(this.prizeDec, o.prizeDec) && this.equals(this.prizeUrl, o.prizeUrl) && this.equals(this.prizeBtnName, o.prizeBtnName);
      }
   }

   /**
    * Used by a decoder to fill one field at a time. Tags 1 to 12 map to fields, any other tag is
    * ignored, and the message itself is returned.
    */
   public final WufuScratchCardResPB fillTagValue(int tag, Object value) {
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
         this.cardId = (String)value;
         break;
      case 6:
         this.scratched = (Boolean)value;
         break;
      case 7:
         this.winning = (Boolean)value;
         break;
      case 8:
         this.unPrizeDec = (String)value;
         break;
      case 9:
         this.prizeName = (String)value;
         break;
      case 10:
         this.prizeDec = (String)value;
         break;
      case 11:
         this.prizeUrl = (String)value;
         break;
      case 12:
         // The last case needs no break, because control leaves the switch either way.
         this.prizeBtnName = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // A stored 0 marks an empty cache, so a computed hash of 0 looks the same as "not computed"
      // and is recomputed on the next call.
      int result = this.hashCode;
      if(result == 0) {
         // For example, with only success = true set, the start is Boolean.TRUE.hashCode() = 1231.
         // Each of the eleven later steps multiplies by 37 and adds 0, wrapping on int overflow.
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.code != null?this.code.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         result = result * 37 + (this.followAction != null?this.followAction.hashCode():0);
         result = result * 37 + (this.cardId != null?this.cardId.hashCode():0);
         result = result * 37 + (this.scratched != null?this.scratched.hashCode():0);
         result = result * 37 + (this.winning != null?this.winning.hashCode():0);
         result = result * 37 + (this.unPrizeDec != null?this.unPrizeDec.hashCode():0);
         result = result * 37 + (this.prizeName != null?this.prizeName.hashCode():0);
         result = result * 37 + (this.prizeDec != null?this.prizeDec.hashCode():0);
         result = result * 37 + (this.prizeUrl != null?this.prizeUrl.hashCode():0);
         result = result * 37 + (this.prizeBtnName != null?this.prizeBtnName.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

}
