/*
 * Carries the result of a card query as a Wire protobuf message. It holds status flags and result
 * texts, a repeated list of CardVOPB entries and an end flag. Fields are set either one tag at a
 * time through fillTagValue or all at once through the copy constructor. equals and hashCode both
 * cover the same six fields. hashCode caches its result in the inherited hashCode field, so once a
 * nonzero hash is stored, later field changes are not reflected in it.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import com.pelrilia.zmxy.zmcustprod.biz.manager.notification.vo.CardVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CardQueryResultPB extends Message {
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String resultCode;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String resultDesc;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String resultView;
   @ProtoField(
      label = Label.REPEATED,
      tag = 5
   )
   public List<CardVOPB> cardVos;
   @ProtoField(
      tag = 6,
      type = Datatype.BOOL
   )
   public Boolean end;
   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final List<CardVOPB> DEFAULT_CARDVOS = Collections.emptyList();
   public static final Boolean DEFAULT_END = Boolean.valueOf(false);
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_RESULTVIEW = 4;
   public static final int TAG_CARDVOS = 5;
   public static final int TAG_END = 6;

   public CardQueryResultPB() {
   }

   /**
    * A null builder leaves every field null. The list goes through copyOf, while the other fields
    * are assigned directly from builder.
    */
   public CardQueryResultPB(CardQueryResultPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.resultCode = builder.resultCode;
         this.resultDesc = builder.resultDesc;
         this.resultView = builder.resultView;
         this.cardVos = copyOf(builder.cardVos);
         this.end = builder.end;
      }

   }

   public final boolean equals(Object obj) {
      boolean result;
      if(obj == this) {
         result = true;
      } else {
         // Any argument that is not a CardQueryResultPB, null included, falls through to false. A
         // match is then checked field by field in declaration order, and the first difference
         // returns false.
         if(obj instanceof CardQueryResultPB) {
            CardQueryResultPB other = (CardQueryResultPB)obj;
            if(!equals(this.success, other.success) || !equals(this.resultCode, other.resultCode) || !equals(this.resultDesc, other.resultDesc) || !equals(this.resultView, other.resultView) || !equals(this.cardVos, other.cardVos) || !equals(this.end, other.end)) {
               return false;
            }

            return true;
         }

         result = false;
      }

      return result;
   }

   /**
    * Sets only the field whose tag matches and returns this so calls can be chained. An unknown
    * tag changes nothing, and a value of the wrong type throws ClassCastException at the cast.
    */
   public final CardQueryResultPB fillTagValue(int tag, Object fieldValue) {
      switch(tag) {
      case 1:
         this.success = (Boolean)fieldValue;
         break;
      case 2:
         this.resultCode = (String)fieldValue;
         break;
      case 3:
         this.resultDesc = (String)fieldValue;
         break;
      case 4:
         this.resultView = (String)fieldValue;
         break;
      case 5:
         // The list is stored through immutableCopyOf rather than as the passed object, and the
         // raw List cast does not check element types.
         this.cardVos = immutableCopyOf((List)fieldValue);
         break;
      case 6:
         this.end = (Boolean)fieldValue;
      }

      return this;
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Zero doubles as the "not computed" marker, so a message whose hash works out to exactly 0
      // is recomputed on every call.
      if(result == 0) {
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.resultCode != null?this.resultCode.hashCode():0);
         result = result * 37 + (this.resultDesc != null?this.resultDesc.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         // A null list adds 1 where the other null fields add 0. Example: with every field null,
         // the steps give 0, 0, 0, 0, then 0*37+1 = 1, then 1*37+0 = 37.
         result = result * 37 + (this.cardVos != null?this.cardVos.hashCode():1);
         result = result * 37 + (this.end != null?this.end.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
