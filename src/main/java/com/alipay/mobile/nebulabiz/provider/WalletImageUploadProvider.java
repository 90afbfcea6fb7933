/*
 * Uploads a bitmap for the H5 container. It compresses the bitmap to JPEG at quality 100 in
 * memory, sends the bytes through the multimedia image service under the "NebulaBiz_Snapshot" tag,
 * and later passes the returned cloud id to the listener's onSuccess. A null bitmap, a null
 * listener or a missing image service makes the call return without doing anything, and the
 * listener is then never told. A success with no id and an upload error both reach the listener as
 * onSuccess with an empty string, so an empty id is the only sign of failure.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5ImageUploadListener;
import com.alipay.mobile.nebula.provider.H5ImageUploadProvider;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.ByteArrayOutputStream;

public class WalletImageUploadProvider implements H5ImageUploadProvider {
   public static final String TAG = "WalletImageUploadProvider";
   public static ChangeQuickRedirect changeQuickRedirect;

   @Override
   public void uploadImage(Bitmap bitmap, final H5ImageUploadListener h5ImageUpdateListener) {
      // The whole body runs only when PatchProxy does not report support, and each guard below
      // nests inside the one before instead of returning early.
      if (!PatchProxy.proxy(new Object[]{bitmap, h5ImageUpdateListener}, this, changeQuickRedirect, false, "uploadImage(android.graphics.Bitmap,com.alipay.mobile.h5container.api.H5ImageUploadListener)", new Class[]{Bitmap.class, H5ImageUploadListener.class}, Void.TYPE).isSupported) {
         if (bitmap != null) {
            if (h5ImageUpdateListener != null) {
               MultimediaImageService imageService = (MultimediaImageService) NebulaBiz.findServiceByInterface(MultimediaImageService.class.getName());
               if (imageService != null) {
                  ByteArrayOutputStream byteArrayOutputStream = null;
                  try {
                     // toByteArray hands the service a copy of the compressed data, so the finally
                     // block can close the stream while the upload is still in progress.
                     byteArrayOutputStream = new ByteArrayOutputStream();
                     bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                     imageService.uploadImage(byteArrayOutputStream.toByteArray(), new APImageUploadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onProcess(APMultimediaTaskModel taskModel, int percent) {
                        }

                        public void onSuccess(APImageUploadRsp rsp) {
                           if (!PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSuccess(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp)", new Class[]{APImageUploadRsp.class}, Void.TYPE).isSupported) {
                              // The id stays empty unless rsp, its task status and its cloud id
                              // are all non-null. For example, a response with no task status
                              // reports "".
                              String id = "";
                              if (rsp != null && rsp.getTaskStatus() != null && rsp.getTaskStatus().getCloudId() != null) {
                                 id = rsp.getTaskStatus().getCloudId();
                              }
                              H5Log.d(WalletImageUploadProvider.TAG, "multimediaID : " + id);
                              if (h5ImageUpdateListener != null) {
                                 h5ImageUpdateListener.onSuccess(id);
                              }
                           }
                        }

                        public void onError(APImageUploadRsp rsp, Exception exception) {
                           if (!PatchProxy.proxy(new Object[]{rsp, exception}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp,java.lang.Exception)", new Class[]{APImageUploadRsp.class, Exception.class}, Void.TYPE).isSupported) {
                              // A failed upload is logged and the listener receives an empty id,
                              // as when no cloud id is returned.
                              H5Log.e(WalletImageUploadProvider.TAG, exception);
                              if (h5ImageUpdateListener != null) {
                                 h5ImageUpdateListener.onSuccess("");
                              }
                           }
                        }

                        @Override
                        public void onCompressSucc(Drawable compressedDrawable) {
                        }

                        @Override
                        public void onStartUpload(APMultimediaTaskModel taskModel) {
                        }
                     }, "NebulaBiz_Snapshot");
                  } catch (Exception e) {
                     // Failures while compressing or starting the upload are logged only, and the
                     // listener is not called.
                     H5Log.e(TAG, e);
                  } finally {
                     // Runs as soon as uploadImage returns, not when the upload finishes.
                     H5IOUtils.closeQuietly(byteArrayOutputStream);
                  }
               }
            }
         }
      }
   }
}
