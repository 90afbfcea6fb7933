/*
 * Returns the lottery card query result as a Wire protobuf message: a success flag plus two nested
 * messages, the card area content in lotteryCardLabelsPB and the daily statistics in
 * lotteryCardDataPB. Its equals and hashCode delegate to the nested messages' own equals and
 * hashCode. A copy made with the copy constructor shares those nested objects with its source.
 */
package com.alipay.finscbff.activities.lotteryCardInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryLotteryCardInfosResultPB extends Message {

  /**
   * This default is not assigned here, so a fresh result has success null.
   */
  public static final Boolean DEFAULT_SUCCESS = false;

  public static final int TAG_SUCCESS = 1;
  public static final int TAG_LOTTERYLABELS = 2;
  public static final int TAG_LOTTERYDATA = 3;

  /**
   * 调用结果是否成功
   */
  @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
  public Boolean success;

  /**
   * 开卡区内容定义
   */
  @ProtoField(tag = TAG_LOTTERYLABELS)
  public lotteryCardLabelsPB lotteryLabels;

  /**
   * 统计数据
   */
  @ProtoField(tag = TAG_LOTTERYDATA)
  public lotteryCardDataPB lotteryData;

  public queryLotteryCardInfosResultPB() {
  }

  public queryLotteryCardInfosResultPB(queryLotteryCardInfosResultPB other) {
    super(other);
    if (other != null) {
      this.success = other.success;
      // The nested messages are assigned by reference, so a change made through the copy shows in
      // the original too.
      this.lotteryLabels = other.lotteryLabels;
      this.lotteryData = other.lotteryData;
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (!(obj instanceof queryLotteryCardInfosResultPB))
      return false;
    queryLotteryCardInfosResultPB other = (queryLotteryCardInfosResultPB) obj;
    return equals(success, other.success) && equals(lotteryLabels, other.lotteryLabels)
        && equals(lotteryData, other.lotteryData);
  }

  public final queryLotteryCardInfosResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_SUCCESS:
        success = (Boolean) value;
        break;
      case TAG_LOTTERYLABELS:
        // Nested messages are cast directly, so a value of another message type throws
        // ClassCastException.
        lotteryLabels = (lotteryCardLabelsPB) value;
        break;
      case TAG_LOTTERYDATA:
        lotteryData = (lotteryCardDataPB) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // Each nested message caches its own hash. Unlike the list fields elsewhere, a null nested
      // message counts as 0 here.
      this.hashCode = hashCode = ((success != null ? success.hashCode() : 0) * 37
          + (lotteryLabels != null ? lotteryLabels.hashCode() : 0)) * 37
          + (lotteryData != null ? lotteryData.hashCode() : 0);
    }
    return hashCode;
  }

}
