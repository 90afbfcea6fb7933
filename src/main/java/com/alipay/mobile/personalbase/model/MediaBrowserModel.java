/*
 * Serializable public-field payload describing what a media browser shows: the item list, the
 * clicked position, client and server ids, the source, and user details. Its string constants name
 * media kinds and sources.
 */
package com.alipay.mobile.personalbase.model;

import java.io.Serializable;
import java.util.List;

public class MediaBrowserModel implements Serializable {
  public static final String MEDIA_TYPE_IMAGE = "image";
  public static final String MEDIA_TYPE_GIF = "gif";
  public static final String MEDIA_TYPE_VIDEO = "video";

  public static final String MEDIA_BROWSER_FROM_CHAT = "chat";
  public static final String MEDIA_BROWSER_FROM_CARD = "card";
  public static final String MEDIA_BROWSER_FROM_PUBLISHED = "published";
  public static final String MEDIA_BROWSER_FROM_OTHER = "other";

  public List<MediaBrowserMediaInfo> mediaInfoList;
  /**
   * Nothing here checks this index against mediaInfoList's size.
   */
  public int clickedIndex;
  public String clientId; //客户端Id
  public String serverId; //服务端Id
  public String from;// 媒体来源

  public String userId;
  public String userType;
  public String mediaType;
  public String loginId;
}
