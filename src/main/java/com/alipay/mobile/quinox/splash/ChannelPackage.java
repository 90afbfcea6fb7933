/*
 * Reads product-channel switches from the channel.config asset as Java properties, and keeps a
 * user-tip confirmation flag in the private "usertip" shared preferences. isShowUnlogin and
 * isShowUserTip each reload and parse the asset on every call. needUserConfirm and setUserConfirm
 * read and write the same showTip key.
 */
package com.alipay.mobile.quinox.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 关于产品形态的渠道包的一些判断
 */
public class ChannelPackage {
    public static final String TAG = "ChannelPackage";

    /**
     * 读取 channel.config 中的 isShowUnlogin 配置
     */
    public static boolean isShowUnlogin(Activity activity) {
        boolean isShowUnlogin = false;
        InputStreamReader reader = null;
        BufferedReader bReader = null;
        Properties properties = new Properties();
        // A missing asset or read error is swallowed and leaves properties empty; the property
        // then comes back null, and Boolean.parseBoolean(null) gives false.
        try {
            AssetManager assetMgr = activity.getResources().getAssets();
            InputStream inputStream = assetMgr.open("channel.config");

            reader = new InputStreamReader(inputStream);
            bReader = new BufferedReader(reader);

            properties.load(bReader);
        } catch (IOException e) {

        } finally {
            // Both readers wrap the same asset stream, so closing the first closes it; errors from
            // either close are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException ex) {
                }
            }
        }
        try {
            // parseBoolean is true only for "true", ignoring case, so values such as "yes" or "1"
            // read as false.
            isShowUnlogin = Boolean.parseBoolean(properties.getProperty("isShowUnlogin"));
        } catch (Exception e) {
        }
        return isShowUnlogin;
    }

    /**
     * 读取 channel.config 中的 isShowUserTip 配置
     */
    public static boolean isShowUserTip(Activity activity) {
        // Same asset load as isShowUnlogin, but it returns the isShowUserTip property instead.
        boolean isShowUnlogin = false;
        InputStreamReader reader = null;
        BufferedReader bReader = null;
        Properties properties = new Properties();
        try {
            AssetManager assetMgr = activity.getResources().getAssets();
            InputStream inputStream = assetMgr.open("channel.config");

            reader = new InputStreamReader(inputStream);
            bReader = new BufferedReader(reader);

            properties.load(bReader);
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException ex) {
                }
            }
        }

        String userTipValue = properties.getProperty("isShowUserTip");
        isShowUnlogin = Boolean.parseBoolean(userTipValue);
        return isShowUnlogin;
    }




    public static boolean needUserConfirm(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("usertip", Context.MODE_PRIVATE);
        // Defaults to true, so the tip counts as needed until setUserConfirm stores false.
        boolean needUserConfirm = sp.getBoolean("showTip", true);
        return needUserConfirm;
    }

    public static void setUserConfirm(Activity activity, boolean needUserConfirm) {
        SharedPreferences sp = activity.getSharedPreferences("usertip", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("showTip", needUserConfirm);
        // commit writes to storage synchronously before returning, unlike apply.
        editor.commit();
    }


}
