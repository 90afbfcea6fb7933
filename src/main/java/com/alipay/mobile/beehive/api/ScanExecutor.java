package com.alipay.mobile.beehive.api;

import java.util.Map;

/** Decodes codes in pictures. */
public interface ScanExecutor {
    /** The text of the code in the picture at the path, or null. */
    String scan(String path);

    /** The codes of the compact variant in the picture at the path, by kind. */
    Map scanVariantQrCodeCompact(String path);
}
