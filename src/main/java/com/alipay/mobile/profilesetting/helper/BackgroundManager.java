/*
 * Starts the profile background flow: it holds the screen's activity, the contact service and the
 * image service, and hands a BackgroundPhotoUploadListener to the photo select-and-edit service.
 * The listener reads these fields back to upload the image, show toasts and save the account
 * model.
 */
package com.alipay.mobile.profilesetting.helper;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.profilesetting.ResourceIds;
import com.alipay.mobile.security.photo.SelectAndEditPhotoService;

public final class BackgroundManager {
    public SocialBaseActivity        activity;
    /**
     * Package-private; the listener calls setMyAccountInfoModel on it after a successful server
     * update.
     */
    SocialSdkContactService      contactService;
    public MultimediaImageService    imageService;

    public BackgroundManager(SocialBaseActivity activity, SocialSdkContactService contactService) {
        this.activity = activity;
        this.contactService = contactService;
        // Looked up once here; the listener uploads through this instance.
        this.imageService = ((MultimediaImageService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName()));
    }

    /**
     * Opens the photo picker and editor for the background (request code 11); the listener
     * uploads the picked image and stores its cloud id on the server and in the account model.
     */
    public void updateBackgroundImage(MyAccountInfoModel accountModel, String photoUrl) {
        SelectAndEditPhotoService editPhotoService = (SelectAndEditPhotoService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(SelectAndEditPhotoService.class.getName());
        // Without the editor service the call returns silently and no listener is created.
        if (editPhotoService == null) {
            return;
        }
        // Request code 11 is the value the listener checks before it updates the server and the
        // account model.
        editPhotoService.startEdit(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), 11,
            activity.getString(ResourceIds.StringRes2.titile_set_bg), MultiCleanTag.ID_ICON, photoUrl, null,
            new BackgroundPhotoUploadListener(this, accountModel));
    }
}
