/*
 * Carries the home page result as a Wire protobuf message. It holds status and result texts,
 * nested messages for entrance, score, credit city and two score history links, four repeated
 * SpaceVOPB lists, and several display flags and strings. The copy constructor, fillTagValue,
 * equals and hashCode each handle all eighteen fields, so a new field must be added to all four
 * along with its TAG_ constant. hashCode caches its result in the inherited hashCode field and
 * reflects the fields as they were when a nonzero value was first stored.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import com.pelrilia.zmxy.zmcustprod.biz.manager.creditcity.vo.CreditCityVOPB;
import com.pelrilia.zmxy.zmcustprod.biz.manager.entrance.vo.EntranceVOPB;
import com.pelrilia.zmxy.zmcustprod.common.service.facade.vo.SpaceVOPB;
import com.pelrilia.zmxy.zmcustprod.core.model.common.ZmScoreVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HomeResultPB extends Message {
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
      tag = 5
   )
   public EntranceVOPB entrance;
   @ProtoField(
      tag = 6
   )
   public ZmScoreVOPB score;
   /**
    * Tags 7 to 10 are the four repeated fields, all with SpaceVOPB elements. Tags 17 and 18 use
    * the same type as single values.
    */
   @ProtoField(
      label = Label.REPEATED,
      tag = 7
   )
   public List<SpaceVOPB> services;
   @ProtoField(
      label = Label.REPEATED,
      tag = 8
   )
   public List<SpaceVOPB> funcs;
   @ProtoField(
      label = Label.REPEATED,
      tag = 9
   )
   public List<SpaceVOPB> bottomTabs;
   @ProtoField(
      label = Label.REPEATED,
      tag = 10
   )
   public List<SpaceVOPB> moreMenus;
   @ProtoField(
      tag = 11
   )
   public CreditCityVOPB creditCity;
   @ProtoField(
      tag = 12,
      type = Datatype.BOOL
   )
   public Boolean showEnvScore;
   @ProtoField(
      tag = 13,
      type = Datatype.BOOL
   )
   public Boolean showBeta;
   @ProtoField(
      tag = 14,
      type = Datatype.STRING
   )
   public String protocolAuthTxt;
   @ProtoField(
      tag = 15,
      type = Datatype.STRING
   )
   public String envelopeLink;
   @ProtoField(
      tag = 16,
      type = Datatype.BOOL
   )
   public Boolean hasNewMessage;
   @ProtoField(
      tag = 17
   )
   public SpaceVOPB scoreHistLink;
   @ProtoField(
      tag = 18
   )
   public SpaceVOPB newScoreHistLink;
   /**
    * Only scalar and list fields have a DEFAULT_ constant: Booleans default to false, strings to
    * "" and lists to an empty list. The five nested message fields (entrance, score, creditCity,
    * scoreHistLink, newScoreHistLink) have none.
    */
   public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final String DEFAULT_RESULTVIEW = "";
   public static final List<SpaceVOPB> DEFAULT_SERVICES = Collections.emptyList();
   public static final List<SpaceVOPB> DEFAULT_FUNCS = Collections.emptyList();
   public static final List<SpaceVOPB> DEFAULT_BOTTOMTABS = Collections.emptyList();
   public static final List<SpaceVOPB> DEFAULT_MOREMENUS = Collections.emptyList();
   public static final Boolean DEFAULT_SHOWENVSCORE = Boolean.valueOf(false);
   public static final Boolean DEFAULT_SHOWBETA = Boolean.valueOf(false);
   public static final String DEFAULT_PROTOCOLAUTHTXT = "";
   public static final String DEFAULT_ENVELOPELINK = "";
   public static final Boolean DEFAULT_HASNEWMESSAGE = Boolean.valueOf(false);
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_RESULTVIEW = 4;
   public static final int TAG_ENTRANCE = 5;
   public static final int TAG_SCORE = 6;
   public static final int TAG_SERVICES = 7;
   public static final int TAG_FUNCS = 8;
   public static final int TAG_BOTTOMTABS = 9;
   public static final int TAG_MOREMENUS = 10;
   public static final int TAG_CREDITCITY = 11;
   public static final int TAG_SHOWENVSCORE = 12;
   public static final int TAG_SHOWBETA = 13;
   public static final int TAG_PROTOCOLAUTHTXT = 14;
   public static final int TAG_ENVELOPELINK = 15;
   public static final int TAG_HASNEWMESSAGE = 16;
   public static final int TAG_SCOREHISTLINK = 17;
   public static final int TAG_NEWSCOREHISTLINK = 18;

   public HomeResultPB() {
   }

   /**
    * A null builder leaves every field null. The nested messages are assigned by reference, so the
    * copy and builder share those objects, and only the four lists go through copyOf.
    */
   public HomeResultPB(HomeResultPB builder) {
      super(builder);
      if(builder != null) {
         this.success = builder.success;
         this.resultCode = builder.resultCode;
         this.resultDesc = builder.resultDesc;
         this.resultView = builder.resultView;
         this.entrance = builder.entrance;
         this.score = builder.score;
         this.services = copyOf(builder.services);
         this.funcs = copyOf(builder.funcs);
         this.bottomTabs = copyOf(builder.bottomTabs);
         this.moreMenus = copyOf(builder.moreMenus);
         this.creditCity = builder.creditCity;
         this.showEnvScore = builder.showEnvScore;
         this.showBeta = builder.showBeta;
         this.protocolAuthTxt = builder.protocolAuthTxt;
         this.envelopeLink = builder.envelopeLink;
         this.hasNewMessage = builder.hasNewMessage;
         this.scoreHistLink = builder.scoreHistLink;
         this.newScoreHistLink = builder.newScoreHistLink;
      }

   }

   public final boolean equals(Object obj) {
      boolean result;
      if(obj == this) {
         result = true;
      } else {
         // Any argument that is not a HomeResultPB, null included, falls through to false.
         if(obj instanceof HomeResultPB) {
            HomeResultPB other = (HomeResultPB)obj;
            // The eighteen fields are compared in declaration order with the same helper for
            // scalars, lists and nested messages, and the first difference returns false.
            if(!equals(this.success, other.success) || !equals(this.resultCode, other.resultCode) || !equals(this.resultDesc, other.resultDesc) || !equals(this.resultView, other.resultView) || !equals(this.entrance, other.entrance) || !equals(this.score, other.score) || !equals(this.services, other.services) || !equals(this.funcs, other.funcs) || !equals(this.bottomTabs, other.bottomTabs) || !equals(this.moreMenus, other.moreMenus) || !equals(this.creditCity, other.creditCity) || !equals(this.showEnvScore, other.showEnvScore) || !equals(this.showBeta, other.showBeta) || !equals(this.protocolAuthTxt, other.protocolAuthTxt) || !equals(this.envelopeLink, other.envelopeLink) || !equals(this.hasNewMessage, other.hasNewMessage) || !equals(this.scoreHistLink, other.scoreHistLink) || !equals(this.newScoreHistLink, other.newScoreHistLink)) {
               return false;
            }

            return true;
         }

         result = false;
      }

      return result;
   }

   /**
    * Tags 7 to 10 store immutableCopyOf of the given list, and every other known tag stores the
    * value itself after a cast. An unknown tag changes nothing, a value of the wrong type throws
    * ClassCastException, and this is returned for chaining.
    */
   public final HomeResultPB fillTagValue(int tag, Object fieldValue) {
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
         this.entrance = (EntranceVOPB)fieldValue;
         break;
      case 6:
         this.score = (ZmScoreVOPB)fieldValue;
         break;
      case 7:
         // The cast is to the raw List type, so the element types of the passed list are not
         // checked here.
         this.services = immutableCopyOf((List)fieldValue);
         break;
      case 8:
         this.funcs = immutableCopyOf((List)fieldValue);
         break;
      case 9:
         this.bottomTabs = immutableCopyOf((List)fieldValue);
         break;
      case 10:
         this.moreMenus = immutableCopyOf((List)fieldValue);
         break;
      case 11:
         this.creditCity = (CreditCityVOPB)fieldValue;
         break;
      case 12:
         this.showEnvScore = (Boolean)fieldValue;
         break;
      case 13:
         this.showBeta = (Boolean)fieldValue;
         break;
      case 14:
         this.protocolAuthTxt = (String)fieldValue;
         break;
      case 15:
         this.envelopeLink = (String)fieldValue;
         break;
      case 16:
         this.hasNewMessage = (Boolean)fieldValue;
         break;
      case 17:
         // Tags 17 and 18 both accept a SpaceVOPB, so the cast cannot tell the two links apart if
         // their tags are mixed up by a caller.
         this.scoreHistLink = (SpaceVOPB)fieldValue;
         break;
      case 18:
         this.newScoreHistLink = (SpaceVOPB)fieldValue;
      }

      return this;
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Zero marks the cache as empty, so a hash that happens to compute to 0 is never cached and
      // is recomputed on every call.
      if(result == 0) {
         result = this.success != null?this.success.hashCode():0;
         result = result * 37 + (this.resultCode != null?this.resultCode.hashCode():0);
         result = result * 37 + (this.resultDesc != null?this.resultDesc.hashCode():0);
         result = result * 37 + (this.resultView != null?this.resultView.hashCode():0);
         result = result * 37 + (this.entrance != null?this.entrance.hashCode():0);
         result = result * 37 + (this.score != null?this.score.hashCode():0);
         // The four list fields add 1 when null, while null scalars and nested messages add 0.
         // Example: with every field null, the result stays 0 through score, then services gives
         // 1, funcs 1*37+1 = 38, bottomTabs 38*37+1 = 1407 and moreMenus 1407*37+1 = 52060. The
         // value is then multiplied by 37 eight more times, wrapping around in int arithmetic.
         result = result * 37 + (this.services != null?this.services.hashCode():1);
         result = result * 37 + (this.funcs != null?this.funcs.hashCode():1);
         result = result * 37 + (this.bottomTabs != null?this.bottomTabs.hashCode():1);
         result = result * 37 + (this.moreMenus != null?this.moreMenus.hashCode():1);
         result = result * 37 + (this.creditCity != null?this.creditCity.hashCode():0);
         result = result * 37 + (this.showEnvScore != null?this.showEnvScore.hashCode():0);
         result = result * 37 + (this.showBeta != null?this.showBeta.hashCode():0);
         result = result * 37 + (this.protocolAuthTxt != null?this.protocolAuthTxt.hashCode():0);
         result = result * 37 + (this.envelopeLink != null?this.envelopeLink.hashCode():0);
         result = result * 37 + (this.hasNewMessage != null?this.hasNewMessage.hashCode():0);
         result = result * 37 + (this.scoreHistLink != null?this.scoreHistLink.hashCode():0);
         result = result * 37 + (this.newScoreHistLink != null?this.newScoreHistLink.hashCode():0);
         // The hash is stored only after all eighteen fields have been folded in, so a later field
         // change does not update a cached nonzero value.
         this.hashCode = result;
      }

      return result;
   }
}
