/*
 * Protobuf enum of three statuses numbered 1 to 3; getValue yields the wire number, not the
 * ordinal.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.ProtoEnum;

public enum PBStatus implements ProtoEnum
{
  online(1),
  offline(2),
  pre(3);

  private final int value;

  private PBStatus(int paramInt)
  {
    this.value = paramInt;
  }

  public final int getValue()
  {
    return this.value;
  }
}
