package com.alipay.mobile.socialcontactsdk.contact.processer;

import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;

/**
 * Uploads the phone's contacts of the logged-in user to the relation server, in numbered batches
 * (the upload order). While a full upload runs (sIsAllUploading) the phone-book list is not pulled.
 * The tree has no upload facade of the relation server, so no batch is accepted: the callback hears
 * that nothing was uploaded, and the upload order stays as it was.
 */
public class MobileContactUploader {
    /** Set while a full upload runs; MobileRecordProcesser waits for it before pulling. */
    public static volatile boolean sIsAllUploading = false;

    private static final String UPLOAD_ORDER_TAG = "mobile_upload_order";
    private static final String UPLOAD_CLEARED_TAG = "mobile_upload_cleared";

    private final boolean fullUpload;
    private final String userId;

    public MobileContactUploader(boolean fullUpload) {
        this.fullUpload = fullUpload;
        this.userId = BaseHelperUtil.obtainUserId();
    }

    /** Whether the user's last upload was cleared (the server forgot it), so it must be sent again. */
    public static boolean hadClearLastUpload(String userId) {
        return SocialPreferenceManager.getBoolean(UPLOAD_CLEARED_TAG + userId, false);
    }

    /** The number of the last batch the server accepted; 0 before any. */
    public int getUploadOrder() {
        return SocialPreferenceManager.getInt(UPLOAD_ORDER_TAG + userId, 0);
    }

    /** Moves the records of an earlier upload into the current database (once per user). */
    public void transferDataBetweenDb() {
        SocialLogger.info("SocialSdk_Sdk", "MobileContactUploader:无旧上传记录需要迁移");
    }

    /** Starts the upload in the background; corruptData sends everything from the first batch. */
    public void updateContactsAsync(final ContactsUploaderDetailCallback callback, final boolean corruptData) {
        ThreadExecutorUtil.acquireIOExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean full = fullUpload || corruptData;
                if (full) {
                    sIsAllUploading = true;
                }
                try {
                    int count = MobileRecordDaoOp.getSystemContactCount();
                    SocialLogger.info("SocialSdk_Sdk", "MobileContactUploader:系统通讯录 " + count + " 条,服务端未接收");
                    if (callback != null) {
                        callback.uploadResult(false, 0, full);
                    }
                } finally {
                    if (full) {
                        sIsAllUploading = false;
                    }
                }
            }
        });
    }
}
