/*
 * Message with an image URL under tag 1 and an action URL under tag 2, carried as the maxHot field
 * of QueryResultPB. Both fields start null, and the DEFAULT_ strings are only constants.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MaxHotDataPB extends Message {

  public static final String DEFAULT_IMGURL = "";

  public static final String DEFAULT_ACTIONURL = "";

  public static final int TAG_IMGURL = 1;

  public static final int TAG_ACTIONURL = 2;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String imgUrl;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String actionUrl;

  public MaxHotDataPB() {
  }

  public MaxHotDataPB(MaxHotDataPB builder) {
    super(builder);
    if (builder == null) return;
    imgUrl = builder.imgUrl;
    actionUrl = builder.actionUrl;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MaxHotDataPB)) return false;
    MaxHotDataPB o1 = (MaxHotDataPB) o;
    return equals(imgUrl, o1.imgUrl) && equals(actionUrl, o1.actionUrl);
  }

  /**
   * Assigns by tag: tags other than 1 and 2 are ignored, and a non-String value throws
   * ClassCastException.
   */
  public final MaxHotDataPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case 1: imgUrl = (String) value;
        break;
      case 2: actionUrl = (String) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // The hash is imgHash*37 + actionHash, so imgUrl "a" (97) with a null actionUrl gives 3589.
    // When both fields are null the result is 0, which is never cached.
    return result == 0 ? (hashCode =
        ((imgUrl != null ? imgUrl.hashCode() : 0) * 37 + (actionUrl != null ? 
            actionUrl.hashCode() : 0))) : result;
  }
}
