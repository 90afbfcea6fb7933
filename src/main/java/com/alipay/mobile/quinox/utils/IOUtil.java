package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;

/** Reading small files (such as the kernel's /sys and /proc entries) as text. */
public final class IOUtil {

    private IOUtil() {
    }

    /** The file's text (UTF-8, without surrounding white space), or null when it can't be read. */
    public static String readStringFromFile(String path) {
        try {
            File file = new File(path);
            if (!file.canRead()) {
                return null;
            }
            return StreamUtil.streamToString(new FileInputStream(file)).trim();
        } catch (Throwable t) {
            return null;
        }
    }
}
