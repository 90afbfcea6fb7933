/*
 * Carries the parameters passed to StockSubPlateList.query as a Wire message with four optional
 * fields: two string identifiers, an area string and an integer orderRule. Fields are set
 * directly, copied by the copy constructor, or filled tag by tag through fillTagValue. equals and
 * hashCode cover all four fields in tag order. The hash is cached in the inherited hashCode field
 * once it is non-zero.
 */
package com.alipay.finscbff.stock.subPlateList;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SubPlateListRequestPB extends Message {
   public static final String DEFAULT_SUBPLATEID = "";
   public static final String DEFAULT_SUBPLATEMRISYMBOL = "";
   public static final String DEFAULT_AREA = "";
   public static final int TAG_AREA = 3;
   public static final int TAG_ORDERRULE = 4;
   public static final int TAG_SUBPLATEID = 1;
   public static final int TAG_SUBPLATEMRISYMBOL = 2;
   /**
    * orderRule is the only numeric field, a boxed Integer sent as INT32. Null and 0 both hash to
    * 0, but equals treats them as different.
    */
   public static final Integer DEFAULT_ORDERRULE = 0;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String subPlateId;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String subPlateMRISymbol;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String area;
   @ProtoField(
      tag = 4,
      type = Datatype.INT32
   )
   public Integer orderRule;

   public SubPlateListRequestPB() {
   }

   /**
    * Copies all four references from builder; when builder is null, the fields stay null.
    */
   public SubPlateListRequestPB(SubPlateListRequestPB builder) {
      super(builder);
      if(builder != null) {
         this.subPlateId = builder.subPlateId;
         this.subPlateMRISymbol = builder.subPlateMRISymbol;
         this.area = builder.area;
         this.orderRule = builder.orderRule;
      }

   }

   @Override
   public final boolean equals(Object object) {
      boolean isEqual;
      if(object != this) {
         matched: {
            if(object instanceof SubPlateListRequestPB) {
               SubPlateListRequestPB other = (SubPlateListRequestPB)object;
               if(equals(this.subPlateId, other.subPlateId) && equals(this.subPlateMRISymbol, other.subPlateMRISymbol) && equals(this.area, other.area) && equals(this.orderRule, other.orderRule)) {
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
    * An unknown tag leaves the message unchanged and still returns this. Tag 4 needs an Integer
    * and the others a String, or the cast throws. The cached hash is not cleared, so a value
    * filled after hashing is not reflected in it.
    */
   public final SubPlateListRequestPB fillTagValue(int tag, Object val) {
      switch(tag) {
      case 1:
         this.subPlateId = (String)val;
         break;
      case 2:
         this.subPlateMRISymbol = (String)val;
         break;
      case 3:
         this.area = (String)val;
         break;
      case 4:
         this.orderRule = (Integer)val;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // Zero doubles as the not-yet-computed marker. Worked case: with subPlateId hashing to a,
      // area hashing to b and the rest null, the result is ((a*37)*37 + b)*37 + 0 = a*37^3 + b*37.
      int result = this.hashCode;
      if(result == 0) {
         int fieldHash = this.subPlateId != null?this.subPlateId.hashCode():0;
         result = fieldHash * 37;
         fieldHash = this.subPlateMRISymbol != null?this.subPlateMRISymbol.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.area != null?this.area.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.orderRule != null?this.orderRule.hashCode():0;
         result += fieldHash;
         this.hashCode = result;
      }

      return result;
   }
}
