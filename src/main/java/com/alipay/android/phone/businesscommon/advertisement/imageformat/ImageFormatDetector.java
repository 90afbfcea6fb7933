/*
 * Reports whether a file starts with the GIF signature. readHeader loads up to eight leading bytes
 * into a zero-filled buffer. isGifFile switches on the first byte to pick a candidate format, and
 * headerMatches checks the remaining signature bytes. The resulting format code is then compared
 * with the GIF code.
 */
package com.alipay.android.phone.businesscommon.advertisement.imageformat;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public final class ImageFormatDetector {
    private static final byte[] BMP_SIGNATURE = {66, 77};
    /**
     * Keys are the format codes isGifFile assigns: 0 JPEG, 1 GIF, 2 PNG, 3 BMP, 4 WebP.
     */
    private static final Map<Integer, String> EXTENSIONS_BY_TYPE = new HashMap(5);
    private static final byte[] GIF_SIGNATURE = {71, 73, 70, 56};
    private static final byte[] JPEG_SIGNATURE = {-1, -40};
    private static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};
    private static final byte[] WEBP_SIGNATURE = {82, 73, 70, 70};

    static {
        EXTENSIONS_BY_TYPE.put(Integer.valueOf(2), ".png");
        EXTENSIONS_BY_TYPE.put(Integer.valueOf(0), ".jpg");
        EXTENSIONS_BY_TYPE.put(Integer.valueOf(3), ".bmp");
        EXTENSIONS_BY_TYPE.put(Integer.valueOf(1), ".gif");
        EXTENSIONS_BY_TYPE.put(Integer.valueOf(4), ".webp");
    }

    public static boolean isGifFile(File file) {
        boolean z = true;
        byte[] readHeader = readHeader(file);
        // Stays -1 when no signature matches, including the all-zero header returned for an
        // unreadable file.
        int i = -1;
        // A signature that does not match falls through to the next case.
        switch (readHeader[0]) {
            case -119:
                if (headerMatches(PNG_SIGNATURE, readHeader)) {
                    i = 2;
                    break;
                }
            case -1:
                if (headerMatches(JPEG_SIGNATURE, readHeader)) {
                    i = 0;
                    break;
                }
            case 'G':
                if (headerMatches(GIF_SIGNATURE, readHeader)) {
                    i = 1;
                    break;
                }
            case 66:
                if (headerMatches(BMP_SIGNATURE, readHeader)) {
                    i = 3;
                    break;
                }
            case 'R':
                if (headerMatches(WEBP_SIGNATURE, readHeader)) {
                    i = 4;
                }
                break;
            default:
                break;
        }
        // Only code 1 returns true; a PNG header, for example, sets code 2 and yields false.
        if (i != 1) {
            z = false;
        }
        return z;
    }

    // Compares from index 1; the first byte is selected by the switch.
    private static boolean headerMatches(byte[] bArr, byte[] bArr2) {
        boolean z = false;
        // A header shorter than the signature never matches; readHeader always supplies eight
        // bytes, enough for the longest signature here.
        if (bArr2.length >= bArr.length) {
            z = true;
            for (int i = 1; i < bArr.length && z; i++) {
                if (bArr[i] != bArr2[i]) {
                    z = false;
                }
            }
        }
        return z;
    }

    private static byte[] readHeader(File file) {
        byte[] bArr = new byte[8];
        // A null, missing, non-regular or empty file gets the untouched zero buffer, whose first
        // byte falls to the default case.
        if (file == null || !file.exists() || !file.isFile() || file.length() <= 0) {
            return bArr;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // One read call may return fewer than eight bytes; positions it does not fill keep
            // their zero value.
            fileInputStream.read(bArr);
            try {
                fileInputStream.close();
            } catch (Exception e) {
            }
        } catch (Exception e2) {
            new StringBuilder("read file: ").append(file).append(", error: ").append(e2.getMessage());
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e4) {
                }
            }
            // Throwables that are not Exceptions are rethrown after the stream is closed.
            throw th;
        }
        return bArr;
    }
}
