package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The file service: downloads files (by cloud id or url) into its cache or a save path, uploads
 * files, answers what is cached, and decrypts cached encrypted files. The {@code bizId} of each
 * call names the business that the cached files are counted under.
 */
public abstract class MultimediaFileService extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public abstract APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback, String bizId);

    public abstract APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback);

    public abstract APMultimediaTaskModel downLoad(String url, APFileDownCallback callback, String bizId);

    public abstract APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String bizId);

    public abstract APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback);

    public abstract APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String bizId);

    public abstract APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback);

    public abstract APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback);

    public abstract void cancelLoad(String taskId);

    public abstract void cancelUp(String taskId);

    public abstract APFileQueryResult queryCacheFile(String cloudId);

    public abstract APFileQueryResult queryEncryptCacheFile(String cloudId);

    public abstract boolean deleteFileCache(String cloudId);

    public abstract String getCacheFileNameByKey(String key);

    public abstract APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId);

    public abstract void decryptFile(APDecryptReq req, APDecryptCallback callback);
}
