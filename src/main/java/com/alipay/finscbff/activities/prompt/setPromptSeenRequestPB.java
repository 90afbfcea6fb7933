/*
 * Wire message sent by setPromptSeen, carrying a success flag at tag 1, a dialogType string at tag
 * 2 and a seenData string at tag 3. equals compares all three fields, and hashCode folds them in
 * tag order and caches the result.
 */
package com.alipay.finscbff.activities.prompt;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class setPromptSeenRequestPB
  extends Message
{
  public static final String DEFAULT_DIALOGTYPE = "";
  public static final String DEFAULT_SEENDATA = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_DIALOGTYPE = 2;
  public static final int TAG_SEENDATA = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String dialogType;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String seenData;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public setPromptSeenRequestPB() {}
  
  public setPromptSeenRequestPB(setPromptSeenRequestPB other)
  {
    super(other);
    if (other != null)
    {
      this.success = other.success;
      this.dialogType = other.dialogType;
      this.seenData = other.seenData;
    }
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof setPromptSeenRequestPB)) {
      return false;
    }
    setPromptSeenRequestPB pb = (setPromptSeenRequestPB)other;
    return (equals(this.success, pb.success)) && (equals(this.dialogType, pb.dialogType)) && (equals(this.seenData, pb.seenData));
  }
  
  /**
   * Returns this for chaining; unknown tags are ignored, and tag 1 needs a Boolean while tags 2
   * and 3 need Strings, else the cast throws ClassCastException.
   */
  public final setPromptSeenRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.dialogType = ((String)value);
      break;
    case 3:
      this.seenData = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      // Example: a false success hashes to 1237, so with both strings null i goes 1237, then
      // 1237*37 = 45769, then 45769*37 = 1693453, which is cached.
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.dialogType != null ? this.dialogType.hashCode() : 0);
      i = i * 37 + (this.seenData != null ? this.seenData.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
