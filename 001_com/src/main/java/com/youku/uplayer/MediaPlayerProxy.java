package com.youku.uplayer;

/**
 * The player's gate to the native video player. The native player library is not part of this
 * build, so no device is taken to decode the super (HD2) or 1080 (HD3) streams; the player then
 * picks a lower quality.
 */
public class MediaPlayerProxy {

    /** Whether the device plays 1080 streams with the native player. */
    public static boolean isHD3Supported() {
        return false;
    }

    /** Whether the device plays super-definition streams with the native player. */
    public static boolean isHD2Supported() {
        return false;
    }
}
