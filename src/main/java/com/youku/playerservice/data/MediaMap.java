package com.youku.playerservice.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The stream types the player knows, each with its quality number (4 1080, 0 super, 1 high,
 * 2 standard, 9 audio, 99 Dolby; see MappingTable's names), its display label and whether it is
 * H.265 ("mp5" streams). SdkVideoInfo skips a stream whose type is not here.
 */
public class MediaMap {

    /** One known stream type. */
    public static class MediaFormat {
        public final String name;
        public final String label;
        public final int quality;
        public final boolean isH265;

        MediaFormat(String name, String label, int quality, boolean isH265) {
            this.name = name;
            this.label = label;
            this.quality = quality;
            this.isH265 = isH265;
        }
    }

    private static final Map<String, MediaFormat> FORMATS = new HashMap<String, MediaFormat>();

    static {
        add("mp4hd3", "1080", 4);
        add("mp5hd3", "1080", 4);
        add("mp4hd2", "超清", 0);
        add("mp5hd2", "超清", 0);
        add("mp4hd", "高清", 1);
        add("mp5hd", "高清", 1);
        add("audio", "音频", 9);
        add("mp4hd3v2sdr_dolby", "杜比", 99);
        add("mp4hd3v2sdr_atmos", "杜比", 99);
        add("mp5hd3v2vision_atmos", "杜比", 99);
        add("mp5hd3v2vision_dolby", "杜比", 99);
        add("mp5hd3v2hdr_dolby", "杜比", 99);
        add("mp5hd3v2hdr_atmos", "杜比", 99);
    }

    private static void add(String name, String label, int quality) {
        FORMATS.put(name, new MediaFormat(name, label, quality, name.startsWith("mp5")));
    }

    /** The format of a stream type (or of the "audio" media type), null when unknown. */
    public static MediaFormat getMediaFormat(String type) {
        return type == null ? null : FORMATS.get(type);
    }

    /** The Dolby stream types the player knows (quality 99), comma-separated, for the request. */
    public static String getDolbyType() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (MediaFormat format : FORMATS.values()) {
            if (format.quality == 99) {
                names.add(format.name);
            }
        }
        java.util.Collections.sort(names);
        return android.text.TextUtils.join(",", names);
    }
}
