/*
 * Copies the manager's map of hourly time-slot statistics into private SharedPreferences. The map
 * is Java-serialized, Base64-encoded and stored as one string, which
 * StartUpPredictManager.loadCacheFromSP reads back when the manager is first built.
 */
package com.alipay.mobile.predict;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * 将时间段信息保存到SP中
 */
public class SaveCacheToSpRunnable implements Runnable {
    final StartUpPredictManager manager;

    public SaveCacheToSpRunnable(StartUpPredictManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sp = this.manager.context.getSharedPreferences("start_predict_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // 把对象转存为字节数组进行保存
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The whole map is written as one object graph, so every TimeQuantumModel and
            // StartUpDayModel reachable from it must stay Serializable.
            oos.writeObject(this.manager.timeQuantumModels);
            String ciphertext = Base64.encode(baos.toByteArray());
            oos.close();
            baos.close();

            editor.putString("start_predict_key", ciphertext);
            // commit writes synchronously; any failure above is swallowed before putString, so the
            // previously stored string stays in place.
            editor.commit();
        } catch (Throwable e) {
            new StringBuilder("saveCacheToSP error, msg=").append(e);
        }
    }
}
