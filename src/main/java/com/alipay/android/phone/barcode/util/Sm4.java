package com.alipay.android.phone.barcode.util;

import android.util.Base64;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.ByteArrayOutputStream;

/**
 * The SM4 block cipher (GB/T 32907, 128-bit key and block), the other algorithm besides Aes that
 * the pay code's session key encrypts with: cipher text as Base64, PKCS#7 padding; mode 1 chains
 * the blocks (CBC, zero IV, as Aes does), any other mode takes each block alone (ECB).
 */
public class Sm4 {
    private static final Sm4 INSTANCE = new Sm4();

    private static final int[] FK = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};
    private static final int[] CK = new int[32];
    private static final byte[] SBOX = toBytes(new int[]{
            0xd6, 0x90, 0xe9, 0xfe, 0xcc, 0xe1, 0x3d, 0xb7, 0x16, 0xb6, 0x14, 0xc2, 0x28, 0xfb, 0x2c, 0x05,
            0x2b, 0x67, 0x9a, 0x76, 0x2a, 0xbe, 0x04, 0xc3, 0xaa, 0x44, 0x13, 0x26, 0x49, 0x86, 0x06, 0x99,
            0x9c, 0x42, 0x50, 0xf4, 0x91, 0xef, 0x98, 0x7a, 0x33, 0x54, 0x0b, 0x43, 0xed, 0xcf, 0xac, 0x62,
            0xe4, 0xb3, 0x1c, 0xa9, 0xc9, 0x08, 0xe8, 0x95, 0x80, 0xdf, 0x94, 0xfa, 0x75, 0x8f, 0x3f, 0xa6,
            0x47, 0x07, 0xa7, 0xfc, 0xf3, 0x73, 0x17, 0xba, 0x83, 0x59, 0x3c, 0x19, 0xe6, 0x85, 0x4f, 0xa8,
            0x68, 0x6b, 0x81, 0xb2, 0x71, 0x64, 0xda, 0x8b, 0xf8, 0xeb, 0x0f, 0x4b, 0x70, 0x56, 0x9d, 0x35,
            0x1e, 0x24, 0x0e, 0x5e, 0x63, 0x58, 0xd1, 0xa2, 0x25, 0x22, 0x7c, 0x3b, 0x01, 0x21, 0x78, 0x87,
            0xd4, 0x00, 0x46, 0x57, 0x9f, 0xd3, 0x27, 0x52, 0x4c, 0x36, 0x02, 0xe7, 0xa0, 0xc4, 0xc8, 0x9e,
            0xea, 0xbf, 0x8a, 0xd2, 0x40, 0xc7, 0x38, 0xb5, 0xa3, 0xf7, 0xf2, 0xce, 0xf9, 0x61, 0x15, 0xa1,
            0xe0, 0xae, 0x5d, 0xa4, 0x9b, 0x34, 0x1a, 0x55, 0xad, 0x93, 0x32, 0x30, 0xf5, 0x8c, 0xb1, 0xe3,
            0x1d, 0xf6, 0xe2, 0x2e, 0x82, 0x66, 0xca, 0x60, 0xc0, 0x29, 0x23, 0xab, 0x0d, 0x53, 0x4e, 0x6f,
            0xd5, 0xdb, 0x37, 0x45, 0xde, 0xfd, 0x8e, 0x2f, 0x03, 0xff, 0x6a, 0x72, 0x6d, 0x6c, 0x5b, 0x51,
            0x8d, 0x1b, 0xaf, 0x92, 0xbb, 0xdd, 0xbc, 0x7f, 0x11, 0xd9, 0x5c, 0x41, 0x1f, 0x10, 0x5a, 0xd8,
            0x0a, 0xc1, 0x31, 0x88, 0xa5, 0xcd, 0x7b, 0xbd, 0x2d, 0x74, 0xd0, 0x12, 0xb8, 0xe5, 0xb4, 0xb0,
            0x89, 0x69, 0x97, 0x4a, 0x0c, 0x96, 0x77, 0x7e, 0x65, 0xb9, 0xf1, 0x09, 0xc5, 0x6e, 0xc6, 0x84,
            0x18, 0xf0, 0x7d, 0xec, 0x3a, 0xdc, 0x4d, 0x20, 0x79, 0xee, 0x5f, 0x3e, 0xd7, 0xcb, 0x39, 0x48});

    static {
        for (int i = 0; i < 32; i++) {
            int v = 0;
            for (int j = 0; j < 4; j++) {
                v = (v << 8) | (((4 * i + j) * 7) & 0xff);
            }
            CK[i] = v;
        }
    }

    public static Sm4 getInstance() {
        return INSTANCE;
    }

    /** Decrypts Base64 cipher text with the 16-byte key; null on failure. */
    public byte[] decrypt(String srcBase64Data, byte[] key, int mode) {
        try {
            byte[] data = Base64.decode(srcBase64Data, Base64.DEFAULT);
            if (data.length == 0 || data.length % 16 != 0) {
                return null;
            }
            int[] rk = roundKeys(key);
            byte[] out = new byte[data.length];
            byte[] prev = new byte[16];
            for (int off = 0; off < data.length; off += 16) {
                byte[] block = crypt(data, off, rk, true);
                for (int i = 0; i < 16; i++) {
                    out[off + i] = (byte) (mode == 1 ? block[i] ^ prev[i] : block[i]);
                }
                if (mode == 1) {
                    System.arraycopy(data, off, prev, 0, 16);
                }
            }
            int pad = out[out.length - 1] & 0xff;
            if (pad < 1 || pad > 16) {
                return null;
            }
            byte[] plain = new byte[out.length - pad];
            System.arraycopy(out, 0, plain, 0, plain.length);
            return plain;
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "SM4 decrypt exception:" + e.getMessage());
            return null;
        }
    }

    /** Encrypts with the 16-byte key; the cipher text as Base64, null on failure. */
    public String encrypt(byte[] srcData, byte[] key, int mode) {
        try {
            int[] rk = roundKeys(key);
            int pad = 16 - srcData.length % 16;
            byte[] data = new byte[srcData.length + pad];
            System.arraycopy(srcData, 0, data, 0, srcData.length);
            for (int i = srcData.length; i < data.length; i++) {
                data[i] = (byte) pad;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] prev = new byte[16];
            byte[] block = new byte[16];
            for (int off = 0; off < data.length; off += 16) {
                for (int i = 0; i < 16; i++) {
                    block[i] = (byte) (mode == 1 ? data[off + i] ^ prev[i] : data[off + i]);
                }
                prev = crypt(block, 0, rk, false);
                out.write(prev);
            }
            return new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "SM4 encrypt exception:" + e.getMessage());
            return null;
        }
    }

    private static int[] roundKeys(byte[] key) {
        int[] k = new int[36];
        for (int i = 0; i < 4; i++) {
            k[i] = word(key, 4 * i) ^ FK[i];
        }
        int[] rk = new int[32];
        for (int i = 0; i < 32; i++) {
            int t = tau(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ CK[i]);
            k[i + 4] = k[i] ^ t ^ Integer.rotateLeft(t, 13) ^ Integer.rotateLeft(t, 23);
            rk[i] = k[i + 4];
        }
        return rk;
    }

    private static byte[] crypt(byte[] in, int off, int[] rk, boolean decrypt) {
        int[] x = new int[36];
        for (int i = 0; i < 4; i++) {
            x[i] = word(in, off + 4 * i);
        }
        for (int i = 0; i < 32; i++) {
            int t = tau(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ rk[decrypt ? 31 - i : i]);
            x[i + 4] = x[i] ^ t ^ Integer.rotateLeft(t, 2) ^ Integer.rotateLeft(t, 10)
                    ^ Integer.rotateLeft(t, 18) ^ Integer.rotateLeft(t, 24);
        }
        byte[] out = new byte[16];
        for (int i = 0; i < 4; i++) {
            int v = x[35 - i];
            out[4 * i] = (byte) (v >>> 24);
            out[4 * i + 1] = (byte) (v >>> 16);
            out[4 * i + 2] = (byte) (v >>> 8);
            out[4 * i + 3] = (byte) v;
        }
        return out;
    }

    private static int tau(int a) {
        return ((SBOX[(a >>> 24) & 0xff] & 0xff) << 24) | ((SBOX[(a >>> 16) & 0xff] & 0xff) << 16)
                | ((SBOX[(a >>> 8) & 0xff] & 0xff) << 8) | (SBOX[a & 0xff] & 0xff);
    }

    private static int word(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static byte[] toBytes(int[] values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }
}
