/*
 * Turns the start Bundle of this micro-app into an activity launch. onCreate stores the bundle,
 * onStart routes it, and onRestart routes the new parameters it receives. A fixed app id opens the
 * privacy page. Otherwise the "actionType" value picks the profile page or the remark-name page,
 * but only once the contact SDK is loaded, which may mean loading it on a background thread first.
 * The profile path builds a ContactAccount from flat keys when none is supplied, and starts only
 * when a login id is found in the bundle or the local account cache. A ProfileLinkTracer phase is
 * started before each launch.
 */
package com.alipay.android.phone.wallet.profileapp.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.android.phone.wallet.profileapp.ui.PrivacyActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.SetRemarkNameActivity_;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProfileApp extends ActivityApplication {

    /**
     * Holds the onCreate parameters until onStart routes them, and is cleared in onDestroy. Each
     * onStart call routes the same saved bundle again.
     */
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle startParams) {
        SocialLogger.info("pfap_", "onCreate");
        this.savedBundle = startParams;
    }

    @Override
    protected void onStart() {
        SocialLogger.info("pfap_", "onStart");
        handleLaunchBundle(savedBundle);
    }

    @Override
    protected void onRestart(Bundle startParams) {
        SocialLogger.info("pfap_", "onRestart");
        handleLaunchBundle(startParams);
    }

    @Override
    protected void onStop() {
        SocialLogger.info("pfap_", "onStop");
    }


    @Override
    protected void onDestroy(Bundle startParams) {
        SocialLogger.info("pfap_", "onDestroy");
        savedBundle = null;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    private void handleLaunchBundle(Bundle startParams) {
        // A matching app id always opens the privacy page, whatever the actionType. Its extras are
        // copied only when parameters exist.
        if ("20000723".equals(getAppId())) {
            SocialLogger.verbose("pfap_", "跳转到朋友设置隐私设置页");
            ProfileLinkTracer.getInstance().startPhase(3);
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), PrivacyActivity_.class);
            if (startParams != null) {
                intent.putExtras(startParams);
            }
            getMicroApplicationContext().startActivity(this, intent);
        } else {
            // In the non-privacy path, null parameters launch nothing.
            if (startParams != null) {
                //先确保db已经加载
                final SocialSdkLoadService sdkService =
                        (SocialSdkLoadService) getMicroApplicationContext().findServiceByInterface(SocialSdkLoadService.class.getName());
                if (sdkService != null) {
                    if (sdkService.sdkLoadedState(SocialSdkLoadService.CONTACT_SDK_LOADED)) {
                        // The SDK is already loaded, so routing runs right away on the calling
                        // thread.
                        routeActionType(startParams);

                    } else {
                        final Bundle params = startParams;
                        // loadSdk runs off the calling thread with a progress dialog around it,
                        // and routing then continues on that background thread.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                SocialLogger.error("pfap_", "db尚未加载，开始加载。。。");
                                getMicroApplicationContext().showProgressDialog(null);
                                sdkService.loadSdk(false, false, null);
                                getMicroApplicationContext().dismissProgressDialog();
                                routeActionType(params);
                            }
                        });
                    }
                } else {
                    // Without the SDK load service, the app destroys itself and nothing is
                    // launched.
                    destroy(null);
                }
            }
        }
    }

    private void routeActionType(Bundle startParams) {
        String actionType = startParams.getString("actionType");
        SocialLogger.info("pfap_", "actionType ＝ " + actionType);
        if ("profile".equals(actionType)) {
            // The account is built only when the caller did not supply a serialized one. The
            // userId, source and loginId keys map onto fields. iconUrl is URL-decoded as UTF-8,
            // and an empty or missing value leaves headImageUrl null.
            if(startParams.containsKey("key_aliaccount") == false){
                // 构造一个ContactAccount放到bundle中
                ContactAccount aliAccount = new ContactAccount();
                aliAccount.userId = startParams.getString("userId");
                aliAccount.sourceDec = startParams.getString("source");
                aliAccount.account = startParams.getString("loginId");
                try {
                    aliAccount.headImageUrl = TextUtils.isEmpty(startParams.getString("iconUrl")) ? null : URLDecoder.decode(startParams.getString("iconUrl"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SocialLogger.error("pfap_", e);
                }
                // Writes into the caller's bundle, so the launched activity's extras always
                // contain key_aliaccount.
                startParams.putSerializable("key_aliaccount", aliAccount);
            }
            final ContactAccount contactAccount = (ContactAccount)startParams.getSerializable("key_aliaccount");
            // A null account, and any actionType other than the two handled here, launches
            // nothing.
            if(contactAccount != null){
                if(!TextUtils.isEmpty(contactAccount.getLoginId())){
                    startProfileActivity(startParams);
                } else { // 如果没有传入loginId，先去本地查一下
                    final Bundle bundle = startParams;
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AliAccountDaoOp cache = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                            // Only the cached account's login id is checked. The launch still uses
                            // the original bundle, without the cached login id. When no login id
                            // is found, the app just logs a warning and launches nothing.
                            ContactAccount cachedAccount = cache.getAccountById(contactAccount.userId);
                            if (cachedAccount != null && !TextUtils.isEmpty(cachedAccount.getLoginId())) {
                                startProfileActivity(bundle);
                            } else {
                                SocialLogger.warn("pfap_", "没有传入loginId，且本地也无法查到，不能进入profile页");
                            }
                        }
                    });
                }

            }

        } else if ("setRemarkName".equals(actionType)) {
            ProfileLinkTracer.getInstance().startPhase(2);
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), SetRemarkNameActivity_.class);
            intent.putExtras(startParams);
            // CLEAR_TOP brings back an existing remark-name activity instead of stacking a new one
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intent);
        }
    }

    private void startProfileActivity(Bundle startParams) {
        // Each launch path starts its own tracer phase just before the activity starts: 0 here, 2
        // for the remark name and 3 for privacy.
        ProfileLinkTracer.getInstance().startPhase(0);
        Intent profileIntent = new Intent(getMicroApplicationContext().getApplicationContext(), ProfileActivity_.class);
        profileIntent.putExtras(startParams);
        getMicroApplicationContext().startActivity(this, profileIntent);
    }
}
