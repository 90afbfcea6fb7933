package com.bellaza.inimage;

/** The in-image editor's entrance: the business id its downloads and image loads go under. */
public class InSDKEntrance {
    private static final String DOWNLOAD_BIZ = "inimage";

    public static String getDownloadBiz() {
        return DOWNLOAD_BIZ;
    }
}
