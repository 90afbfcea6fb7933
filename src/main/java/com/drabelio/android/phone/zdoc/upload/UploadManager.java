package com.drabelio.android.phone.zdoc.upload;

import android.content.Context;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.faceauth.UserVerifyInfo;
import com.drabelio.android.phone.zdoc.module.ZdocRemoteConfig;

/** What the pages of one document run upload with: the check, its tokens and the channel. */
public class UploadManager {
    private static UploadManager sInstance;

    public BioAppDescription appDescription;
    public ZdocRemoteConfig remoteConfig;
    public UserVerifyInfo verifyInfo;
    public String bisToken;
    public int bioType;
    public String publicKey;
    public UploadChannel uploadChannel;

    private UploadManager() {
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadManager();
        }
        return sInstance;
    }

    /** The key the uploads are encrypted for, as the check's extra properties give it (null if none). */
    public String loadPublicKey() {
        return appDescription == null ? null : appDescription.getExtProperty().get("publicKey");
    }

    /** The run is over: the next getInstance starts clean. */
    public void unregistry() {
        synchronized (UploadManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
