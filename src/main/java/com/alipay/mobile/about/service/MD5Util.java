package com.alipay.mobile.about.service;

import com.alipay.mobile.common.utils.FileUtils;

import java.io.File;

/**
 * The MD5 of a downloaded upgrade package, to compare with the server's fullMd5.
 */
class MD5Util {

    /** The lower-case hex MD5 of the file at the path; null when there is no such file. */
    static String md5sum(String filePath) {
        if (filePath == null) {
            return null;
        }
        return FileUtils.md5sum(new File(filePath));
    }
}
