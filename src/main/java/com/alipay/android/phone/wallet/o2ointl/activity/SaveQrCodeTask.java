/*
 * Saves a rendered QR card bitmap as a JPEG in the public DCIM directory on a worker thread, then
 * shows the result as a toast by posting to the activity's main-thread handler.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.io.File;

class SaveQrCodeTask implements Runnable {
    final ShopDetailQrCodeActivity activity;
    final Bitmap bitmap;

    SaveQrCodeTask(ShopDetailQrCodeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The failure text is the default; it is replaced only when the directory is non-null and
        // savePhoto returns true, so a thrown exception or a false result ends in the failure
        // toast.
        String tip = activity.getString(R.string.shop_detail_qr_save_fail);

        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The file name is the current time in milliseconds plus ".jpg", and the success text
            // is formatted with the directory path, not the file path.
            if (file != null && PhotoUtil.savePhoto(bitmap, new File(file, System.currentTimeMillis() + ".jpg"))) {
                tip = activity.getString(R.string.shop_detail_qr_save_success, file.getAbsolutePath());
            }
        } catch (Exception e) {
            LogCatUtil.warn("ShopQrCodeActivity", e.getMessage());
        }
        final String finalTip = tip;
        // run() executes on the IO executor, so the toast is posted to the main looper; finalTip
        // exists because the anonymous Runnable can only capture an effectively final local.
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.showToast(finalTip);
            }
        });
    }
}
