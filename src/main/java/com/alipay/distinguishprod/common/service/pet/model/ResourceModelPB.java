/*
 * Describes a resource as a Wire protobuf message with five fields under tags 6 to 10: source id,
 * cloud id, an MD5 string, a 64-bit size and a type. fillTagValue sets one field per tag, and the
 * copy constructor assigns all five fields from a source. equals and hashCode walk the fields in
 * tag order, starting with sourceId, which is not their declaration order.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResourceModelPB extends Message
{
  public static final Long DEFAULT_SIZE = Long.valueOf(0L);
  public static final String DEFAULT_CLOUDID = "";
  public static final String DEFAULT_MD5 = "";
  public static final String DEFAULT_SOURCEID = "";
  public static final String DEFAULT_TYPE = "";
  public static final int TAG_CLOUDID = 7;
  public static final int TAG_MD5 = 8;
  public static final int TAG_SIZE = 9;
  public static final int TAG_SOURCEID = 6;
  public static final int TAG_TYPE = 10;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String cloudId;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String md5;

  @ProtoField(tag=9, type=Message.Datatype.INT64)
  public Long size;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String sourceId;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String type;

  public ResourceModelPB()
  {
  }

  /**
   * A null source leaves all five fields null.
   */
  public ResourceModelPB(ResourceModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.sourceId = source.sourceId;
      this.cloudId = source.cloudId;
      this.md5 = source.md5;
      this.size = source.size;
      this.type = source.type;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ResourceModelPB))
      {
        equal = false;
      }
      else
      {
        ResourceModelPB that = (ResourceModelPB)other;
        // Fields are compared in tag order, and the first mismatch decides the result.
        if ((!equals(this.sourceId, that.sourceId)) || (!equals(this.cloudId, that.cloudId)) || (!equals(this.md5, that.md5)) || (!equals(this.size, that.size)) || (!equals(this.type, that.type)))
          equal = false;
      }
    }
    return equal;
  }

  public final ResourceModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.sourceId = ((String)value);
      break;
    case 7:
      this.cloudId = ((String)value);
      break;
    case 8:
      this.md5 = ((String)value);
      break;
    case 9:
      // The value must arrive as a Long to match the INT64 field type, so an Integer here would
      // throw ClassCastException.
      this.size = ((Long)value);
      break;
    case 10:
      this.type = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // The cached hash uses 0 as its not-yet-computed marker. For example, if only size = 5 is
      // set, the steps give 0, 0 and 0, then 0*37+5 = 5, and then 5*37+0 = 185 after type.
      result = this.sourceId != null ? this.sourceId.hashCode() : 0;
      result = result * 37 + (this.cloudId != null ? this.cloudId.hashCode() : 0);
      result = result * 37 + (this.md5 != null ? this.md5.hashCode() : 0);
      result = result * 37 + (this.size != null ? this.size.hashCode() : 0);
      result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
