/*
 * Runnable that fetches the extension font file described by the config through the multimedia
 * file service, blocking in downLoadSync until the transfer ends. Results go to a
 * FontDownloadCallback bound to this task, which reaches the manager and the config through the
 * task's fields.
 */
package com.alipay.android.phone.wallet.goldword.font;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.wallet.goldword.model.ExtTtfConfig;
import com.alipay.android.phone.wallet.goldword.util.Misc;

final class FontDownloadTask implements Runnable {
    final ExtTtfConfig config;
    final FontManager manager;

    FontDownloadTask(FontManager fontManager, ExtTtfConfig extTtfConfig) {
        this.manager = fontManager;
        this.config = extTtfConfig;
    }

    @Override
    public final void run() {
        FontDownloadCallback downloadCallback = new FontDownloadCallback(this);
        MultimediaFileService mfService = Misc.findExternalService(MultimediaFileService.class);
        APFileReq req = new APFileReq();
        req.setCloudId(this.config.cloudId);
        // The checksum is set only when the config supplies one; a null or empty md5 leaves the
        // request without one.
        if (!TextUtils.isEmpty(this.config.md5)) {
            req.setMd5(this.config.md5);
        }
        req.setBizType("fu_goldword");
        mfService.downLoadSync(req, downloadCallback, "GoldWord");
    }
}
