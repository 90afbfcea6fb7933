package com.alipay.mobile.framework.service.ext.contact.uploader;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

/**
 * Uploads the phone's contacts of one signed-in user to the server, through the social SDK's
 * contact service (which keeps the per-user permission, the upload interval and the upload
 * itself). Without that service nothing is uploaded and the callback is not answered.
 */
public class ContactsUploader {

    private final MicroApplicationContext microApplicationContext;
    private final UserInfo userInfo;

    public ContactsUploader(MicroApplicationContext microApplicationContext, UserInfo userInfo) {
        this.microApplicationContext = microApplicationContext;
        this.userInfo = userInfo;
    }

    /** Records that this user allows the upload of the phone's contacts. */
    public void permitContactsUpload() {
        SocialSdkContactService service = getService();
        if (service != null && userInfo != null) {
            service.permitContactsUpload(userInfo.getUserId());
        }
    }

    /**
     * Starts an upload in the background; callback gets whether it was accepted and, as the count,
     * the number uploaded or the service's code (5: not due yet, 3: failed). forceUpload uploads
     * even when the interval since the last upload has not passed.
     */
    public void uploadContactsWithErrorCode(ContactsUploaderStrategy strategy,
                                            ContactsUploaderDetailCallback callback, boolean forceUpload) {
        SocialSdkContactService service = getService();
        if (service != null) {
            service.uploadSystemContactsAsync(strategy, callback, true, forceUpload);
        }
    }

    private SocialSdkContactService getService() {
        if (microApplicationContext == null) {
            return null;
        }
        return (SocialSdkContactService) microApplicationContext.findServiceByInterface(
                SocialSdkContactService.class.getName());
    }
}
