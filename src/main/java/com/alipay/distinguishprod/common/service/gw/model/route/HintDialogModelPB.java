/*
 * Wire protobuf message for a hint dialog, with title, image, hintWord, showBtn, btnWord and
 * btnURL on tags 6 to 11. Fields are filled directly or through fillTagValue. The copy
 * constructor, equals and hashCode all walk the fields in tag order, and hashCode caches its
 * result in the field inherited from Message.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class HintDialogModelPB extends Message {
   /**
    * No DEFAULT_ constant is read in this class; in particular a new instance has showBtn null
    * rather than DEFAULT_SHOWBTN's true.
    */
   public static final String DEFAULT_BTNURL = "";
   public static final String DEFAULT_BTNWORD = "";
   public static final String DEFAULT_HINTWORD = "";
   public static final String DEFAULT_IMAGE = "";
   public static final String DEFAULT_TITLE = "";
   public static final int TAG_BTNURL = 11;
   public static final int TAG_BTNWORD = 10;
   public static final int TAG_HINTWORD = 8;
   public static final int TAG_IMAGE = 7;
   public static final int TAG_SHOWBTN = 9;
   public static final int TAG_TITLE = 6;
   public static final Boolean DEFAULT_SHOWBTN = Boolean.valueOf(true);
   /**
    * Declared out of tag order (11, 10, 7, 8, 9, 6); the tag numbers, matched by fillTagValue's
    * cases, decide where each value goes.
    */
   @ProtoField(
      tag = 11,
      type = Datatype.STRING
   )
   public String btnURL;
   @ProtoField(
      tag = 10,
      type = Datatype.STRING
   )
   public String btnWord;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String image;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public String hintWord;
   @ProtoField(
      tag = 9,
      type = Datatype.BOOL
   )
   public Boolean showBtn;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String title;

   public HintDialogModelPB() {
   }

   /**
    * Copies all six references; with a null source every field stays null.
    */
   public HintDialogModelPB(HintDialogModelPB message) {
      super(message);
      if(message != null) {
         this.title = message.title;
         this.image = message.image;
         this.hintWord = message.hintWord;
         this.showBtn = message.showBtn;
         this.btnWord = message.btnWord;
         this.btnURL = message.btnURL;
      }

   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof HintDialogModelPB)) {
         result = false;
      } else {
         HintDialogModelPB that = (HintDialogModelPB)other;
         // Compares fields in tag order and stops at the first difference.
         if(!equals(this.title, that.title) || !equals(this.image, that.image) || !equals(this.hintWord, that.hintWord) || !equals(this.showBtn, that.showBtn) || !equals(this.btnWord, that.btnWord) || !equals(this.btnURL, that.btnURL)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Unknown tags leave the instance unchanged; case 9 needs a Boolean and every other case a
    * String, or the cast throws ClassCastException.
    */
   public final HintDialogModelPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 6:
         this.title = (String)value;
         break;
      case 7:
         this.image = (String)value;
         break;
      case 8:
         this.hintWord = (String)value;
         break;
      case 9:
         this.showBtn = (Boolean)value;
         break;
      case 10:
         this.btnWord = (String)value;
         break;
      case 11:
         this.btnURL = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // 0 is the unfilled-cache marker, so an instance with all six fields null is hashed again on
      // every call.
      int result = this.hashCode;
      if(result == 0) {
         int titleHash;
         if(this.title != null) {
            titleHash = this.title.hashCode();
         } else {
            titleHash = 0;
         }

         int withTitle = titleHash * 37;
         int imageHash;
         if(this.image != null) {
            imageHash = this.image.hashCode();
         } else {
            imageHash = 0;
         }

         int withImage = (imageHash + withTitle) * 37;
         int hintWordHash;
         if(this.hintWord != null) {
            hintWordHash = this.hintWord.hashCode();
         } else {
            hintWordHash = 0;
         }

         int withHintWord = (hintWordHash + withImage) * 37;
         int showBtnHash;
         if(this.showBtn != null) {
            showBtnHash = this.showBtn.hashCode();
         } else {
            showBtnHash = 0;
         }

         // For example, with only showBtn true: the first three steps stay 0, then (1231 + 0) * 37
         // = 45547, btnWord gives 45547 * 37 = 1685239, and btnURL adds 0, so the result is
         // 1685239.
         int withShowBtn = (showBtnHash + withHintWord) * 37;
         int btnWordHash;
         if(this.btnWord != null) {
            btnWordHash = this.btnWord.hashCode();
         } else {
            btnWordHash = 0;
         }

         int withBtnWord = (btnWordHash + withShowBtn) * 37;
         int btnURLHash;
         if(this.btnURL != null) {
            btnURLHash = this.btnURL.hashCode();
         } else {
            btnURLHash = 0;
         }

         result = withBtnWord + btnURLHash;
         // The cached value is not reset when fields change afterwards.
         this.hashCode = result;
      }

      return result;
   }
}
