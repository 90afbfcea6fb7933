/*
 * Computes the CRC32 checksum of a file's entire content by streaming every byte through a
 * CheckedInputStream, returning -1 instead of throwing when the file cannot be opened or read.
 */
package com.alipay.mpaas.bundle.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public final class FileCrc {

    /**
     * Using CRC32 checksum algorithm to calculate a file crc.
     *
     * @param fileName the file to checksum.
     * @return crc value or -1 fail.
     */
    public static long computeCrc(File fileName) {
        FileInputStream inputStream = null;
        CheckedInputStream checkedInputStream = null;
        // -1 stays as the result on any IOException; CRC32.getValue() yields an unsigned 32-bit
        // value in a long, so a real checksum is never negative and cannot be confused with it.
        long crcVal = -1;

        CRC32 crc = new CRC32();
        try {
            inputStream = new FileInputStream(fileName);
            checkedInputStream = new CheckedInputStream(inputStream, crc);
            // The bytes are discarded; each read updates crc, so after end of stream it covers the
            // whole file.
            while (checkedInputStream.read() != -1) {
            }
            crcVal = crc.getValue();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (checkedInputStream != null) {
                try {
                    checkedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return crcVal;

    }
}
