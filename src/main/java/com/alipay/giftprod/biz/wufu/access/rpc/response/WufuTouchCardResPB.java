/*
 * Encodes the reply to a touch-card call as a Wire protobuf message with seven fields: the four
 * common header fields, a touchSuccess flag, a nested CardModelVoPB and a description string.
 * Fields are filled either one tag at a time through fillTagValue or all together by the copy
 * constructor, and equals and hashCode cover all seven. hashCode stores its result in the
 * inherited hashCode field. Once a non-zero hash is cached, later changes to the fields are not
 * reflected in it.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuTouchCardResPB extends Message {

   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_CODE = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_FOLLOWACTION = "";
   public static final Boolean DEFAULT_TOUCHSUCCESS = Boolean.valueOf(false);
   /**
    * Unlike the other defaults here, this description default is non-empty text. No constructor
    * shown copies it into touchDesc, so a new instance still has touchDesc null.
    */
   public static final String DEFAULT_TOUCHDESC = "抱歉，没有沾到朋友的卡~";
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
      type = Datatype.BOOL
   )
   public Boolean touchSuccess;
   /**
    * This is a nested message field, and its annotation gives only the tag, with no Datatype.
    */
   @ProtoField(
      tag = 6
   )
   public CardModelVoPB cardModelVo;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String touchDesc;
   /**
    * Keep these constants in step with the annotation tags and the case labels in fillTagValue.
    */
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_CODE = 2;
   public static final int TAG_RESULTVIEW = 3;
   public static final int TAG_FOLLOWACTION = 4;
   public static final int TAG_TOUCHSUCCESS = 5;
   public static final int TAG_CARDMODELVO = 6;
   public static final int TAG_TOUCHDESC = 7;


   public WufuTouchCardResPB() {}

   public WufuTouchCardResPB(WufuTouchCardResPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.code = builder.code;
         this.resultView = builder.resultView;
         this.followAction = builder.followAction;
         this.touchSuccess = builder.touchSuccess;
         // This is a direct assignment, so the copy and builder share one CardModelVoPB object,
         // and changes made through either are seen by both.
         this.cardModelVo = builder.cardModelVo;
         this.touchDesc = builder.touchDesc;
      }

   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof WufuTouchCardResPB)) {
         return false;
      } else {
         WufuTouchCardResPB o = (WufuTouchCardResPB)obj;
         return this.equals(this.success, o.success) && this.equals(this.code, o.code) && this.equals(this.resultView, o.resultView) && this.equals(this.followAction, o.followAction) && this.equals(this.touchSuccess, o.touchSuccess) && this.equals(this.cardModelVo, o.cardModelVo) && this.equals(this.touchDesc, o.touchDesc);
      }
   }

   /**
    * Sets at most one field and returns this, and a tag other than 1 to 7 leaves the message
    * unchanged.
    */
   public final WufuTouchCardResPB fillTagValue(int tag, Object value) {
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
         this.touchSuccess = (Boolean)value;
         break;
      case 6:
         // The value must be a CardModelVoPB instance, and anything else throws
         // ClassCastException.
         this.cardModelVo = (CardModelVoPB)value;
         break;
      case 7:
         this.touchDesc = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.code != null?this.code.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         result = result * 37 + (this.followAction != null?this.followAction.hashCode():0);
         result = result * 37 + (this.touchSuccess != null?this.touchSuccess.hashCode():0);
         // This step calls CardModelVoPB.hashCode, so the nested card's state feeds into this
         // hash, while a null card adds 0.
         result = result * 37 + (this.cardModelVo != null?this.cardModelVo.hashCode():0);
         result = result * 37 + (this.touchDesc != null?this.touchDesc.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

}
