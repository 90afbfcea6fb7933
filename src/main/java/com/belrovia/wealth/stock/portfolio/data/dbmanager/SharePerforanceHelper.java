/*
 * Stores values in the app's private SharedPreferences files, opened through whichever activity
 * the framework reports as topmost. String, Integer, Boolean, Float and Long values are written
 * and read with the matching typed accessor, chosen by the value's simple class name. Other
 * objects are serialized with Java object streams, encoded as an uppercase hex string and stored
 * as a String; reading reverses this through StringToBytes and readObject. Every method that
 * touches storage does nothing, or returns false, null or the default, when there is no top
 * activity. Writes use apply, so they reach disk asynchronously.
 */
package com.belrovia.wealth.stock.portfolio.data.dbmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;

public class SharePerforanceHelper {
    private static final String TAG = "SharePerforanceUtil";

    /**
     * 用来判断缓存对象是否存在
     * @param fileName
     * @param key
     */
    public static boolean checkCustomObjectExist(String fileName, String key){
        // Existence means the stored string is non-empty and deserializes to a non-null object, so
        // an entry that is present but undecodable counts as missing; stream and class-loading
        // errors are logged and give false.
        try {
            // The top activity serves only as a Context for opening the preference file; when the
            // framework reports none, the method falls through to false.
            WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();

            if (activityWeakReference != null) {
                if(activityWeakReference.get()!=null){
                    Activity activity = activityWeakReference.get();
                    if(activity == null){
                        LoggerFactory.getTraceLogger().debug("SharePerforanceUtil","getSPData获取的activity为空");
                        return false;
                    }
                    SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    // contains is checked first, and an empty stored string is treated the same as
                    // an absent key.
                    if(sp.contains(key)){
                        String serStr = sp.getString(key, "");
                        if(TextUtils.isEmpty(serStr)){
                            return false;
                        }
                        byte[] b = SharePerforanceHelper.StringToBytes(serStr);
                        ByteArrayInputStream bais = new ByteArrayInputStream(b);
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        // The whole object is deserialized only to prove it is readable, so this
                        // check costs as much as a full read.
                        Object object = ois.readObject();
                        if(object!=null){
                            return true;
                        }
                    }
                }
            }
        } catch (StreamCorruptedException e) {
            LogCatLog.e(TAG, "exception", e);
        } catch (IOException e) {
            LogCatLog.e(TAG, "exception", e);
        } catch (ClassNotFoundException e) {
            LogCatLog.e(TAG, "exception", e);
        }
        return false;
    }

