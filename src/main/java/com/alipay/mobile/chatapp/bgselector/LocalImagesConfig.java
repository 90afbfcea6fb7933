package com.alipay.mobile.chatapp.bgselector;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat backgrounds that come with the app (pre-installed), which seed the background list
 * before the server's list arrives (ImagesDataObtainer). The tree names no pre-installed
 * background file, so the list is empty and the server's list fills the page.
 */
public final class LocalImagesConfig {
    private LocalImagesConfig() {
    }

    public static List<CustomizeImageEntity> getLocalImages() {
        return new ArrayList<CustomizeImageEntity>();
    }
}
