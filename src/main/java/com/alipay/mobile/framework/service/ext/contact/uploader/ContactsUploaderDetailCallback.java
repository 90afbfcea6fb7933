package com.alipay.mobile.framework.service.ext.contact.uploader;

/**
 * A count is only meaningful together with isFull: a full upload versus an incremental one.
 */
public interface ContactsUploaderDetailCallback {

    /**
     * 第一个参数表明是否上传成功
     * 第二个参数表明已上传到服务器的好友个数
     * 第三个参数true表明是全量上传，false表明增量
     * @param bAccepted  是否成功
     * @param count 上传条数
     * @param isFull  全量还是增量
     * 
     */
	void uploadResult(boolean bAccepted, int count, boolean isFull);
}
