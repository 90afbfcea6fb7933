/*
 * One time-limited entry: id, image URL, action URL, and start and end times kept as plain strings
 * under tags 1 to 5, collected in TimeLimitDataPB. The two times are not parsed or checked for
 * order here.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TimeLimitActivityPB extends Message {

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_IMGURL = "";

  public static final String DEFAULT_ACTIONURL = "";

  public static final String DEFAULT_STARTTIME = "";

  public static final String DEFAULT_ENDTIME = "";

  /**
   * These tag constants mirror the ProtoField tags and the cases in fillTagValue, so changing one
   * means changing the other two to match.
   */
  public static final int TAG_ID = 1;

  public static final int TAG_IMGURL = 2;

  public static final int TAG_ACTIONURL = 3;

  public static final int TAG_STARTTIME = 4;

  public static final int TAG_ENDTIME = 5;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String id;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String imgUrl;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String actionUrl;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public String startTime;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public String endTime;

  public TimeLimitActivityPB() {
  }

  /**
   * Copies all five fields, and a null source yields an instance with every field null.
   */
  public TimeLimitActivityPB(TimeLimitActivityPB builder) {
    super(builder);
    if (builder == null) return;
    id = builder.id;
    imgUrl = builder.imgUrl;
    actionUrl = builder.actionUrl;
    startTime = builder.startTime;
    endTime = builder.endTime;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TimeLimitActivityPB)) return false;
    TimeLimitActivityPB o1 = (TimeLimitActivityPB) o;
    return equals(id, o1.id) && equals(imgUrl, o1.imgUrl) && equals(actionUrl, o1.actionUrl)
           && equals(startTime, o1.startTime) && equals(endTime, o1.endTime);
  }

  /**
   * Each value is cast to String, so passing any other type for tags 1 to 5 throws
   * ClassCastException; other tags leave the instance untouched.
   */
  public final TimeLimitActivityPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case 1: id = (String) value;
        break;
      case 2: imgUrl = (String) value;
        break;
      case 3: actionUrl = (String) value;
        break;
      case 4: startTime = (String) value;
        break;
      case 5: endTime = (String) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Folds the five field hashes as h*37 + next in tag order. With only endTime set to "a" the
    // result is 97. With only id set to "a" it is 97*37^4 = 97*1874161 = 181793617.
    return result == 0 ? (hashCode =
        (((((((id != null ? id.hashCode() : 0) * 37 + (imgUrl != null ? 
            imgUrl.hashCode() : 0)) * 37 + (actionUrl != null ? actionUrl
            .hashCode() : 0)) * 37 + (startTime != null ? startTime.hashCode() : 0)) * 37 + (endTime != null ? endTime.hashCode()
            : 0))))) : result;
  }
}
