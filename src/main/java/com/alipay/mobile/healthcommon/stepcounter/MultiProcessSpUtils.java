/*
 * Stores step values either directly or through a content provider, chosen by the process. In the
 * push process, reads and writes go straight to the private preferences file NewPedoMeter_private.
 * In any other process they become ContentResolver.call requests to providerUri, where the method
 * name picks the operation and a Bundle carries key, value or default_value. Provider failures are
 * logged and reported through MdapLogger instead of thrown, so writes still return true and reads
 * fall back to 0, null or false.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.MdapLogger;

public class MultiProcessSpUtils {

    /**
     * Read once when the class loads, so all calls in one process take the same branch for that
     * process's lifetime.
     */
    private static boolean pushProcess = LoggerFactory.getProcessInfo().isPushProcess();
    private static final Uri providerUri = Uri.parse("content://com.eg.android.AlipayGphone.healthcommon.StepSPProvider");

    public static boolean destroyAll(Context context) {
        // Always goes through the provider, even in the push process, and has no try around it, so
        // a provider failure reaches the caller. The receiver's tasks catch it.
        context.getContentResolver().call(providerUri, "destroy_all", null, null);
        return true;
    }

    public static boolean putString(Context context, String key, String value) {
        if (pushProcess) {
            SharedPreferences.Editor sp = privateEditor(context);
            sp.putString(key,value);
            // Only the push-process branch returns a real commit result. The provider branch
            // returns true whether or not the call succeeded.
            return sp.commit();
        } else {
            Bundle args = new Bundle();
            args.putString("key", key);
            args.putString("value", value);
            try {
                // The provider's reply bundle is ignored for writes.
                context.getContentResolver().call(providerUri, "put_string", null, args);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                new MdapLogger("MultiProcessSpUtilsError").addExtParam("putString", "error").report();
            }

        }
        return true;
    }

    public static boolean putInt(Context context, String key, int value) {
        if (pushProcess) {
            SharedPreferences.Editor sp = privateEditor(context);
            sp.putInt(key,value);
            return sp.commit();
        } else {
            Bundle args = new Bundle();
            args.putString("key", key);
            args.putInt("value", value);
            try {
                context.getContentResolver().call(providerUri, "put_int", null, args);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                new MdapLogger("MultiProcessSpUtilsError").addExtParam("putInt", "error").report();
            }
            return true;
        }
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (pushProcess) {
            SharedPreferences.Editor sp = privateEditor(context);
            sp.putBoolean(key,value);
            return sp.commit();
        } else {
            Bundle args = new Bundle();
            args.putString("key", key);
            args.putBoolean("value", value);
            try {
                context.getContentResolver().call(providerUri, "put_boolean", null, args);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                new MdapLogger("MultiProcessSpUtilsError").addExtParam("putBoolean", "error").report();
            }
            return true;
        }
    }
    
    public static int getInt2(Context context, String key) {
        Bundle resultBundle = null;
        if (pushProcess) {
            SharedPreferences sp = context.getSharedPreferences("NewPedoMeter_private", Context.MODE_PRIVATE);
            // Push process: the value is read directly, giving 0 when the key is missing.
            return sp.getInt(key,0);
        } else {
            Bundle args = new Bundle();
            args.putString("key", key);
            // The default is sent along with the key. A null reply, as after a caught failure,
            // gives 0, and a reply without value also gives 0 through Bundle.getInt.
            args.putInt("default_value", 0);
            try {
                resultBundle= context.getContentResolver().call(providerUri, "get_int", null, args);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                new MdapLogger("MultiProcessSpUtilsError").addExtParam("getInt", "error").report();
            }

            if (resultBundle != null) {
                return resultBundle.getInt("value");
            } else {
                return 0;
            }
        }
    }

    public static String getString5(Context context, String key) {
        Bundle resultBundle = null;
        if (pushProcess) {
            SharedPreferences sp = context.getSharedPreferences("NewPedoMeter_private", Context.MODE_PRIVATE);
            return sp.getString(key,null);
        } else {
            Bundle args = new Bundle();
            args.putString("key", key);
            // A null default is sent. A missing reply, or a reply without value, returns null.
            args.putString("default_value", null);
            try {
                resultBundle= context.getContentResolver().call(providerUri, "get_string", null, args);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                new MdapLogger("MultiProcessSpUtilsError").addExtParam("getString", "error").report();
            }

            if (resultBundle != null) {
                return resultBundle.getString("value");
            } else {
                return null;
            }
        }
    }

    public static boolean getBoolean4(Context context, String key) {
        Bundle resultBundle = null;
        if (pushProcess) {
            SharedPreferences sp = context.getSharedPreferences("NewPedoMeter_private", Context.MODE_PRIVATE);
            return sp.getBoolean(key,false);
        } else {
            Bundle args = new Bundle();
            args.putString("key", key);
            // A missing reply, or one without value, reads as false.
            args.putBoolean("default_value", false);
            try {
                resultBundle = context.getContentResolver().call(providerUri, "get_boolean", null, args);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                new MdapLogger("MultiProcessSpUtilsError").addExtParam("getBoolean", "error").report();
            }
            if (resultBundle != null) {
                return resultBundle.getBoolean("value");
            } else {
                return false;
            }
        }
    }

    /**
     * Returns an editor over the push process's private file, and the caller must commit it for
     * the write to persist.
     */
    private static SharedPreferences.Editor privateEditor(Context context) {
        SharedPreferences sp = context.getSharedPreferences("NewPedoMeter_private", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor;
    }
}
