package com.lorrezo.android.mist.core.html;

/**
 * Zero-length markers that HtmlParser sets where a tag opens; when the tag closes, the marker is
 * found again and swapped for the real style span over the text in between.
 */
public class SpanMark {

    public static class Bold {
    }

    public static class Italic {
    }

    public static class Underline {
    }

    public static class Big {
    }

    public static class Small {
    }

    public static class Monospace {
    }

    public static class Blockquote {
    }

    public static class Super {
    }

    public static class Sub {
    }

    public static class Strike {
    }

    /**
     * A heading; the level is the index into HtmlParser.HEADER_SIZES (h1 is 0).
     */
    public static class Header {
        public int mLevel;

        public Header(int level) {
            mLevel = level;
        }
    }

    /**
     * The raw attributes of a font tag; any of them may be null.
     */
    public static class Font {
        public String mColor;
        public String mFace;
        public String mSize;
        public String mWeight;

        public Font(String color, String face, String size, String weight) {
            mColor = color;
            mFace = face;
            mSize = size;
            mWeight = weight;
        }
    }
}
