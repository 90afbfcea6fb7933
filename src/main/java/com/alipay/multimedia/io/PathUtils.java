package com.alipay.multimedia.io;

/** Path helpers of the media widgets. */
public class PathUtils {
    private static final String FILE_SCHEME = "file://";

    /** The file path of a path that may carry a file:// scheme. */
    public static String trimFilePath(String path) {
        if (path != null && path.startsWith(FILE_SCHEME)) {
            return path.substring(FILE_SCHEME.length());
        }
        return path;
    }
}
