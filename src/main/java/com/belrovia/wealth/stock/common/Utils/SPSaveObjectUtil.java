/*
 * Persists one Java-serialized object per SharedPreferences file. saveObject serializes the
 * object, encodes the bytes as an uppercase hex string and stores it under the fixed key
 * loginResult. loadObject reads that string, decodes it back to bytes and deserializes it. Because
 * the key is fixed, each save replaces whatever object was stored before in that file.
 */
package com.belrovia.wealth.stock.common.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.belrovia.wealth.stock.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SPSaveObjectUtil {
    public static Object loadObject(Context ctx, String preferenceFileName) {
        Object object = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE. A missing key or an empty value leaves the result
            // null. A stream or class-lookup failure is logged and also yields null, while other
            // exceptions reach the caller.
            SharedPreferences mSharedPreferences = ctx.getSharedPreferences(preferenceFileName, 0);
            if (mSharedPreferences.contains("loginResult")) {
                String mResult = mSharedPreferences.getString("loginResult", "");
                if (!TextUtils.isEmpty(mResult)) {
                    byte[] buf = hexStringToByte(mResult);
                    ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    object = ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            LogCatLog.e("SPSaveObjectUtil", "exception", e);
        } catch (IOException e) {
            LogCatLog.e("SPSaveObjectUtil", "exception", e);
        } catch (ClassNotFoundException e) {
            LogCatLog.e("SPSaveObjectUtil", "exception", e);
        }
        return object;
    }

    // Returns null for an odd length or a non-hex character
    private static byte[] hexStringToByte(String hex) {
        // Upper-casing first lets lowercase hex digits match the uppercase lookup table in
        // charToByte.
        String upperHex = hex.toUpperCase().trim();
        if (upperHex.length() % 2 != 0) {
            return null;
        }
        byte[] result = new byte[upperHex.length() / 2];
        // i advances twice per pass, here and at the i++ below, so each pass reads one
        // two-character pair. After the second step, i / 2 is that pair's index. Example: "1F"
        // gives num0 = 1, num1 = 15, result[0] = 1 * 16 + 15 = 31.
        for (int i = 0; i < upperHex.length(); i++) {
            int num0 = charToByte(upperHex.charAt(i));
            if (num0 < 0) {
                return null;
            }
            i++;
            int num1 = charToByte(upperHex.charAt(i));
            if (num1 < 0) {
                return null;
            }
            result[i / 2] = (byte) ((num0 * 16) + num1);
        }
        return result;
    }

    private static int charToByte(char c) {
        // Returns the digit value 0 to 15, or -1 for any other character.
        return "0123456789ABCDEF".indexOf(c);
    }

    private static String bytesToHex(byte[] bytes) {
        String fromByte = null;
        if (bytes == null) {
            return fromByte;
        } else if (bytes.length == 0) {
            return "";
        }

        StringBuffer md5str = new StringBuffer(bytes.length);

        int digital;

        for (int i = 0; i < bytes.length; i++) {

            digital = bytes[i];

            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, byte -1
            // becomes 255 and is written FF.
            if (digital < 0) {
                digital += 256;
            }
            // Pads single-digit values so every byte takes exactly two characters, e.g. 10 becomes
            // 0A, which the pairwise decoding in hexStringToByte relies on.
            if (digital < 16) {
                md5str.append("0");
            }

            md5str.append(Integer.toHexString(digital).toUpperCase());
        }
        fromByte = md5str.toString();
        return fromByte;
    }

    public static void saveObject(Context ctx, String preferenceFileName, Object object) {
        try {
            SharedPreferences mySharedPreferences = ctx.getSharedPreferences(preferenceFileName, 0);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            String result = bytesToHex(bos.toByteArray());
            // commit writes synchronously. An IOException during serialization, such as one from a
            // non-serializable object, skips the write and is logged only when it has a message.
            editor.putString("loginResult", result);
            editor.commit();
        } catch (IOException e) {
            if (e.getMessage() != null) {
                Logger.d("SPSaveObjectUtil", "[stock]", "保存obj失败,e->" + e.getMessage());
            }
        }
    }
}
