/*
 * Holds one income-statement summary row as a Wire protobuf message, with eight string fields
 * bound to tags 1, 2 and 6 to 11 by @ProtoField. An instance is filled by the copy constructor or
 * tag by tag through fillTagValue, which returns itself for chaining. equals and hashCode walk the
 * same eight fields in tag order, and hashCode keeps its result in the inherited hashCode field,
 * so any later field change is not reflected in a hash already taken.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class USProfitBaseInfoV50PB extends Message {
   /**
    * title is the only field whose default is "--", and no constructor here applies any of these
    * defaults, so fields start null.
    */
   public static final String DEFAULT_TITLE = "--";
   public static final String DEFAULT_REPORTPERIODDESC = "";
   public static final String DEFAULT_TOTALREVENUE = "";
   public static final String DEFAULT_GROSSPROFIT = "";
   public static final String DEFAULT_OPERATINGINCOME = "";
   public static final String DEFAULT_EBT = "";
   public static final String DEFAULT_NETINCOMECONT = "";
   public static final String DEFAULT_NETINCOME = "";
   public static final int TAG_TITLE = 1;
   public static final int TAG_REPORTPERIODDESC = 2;
   /**
    * Tags 3 to 5 are skipped, so field tags run 1, 2 and then 6 to 11.
    */
   public static final int TAG_TOTALREVENUE = 6;
   public static final int TAG_GROSSPROFIT = 7;
   public static final int TAG_OPERATINGINCOME = 8;
   public static final int TAG_EBT = 9;
   public static final int TAG_NETINCOMECONT = 10;
   public static final int TAG_NETINCOME = 11;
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
   public String totalRevenue;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String grossProfit;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String operatingIncome;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String EBT;
   @ProtoField(
      tag = 10,
      type = Datatype.STRING
   )
   public String netIncomeCont;
   @ProtoField(
      tag = 11,
      type = Datatype.STRING
   )
   public String netIncome;

   public USProfitBaseInfoV50PB() {
   }

   /**
    * Copies all eight field references when other is non-null. With a null other every field stays
    * null.
    */
   public USProfitBaseInfoV50PB(USProfitBaseInfoV50PB other) {
      super((Message)other);
      if(other != null) {
         this.title = other.title;
         this.reportPeriodDesc = other.reportPeriodDesc;
         this.totalRevenue = other.totalRevenue;
         this.grossProfit = other.grossProfit;
         this.operatingIncome = other.operatingIncome;
         this.EBT = other.EBT;
         this.netIncomeCont = other.netIncomeCont;
         this.netIncome = other.netIncome;
      }

   }

   /**
    * Routes value to the field for tag and returns this. Unlisted tags, including 3 to 5 and
    * anything above 11, are ignored. The String cast throws ClassCastException for a value of
    * another type, and null simply clears the field.
    */
   public final USProfitBaseInfoV50PB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.title = (String)value;
         break;
      case 2:
         this.reportPeriodDesc = (String)value;
         break;
      case 6:
         this.totalRevenue = (String)value;
         break;
      case 7:
         this.grossProfit = (String)value;
         break;
      case 8:
         this.operatingIncome = (String)value;
         break;
      case 9:
         this.EBT = (String)value;
         break;
      case 10:
         this.netIncomeCont = (String)value;
         break;
      case 11:
         this.netIncome = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof USProfitBaseInfoV50PB)) {
         return false;
      } else {
         USProfitBaseInfoV50PB o1 = (USProfitBaseInfoV50PB)o;
         // Fields are compared from title through netIncome, and the chain returns false at the
         // first mismatch, so later fields are not read.
         return !this.equals(this.title, o1.title)?false:(!this.equals(this.reportPeriodDesc, o1.reportPeriodDesc)?false:(!this.equals(this.totalRevenue, o1.totalRevenue)?false:(!this.equals(this.grossProfit, o1.grossProfit)?false:(!this.equals(this.operatingIncome, o1.operatingIncome)?false:(!this.equals(this.EBT, o1.EBT)?false:(!this.equals(this.netIncomeCont, o1.netIncomeCont)?false:this.equals(this.netIncome, o1.netIncome)))))));
      }
   }

   public final int hashCode() {
      // A cached 0 counts as not yet computed, so an instance whose fields fold to 0, such as one
      // with every field null, recomputes on each call.
      int result = this.hashCode;
      if(result == 0) {
         // Each step multiplies the running value by 37 and adds the next field's hash, with null
         // as 0. For example, with only netIncomeCont = "a" (hash 97), the result is 0 up to that
         // step, 97 after it, and 97 * 37 = 3589 after the netIncome step. The int arithmetic
         // wraps on overflow.
         result = this.title != null?this.title.hashCode():0;
         result = result * 37 + (this.reportPeriodDesc != null?this.reportPeriodDesc.hashCode():0);
         result = result * 37 + (this.totalRevenue != null?this.totalRevenue.hashCode():0);
         result = result * 37 + (this.grossProfit != null?this.grossProfit.hashCode():0);
         result = result * 37 + (this.operatingIncome != null?this.operatingIncome.hashCode():0);
         result = result * 37 + (this.EBT != null?this.EBT.hashCode():0);
         result = result * 37 + (this.netIncomeCont != null?this.netIncomeCont.hashCode():0);
         result = result * 37 + (this.netIncome != null?this.netIncome.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
