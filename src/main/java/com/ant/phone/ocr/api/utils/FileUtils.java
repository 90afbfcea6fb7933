package com.ant.phone.ocr.api.utils;

import java.io.File;

/**
 * File helpers of the OCR module.
 */
public class FileUtils {

    /** Makes the directory and its parents; answers whether it stands as a directory after. */
    public static boolean makeDirs(File dir) {
        return dir != null && (dir.mkdirs() || dir.isDirectory());
    }
}
