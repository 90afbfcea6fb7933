/*
 * Pairs a label string (tag 1) with a repeated list of description strings (tag 2). fillTagValue
 * assigns one field per call by tag, and the copy constructor copies both. equals compares both
 * fields, and hashCode combines them with multiplier 37, caching the result.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PrivilegeItem extends Message
{
  public static final List<String> DEFAULT_DESCRIPTION = Collections.emptyList();
  public static final String DEFAULT_LABEL = "";
  public static final int TAG_DESCRIPTION = 2;
  public static final int TAG_LABEL = 1;

  @ProtoField(label=Message.Label.REPEATED, tag=2, type=Message.Datatype.STRING)
  public List<String> description;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String label;

  public PrivilegeItem()
  {
  }

  public PrivilegeItem(PrivilegeItem source)
  {
    super(source);
    if (source != null)
    {
      this.label = source.label;
      // The label is shared by reference, while the description list is taken through copyOf.
      this.description = copyOf(source.description);
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PrivilegeItem))
      return false;
    PrivilegeItem item = (PrivilegeItem)other;
    return (equals(this.label, item.label)) && (equals(this.description, item.description));
  }

  public final PrivilegeItem fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.label = (String)value;
      break;
    case 2:
      // Any List is accepted by the cast, whatever its element type.
      this.description = immutableCopyOf((List)value);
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
      result = this.label != null ? this.label.hashCode() : 0;
      // An instance with label "a" and no description hashes to 97 * 37 + 1 = 3590.
      result = result * 37 + (this.description != null ? this.description.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
