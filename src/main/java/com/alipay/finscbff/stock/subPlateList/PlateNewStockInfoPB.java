/*
 * Holds one stock row as a Wire protobuf message with twelve optional fields, each bound to a wire
 * tag by @ProtoField; the DEFAULT_ and TAG_ constants mirror those bindings. Fields are set
 * directly, copied from another instance by the copy constructor, or filled one tag at a time
 * through fillTagValue. equals and hashCode both walk all twelve fields in tag order. hashCode
 * stores its result in the inherited hashCode field, so a field changed after the first non-zero
 * hash is not reflected in later calls.
 */
package com.alipay.finscbff.stock.subPlateList;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PlateNewStockInfoPB extends Message {
   public static final String DEFAULT_PRICE = "";
   public static final String DEFAULT_NAME = "";
   public static final String DEFAULT_STOCKSYMBOLID = "";
   public static final String DEFAULT_STOCKTYPE = "";
   /**
    * Only changeRatio and turnoverRate are numeric (Double on the wire); every other default here
    * is the empty string.
    */
   public static final Double DEFAULT_TURNOVERRATE = 0.0D;
   public static final String DEFAULT_SYMBOL = "";
   public static final String DEFAULT_LASTCLOSE = "";
   public static final String DEFAULT_SUBTYPE = "";
   public static final String DEFAULT_SUSPENSION = "";
   public static final String DEFAULT_LISTEDSTATUS = "";
   public static final Double DEFAULT_CHANGERATIO = 0.0D;
   public static final String DEFAULT_STOCKMARKET = "";
   public static final int TAG_CHANGERATIO = 6;
   public static final int TAG_LASTCLOSE = 4;
   public static final int TAG_LISTEDSTATUS = 12;
   public static final int TAG_NAME = 3;
   public static final int TAG_PRICE = 5;
   public static final int TAG_STOCKMARKET = 10;
   public static final int TAG_STOCKSYMBOLID = 1;
   public static final int TAG_STOCKTYPE = 9;
   public static final int TAG_SUBTYPE = 11;
   public static final int TAG_SUSPENSION = 8;
   public static final int TAG_SYMBOL = 2;
   public static final int TAG_TURNOVERRATE = 7;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockSymbolId;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String symbol;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String name;
   /**
    * lastClose and price travel as strings, unlike changeRatio and turnoverRate, so this class
    * does no numeric parsing or formatting of them.
    */
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String lastClose;
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public String price;
   /**
    * Boxed so the field can be null. A null value and 0.0 both hash to 0, but equals still tells
    * them apart.
    */
   @ProtoField(
      tag = 6,
      type = Datatype.DOUBLE
   )
   public Double changeRatio;
   @ProtoField(
      tag = 7,
      type = Datatype.DOUBLE
   )
   public Double turnoverRate;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String suspension;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String stockType;
   @ProtoField(
      tag = 10,
      type = Datatype.STRING
   )
   public String stockMarket;
   @ProtoField(
      tag = 11,
      type = Datatype.STRING
   )
   public String subType;
   @ProtoField(
      tag = 12,
      type = Datatype.STRING
   )
   public String listedStatus;

   /**
    * Leaves every field null; nothing in this class assigns the DEFAULT_ constants to the fields.
    */
   public PlateNewStockInfoPB() {
   }

   /**
    * Copies each field reference from builder after the superclass constructor runs; the null
    * check lets a null builder leave every field null.
    */
   public PlateNewStockInfoPB(PlateNewStockInfoPB builder) {
      super(builder);
      if(builder != null) {
         this.stockSymbolId = builder.stockSymbolId;
         this.symbol = builder.symbol;
         this.name = builder.name;
         this.lastClose = builder.lastClose;
         this.price = builder.price;
         this.changeRatio = builder.changeRatio;
         this.turnoverRate = builder.turnoverRate;
         this.suspension = builder.suspension;
         this.stockType = builder.stockType;
         this.stockMarket = builder.stockMarket;
         this.subType = builder.subType;
         this.listedStatus = builder.listedStatus;
      }

   }

   @Override
   public final boolean equals(Object object) {
      boolean isEqual;
      // A reference to this object returns true at once. Otherwise, breaking out of the matched
      // block falls through to true, while a wrong type or any differing field reaches the false
      // return.
      if(object != this) {
         matched: {
            if(object instanceof PlateNewStockInfoPB) {
               PlateNewStockInfoPB other = (PlateNewStockInfoPB)object;
               // Uses the inherited two-argument equals on all twelve fields in tag order; the
               // first mismatch ends the chain.
               if(equals(this.stockSymbolId, other.stockSymbolId) && equals(this.symbol, other.symbol) && equals(this.name, other.name) && equals(this.lastClose, other.lastClose) && equals(this.price, other.price) && equals(this.changeRatio, other.changeRatio) && equals(this.turnoverRate, other.turnoverRate) && equals(this.suspension, other.suspension) && equals(this.stockType, other.stockType) && equals(this.stockMarket, other.stockMarket) && equals(this.subType, other.subType) && equals(this.listedStatus, other.listedStatus)) {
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
    * Sets the single field named by tag and returns this so calls can be chained. A tag outside 1
    * to 12 changes nothing. val must be a Double for tags 6 and 7 and a String for the rest, or
    * the cast throws ClassCastException; a null val clears the field. The cached hashCode is not
    * reset here.
    */
   public final PlateNewStockInfoPB fillTagValue(int tag, Object val) {
      switch(tag) {
      case 1:
         this.stockSymbolId = (String)val;
         break;
      case 2:
         this.symbol = (String)val;
         break;
      case 3:
         this.name = (String)val;
         break;
      case 4:
         this.lastClose = (String)val;
         break;
      case 5:
         this.price = (String)val;
         break;
      case 6:
         this.changeRatio = (Double)val;
         break;
      case 7:
         this.turnoverRate = (Double)val;
         break;
      case 8:
         this.suspension = (String)val;
         break;
      case 9:
         this.stockType = (String)val;
         break;
      case 10:
         this.stockMarket = (String)val;
         break;
      case 11:
         this.subType = (String)val;
         break;
      case 12:
         this.listedStatus = (String)val;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // A stored 0 means not yet computed, so a message whose hash really is 0, such as one with
      // every field null, is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         // Each step adds a field's hash and multiplies by 37, so field order matters. For
         // example, with only symbol set, its hash h is multiplied ten more times and gives
         // h*37^10, wrapping on int overflow; null fields add 0.
         int fieldHash = this.stockSymbolId != null?this.stockSymbolId.hashCode():0;
         result = fieldHash * 37;
         fieldHash = this.symbol != null?this.symbol.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.name != null?this.name.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.lastClose != null?this.lastClose.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.price != null?this.price.hashCode():0;
         result = (result + fieldHash) * 37;
         // Double 0.0 also hashes to 0, so a changeRatio of 0.0 and a null one add the same amount
         // here.
         fieldHash = this.changeRatio != null?this.changeRatio.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.turnoverRate != null?this.turnoverRate.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.suspension != null?this.suspension.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.stockType != null?this.stockType.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.stockMarket != null?this.stockMarket.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.subType != null?this.subType.hashCode():0;
         result = (result + fieldHash) * 37;
         fieldHash = this.listedStatus != null?this.listedStatus.hashCode():0;
         // The last field is added without a final multiply.
         result = result + fieldHash;
         this.hashCode = result;
      }

      return result;
   }
}
