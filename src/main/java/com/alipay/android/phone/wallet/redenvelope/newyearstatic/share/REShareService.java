/*
 * Abstract share service contract. Its string constants name the Bundle keys that carry share
 * content. Both abstract methods take that Bundle together with a ShareCallback, and startShare
 * also takes an already chosen ShareTarget and an Activity.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.share;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

public abstract class REShareService extends ExternalService {
    public static final String CALLER_SOURCE = "caller_source";
    public static final String CONTENT_MSG = "thankMsg";
    public static final String CROWD_NAME = "crowdName";
    public static final String CROWD_NO = "crowdNo";
    public static final String IMG_BYTE = "imgByte";
    public static final String IMG_HEIGHT = "imgHeight";
    public static final String IMG_WIDTH = "imgWidth";
    public static final String SHARE_FROM = "shareFrom";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Progress callback for a share. onSuccess and onFailed receive an Activity, which
     * SampleShareCallback uses to post UI work and to finish the screen.
     */
    public interface ShareCallback {
        void end();

        void onCancel();

        void onFailed(String str, Activity activity);

        void onSuccess(ShareTarget shareTarget, Activity activity);

        void start();
    }

    public abstract void selectChanelAndShare(Bundle bundle, ShareCallback shareCallback);

    public abstract void startShare(ShareTarget shareTarget, Bundle bundle, ShareCallback shareCallback, Activity activity);
}
