package com.alibaba.motu.videoplayermonitor.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video player monitor SDK's media record base: media type ({@code i}), video
 * format ({@code j}), player core ({@code l}) and extra tags ({@code m}).
 */
public class MotuMediaBase {

    public MotuMediaType i;
    public String j;
    public String l;
    public Map<String, String> m;

    /** The record's tags: mediaType, videoFormat, playerCore (those set) and the extra tags. */
    public Map<String, String> a() {
        Map<String, String> tags = new HashMap<String, String>();
        if (i != null) {
            tags.put("mediaType", String.valueOf(i.c));
        }
        if (j != null) {
            tags.put("videoFormat", j);
        }
        if (l != null) {
            tags.put("playerCore", l);
        }
        if (m != null) {
            tags.putAll(m);
        }
        return tags;
    }
}
