package com.alipay.multimedia.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers of the media widgets. */
public class FileUtils {
    /**
     * Copies {@code in} into {@code dest} through a temporary file beside it, so that {@code dest}
     * never holds a half-written copy. The caller closes {@code in}.
     */
    public static boolean safeCopyToFile(InputStream in, File dest) throws IOException {
        if (in == null || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(dest.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.getFD().sync();
        } finally {
            IOUtils.closeQuietly(out);
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (!temp.renameTo(dest)) {
            temp.delete();
            return false;
        }
        return true;
    }
}
