/*
 * Holds the image strings sent to the OCR import call as a Wire protobuf message with one repeated
 * string field, tag 1. Values arrive through the copy constructor or fillTagValue. equals and
 * hashCode both look only at that list, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.optional;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OptionalImportRequestPB extends Message {
  @Override
  public final boolean equals(Object other) {
      if (other == this) {
          return true;
      }
      if (!(other instanceof OptionalImportRequestPB)) {
          return false;
      }
      return equals(this.images, ((OptionalImportRequestPB) other).images);
  }

  public OptionalImportRequestPB(OptionalImportRequestPB optionalImportRequestPB) {
      super(optionalImportRequestPB);
      if (optionalImportRequestPB != null) {
          this.images = copyOf(optionalImportRequestPB.images);
      }
  }

  public OptionalImportRequestPB() {
  }

  /**
   * Tag 1 replaces images through immutableCopyOf, and every other tag is ignored. A value that is
   * not a List fails the raw cast with ClassCastException.
   */
  public final OptionalImportRequestPB fillTagValue(int tag, Object value) {
      switch (tag) {
          case 1:
              this.images = immutableCopyOf((List) value);
              break;
          default:
              break;
      }
      return this;
  }

  /**
   * A stored hash of 0 means the hash has not been computed yet. A null list yields 1, and so does
   * an empty one under the List contract. The result is then stored, so later changes to images do
   * not change it.
   */
  public final int hashCode() {
      int i = 1;
      int i2 = this.hashCode;
      if (i2 != 0) {
          i = i2;
      } else {
          if (this.images != null) {
              i = this.images.hashCode();
          }
          this.hashCode = i;
      }
      return i;
  }
  public static final List<String> DEFAULT_IMAGES = Collections.emptyList();
  public static final int TAG_IMAGES = 1;
  @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
  public List<String> images;
}
