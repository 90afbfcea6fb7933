/*
 * Carries six tagged protobuf fields on the Wire Message base class: five strings and one repeated
 * list of CardTagModelEntryPB. Values arrive one tag at a time through fillTagValue, or from
 * another instance through the copy constructor. equals and hashCode cover the same six fields,
 * and the hash is cached after the first call.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;

public final class RequestPB extends Message {
  public static final String DEFAULT_TEMPLATENAME = "";
  public static final String DEFAULT_TEMPLATEID = "";
  public static final String DEFAULT_REFRESHTYPE = "";
  public static final String DEFAULT_CELLSTAG = "";

  
  /**
   * An empty List has hash code 1, so a null cardTag and an empty one contribute the same 1 to
   * hashCode, while equals still tells them apart.
   */
  public static final List<CardTagModelEntryPB> DEFAULT_CARDTAG = Collections.emptyList();

  public static final String DEFAULT_EXT = "";
  public static final int TAG_TEMPLATENAME = 1;
  public static final int TAG_TEMPLATEID = 2;
  public static final int TAG_REFRESHTYPE = 3;
  public static final int TAG_CELLSTAG = 4;
  public static final int TAG_CARDTAG = 5;
  public static final int TAG_EXT = 6;

  @ProtoField(tag = 1, type = STRING)
  public String templateName;

  @ProtoField(tag = 2, type = STRING)
  public String templateId;

  @ProtoField(tag = 3, type = STRING)
  public String refreshType;

  @ProtoField(tag = 4, type = STRING)
  public String cellsTag;

  
  @ProtoField(tag = 5, label = Message.Label.REPEATED)
  public List<CardTagModelEntryPB> cardTag;

  @ProtoField(tag = 6, type = STRING)
  public String ext;

  public RequestPB() {
  }

  /**
   * A null message leaves every field null. cardTag passes through copyOf, and the strings are
   * assigned directly.
   */
  public RequestPB(RequestPB message) {
    super(message);
    if(message != null) {
      this.templateName = message.templateName;
      this.templateId = message.templateId;
      this.refreshType = message.refreshType;
      this.cellsTag = message.cellsTag;
      this.cardTag = copyOf(message.cardTag);
      this.ext = message.ext;
    }

  }

  @Override
  public final boolean equals(Object other) {
    if(other == this) {
      return true;
    } else if(!(other instanceof RequestPB)) {
      return false;
    } else {
      RequestPB that = (RequestPB)other;
      return equals(this.templateName, that.templateName) && equals(this.templateId, that.templateId) && equals(this.refreshType, that.refreshType) && equals(this.cellsTag, that.cellsTag) && equals(this.cardTag, that.cardTag) && equals(this.ext, that.ext);
    }
  }

  @Override
  public final int hashCode() {
    // computed once and cached; an absent list hashes as 1, other absent fields as 0
    int result = this.hashCode;
    // Worked case with every field null: 0 through the refreshType line, then (0*37+0)*37+1 = 1
    // for cardTag, then 1*37+0 = 37. An empty RequestPB therefore caches 37, not 0.
    if(result == 0) {
      result = this.templateName != null?this.templateName.hashCode():0;
      result = (result * 37 + (this.templateId != null?this.templateId.hashCode():0)) * 37 + (this.refreshType != null?this.refreshType.hashCode():0);
      result = (result * 37 + (this.cellsTag != null?this.cellsTag.hashCode():0)) * 37 + (this.cardTag != null?this.cardTag.hashCode():1);
      result = result * 37 + (this.ext != null?this.ext.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }

  /**
   * Tags 1 to 6 follow declaration order. Any other tag leaves the object untouched and still
   * returns this. The cached hash is not reset here, so calling this after hashCode leaves the old
   * cached value in place.
   */
  public final RequestPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.templateName = (String)value;
        break;
      case 2:
        this.templateId = (String)value;
        break;
      case 3:
        this.refreshType = (String)value;
        break;
      case 4:
        this.cellsTag = (String)value;
        break;
      case 5:
        // The raw List cast checks no element types; a wrong element only fails when it is later
        // read as CardTagModelEntryPB.
        this.cardTag = immutableCopyOf((List)value);
        break;
      case 6:
        this.ext = (String)value;
    }

    return this;
  }

}
