/*
 * Models the reply to a pre-touch card call as a Wire protobuf message holding a success flag,
 * three strings and an INT32 count. fillTagValue sets one field per tag for a decoder, and the
 * copy constructor copies another instance field by field. equals and hashCode cover all five
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuPreTouchCardResPB extends Message {

   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_CODE = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_FOLLOWACTION = "";
   /**
    * This is a boxed Integer default, but the count field itself is a nullable Integer that starts
    * null, not 0.
    */
   public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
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
    * The value is INT32 on the wire but boxed in Java, so an unset count (null) can be told apart
    * from 0.
    */
   @ProtoField(
      tag = 5,
      type = Datatype.INT32
   )
   public Integer count;
   /**
    * These constants repeat the annotation tags and the case labels in fillTagValue.
    */
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_CODE = 2;
   public static final int TAG_RESULTVIEW = 3;
   public static final int TAG_FOLLOWACTION = 4;
   public static final int TAG_COUNT = 5;


   public WufuPreTouchCardResPB() {}

   public WufuPreTouchCardResPB(WufuPreTouchCardResPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.code = builder.code;
         this.resultView = builder.resultView;
         this.followAction = builder.followAction;
         this.count = builder.count;
      }

   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof WufuPreTouchCardResPB)) {
         return false;
      } else {
         WufuPreTouchCardResPB o = (WufuPreTouchCardResPB)obj;
         return this.equals(this.success, o.success) && this.equals(this.code, o.code) && this.equals(this.resultView, o.resultView) && this.equals(this.followAction, o.followAction) && this.equals(this.count, o.count);
      }
   }

   /**
    * A tag outside 1 to 5 falls through the switch with no effect, and the method returns this in
    * every case.
    */
   public final WufuPreTouchCardResPB fillTagValue(int tag, Object value) {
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
         // Passing any value that is not an Integer, such as a Long, throws ClassCastException.
         this.count = (Integer)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // The cached value is reused unless it is 0.
      int result = this.hashCode;
      if(result == 0) {
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.code != null?this.code.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         result = result * 37 + (this.followAction != null?this.followAction.hashCode():0);
         // For example, with only count = 5 set, every earlier step stays 0, so the hash is 0*37 +
         // 5 = 5.
         result = result * 37 + (this.count != null?this.count.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

}
