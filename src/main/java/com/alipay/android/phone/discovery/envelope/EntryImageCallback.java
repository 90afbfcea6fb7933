/*
 * Serves as the download callback passed to MultimediaImageService.loadImage for an entry icon.
 * Its error, progress and success handlers are empty, so download outcomes are not acted on here.
 * The icon is drawn by the EntryIconDisplayer in the load options.
 */
package com.alipay.android.phone.discovery.envelope;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

public final class EntryImageCallback implements APImageDownLoadCallback {
   final EnvelopeTracker tracker;

   EntryImageCallback(EnvelopeTracker tracker_) {
      this.tracker = tracker_;
   }

   @Override
   public final void onError(APImageDownloadRsp rsp, Exception e) {
   }

   @Override
   public final void onProcess(String source, int progress) {
   }

   @Override
   public final void onSucc(APImageDownloadRsp rsp) {
   }
}
