/*
 * Serializable public-field holder for one media item: source, type, image MD5, size, width,
 * height and a video first frame.
 */
package com.alipay.mobile.personalbase.model;

import java.io.Serializable;

public class MediaBrowserMediaInfo implements Serializable {
  public String src;
  public String type;
  public String imageMd5;
  public long size;
  public int w;
  public int h;
  //only for video
  public String firstFrame;
}
