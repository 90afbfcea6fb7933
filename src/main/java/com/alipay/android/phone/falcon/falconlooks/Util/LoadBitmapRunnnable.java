/*
 * Decodes one image file on a worker thread and hands the result to the SucaiManager that
 * scheduled it, through that manager's shared bitmap field, isUpdateBitmap flag and nextFrame
 * counter; the render side later turns that bitmap into a texture.
 */
package com.alipay.android.phone.falcon.falconlooks.Util;

import android.graphics.BitmapFactory;

import com.alipay.android.phone.falcon.falconlooks.falconLog;

class LoadBitmapRunnnable implements Runnable {
    final SucaiManager sucaiManager;
    private String path;

    public LoadBitmapRunnnable(  SucaiManager sucaiManager, String path) {
        this.sucaiManager = sucaiManager;
        this.path = path;
        // Cleared on the scheduling thread, before the decode runs, so the manager does not upload
        // its previous bitmap again while this one is still loading.
        sucaiManager.isUpdateBitmap = false;
    }

    @Override
    public void run() {


        try {
            falconLog.d("SucaiManager:LoadBitmapRunnnable"+path);
            sucaiManager.bitmap = BitmapFactory.decodeFile(path);

            if(sucaiManager.bitmap!=null) {
                // Set only after the bitmap field holds the new image, so the render side sees the
                // flag and then reads this bitmap.
                sucaiManager.isUpdateBitmap = true;
                sucaiManager.nextFrame++;

            }
            falconLog.d("LoadBitmapRunnable:"+ sucaiManager.bitmap.getHeight()+","+ sucaiManager.bitmap.getWidth());
        }catch(Exception e){
            falconLog.e("LoadBitmapRunnable:"+e.toString());
        }
    }
}
