/*
 * Saves a composed snapshot bitmap as a JPEG in the image temp directory and uploads it.
 * doSnapshot runs it on the URGENT background executor, and the callback gets the public URL or an
 * empty string.
 */
package com.alipay.mobile.tinyappservice.share;

import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class SnapshotSaveTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final Bitmap bitmap;
    final Callback callback;
    final H5Event event;

    SnapshotSaveTask(Bitmap bitmap, Callback callback, H5Event h5Event) {
        this.bitmap = bitmap;
        this.callback = callback;
        this.event = h5Event;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            String dir = H5ImageUtil.getImageTempDir(H5Environment.getContext());
            String fileName = System.currentTimeMillis() + ".jpg";
            H5FileUtil.mkdirs(dir);
            H5ImageUtil.writeImage(this.bitmap, Bitmap.CompressFormat.JPEG, dir + fileName);
            // The bitmap is recycled right after writing, because only the file is used from here
            // on. A second run of the same task would write from a recycled bitmap.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            // The file's existence is the only success check for the write. If the file is
            // missing, the callback gets an empty string and nothing is uploaded.
            if (!H5FileUtil.exists(dir + fileName)) {
                this.callback.callback("");
                return;
            }
            String filePath = dir + fileName;
            TinyAppShareUtils.uploadImage(this.event, filePath, this.callback);
        }
    }
}
