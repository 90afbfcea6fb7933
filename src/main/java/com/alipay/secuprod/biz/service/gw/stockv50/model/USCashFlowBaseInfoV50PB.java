/*
 * Holds one cash-flow summary row as a Wire protobuf message, with six string fields bound to tags
 * 1, 2 and 6 to 9 by @ProtoField. Values arrive either by copying another instance or one tag at a
 * time through fillTagValue, which returns the same object so calls can be chained. equals and
 * hashCode both read every field in tag order. hashCode caches its result in the inherited
 * hashCode field, so fill the fields before the object is first hashed.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class USCashFlowBaseInfoV50PB extends Message {
   /**
    * Only the title default is "--"; the other string defaults are empty. The constructors here
    * never assign these constants, so a new instance starts with every field null.
    */
   public static final String DEFAULT_TITLE = "--";
   public static final String DEFAULT_REPORTPERIODDESC = "";
   public static final String DEFAULT_NETCFOPERATING = "";
   public static final String DEFAULT_NETCFINVESTING = "";
   public static final String DEFAULT_NETCFFINANCING = "";
   public static final String DEFAULT_NETCF = "";
   public static final int TAG_TITLE = 1;
   public static final int TAG_REPORTPERIODDESC = 2;
   /**
    * Tags jump from 2 to 6, and tags 3 to 5 have no field in this class.
    */
   public static final int TAG_NETCFOPERATING = 6;
   public static final int TAG_NETCFINVESTING = 7;
   public static final int TAG_NETCFFINANCING = 8;
   public static final int TAG_NETCF = 9;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String title;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String reportPeriodDesc;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String netCFOperating;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String netCFInvesting;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String netCFFinancing;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String netCF;

   public USCashFlowBaseInfoV50PB() {
   }

   /**
    * Copies the six field references from other. A null other leaves every field null instead of
    * throwing.
    */
   public USCashFlowBaseInfoV50PB(USCashFlowBaseInfoV50PB other) {
      super((Message)other);
      if(other != null) {
         this.title = other.title;
         this.reportPeriodDesc = other.reportPeriodDesc;
         this.netCFOperating = other.netCFOperating;
         this.netCFInvesting = other.netCFInvesting;
         this.netCFFinancing = other.netCFFinancing;
         this.netCF = other.netCF;
      }

   }

   /**
    * Stores value in the field whose tag matches and returns this. A tag without a case, such as
    * 3, changes nothing. A value of another type throws ClassCastException at the cast, and a null
    * value clears the field.
    */
   public final USCashFlowBaseInfoV50PB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.title = (String)value;
         break;
      case 2:
         this.reportPeriodDesc = (String)value;
         break;
      case 6:
         this.netCFOperating = (String)value;
         break;
      case 7:
         this.netCFInvesting = (String)value;
         break;
      case 8:
         this.netCFFinancing = (String)value;
         break;
      case 9:
         this.netCF = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof USCashFlowBaseInfoV50PB)) {
         return false;
      } else {
         USCashFlowBaseInfoV50PB o1 = (USCashFlowBaseInfoV50PB)o;
         // Compares the fields in tag order with the inherited two-argument equals and stops at
         // the first pair that differs.
         return !this.equals(this.title, o1.title)?false:(!this.equals(this.reportPeriodDesc, o1.reportPeriodDesc)?false:(!this.equals(this.netCFOperating, o1.netCFOperating)?false:(!this.equals(this.netCFInvesting, o1.netCFInvesting)?false:(!this.equals(this.netCFFinancing, o1.netCFFinancing)?false:this.equals(this.netCF, o1.netCF)))));
      }
   }

   public final int hashCode() {
      // Zero means not yet computed, so a message whose fold comes out as zero, for example one
      // with all fields null, is recomputed on each call. A later change to a field does not reset
      // the cached value.
      int result = this.hashCode;
      if(result == 0) {
         // Each step computes result * 37 plus the field's hash, with null counting as 0. For
         // example, with only netCFFinancing = "a" (hash 97) set, result stays 0 until that step
         // gives 97, and the netCF step then gives 97 * 37 = 3589. Larger values wrap on int
         // overflow.
         result = this.title != null?this.title.hashCode():0;
         result = result * 37 + (this.reportPeriodDesc != null?this.reportPeriodDesc.hashCode():0);
         result = result * 37 + (this.netCFOperating != null?this.netCFOperating.hashCode():0);
         result = result * 37 + (this.netCFInvesting != null?this.netCFInvesting.hashCode():0);
         result = result * 37 + (this.netCFFinancing != null?this.netCFFinancing.hashCode():0);
         result = result * 37 + (this.netCF != null?this.netCF.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
