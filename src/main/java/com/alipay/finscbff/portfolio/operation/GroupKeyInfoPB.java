/*
 * A two-string Wire message used as the element type of every repeated key list in this package.
 * One tag-1 value and one tag-2 value form a key, and equals and hashCode cover exactly those two
 * fields.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 自选资产的关键字
 */
public final class GroupKeyInfoPB extends Message {

  public static final String DEFAULT_ASSETID = "";
  public static final String DEFAULT_DATATYPE = "";

  public static final int TAG_ASSETID = 1;
  public static final int TAG_DATATYPE = 2;

  /**
   * 资产代码
   */
  @ProtoField(tag = TAG_ASSETID, type = Datatype.STRING)
  public String assetId;

  /**
   * 数据类型
   */
  @ProtoField(tag = TAG_DATATYPE, type = Datatype.STRING)
  public String dataType;

  public GroupKeyInfoPB() {
  }

  /**
   * Copies both strings by reference. A null builder leaves both fields null.
   */
  public GroupKeyInfoPB(GroupKeyInfoPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    assetId = builder.assetId;
    dataType = builder.dataType;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GroupKeyInfoPB)) {
      return false;
    }
    GroupKeyInfoPB other = (GroupKeyInfoPB) o;
    return (equals(assetId, other.assetId))
        && (equals(dataType, other.dataType));
  }

  public final GroupKeyInfoPB fillTagValue(int tag, Object value) {
    switch (tag) {
        case TAG_ASSETID:
            assetId = (String) value;
            break;
        case TAG_DATATYPE:
            dataType = (String) value;
            break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // With both fields null the result is 0, which the cache treats as uncomputed, so such a key
      // is rehashed on every call. With assetId "A" and dataType null, the result is 65 * 37 =
      // 2405.
      result = assetId != null ? assetId.hashCode() : 0;
      result = result * 37 + (dataType != null ? dataType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
