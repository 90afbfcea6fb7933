package com.lorrezo.android.component.photo.utils;

import java.util.Locale;

/** The scheme a photo's uri starts with ("file://", "http://" ...), UNKNOWN for a bare path. */
public enum Scheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    private final String uriPrefix;

    Scheme(String scheme) {
        this.uriPrefix = scheme + "://";
    }

    public static Scheme ofUri(String uri) {
        if (uri != null) {
            String lower = uri.toLowerCase(Locale.US);
            for (Scheme scheme : values()) {
                if (scheme != UNKNOWN && lower.startsWith(scheme.uriPrefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    /** The uri without this scheme's prefix. */
    public String crop(String uri) {
        if (this == UNKNOWN || uri == null || !uri.toLowerCase(Locale.US).startsWith(uriPrefix)) {
            return uri;
        }
        return uri.substring(uriPrefix.length());
    }
}
