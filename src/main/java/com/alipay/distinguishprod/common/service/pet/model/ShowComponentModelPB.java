/*
 * Describes a displayed component as a Wire protobuf message with five string fields under tags 6
 * to 10: type, id, resource id, name and icon. PropModelPB embeds it under its tag 8. fillTagValue
 * sets one field per tag, and the copy constructor assigns all five references from a source.
 * equals and hashCode combine the fields in tag order, which differs from their declaration order.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShowComponentModelPB extends Message
{
  public static final String DEFAULT_COMPONENTICON = "";
  public static final String DEFAULT_COMPONENTID = "";
  public static final String DEFAULT_COMPONENTNAME = "";
  public static final String DEFAULT_COMPONENTTYPE = "";
  public static final String DEFAULT_RESID = "";
  public static final int TAG_COMPONENTICON = 10;
  public static final int TAG_COMPONENTID = 7;
  public static final int TAG_COMPONENTNAME = 9;
  public static final int TAG_COMPONENTTYPE = 6;
  public static final int TAG_RESID = 8;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String componentIcon;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String componentId;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String componentName;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String componentType;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String resId;

  public ShowComponentModelPB()
  {
  }

  /**
   * A null source leaves all five fields null.
   */
  public ShowComponentModelPB(ShowComponentModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.componentType = source.componentType;
      this.componentId = source.componentId;
      this.resId = source.resId;
      this.componentName = source.componentName;
      this.componentIcon = source.componentIcon;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ShowComponentModelPB))
      {
        equal = false;
      }
      else
      {
        ShowComponentModelPB that = (ShowComponentModelPB)other;
        // The check stops at the first differing field, taken in tag order.
        if ((!equals(this.componentType, that.componentType)) || (!equals(this.componentId, that.componentId)) || (!equals(this.resId, that.resId)) || (!equals(this.componentName, that.componentName)) || (!equals(this.componentIcon, that.componentIcon)))
          equal = false;
      }
    }
    return equal;
  }

  /**
   * Unknown tags fall through to default and change nothing. Any value that is not a String for
   * tags 6 to 10 throws ClassCastException.
   */
  public final ShowComponentModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.componentType = ((String)value);
      break;
    case 7:
      this.componentId = ((String)value);
      break;
    case 8:
      this.resId = ((String)value);
      break;
    case 9:
      this.componentName = ((String)value);
      break;
    case 10:
      this.componentIcon = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A cached 0 looks the same as no cached value, so a component whose fields are all null
    // rehashes on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      // For example, if only componentType = "a" (hash 97) is set, it is multiplied by 37 four
      // more times, giving 97*1874161 = 181793617, because every later field adds 0.
      result = this.componentType != null ? this.componentType.hashCode() : 0;
      result = result * 37 + (this.componentId != null ? this.componentId.hashCode() : 0);
      result = result * 37 + (this.resId != null ? this.resId.hashCode() : 0);
      result = result * 37 + (this.componentName != null ? this.componentName.hashCode() : 0);
      result = result * 37 + (this.componentIcon != null ? this.componentIcon.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
