package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Reads a business's file. */
public class ZFileInputStream extends FileInputStream {

    public ZFileInputStream(ZFile file) throws FileNotFoundException {
        super(file);
    }
}
