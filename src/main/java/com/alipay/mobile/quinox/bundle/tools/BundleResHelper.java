package com.alipay.mobile.quinox.bundle.tools;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads what a resource package (an apk's resources.arsc) holds. */
public class BundleResHelper {

    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;

    /**
     * The packages of the apk's resource table: package id to package name. Empty when the path
     * is no apk or has no resource table.
     */
    public static SparseArray<String> readPackageFromArsc(String apkPath) {
        SparseArray<String> packages = new SparseArray<String>();
        if (apkPath == null || !new File(apkPath).isFile()) {
            return packages;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            ZipEntry entry = zip.getEntry("resources.arsc");
            if (entry == null) {
                return packages;
            }
            byte[] data = new byte[(int) entry.getSize()];
            InputStream in = zip.getInputStream(entry);
            try {
                new DataInputStream(in).readFully(data);
            } finally {
                in.close();
            }
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if ((buffer.getShort(0) & 0xffff) != RES_TABLE_TYPE) {
                return packages;
            }
            // The table's own header, then its chunks: the string pool and one chunk a package.
            int offset = buffer.getShort(2) & 0xffff;
            while (offset + 8 <= data.length) {
                int type = buffer.getShort(offset) & 0xffff;
                int size = buffer.getInt(offset + 4);
                if (size <= 0) {
                    break;
                }
                if (type == RES_TABLE_PACKAGE_TYPE) {
                    int id = buffer.getInt(offset + 8);
                    StringBuilder name = new StringBuilder();
                    for (int i = 0; i < 128; i++) {
                        char c = buffer.getChar(offset + 12 + i * 2);
                        if (c == 0) {
                            break;
                        }
                        name.append(c);
                    }
                    packages.put(id, name.toString());
                }
                offset += size;
            }
        } catch (IOException e) {
            android.util.Log.w("BundleResHelper", "can't read resources of " + apkPath, e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return packages;
    }
}
