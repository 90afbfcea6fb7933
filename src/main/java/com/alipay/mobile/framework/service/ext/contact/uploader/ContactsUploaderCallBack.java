package com.alipay.mobile.framework.service.ext.contact.uploader;

/**
 * <br>
 * 用户上传通讯录结果通知回调
 */
public interface ContactsUploaderCallBack {
    /**
     * 上传成功
     */
    void uploadSuccess();

    /**
     * 上传失败
     */
    void uploadFailed();
}
