/*
 * Download callback for the extension font file. When the download finishes, it loads the saved
 * file as the manager's fallback typeface and swaps the extension-font code points inside the
 * manager's set of supported code points. Only the finish and error events are handled; start and
 * progress events are ignored. It reads the config and the manager through the task that created
 * it and writes the manager's fields directly.
 */
package com.alipay.android.phone.wallet.goldword.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class FontDownloadCallback implements APFileDownCallback {
    final FontDownloadTask task;

    FontDownloadCallback(FontDownloadTask fontDownloadTask) {
        this.task = fontDownloadTask;
    }

    @Override
    public final void onDownloadStart(APMultimediaTaskModel model) {
    }

    @Override
    public final void onDownloadProgress(APMultimediaTaskModel model, int status, long size, long sizeAll) {
    }

    @Override
    public final void onDownloadFinished(APMultimediaTaskModel model, APFileDownloadRsp downloadRsp) {
        File saveFile = new File(downloadRsp.getFileReq().getSavePath());
        // A missing saved file is logged as a failure and leaves the previous typeface and code
        // point sets untouched.
        if (!saveFile.exists()) {
            FontManager.logger.error10("download goldword.ext.ttf file error.");
            return;
        }
        try {
            this.task.manager.fallbackTypeface = Typeface.createFromFile(saveFile);
            // The config lists hex code points separated by '|'; for example, "E001|E002||" yields
            // "e001" and "e002", because empty pieces are skipped and the rest are lowercased.
            List<String> hexUnicodes = Arrays.asList(this.task.config.unicode.split("\\|"));
            List<String> formattedUnicodes = new ArrayList<>();
            for (String s : hexUnicodes) {
                if (!TextUtils.isEmpty(s)) {
                    formattedUnicodes.add(s.toLowerCase());
                }
            }
            FontManager.logger.notice("goldword.ext.ttf has unicodes:" + formattedUnicodes);
            // The old extension code points are removed from the supported set before the list is
            // cleared and refilled, so values from an earlier download do not linger in
            // supportedUnicodes.
            this.task.manager.supportedUnicodes.removeAll(this.task.manager.extFontUnicodes);
            this.task.manager.extFontUnicodes.clear();
            this.task.manager.extFontUnicodes.addAll(formattedUnicodes);
            this.task.manager.supportedUnicodes.addAll(formattedUnicodes);
            FontManager.logger.notice("init goldword.ext.ttf success.");
        } catch (Exception e) {
            FontManager.logger.error10("init goldword.ext.ttf error");
            FontManager.logger.error10(e);
        }
    }

    @Override
    public final void onDownloadBatchProgress(APMultimediaTaskModel model, int status, int allStatus, long size, long sizeAll) {
    }

    @Override
    public final void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp downloadRsp) {
        FontManager.logger.error10("download goldword.ext.ttf file error.");
    }
}
