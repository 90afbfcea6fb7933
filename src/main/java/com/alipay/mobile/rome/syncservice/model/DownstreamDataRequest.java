/*
 * Describes one downstream sync payload: its bytes, the channel it came from, a message id and an
 * extra string.
 */
package com.alipay.mobile.rome.syncservice.model;

public final class DownstreamDataRequest
{
  public byte[] payload;
  public DataSource source;
  public String messageId;
  public String extra;
  
  public static enum DataSource
  {
    mmtp,  push,  longlink;
  }
}
