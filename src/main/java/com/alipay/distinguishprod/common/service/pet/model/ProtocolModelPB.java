/*
 * Holds a protocol entry as a Wire protobuf message: name and title under tags 6 and 7, and a
 * repeated string briefList under tag 8. fillTagValue sets one field per tag, and equals and
 * hashCode cover all three fields in tag order, with the hash cached in the base class.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtocolModelPB extends Message
{
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_TITLE = "";
  public static final int TAG_BRIEFLIST = 8;
  public static final int TAG_NAME = 6;
  public static final int TAG_TITLE = 7;

  @ProtoField(label=Message.Label.REPEATED, tag=8, type=Message.Datatype.STRING)
  public List<String> briefList;
  public static final List<String> DEFAULT_BRIEFLIST = Collections.emptyList();

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String name;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String title;

  public ProtocolModelPB()
  {
  }

  public ProtocolModelPB(ProtocolModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.name = source.name;
      this.title = source.title;
      this.briefList = copyOf(source.briefList);
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ProtocolModelPB))
      {
        equal = false;
      }
      else
      {
        ProtocolModelPB that = (ProtocolModelPB)other;
        if ((!equals(this.name, that.name)) || (!equals(this.title, that.title)) || (!equals(this.briefList, that.briefList)))
          equal = false;
      }
    }
    return equal;
  }

  public final ProtocolModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.name = ((String)value);
      break;
    case 7:
      this.title = ((String)value);
      break;
    case 8:
      // The raw List is passed to the base class's immutableCopyOf, and any value that is not a
      // List throws ClassCastException at the cast.
      this.briefList = immutableCopyOf((List)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // Zero marks an uncomputed hash, so any object whose fields combine to 0 recomputes the hash
    // on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.name != null ? this.name.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      // repeated fields hash to 1 when absent
      result = result * 37 + (this.briefList != null ? this.briefList.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
