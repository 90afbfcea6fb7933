/*
 * Carries the request for a comment query as a one-field Wire protobuf message holding, under tag
 * 1, the number of comments wanted.
 */
package com.alipay.finscbff.activities.community;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryCommunityDataRequestPB extends Message {

  public static final Integer DEFAULT_COUNT = Integer.valueOf(0);

  public static final int TAG_COUNT = 1;

  /**
   * 查询评论数量
   */
  @ProtoField(tag = TAG_COUNT, type = Datatype.INT32)
  public Integer count;

  public queryCommunityDataRequestPB() {
  }

  /**
   * A null source leaves count null.
   */
  public queryCommunityDataRequestPB(queryCommunityDataRequestPB other) {
    super(other);
    if (other != null) {
      this.count = other.count;
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (!(obj instanceof queryCommunityDataRequestPB))
      return false;
    queryCommunityDataRequestPB other = (queryCommunityDataRequestPB) obj;
    return equals(count, other.count);
  }

  /**
   * Only tag 1 is recognised; any other tag leaves the message unchanged and still returns this.
   */
  public final queryCommunityDataRequestPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_COUNT:
        count = (Integer) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    // The hash is simply the hash of count, so count 20 gives 20. A null or zero count hashes to
    // 0, and that value is recomputed on every call instead of being cached.
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      this.hashCode = hashCode = (count != null ? count.hashCode() : 0);
    }
    return hashCode;
  }

}
