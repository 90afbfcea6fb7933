/*
 * Pairs a typeName string (tag 1) with a repeated list of PrivilegeItem messages (tag 2).
 * fillTagValue fills one field per call by tag, and the copy constructor takes both from another
 * instance. equals and hashCode cover both fields, with the hash cached in the inherited hashCode
 * field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PrivilegeInfo extends Message
{
  public static final List<PrivilegeItem> DEFAULT_PRIVILEGEITEMS = Collections.emptyList();
  public static final String DEFAULT_TYPENAME = "";
  public static final int TAG_PRIVILEGEITEMS = 2;
  public static final int TAG_TYPENAME = 1;

  @ProtoField(label=Message.Label.REPEATED, tag=2)
  public List<PrivilegeItem> privilegeItems;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String typeName;

  public PrivilegeInfo()
  {
  }

  public PrivilegeInfo(PrivilegeInfo source)
  {
    super(source);
    if (source != null)
    {
      this.typeName = source.typeName;
      this.privilegeItems = copyOf(source.privilegeItems);
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PrivilegeInfo))
      return false;
    PrivilegeInfo info = (PrivilegeInfo)other;
    return (equals(this.typeName, info.typeName)) && (equals(this.privilegeItems, info.privilegeItems));
  }

  public final PrivilegeInfo fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.typeName = (String)value;
      break;
    case 2:
      // The cast to a raw List checks only that value is a List, not the type of its elements.
      this.privilegeItems = immutableCopyOf((List)value);
      break;
    default:
      break;
    }
    return this;
  }

  // Cached in the inherited field; a null repeated field contributes 1.
  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.typeName != null ? this.typeName.hashCode() : 0;
      // With both fields null the result is 0 * 37 + 1 = 1, so even an empty instance has a
      // nonzero hash and gets cached.
      result = result * 37 + (this.privilegeItems != null ? this.privilegeItems.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
