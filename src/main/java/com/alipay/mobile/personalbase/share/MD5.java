/*
 * Computes MD5 digests of byte arrays, whole files or byte ranges of files, returning lowercase
 * 32-character hex strings or raw bytes. The path and File overloads check that the file exists,
 * open a FileInputStream and delegate to the two stream-reading methods. Those methods feed the
 * digest one buffer at a time. Errors are swallowed: string results are null on failure except in
 * getMessageDigest, which returns an empty string, and getRawDigest returns null.
 */
package com.alipay.mobile.personalbase.share;

import com.alipay.mobile.personalbase.log.SocialLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5 {

    /**
     * Hashes the whole array in one update; hex digits are written two per byte, high nibble
     * first.
     */
    public final static String getMessageDigest(final byte[] buffer) {
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',   
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };   
        String s = "";
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer); 
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];   
            int k = 0;   
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];   
                // For byte 0xAB (-85), sign extension gives 0xFFFFFFAB, >>> 4 yields 0x0FFFFFFA
                // and & 0xf leaves 0xA, so 'a' is written, then 'b' from the low nibble.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];   
                str[k++] = hexDigits[byte0 & 0xf];   
            }   
            
            s = new String(str);
        } catch (Exception e) {
        } 
        return s;   
    }   
    
    
    public final static byte[] getRawDigest(final byte[] buffer) {
        byte[] md = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer); 
            md = mdTemp.digest();   
        } catch (Exception e) {
        } 
        return md;
    }   
    
    /**
     * Hashes at most maxReadBytes after skipping offset bytes; a short skip, an invalid argument
     * or any exception gives null. The stream is left open with its position advanced.
     */
    public final static String getMD5(final FileInputStream fis, final int bufferSize, final int offset,
            final int maxReadBytes) {
        if (fis != null && bufferSize > 0 && offset >= 0 && maxReadBytes > 0) {
            try {
                if (fis.skip(offset) < offset) {
                    return null;
                }
                MessageDigest md = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);

                byte[] buffer = new byte[bufferSize];
                int totalReadBytes = 0;
                int len;
                // The read happens before the total is tested, so once the cap is reached, one
                // more buffer is read and dropped before the loop ends.
                while ((len = fis.read(buffer)) != -1 && totalReadBytes < maxReadBytes) {
                    if (totalReadBytes + len <= maxReadBytes) {
                        md.update(buffer, 0, len);
                        totalReadBytes += len;
                    } else {
                        // Example: with a cap of 150 and a 100-byte buffer, the first read is
                        // hashed in full, then only 50 of the next 100 bytes.
                        md.update(buffer, 0, maxReadBytes - totalReadBytes);
                        totalReadBytes = maxReadBytes;
                    }
                }
                
                // Calculate digest.
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    // Adding 0x100 forces three hex digits, so substring(1) keeps two with a
                    // leading zero: 0x05 becomes "105", then "05".
                    sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
                }
                // Convert digest to HEX string.
                return sb.toString();
            } catch (final Exception e) {
            }
        }
        return null;
    }
    
    /**
     * Uses the same hex encoding over everything left in the stream; the caller closes it.
     */
    public final static String getMD5(final FileInputStream fis, final int bufferSize) {
        if (fis != null && bufferSize > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);

                byte[] buffer = new byte[bufferSize];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
                
                // Calculate digest.
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
                }
                // Convert digest to HEX string.
                return sb.toString();
            } catch (final Exception e) {
            }
        }
        return null;
    }

    /**
     * A null path or a missing file gives null before any stream is opened.
     */
    public static String getMD5(final String filePath) {
        if (filePath != null) {
            final File mapFile = new File(filePath);
            if (mapFile.exists()) {
                return getMD5(mapFile);
            }
        }
        return null;
    }
    
    public static String getMD5(final File mapFile) {
        return getMD5(mapFile, 102400);
    }

    public static String getMD5(final File mapFile, final int bufferSize) {
        if (mapFile != null && bufferSize > 0 && mapFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mapFile);
                // The buffer shrinks to the file length for small files, for example 1000 bytes
                // instead of 102400. An empty file gives size 0, which the stream method rejects
                // with null.
                String md5 = getMD5(fis, (int) (bufferSize <= mapFile.length() ? bufferSize : mapFile.length()));
                fis.close();
                return md5;
            } catch (final Exception e) {
               
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        SocialLogger.error("pb", e);
                    }
                }
            }
        }
        return null;
    }
    
    public static String getMD5(String filePath, final int offset, final int length) {
    	if (filePath != null) {
    		File mapFile = new File(filePath);
        	if (mapFile.exists()) {
        		return getMD5(mapFile, offset, length);
        	}
    	}
        
        return null;
    }

    
    /**
     * Ranged hash with a fixed 102400-byte buffer; a negative offset or a non-positive length
     * gives null without opening the file.
     */
    public static String getMD5(final File mapFile, final int offset, final int length) {
    	if (mapFile != null && mapFile.exists() && offset >= 0 && length > 0) {
    		FileInputStream fis = null;
            try {
                fis = new FileInputStream(mapFile);
                String md5 = getMD5(fis, 102400, offset, length);
                fis.close();
                return md5;
            } catch (final Exception e) {
               
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (final IOException e) {
                        SocialLogger.error("pb", e);
                    }
                }
            }
        }
        return null;
	}
}
