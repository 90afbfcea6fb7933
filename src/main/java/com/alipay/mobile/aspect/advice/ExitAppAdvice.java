/*
 * An aspect advice that, before the advised method body runs, removes the directory named after
 * the app's package in external storage, but only if it is empty. Only the execution-before
 * callback acts. The other callbacks do nothing, and both around callbacks return null.
 */
package com.alipay.mobile.aspect.advice;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;

public class ExitAppAdvice implements Advice {
    private final String TAG = "ExitAppAdvice";

    @Override
    public void onCallBefore(String lable, Object callObjInstance, Object[] params) {
    }

    @Override
    public void onCallAfter(String lable, Object callObjInstance, Object[] params) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String lable, Object callObjInstance, Object[] params) {
        return null;
    }

    @Override
    public void onExecutionBefore(String lable, Object callObjInstance, Object[] params) {
        deleteFile();
    }

    @Override
    public void onExecutionAfter(String lable, Object callObjInstance, Object[] params) {
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String lable, Object callObjInstance, Object[] params) {
        return null;
    }

    /**
     * 删除外部存储中以包名命名的空目录
     */
    private void deleteFile() {
        try {
            Context context = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext();
            String packageName = context.getPackageName();
            // The path is the external storage root plus the package name, for example
            // <root>/com.example.app.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + packageName;
            File parent = new File(path);

            if (parent.exists() && parent.isDirectory()) {
                File[] files = parent.listFiles();
                // A directory holding any entry is left in place.
                if (files.length == 0) {
                    parent.delete();
                }
            }
        } catch (Exception e) {
        }
    }
}
