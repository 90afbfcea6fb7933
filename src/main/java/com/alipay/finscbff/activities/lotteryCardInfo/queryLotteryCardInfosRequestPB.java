/*
 * Carries the input of the lottery card query as a Wire protobuf message with two strings, a card
 * id under tag 1 and a form under tag 2, both of which take part in equals and hashCode.
 */
package com.alipay.finscbff.activities.lotteryCardInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryLotteryCardInfosRequestPB extends Message {

  public static final String DEFAULT_CARDID = "";
  public static final String DEFAULT_FORM = "";

  public static final int TAG_CARDID = 1;
  public static final int TAG_FORM = 2;

  @ProtoField(tag = TAG_CARDID, type = Datatype.STRING)
  public String cardId;

  @ProtoField(tag = TAG_FORM, type = Datatype.STRING)
  public String form;

  public queryLotteryCardInfosRequestPB() {
  }

  /**
   * A null source leaves both fields null.
   */
  public queryLotteryCardInfosRequestPB(queryLotteryCardInfosRequestPB other) {
    super(other);
    if (other != null) {
      this.cardId = other.cardId;
      this.form = other.form;
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (!(obj instanceof queryLotteryCardInfosRequestPB))
      return false;
    queryLotteryCardInfosRequestPB other = (queryLotteryCardInfosRequestPB) obj;
    return equals(cardId, other.cardId) && equals(form, other.form);
  }

  /**
   * Tags other than 1 and 2 are ignored, and the method returns this so calls can be chained.
   */
  public final queryLotteryCardInfosRequestPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_CARDID:
        cardId = (String) value;
        break;
      case TAG_FORM:
        form = (String) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // For example, cardId "a" (hash 97) with form null gives 97*37+0 = 3589. If both are null or
      // empty the hash is 0, which is never cached.
      this.hashCode = hashCode = ((cardId != null ? cardId.hashCode() : 0) * 37) + (form != null ? form.hashCode() : 0);
    }
    return hashCode;
  }

}
