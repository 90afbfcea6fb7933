package com.alipay.mcomment.common.service.facade.model;

import java.util.List;
import java.util.Map;

/** A feed as the client publishes it. */
public class NewsfeedBriefInfo {
    public String clientFeedId;
    public String userId;
    /** "text", "image", "link", "video", "crossVideo", "envelope" ... */
    public String type;
    public String content;
    public int visible;
    public List<String> visibleRange;
    /** Mentioned contacts, each "userId,loginId". */
    public List<String> withMe;
    public String locationName;
    public String locationScheme;
    public LocationInfo locationInfo;
    /** The media list as JSON text. */
    public String mediaList;
    public int score;
    public long createTime;
    public Map<String, String> ext;
}
