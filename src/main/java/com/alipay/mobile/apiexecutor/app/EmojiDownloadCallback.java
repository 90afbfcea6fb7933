/*
 * Receives the result of a file download started for an EmojiPipeTask. When the download finishes,
 * it unzips the saved archive into the emoji cache directory of the application context. Only
 * after a successful unzip does it call the task's deleteOriginEmojiDir and record the task's
 * emojiCloudId in SecurityCacheManager under the "AllUser" scope. A failed download, a missing
 * path or a failed unzip is only logged.
 */
package com.alipay.mobile.apiexecutor.app;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.antui.utils.APEmojiRender;
import com.alipay.mobile.beehive.util.SecurityCacheManager;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

final class EmojiDownloadCallback implements APFileDownCallback {
    /**
     * Supplies both the emojiCloudId that gets recorded and the deleteOriginEmojiDir step.
     */
    private final EmojiPipeTask pipeTask;

    EmojiDownloadCallback(EmojiPipeTask pipeTask) {
        this.pipeTask = pipeTask;
    }

    @Override
    public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {

    }

    @Override
    public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {

    }

    @Override
    public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
        // Only the response message is logged; the cloud id is not stored, so nothing marks this
        // package as applied.
        LoggerFactory.getTraceLogger().info(EmojiPipeTask.TAG, "EMOJIUnzip result:" + apFileDownloadRsp.getMsg());

    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {

        // Short-circuits: a null response or empty save path gives false without calling unZip, so
        // unZip runs only when a save path exists.
        boolean zipSuccess = null != apFileDownloadRsp && !TextUtils.isEmpty(apFileDownloadRsp.getFileReq().getSavePath())
                && ZipHelper.unZip(apFileDownloadRsp.getFileReq().getSavePath(), APEmojiRender.getEmoiCacheFullPath(LauncherApplicationAgent.getInstance().getApplicationContext()));

        if (zipSuccess) {
            pipeTask.deleteOriginEmojiDir();
            // Written after the unzip and the delete, so the stored id only ever names a package
            // whose files were extracted.
            SecurityCacheManager.getInstance().set("AllUser", "EMOJI_CLOUD_ID_10_1_12", pipeTask.emojiCloudId);
        } else {
            // Logs the save path, or null when the response itself was null.
            LoggerFactory.getTraceLogger().info(EmojiPipeTask.TAG, "EMOJIUnzip result:" + (null == apFileDownloadRsp ? null : apFileDownloadRsp.getFileReq().getSavePath()));
        }
    }

    @Override
    public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {

    }
}