    /**
     * 清空指定文件的SP数据
     *
     * */
    public static void clearSPData(String fileName){

        // Removes every key in the named file, including the entries that PortfolioSPManager keeps
        // for other user ids, since keys are not filtered.
        WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        if(activityWeakReference==null){
            return;
        }
        if(activityWeakReference.get()==null){
            return;
        }
        Activity activity = activityWeakReference.get();
        if(activity == null){
            LoggerFactory.getTraceLogger().debug(TAG,"getSPData获取的activity为空");
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // apply clears the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 读取以16进制字符串形式保存的自定义Object
     * @param fileName
     * @param key
     */
    public static Object getCustomObject(String fileName, String key){
        // Returns the deserialized object as stored, or null when there is no activity, no key, an
        // empty string, or a stream or class-loading error; callers must cast and check the type
        // themselves.
        try {
            WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();

            if (activityWeakReference != null) {
                if(activityWeakReference.get()!=null){
                    Activity activity = activityWeakReference.get();
                    if(activity == null){
                        LoggerFactory.getTraceLogger().debug(TAG,"getSPData获取的activity为空");
                        return null;
                    }
                    SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    if(sp.contains(key)){
                        String serStr = sp.getString(key, "");
                        if(TextUtils.isEmpty(serStr)){
                            return null;
                        }
                        // Turns the hex text back into the serialized bytes written by
                        // saveCustomObject.
                        byte[] b = StringToBytes(serStr);
                        ByteArrayInputStream bais = new ByteArrayInputStream(b);
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        return ois.readObject();
                    }
                }
            }
        } catch (StreamCorruptedException e) {
            LogCatLog.e(TAG, "exception", e);
        } catch (IOException e) {
            LogCatLog.e(TAG, "exception", e);
        } catch (ClassNotFoundException e) {
            LogCatLog.e(TAG, "exception", e);
        }
        return null;
    }

    public static Object getSPData(String fileName, String key, Object defValue){
        // defValue must be non-null, because its runtime class name selects the getter; for
        // example, passing 0 boxes to Integer and uses getInt.
        String type = defValue.getClass().getSimpleName();
        Object object = defValue;

        WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();

        if (activityWeakReference != null) {
            if(activityWeakReference.get()!=null){
                Activity activity = activityWeakReference.get();
                if(activity == null){
                    LoggerFactory.getTraceLogger().debug(TAG,"getSPData获取的activity为空");
                    return object;
                }
                SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                // A key must be read with the same type it was saved with, since SharedPreferences
                // throws ClassCastException on a mismatch; other types such as Double match no
                // branch and return defValue unchanged.
                if("String".equals(type)){
                    object = sp.getString(key, (String)defValue);
                }else if("Integer".equals(type)){
                    object = sp.getInt(key, (Integer)defValue);
                }else if("Boolean".equals(type)){
                    object = sp.getBoolean(key, (Boolean)defValue);
                }else if("Float".equals(type)){
                    object = sp.getFloat(key, (Float)defValue);
                }else if("Long".equals(type)){
                    object = sp.getLong(key, (Long)defValue);
                }
            }
        }

        return object;
    }

    /**
     * 删除SharedPreference数据
     * getSPData 与saveSPData统一接口调用。
     * @param fileName
     * @param key
     */
    public static void removeSPData(String fileName, String key) {
        WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();

        if (activityWeakReference != null) {
            if(activityWeakReference.get()!=null){
                Activity activity = activityWeakReference.get();
                if(activity == null){
                    LoggerFactory.getTraceLogger().debug(TAG,"getSPData获取的activity为空");
                    return;
                }
                // Only the given key is removed; failures while editing are caught and logged as
                // warnings instead of propagating.
                try {
                    SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove(key);
                    editor.apply();
                }catch (Exception e){
                    // Exceptions with a null message are caught without any log entry.
                    if(e.getMessage()!=null){
                        LoggerFactory.getTraceLogger().warn("error", e.getMessage());
                    }
                }
            }
        }

    }

    /**
     * 保存对象到缓存
     * @param fileName
     * @param key
     * @param value
     */
    public static void saveCustomObject(String fileName, String key, Object value){

        // value and every object it references must be Serializable, otherwise writeObject throws,
        // and the catch logs the message and drops the write.
        try {
            WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();

            if (activityWeakReference != null) {
                if(activityWeakReference.get()!=null){
                    Activity activity = activityWeakReference.get();
                    if(activity == null){
                        LoggerFactory.getTraceLogger().debug(TAG,"getSPData获取的activity为空");
                        return;
                    }
                    SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    //创建字节输出流
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    //创建对象输出流，并封装字节流
                    ObjectOutputStream oos = new ObjectOutputStream(baos);
                    //将对象写入字节流
                    oos.writeObject(value);
                    //将字节流编码成16进制字符串
                    String objectStr = bytesToHexString(baos.toByteArray());
                    editor.putString(key, objectStr);
                    // apply updates the in-memory preferences at once, so a read straight after
                    // sees the new string while the disk write finishes later.
                    editor.apply();
                }
            }
        }catch (Exception e){
            if(e.getMessage()!=null){
                LoggerFactory.getTraceLogger().debug(TAG,"保存obj失败,e->"+e.getMessage());
            }
        }
    }

    public static void saveSPData(String fileName, String key, Object value){
        // value must be non-null, because its simple class name picks the typed put; a value of
        // any other type leaves the file unchanged even though apply still runs.
        String type = value.getClass().getSimpleName();
        // 创建SharedPreferences.Editor接口对象本身不能直接操作SharedPreferences, SharedPreferences.Editor接口
        //SharedPreferences. Editor 接口本身提供方法来更新值
        WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();

        if (activityWeakReference != null) {
            if(activityWeakReference.get()!=null){
                Activity activity = activityWeakReference.get();
                if(activity == null){
                    LoggerFactory.getTraceLogger().debug(TAG,"saveSPData获取的activity为空");
                    return;
                }
                SharedPreferences sp = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sp.edit();
                if("String".equals(type)){
                    editor.putString(key, (String)value);
                }else if("Integer".equals(type)){
                    editor.putInt(key, (Integer)value);
                }else if("Boolean".equals(type)){
                    editor.putBoolean(key,(Boolean)value);
                }else if("Float".equals(type)){
                    editor.putFloat(key, (Float)value);
                }else if("Long".equals(type)){
                    editor.putLong(key, (Long)value);
                }
                editor.apply();
            }
        }
    }


    //将16进制字符串转化成字节数组
    public static byte[] StringToBytes(String hexString) {
        String hexStr="0123456789ABCDEF";//16进制的规则
        // Input is upper-cased and trimmed, so "0a" and " 0A " both decode to byte 10.
        String newisString = hexString.toUpperCase().trim();
        if (newisString.length() % 2 != 0) {
            return null;
        }
        byte[] bString = new byte[newisString.length() / 2];
        int j = 0;
        // Each pass consumes two characters, since i advances once inside the loop and once in the
        // header; a character outside 0-9 and A-F gives indexOf -1, and the whole result becomes
        // null.
        for (int i = 0; i < newisString.length(); i++) {
            int n = hexStr.indexOf(newisString.charAt(i));//将字符串中的字符转化成16进制的数
            int m = hexStr.indexOf(newisString.charAt(++i));//将字符串中的字符转化成16进制的数
            if (n >= 0 && n <= 255 && m >= 0 && m <= 255) {
                // High digit times 16 plus low digit; for example, "AB" gives 10*16+11=171, which
                // the byte cast stores as -85.
                n *= 16;
                n += m;
                bString[j++] = (byte)n;//结果为两个16进制的加一起。例如：AB=0xA*0x10+0xB
            } else {
                return null;
            }
        }
        return bString;
    }


    //将字节数组转化成16进制字符串,作为最终存储的字符串
    public static String bytesToHexString(byte[] src){
        // null input gives null, and an empty array gives an empty string.
        if(src == null){
            return null;
        }

        if(src.length==0){
            return "";
        }

        // The initial capacity is only a hint; the buffer grows to two characters per byte.
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for(int i = 0; i < src.length; i++){
            // Masking with 0xFF turns the signed byte into 0-255, so -1 becomes "ff" rather than a
            // negative string.
            String hex = Integer.toHexString(src[i] & 0xFF);
            // Values below 16 produce one digit and get a leading '0', so 10 becomes "0A"; this
            // keeps every byte at exactly two characters, which StringToBytes relies on when it
            // pairs them.
            if(hex.length() < 2){
                stringBuffer.append(0);
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

}
