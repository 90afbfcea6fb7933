/*
 * Response of ToolsMarkets.tools: a status part (success flag, result code, description and view),
 * display data (title, a toolsList of StockToolItemPB items, moreActionUrl, cardId), further
 * string and flag fields, and two nested messages, externalData as a PbStringMapPB and midPageNote
 * as a MidPageNotePB. Tags run 1 to 23 without gaps, and each field's tag appears three times, in
 * its TAG_ constant, its @ProtoField annotation and its fillTagValue case, which must stay in
 * step. Equality and hashing walk all 23 fields in tag order, and the hash is cached after the
 * first computation.
 */
package com.alipay.finscbff.tools.markets;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockMarketToolsResultPB extends Message {
   /**
    * Defaults for absent fields; the constructors shown never assign them, so a new message holds
    * null in every field until one is set.
    */
   public static final Boolean DEFAULT_SUCCESS = false;
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final String DEFAULT_PLACEHOLDER1 = "";
   public static final String DEFAULT_PLACEHOLDER2 = "";
   public static final String DEFAULT_PLACEHOLDER3 = "";
   public static final String DEFAULT_PLACEHOLDER4 = "";
   public static final String DEFAULT_PLACEHOLDER5 = "";
   public static final String DEFAULT_CARDID = "";
   /**
    * Boxed Long to match lastModified, which is itself a Long so it can be null when unset.
    */
   public static final Long DEFAULT_LASTMODIFIED = 0L;
   public static final String DEFAULT_SCM = "";
   public static final Boolean DEFAULT_DISABLE = false;
   public static final String DEFAULT_CHANNELID = "";
   public static final String DEFAULT_MTRABTEST = "";
   public static final String DEFAULT_PLACEHOLDER6 = "";
   public static final String DEFAULT_PLACEHOLDER7 = "";
   public static final String DEFAULT_PLACEHOLDER8 = "";
   public static final String DEFAULT_TITLE = "";
   /**
    * Default for the repeated toolsList: the immutable list from Collections.emptyList, shared by
    * every user of this constant.
    */
   public static final List<StockToolItemPB> DEFAULT_TOOLSLIST = Collections.emptyList();
   public static final String DEFAULT_MOREACTIONURL = "";
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_RESULTVIEW = 4;
   public static final int TAG_EXTERNALDATA = 5;
   public static final int TAG_PLACEHOLDER1 = 6;
   public static final int TAG_PLACEHOLDER2 = 7;
   public static final int TAG_PLACEHOLDER3 = 8;
   public static final int TAG_PLACEHOLDER4 = 9;
   public static final int TAG_PLACEHOLDER5 = 10;
   public static final int TAG_CARDID = 11;
   public static final int TAG_LASTMODIFIED = 12;
   public static final int TAG_SCM = 13;
   public static final int TAG_DISABLE = 14;
   public static final int TAG_MIDPAGENOTE = 15;
   public static final int TAG_CHANNELID = 16;
   public static final int TAG_MTRABTEST = 17;
   public static final int TAG_PLACEHOLDER6 = 18;
   public static final int TAG_PLACEHOLDER7 = 19;
   public static final int TAG_PLACEHOLDER8 = 20;
   public static final int TAG_TITLE = 21;
   public static final int TAG_TOOLSLIST = 22;
   public static final int TAG_MOREACTIONURL = 23;
   /**
    * Boxed Boolean, so an unset flag stays null and is told apart from false in equals and
    * hashCode.
    */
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
   /**
    * Message-typed field, so its annotation gives no Datatype, as with midPageNote and toolsList.
    */
   @ProtoField(
      tag = 5
   )
   public PbStringMapPB externalData;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String PLACEHOLDER1;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String PLACEHOLDER2;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String PLACEHOLDER3;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public String PLACEHOLDER4;
   @ProtoField(
      tag = 10,
      type = Datatype.STRING
   )
   public String PLACEHOLDER5;
   @ProtoField(
      tag = 11,
      type = Datatype.STRING
   )
   public String cardId;
   /**
    * INT64 held as Long; fillTagValue casts to Long, so an Integer passed for tag 12 throws
    * ClassCastException.
    */
   @ProtoField(
      tag = 12,
      type = Datatype.INT64
   )
   public Long lastModified;
   @ProtoField(
      tag = 13,
      type = Datatype.STRING
   )
   public String scm;
   @ProtoField(
      tag = 14,
      type = Datatype.BOOL
   )
   public Boolean disable;
   @ProtoField(
      tag = 15
   )
   public MidPageNotePB midPageNote;
   @ProtoField(
      tag = 16,
      type = Datatype.STRING
   )
   public String channelId;
   @ProtoField(
      tag = 17,
      type = Datatype.STRING
   )
   public String mtrAbtest;
   @ProtoField(
      tag = 18,
      type = Datatype.STRING
   )
   public String PLACEHOLDER6;
   @ProtoField(
      tag = 19,
      type = Datatype.STRING
   )
   public String PLACEHOLDER7;
   @ProtoField(
      tag = 20,
      type = Datatype.STRING
   )
   public String PLACEHOLDER8;
   @ProtoField(
      tag = 21,
      type = Datatype.STRING
   )
   public String title;
   /**
    * Repeated field; unlike the scalar fields it goes through copyOf or immutableCopyOf rather
    * than being assigned directly.
    */
   @ProtoField(
      label = Label.REPEATED,
      tag = 22
   )
   public List<StockToolItemPB> toolsList;
   @ProtoField(
      tag = 23,
      type = Datatype.STRING
   )
   public String moreActionUrl;

   public StockMarketToolsResultPB() {
   }

   /**
    * Copy constructor: every scalar is assigned, toolsList goes through copyOf, while externalData
    * and midPageNote are shared by reference with other, so changes to those nested objects show
    * through both messages. A null other leaves every field null.
    */
   public StockMarketToolsResultPB(StockMarketToolsResultPB other) {
      super(other);
      if (other != null) {
         this.success = other.success;
         this.resultCode = other.resultCode;
         this.resultDesc = other.resultDesc;
         this.resultView = other.resultView;
         this.externalData = other.externalData;
         this.PLACEHOLDER1 = other.PLACEHOLDER1;
         this.PLACEHOLDER2 = other.PLACEHOLDER2;
         this.PLACEHOLDER3 = other.PLACEHOLDER3;
         this.PLACEHOLDER4 = other.PLACEHOLDER4;
         this.PLACEHOLDER5 = other.PLACEHOLDER5;
         this.cardId = other.cardId;
         this.lastModified = other.lastModified;
         this.scm = other.scm;
         this.disable = other.disable;
         this.midPageNote = other.midPageNote;
         this.channelId = other.channelId;
         this.mtrAbtest = other.mtrAbtest;
         this.PLACEHOLDER6 = other.PLACEHOLDER6;
         this.PLACEHOLDER7 = other.PLACEHOLDER7;
         this.PLACEHOLDER8 = other.PLACEHOLDER8;
         this.title = other.title;
         this.toolsList = copyOf(other.toolsList);
         this.moreActionUrl = other.moreActionUrl;
      }

   }

   /**
    * Routes a tag to its field with a cast fixed per case: Boolean for 1 and 14, PbStringMapPB for
    * 5, Long for 12, MidPageNotePB for 15, a List for 22 and String for the rest. An unmatched tag
    * falls out of the switch with no change, and returning this lets calls be chained.
    */
   public final StockMarketToolsResultPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.success = (Boolean)value;
         break;
      case 2:
         this.resultCode = (String)value;
         break;
      case 3:
         this.resultDesc = (String)value;
         break;
      case 4:
         this.resultView = (String)value;
         break;
      case 5:
         this.externalData = (PbStringMapPB)value;
         break;
      case 6:
         this.PLACEHOLDER1 = (String)value;
         break;
      case 7:
         this.PLACEHOLDER2 = (String)value;
         break;
      case 8:
         this.PLACEHOLDER3 = (String)value;
         break;
      case 9:
         this.PLACEHOLDER4 = (String)value;
         break;
      case 10:
         this.PLACEHOLDER5 = (String)value;
         break;
      case 11:
         this.cardId = (String)value;
         break;
      case 12:
         this.lastModified = (Long)value;
         break;
      case 13:
         this.scm = (String)value;
         break;
      case 14:
         this.disable = (Boolean)value;
         break;
      case 15:
         this.midPageNote = (MidPageNotePB)value;
         break;
      case 16:
         this.channelId = (String)value;
         break;
      case 17:
         this.mtrAbtest = (String)value;
         break;
      case 18:
         this.PLACEHOLDER6 = (String)value;
         break;
      case 19:
         this.PLACEHOLDER7 = (String)value;
         break;
      case 20:
         this.PLACEHOLDER8 = (String)value;
         break;
      case 21:
         this.title = (String)value;
         break;
      case 22:
         // The raw List cast does not check element types, and the list is stored through
         // immutableCopyOf instead of as given.
         this.toolsList = immutableCopyOf((List)value);
         break;
      case 23:
         this.moreActionUrl = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof StockMarketToolsResultPB)) {
         return false;
      } else {
         StockMarketToolsResultPB other = (StockMarketToolsResultPB)o;
         // Fields are compared in tag order with the inherited two-argument equals, and the &&
         // chain stops at the first mismatch; the cached hash plays no part.
         return this.equals(this.success, other.success) && this.equals(this.resultCode, other.resultCode) && this.equals(this.resultDesc, other.resultDesc) && this.equals(this.resultView, other.resultView) && this.equals(this.externalData, other.externalData) && this.equals(this.PLACEHOLDER1, other.PLACEHOLDER1) && this.equals(this.PLACEHOLDER2, other.PLACEHOLDER2) && this.equals(this.PLACEHOLDER3, other.PLACEHOLDER3) && this.equals(this.PLACEHOLDER4, other.PLACEHOLDER4) && this.equals(this.PLACEHOLDER5, other.PLACEHOLDER5) && this.equals(this.cardId, other.cardId) && this.equals(this.lastModified, other.lastModified) && this.equals(this.scm, other.scm) && this.equals(this.disable, other.disable) && this.equals(this.midPageNote, other.midPageNote) && this.equals(this.channelId, other.channelId) && this.equals(this.mtrAbtest, other.mtrAbtest) && this.equals(this.PLACEHOLDER6, other.PLACEHOLDER6) && this.equals(this.PLACEHOLDER7, other.PLACEHOLDER7) && this.equals(this.PLACEHOLDER8, other.PLACEHOLDER8) && this.equals(this.title, other.title) && this.equals(this.toolsList, other.toolsList) && this.equals(this.moreActionUrl, other.moreActionUrl);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Zero marks the cache as empty. Each step multiplies by 37 and adds the next field's hash,
      // wrapping on int overflow, with 0 for a null field except toolsList.
      if (result == 0) {
         // Boolean hashes to 1231 for true and 1237 for false.
         result = this.success != null ? this.success.hashCode() : 0;
         result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
         result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
         result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
         result = result * 37 + (this.externalData != null ? this.externalData.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER1 != null ? this.PLACEHOLDER1.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER2 != null ? this.PLACEHOLDER2.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER3 != null ? this.PLACEHOLDER3.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER4 != null ? this.PLACEHOLDER4.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER5 != null ? this.PLACEHOLDER5.hashCode() : 0);
         result = result * 37 + (this.cardId != null ? this.cardId.hashCode() : 0);
         result = result * 37 + (this.lastModified != null ? this.lastModified.hashCode() : 0);
         result = result * 37 + (this.scm != null ? this.scm.hashCode() : 0);
         result = result * 37 + (this.disable != null ? this.disable.hashCode() : 0);
         result = result * 37 + (this.midPageNote != null ? this.midPageNote.hashCode() : 0);
         result = result * 37 + (this.channelId != null ? this.channelId.hashCode() : 0);
         result = result * 37 + (this.mtrAbtest != null ? this.mtrAbtest.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER6 != null ? this.PLACEHOLDER6.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER7 != null ? this.PLACEHOLDER7.hashCode() : 0);
         result = result * 37 + (this.PLACEHOLDER8 != null ? this.PLACEHOLDER8.hashCode() : 0);
         result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
         // A null toolsList adds 1, not 0. With every field null the result stays 0 until here,
         // becomes 0*37+1 = 1, and the last step gives 1*37+0 = 37, so an empty result hashes to
         // 37.
         result = result * 37 + (this.toolsList != null ? this.toolsList.hashCode() : 1);
         result = result * 37 + (this.moreActionUrl != null ? this.moreActionUrl.hashCode() : 0);
         // The cache is never reset here, so it reflects the fields as they stood on the first
         // call.
         this.hashCode = result;
      }

      return result;
   }
}
