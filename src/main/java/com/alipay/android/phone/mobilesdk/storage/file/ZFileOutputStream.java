package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Writes a business's file. */
public class ZFileOutputStream extends FileOutputStream {

    public ZFileOutputStream(ZFile file) throws FileNotFoundException {
        super(file);
    }

    public ZFileOutputStream(ZFile file, boolean append) throws FileNotFoundException {
        super(file, append);
    }
}
