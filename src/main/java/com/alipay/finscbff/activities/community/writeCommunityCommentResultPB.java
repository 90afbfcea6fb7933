/*
 * Reports whether posting a comment succeeded, as a Wire protobuf message with a single Boolean
 * under tag 1.
 */
package com.alipay.finscbff.activities.community;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class writeCommunityCommentResultPB extends Message {

  /**
   * This default is not applied to the field, so an unset success stays null.
   */
  public static final Boolean DEFAULT_SUCCESS = false;

  public static final int TAG_SUCCESS = 1;

  @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
  public Boolean success;

  public writeCommunityCommentResultPB() {
  }

  public writeCommunityCommentResultPB(writeCommunityCommentResultPB other) {
    super(other);
    if (other != null) {
      this.success = other.success;
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (!(obj instanceof writeCommunityCommentResultPB))
      return false;
    writeCommunityCommentResultPB other = (writeCommunityCommentResultPB) obj;
    return equals(success, other.success);
  }

  /**
   * Ignores every tag other than 1 and returns this.
   */
  public final writeCommunityCommentResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_SUCCESS:
        success = (Boolean) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      // Boolean hashes are 1231 for true and 1237 for false, so only a null flag gives 0 and skips
      // the cache.
      this.hashCode = hashCode = (success != null ? success.hashCode() : 0);
    }
    return hashCode;
  }

}
