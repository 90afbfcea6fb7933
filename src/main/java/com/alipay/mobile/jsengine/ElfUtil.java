/*
 * Copies a shared-object ELF file to a new path and rewrites the DT_SONAME entry of the copy
 * through MinElf, so the source file is never modified. modifySoname runs the steps in order: it
 * checks that the source is a regular file, copies it with copyFileUsingChannel, then passes the
 * copy, the source file's name as the old soname, and the requested soname to
 * MinElf.replace_DT_SONAME. A non-null logger turns on timing messages.
 */
package com.alipay.mobile.jsengine;

import com.alipay.mobile.jsengine.elf.MinElf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Util to process the elf file
 */
public class ElfUtil {
    private static final String TAG = "ElfUtil";

    /**
     * Transfers the whole source into dest from position 0, and FileOutputStream truncates any
     * existing dest first, so the copy matches the source exactly.
     */
    private static void copyFileUsingChannel(File source, File dest) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destChannel != null) {
                destChannel.close();
            }
        }
    }

    /**
     * Returns 0 on success, 1 if the source is not a file, -1 on I/O failure.
     */
    public static int modifySoname(String srcSoFile, String destSoFile, String soname, ElfUtilLogger logger) {
        int ret = 1;
        try {
            // A null logger turns off every timing message below.
            boolean debuggable = logger != null;
            long startTimeMS;

            File src = new File(srcSoFile);
            if (!src.isFile()) {
                return ret;
            }

            startTimeMS = System.currentTimeMillis();

            File dest = new File(destSoFile);
            copyFileUsingChannel(src, dest);

            if (debuggable) {
                logger.d(TAG, "copyFileUsingChannel() consumes: " + (System.currentTimeMillis() - startTimeMS) + " ms" +
                        ", src: " + srcSoFile +
                        ", dest: " + destSoFile);
            }

            long replaceStartTimeMS = System.currentTimeMillis();
            // The source file name, such as libfoo.so, is taken as the soname the copy currently
            // carries.
            String origSoname = src.getName();
            MinElf.replace_DT_SONAME(dest, origSoname, soname);

            if (debuggable) {
                logger.d(TAG, "replace_DT_SONAME() consumes: " + (System.currentTimeMillis() - replaceStartTimeMS) + " ms");
            }

            if (debuggable) {
                logger.d(TAG, "modifySoname() origSoname: " + origSoname + ", newSoname: " + soname + ", totally consumes " + (System.currentTimeMillis() - startTimeMS) + " ms");
            }

            ret = 0;
        } catch (IOException e) {
            // An IOException from the steps above gives -1, while 1 is returned only by the early
            // not-a-file exit.
            ret = -1;
            e.getMessage();
        }

        return ret;
    }

}
