/*
 * App source kinds mapped to protobuf numbers 1 to 4; getValue returns that number, which is the
 * ordinal plus one.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.ProtoEnum;

public enum AppSourceEnum
  implements ProtoEnum
{
  ALIPAY(1), 
  ALIBABA(2), 
  THIRDPARTY(3), 
  WIDGET(4);

  private final int value;

  private AppSourceEnum(int value)
  {
    this.value = value;
  }

  public final int getValue()
  {
    return this.value;
  }
}
