/*
 * Download scene kinds numbered 1 to 3 for protobuf; getValue returns the number rather than the
 * ordinal.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.ProtoEnum;

public enum DownloadSceneEnum
  implements ProtoEnum
{
  WIFI(1), 
  ANY(2), 
  USE(3);

  private final int value;

  private DownloadSceneEnum(int value)
  {
    this.value = value;
  }

  public final int getValue()
  {
    return this.value;
  }
}
