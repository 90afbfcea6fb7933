package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a zip into a folder, recording each entry's data, and packs a folder into a zip again as
 * the record says.
 */
public interface ZipExtractor {

    /** Unpacks the zip into the folder (emptied first); the record of what it held. */
    ZipFileRecord unzip(File zipFile, File targetDirectory) throws IOException;

    /** Packs the folder into the file, its entries as the record lists them. */
    void zip(File targetDirectory, ZipFileRecord zipFileRecord, File targetFile) throws IOException;

    boolean isZipFile(File file);

    default ZipFileRecord extract(File zipFile, File targetDirectory) throws IOException {
        return unzip(zipFile, targetDirectory);
    }

    default void pack(File targetDirectory, ZipFileRecord zipFileRecord, File targetFile) throws IOException {
        zip(targetDirectory, zipFileRecord, targetFile);
    }
}
