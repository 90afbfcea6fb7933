/*
 * Holds four string fields, one repeated string field (tags) and one nested ObviousInfo message,
 * each bound to a wire tag by its @ProtoField annotation. Values arrive one at a time through
 * fillTagValue, keyed by tag number, or all at once through the copy constructor. equals and
 * hashCode both cover the same six fields, and hashCode caches its result in the inherited
 * hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PrimaryView extends Message
{
  public static final String DEFAULT_BGCOLOR = "";
  public static final String DEFAULT_BGIMG = "";
  public static final String DEFAULT_LOGO = "";
  public static final List<String> DEFAULT_TAGS = Collections.emptyList();
  public static final String DEFAULT_TITLE = "";
  public static final int TAG_BGCOLOR = 5;
  public static final int TAG_BGIMG = 4;
  public static final int TAG_LOGO = 1;
  public static final int TAG_OBVIOUSINFO = 6;
  public static final int TAG_TAGS = 3;
  public static final int TAG_TITLE = 2;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String bgColor;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String bgImg;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String logo;

  @ProtoField(tag=6)
  public ObviousInfo obviousInfo;

  @ProtoField(tag=3, label=Message.Label.REPEATED, type=Message.Datatype.STRING)
  public List<String> tags;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String title;

  public PrimaryView()
  {
  }

  /**
   * A null source leaves every field null. Otherwise fields are assigned by reference, so
   * obviousInfo is shared between the copy and the source. Only tags goes through copyOf.
   */
  public PrimaryView(PrimaryView source)
  {
    super(source);
    if (source != null)
    {
      this.logo = source.logo;
      this.title = source.title;
      this.tags = copyOf(source.tags);
      this.bgImg = source.bgImg;
      this.bgColor = source.bgColor;
      this.obviousInfo = source.obviousInfo;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PrimaryView))
      return false;
    PrimaryView view = (PrimaryView)other;
    return (equals(this.logo, view.logo)) && (equals(this.title, view.title)) && (equals(this.tags, view.tags)) && (equals(this.bgImg, view.bgImg)) && (equals(this.bgColor, view.bgColor)) && (equals(this.obviousInfo, view.obviousInfo));
  }

  /**
   * Stores value in the field for that tag and returns this, so calls can be chained. An unknown
   * tag changes nothing, and a value of the wrong type throws ClassCastException. For tag 3, the
   * list is stored through immutableCopyOf.
   */
  public final PrimaryView fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.logo = (String)value;
      break;
    case 2:
      this.title = (String)value;
      break;
    case 3:
      this.tags = immutableCopyOf((List)value);
      break;
    case 4:
      this.bgImg = (String)value;
      break;
    case 5:
      this.bgColor = (String)value;
      break;
    case 6:
      this.obviousInfo = (ObviousInfo)value;
      break;
    default:
      break;
    }
    return this;
  }

  // Cached in the inherited field; a null repeated field contributes 1, other nulls 0.
  @Override
  public final int hashCode()
  {
    // With every field null the running value goes 0, 0, 1 (the null tags), 37, 1369, 50653, so an
    // empty instance hashes to 50653.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.logo != null ? this.logo.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.tags != null ? this.tags.hashCode() : 1);
      result = result * 37 + (this.bgImg != null ? this.bgImg.hashCode() : 0);
      result = result * 37 + (this.bgColor != null ? this.bgColor.hashCode() : 0);
      result = result * 37 + (this.obviousInfo != null ? this.obviousInfo.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
