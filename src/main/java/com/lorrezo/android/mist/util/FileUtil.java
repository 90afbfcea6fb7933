/*
 * Reads text or bytes from assets, raw resources, file paths or streams, and writes bytes to a
 * file path. Failures are logged through KbdLog and reported as null or false instead of being
 * thrown. Most readers go through readInputStream, which closes the stream it is given, so callers
 * must not reuse that stream. listAssetsFiles keeps its first successful listing in a static
 * field.
 */
package com.lorrezo.android.mist.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * read input stream as string
 *
 */
public final class FileUtil {

    /**
     * One cache serves every path. Once it is set, later calls return that listing whatever
     * assetsPath they pass. After a failure it stays null, so the next call tries again.
     */
    private static String[] assetFileNames = null;

    public static String[] listAssetsFiles(Resources resources, String assetsPath) {
        if(assetFileNames == null) {
            AssetManager am = resources.getAssets();
            try {
                assetFileNames = am.list(assetsPath);
                KbdLog.i("AssetsManager list " + assetsPath + ", size=" + (assetFileNames!=null?assetFileNames.length : 0));
                return assetFileNames;
            } catch(Throwable throwable) {
                KbdLog.i("list assets files error:" + throwable.getMessage());
            }

        }

        return assetFileNames;
    }

    /**
     * Returns null for a missing asset or a read error.
     */
    public static String readAssetFile(Resources resources, String assetPath) {
        AssetManager am = resources.getAssets();
        try {
            return readInputStream(am.open(assetPath));
        } catch (Throwable t) {
            KbdLog.e("readAssetFile:" + t.getMessage());
        }
        return null;
    }

    public static String readFile(String path) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            result = readInputStream(fis);
        } catch (Throwable t) {
            KbdLog.e("error occur while readFile:" + path, t);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable t) {
                    KbdLog.e("error occur while readFile then close File:" + path, t);
                }
            }
        }
        return result;
    }

    /**
     * With no charset given, InputStreamReader decodes using the platform default. The text is
     * built only after the whole stream has been read, so an error gives null, never partial text.
     * Both the reader and the stream are closed.
     */
    public static String readInputStream(InputStream inputStream) {
        Reader in = null;
        String result = null;
        try {
            in = new InputStreamReader(inputStream);
            char[] arr = new char[1024];
            StringBuilder buf = new StringBuilder();
            int numChars;
            while ((numChars = in.read(arr)) != -1) {
                buf.append(arr, 0, numChars);
            }
            result = buf.toString();
        } catch (Throwable e) {
            KbdLog.e("readInputStream", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    KbdLog.e("readInputStream", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    KbdLog.e("readInputStream", e);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an empty stream as well as on error, never an empty array.
     */
    public static byte[] readInputStreamAsBytes(InputStream inputStream) {
        byte[] result = null;
        try {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                // Each chunk makes a new array holding the old bytes plus the new ones. For
                // example, 1024 bytes followed by a 300-byte read gives 1324 bytes, with the new
                // bytes copied in at offset 1024.
                byte[] temp = new byte[result != null ? result.length + length : length];

                int destPos = 0;
                if (result != null) {
                    destPos = result.length;
                    System.arraycopy(result, 0, temp, 0, result.length);
                }
                System.arraycopy(buffer, 0, temp, destPos, length);
                result = temp;
            }
        } catch (Throwable e) {
            KbdLog.e("readInputStream", e);
            result = null;
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    KbdLog.e("readInputStream", e);
                }
            }
        }
        return result;
    }


    /**
     * A missing resource id makes openRawResource throw Resources.NotFoundException, which is not
     * caught here.
     */
    public static String readRaw(Resources resources, int resourceId) {
        final InputStream inputStream = resources.openRawResource(resourceId);
        return readInputStream(inputStream);
    }

    /**
     * 存储字节流到本地文件中
     *
     * @param path  文件的路径 
     * @param bytes 字节类型的内容
     * @return true 表示存储成功，否则表示失败
     */
    public static boolean saveBytesToFile(String path, byte[] bytes) {
        // A missing file is created first, and a false result returns false. If creation throws,
        // for example because the parent directory is missing, the error is only logged and the
        // write is still tried; that write then fails and returns false. An existing file is
        // truncated and overwritten.
        File file = new File(path);
        if (!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if (!success) {
                    return false;
                }
            } catch (Throwable throwable) {
                KbdLog.e("Error occur while create file:" + path, throwable);
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (Throwable throwable) {
            KbdLog.e("Error occur while write file to path:" + path, throwable);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                KbdLog.e("Error occur while close file output:" + path, e);
            }
        }
        return false;
    }

}
