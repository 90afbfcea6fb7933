package com.alipay.mobile.nebula.provider;

import android.net.Uri;
import android.os.Bundle;

/** The client's environment: language, region and the like. */
public interface H5EnvProvider {

    /** Told when an outer scheme was checked. */
    interface H5schemeVerifyCallback {
        void onResult();
    }


    boolean goToSchemeService(String url);

    boolean goToSchemeService(String url, Bundle bundle);

    boolean goToSchemeService(String url, String ignoredParam, String ignoredExtra);

    boolean isConcaveScreen();

    String getLanguage();

    String getSnapshotJsapiSavePath();

    String getmDid();

    String getLoginId();

    String getRpcUrl();

    String getProductVersion();

    boolean isOuterSchemeNeedVerify(String schemeUrl);

    void verifyOuterScheme(Uri schemeUri, H5schemeVerifyCallback h5schemeVerifyCallback, int position);

    boolean updateStagesForTool();
}
