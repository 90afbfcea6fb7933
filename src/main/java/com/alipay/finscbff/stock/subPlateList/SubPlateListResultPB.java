/*
 * Carries the reply to StockSubPlateList.query: success, code, description and view fields for the
 * outcome, further scalar fields about the sub-plate, and a repeated list of PlateNewStockInfoPB
 * rows. The copy constructor and fillTagValue pass list through the inherited copyOf and
 * immutableCopyOf helpers, while every scalar field is assigned by reference. equals and hashCode
 * cover all ten fields in tag order with list last. The hash is cached in the inherited hashCode
 * field once non-zero, so later field changes do not show in it.
 */
package com.alipay.finscbff.stock.subPlateList;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubPlateListResultPB extends Message {
   /**
    * The success constant is false, but the field itself starts null because nothing here copies
    * the defaults in.
    */
   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final Integer DEFAULT_SHOWTYPE = 0;
   public static final String DEFAULT_SUBPLATEID = "";
   public static final String DEFAULT_SUBPLATEMRISYMBOL = "";
   public static final String DEFAULT_NAME = "";
   public static final Integer DEFAULT_ORDERRULE = 0;
   public static final int TAG_LIST = 10;
   public static final int TAG_NAME = 8;
   public static final int TAG_ORDERRULE = 9;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_RESULTVIEW = 4;
   public static final int TAG_SHOWTYPE = 5;
   public static final int TAG_SUBPLATEID = 6;
   public static final int TAG_SUBPLATEMRISYMBOL = 7;
   public static final int TAG_SUCCESS = 1;
   /**
    * A repeated field of PlateNewStockInfoPB rows; unlike the scalar fields, its annotation names
    * no datatype.
    */
   @ProtoField(
      label = Label.REPEATED,
      tag = 10
   )
   public List<PlateNewStockInfoPB> list;
   /**
    * The field itself still starts null; only this constant is an empty list.
    */
   public static final List<PlateNewStockInfoPB> DEFAULT_LIST = Collections.emptyList();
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
      tag = 5,
      type = Datatype.INT32
   )
   public Integer showType;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String subPlateId;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String subPlateMRISymbol;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String name;
   @ProtoField(
      tag = 9,
      type = Datatype.INT32
   )
   public Integer orderRule;

   public SubPlateListResultPB() {
   }

   /**
    * Scalar fields are assigned by reference, and list alone goes through the inherited copyOf
    * helper instead of plain assignment. A null builder leaves every field null.
    */
   public SubPlateListResultPB(SubPlateListResultPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.resultCode = builder.resultCode;
         this.resultDesc = builder.resultDesc;
         this.resultView = builder.resultView;
         this.showType = builder.showType;
         this.subPlateId = builder.subPlateId;
         this.subPlateMRISymbol = builder.subPlateMRISymbol;
         this.name = builder.name;
         this.orderRule = builder.orderRule;
         this.list = copyOf(builder.list);
      }

   }

   @Override
   public final boolean equals(Object object) {
      boolean isEqual;
      if(object != this) {
         matched: {
            if(object instanceof SubPlateListResultPB) {
               SubPlateListResultPB other = (SubPlateListResultPB)object;
               // list is compared last, after all nine scalar fields, with the same inherited
               // helper.
               if(equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.showType, other.showType) && equals(this.subPlateId, other.subPlateId) && equals(this.subPlateMRISymbol, other.subPlateMRISymbol) && equals(this.name, other.name) && equals(this.orderRule, other.orderRule) && equals(this.list, other.list)) {
                  break matched;
               }
            }

            isEqual = false;
            return isEqual;
         }
      }

      isEqual = true;
      return isEqual;
   }

   /**
    * Sets the field for tag and returns this; an unknown tag changes nothing. Tags 1 to 9 cast val
    * to the field's type and throw ClassCastException on a mismatch. The cached hash is not reset.
    */
   public final SubPlateListResultPB fillTagValue(int tag, Object val) {
      switch(tag) {
      case 1:
         this.success = (Boolean)val;
         break;
      case 2:
         this.resultCode = (String)val;
         break;
      case 3:
         this.resultDesc = (String)val;
         break;
      case 4:
         this.resultView = (String)val;
         break;
      case 5:
         this.showType = (Integer)val;
         break;
      case 6:
         this.subPlateId = (String)val;
         break;
      case 7:
         this.subPlateMRISymbol = (String)val;
         break;
      case 8:
         this.name = (String)val;
         break;
      case 9:
         this.orderRule = (Integer)val;
         break;
      case 10:
         // The raw List cast checks only that val is a List; the element type is not checked by
         // this cast.
         this.list = immutableCopyOf((List)val);
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // As in the other messages, 0 marks a hash that has not been computed yet.
      int result = this.hashCode;
      if(result == 0) {
         int fieldHash = this.success != null?this.success.hashCode():0;
         result = fieldHash * 37;
         fieldHash = this.resultCode != null?this.resultCode.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.resultDesc != null?this.resultDesc.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.resultView != null?this.resultView.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.showType != null?this.showType.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.subPlateId != null?this.subPlateId.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.subPlateMRISymbol != null?this.subPlateMRISymbol.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.name != null?this.name.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.orderRule != null?this.orderRule.hashCode():0;
         result = (result + fieldHash) * 37;
         // A null list adds 1, where every null scalar adds 0. With all fields null, the nine
         // scalar steps leave result at 0 and this step makes it 1, which is then cached. An empty
         // list also hashes to 1 under the List hashCode contract, so null and empty lists hash
         // alike.
         fieldHash = this.list != null?this.list.hashCode():1;
         result += fieldHash;
         this.hashCode = result;
      }

      return result;
   }
}
