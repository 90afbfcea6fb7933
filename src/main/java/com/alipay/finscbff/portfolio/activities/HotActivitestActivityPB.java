/*
 * One entry of the hot list: id, image URL, action URL and an isNew flag under tags 1 to 4.
 * Instances are built empty and then filled through fillTagValue or copied from another instance.
 * HotActivitestDataPB holds them in a list.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HotActivitestActivityPB extends Message {

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_IMGURL = "";

  public static final String DEFAULT_ACTIONURL = "";

  public static final Boolean DEFAULT_ISNEW = false;

  public static final int TAG_ID = 1;

  public static final int TAG_IMGURL = 2;

  public static final int TAG_ACTIONURL = 3;

  public static final int TAG_ISNEW = 4;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String id;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String imgUrl;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String actionUrl;

  @ProtoField(tag = 4, type = Message.Datatype.BOOL)
  public Boolean isNew;

  public HotActivitestActivityPB() {
  }

  /**
   * Copies all four fields by reference; strings and Boolean are immutable, so later changes to
   * either instance don't affect the other.
   */
  public HotActivitestActivityPB(HotActivitestActivityPB builder) {
    super(builder);
    if (builder == null) return;
    id = builder.id;
    imgUrl = builder.imgUrl;
    actionUrl = builder.actionUrl;
    isNew = builder.isNew;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HotActivitestActivityPB)) return false;
    HotActivitestActivityPB o1 = (HotActivitestActivityPB) o;
    return equals(id, o1.id) && equals(imgUrl, o1.imgUrl)
           && equals(actionUrl, o1.actionUrl) && equals(isNew, o1.isNew);
  }

  /**
   * Tag numbers match the TAG_ constants and ProtoField tags, and unknown tags are dropped.
   * Returning this lets calls chain, as in new HotActivitestActivityPB().fillTagValue(1,
   * "a").fillTagValue(4, true).
   */
  public final HotActivitestActivityPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case 1: id = (String) value;
        break;
      case 2: imgUrl = (String) value;
        break;
      case 3: actionUrl = (String) value;
        break;
      case 4: isNew = (Boolean) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Folds the fields in tag order as h = h*37 + fieldHash, with nulls counting 0 and int
    // overflow wrapping. For example, id "a" (97) with the rest null gives 97*37=3589, then
    // 132793, then 4913341.
    return result == 0 ? (hashCode =
        (((((id != null ? id.hashCode() : 0) * 37 + (imgUrl != null ? 
            imgUrl.hashCode() : 0)) * 37 + (actionUrl != null ? actionUrl.hashCode()
                : 0)) * 37 + (isNew != null ? isNew.hashCode() : 0))))
        : result;
  }
}
