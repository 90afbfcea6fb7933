/*
 * Wire message returned by setPromptSeen with a single Boolean success field at tag 1; equals and
 * hashCode depend on that field alone.
 */
package com.alipay.finscbff.activities.prompt;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class setPromptSeenResultPB
  extends Message
{
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public setPromptSeenResultPB() {}
  
  public setPromptSeenResultPB(setPromptSeenResultPB other)
  {
    super(other);
    if (other != null) {
      this.success = other.success;
    }
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof setPromptSeenResultPB)) {
      return false;
    }
    return equals(this.success, ((setPromptSeenResultPB)other).success);
  }
  
  /**
   * Tag 1 is cast to Boolean, so a value of any other type throws ClassCastException; other tags
   * are ignored.
   */
  public final setPromptSeenResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    default:
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    int j = 0;
    int i = this.hashCode;
    // Boolean.TRUE hashes to 1231 and FALSE to 1237, and both are cached; a null success gives 0,
    // which is rehashed on each call.
    if (i == 0)
    {
      if (this.success != null) {
        j = this.success.hashCode();
      }
      this.hashCode = j;
      i = this.hashCode;
    }
    return i;
  }
}
