package com.alipay.android.phone.businesscommon.advertisement.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>The compressed file decompression tool</p>
 *
 */
public final class ZipUtil {

    /**
     * <p>Copys the file of compressed package stream to a specified path of decompression</p>
     */
    public static boolean unzip(InputStream in, String dirPath) {
        // Returns false on the first rejected entry name or on any exception. Files already
        // written stay on disk.
        ZipInputStream zipInputStream = null;
        boolean success = true;
        try {
            // Read the Zip file stream
            zipInputStream = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String name = entry.getName();
                // Names with "..", a backslash or "%" stop the whole extraction before any file is
                // created from them.
                if (name != null && (name.contains("..") || name.contains("\\") || name.contains("%"))) {
                    LogUtil2.logWarning("unsafe file!");
                    success = false;
                    break;
                }

                // Plain string concatenation, so dirPath must end with a separator. Example:
                // "/data/x/" + "a/b.txt".
                File file = new File(dirPath + entry.getName());

                // If it is a directory pass to create a single folder
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // If it is a file, write to the specified directory
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Copies the entry in 8 KiB chunks.
                        byte[] buffer = new byte[8 * 1024];
                        int readLine = 0;
                        while ((readLine = zipInputStream.read(buffer)) > 0) {
                            out.write(buffer, 0, readLine);
                        }
                    } finally {
                        // A failure to close is ignored. On the normal path the file content is already written by then.
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            success = false;
        } finally {
            if (zipInputStream != null) {
                try {
                    // Closes the current entry before the stream.
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

}
