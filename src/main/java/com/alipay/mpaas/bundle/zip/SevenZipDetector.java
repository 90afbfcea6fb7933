package com.alipay.mpaas.bundle.zip;

/**
 * ZipArchiver asks this only for extracted entries that do not open as zip.
 */
public interface SevenZipDetector extends ZipExtractor {

    /**
     * @return true if extracted entries that are not zip files are recorded as 7z.
     */
    boolean isSevenZipSupported();
}
