/*
 * Holds the reply to a card-merge call as a Wire protobuf message with six public fields, each
 * bound by its @ProtoField tag to a wire slot, and TAG_ constants that repeat those numbers. A
 * decoder can fill it one field at a time through fillTagValue, or the copy constructor can copy
 * every field from another instance. equals and hashCode both cover all six fields. hashCode
 * caches its result in the inherited hashCode field, so fields should be settled before the
 * message is first hashed.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WufuMergeCardResPB extends Message {

   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_CODE = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_FOLLOWACTION = "";
   /**
    * These constants pair by name with the fields below, but no constructor here assigns them, so
    * a field that is never set stays null.
    */
   public static final List<String> DEFAULT_USEDCARDIDS = Collections.emptyList();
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
    * This field is repeated STRING, so it holds a list of strings rather than a single value.
    */
   @ProtoField(
      label = Label.REPEATED,
      tag = 5,
      type = Datatype.STRING
   )
   public List<String> usedCardIds;
   @ProtoField(
      tag = 6
   )
   public FiveCardModelVoPB fiveCardVo;
   /**
    * These numbers must match the tag values in the annotations above and the case labels in
    * fillTagValue, so change all three together.
    */
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_CODE = 2;
   public static final int TAG_RESULTVIEW = 3;
   public static final int TAG_FOLLOWACTION = 4;
   public static final int TAG_USEDCARDIDS = 5;
   public static final int TAG_FIVECARDVO = 6;


   public WufuMergeCardResPB() {}

   public WufuMergeCardResPB(WufuMergeCardResPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.code = builder.code;
         this.resultView = builder.resultView;
         this.followAction = builder.followAction;
         // Only the list goes through copyOf, while fiveCardVo below is assigned directly, so both
         // messages point to the same nested object.
         this.usedCardIds = copyOf(builder.usedCardIds);
         this.fiveCardVo = builder.fiveCardVo;
      }

   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof WufuMergeCardResPB)) {
         return false;
      } else {
         WufuMergeCardResPB o = (WufuMergeCardResPB)obj;
         return this.equals(this.success, o.success) && this.equals(this.code, o.code) && this.equals(this.resultView, o.resultView) && this.equals(this.followAction, o.followAction) && this.equals(this.usedCardIds, o.usedCardIds) && this.equals(this.fiveCardVo, o.fiveCardVo);
      }
   }

   public final WufuMergeCardResPB fillTagValue(int tag, Object value) {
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
         // The incoming list is wrapped with immutableCopyOf, and a value that is not a List
         // throws ClassCastException here.
         this.usedCardIds = immutableCopyOf((List)value);
         break;
      case 6:
         this.fiveCardVo = (FiveCardModelVoPB)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // A cached value of 0 means the hash has not been computed, so a message whose real hash is
      // 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.code != null?this.code.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         result = result * 37 + (this.followAction != null?this.followAction.hashCode():0);
         // A null list adds 1, not 0, which matches List.hashCode of an empty list (it starts at
         // 1), so null and empty lists hash alike. For example, an all-null message hashes to
         // 1*37+0 = 37.
         result = result * 37 + (this.usedCardIds != null?this.usedCardIds.hashCode():1);
         result = result * 37 + (this.fiveCardVo != null?this.fiveCardVo.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

}
