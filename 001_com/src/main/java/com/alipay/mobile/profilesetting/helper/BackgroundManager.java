package com.alipay.mobile.profilesetting.helper;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;

/**
 * Holds what the photo listener needs after an upload.
 */
public final class BackgroundManager {
    public SocialBaseActivity        activity;
    SocialSdkContactService      contactService;
    public MultimediaImageService    imageService;

    public BackgroundManager(SocialBaseActivity activity, SocialSdkContactService contactService) {
        this.activity = activity;
        this.contactService = contactService;
        // The image service is looked up from the global application context, not from the
        // activity.
        this.imageService = ((MultimediaImageService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName()));
    }
}
