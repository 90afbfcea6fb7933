/*
 * Routes a scanned card to one of three launches based on the NfcType held by the processor. With
 * no type, SchemeService opens the startapp link for app "20000088". With a TRANS_CARD filter, the
 * same link goes to SchemeService only when the foreground checks pass and the top app is outside
 * a fixed list. Otherwise a browsable ACTION_VIEW intent carries the link and the NFC bundle. Any
 * other filter starts NFCMainActivity with the tag and the card info.
 */
package com.alipay.mobile.nfc.processor.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.nfc.app.NfcApp;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessor;
import com.alipay.mobile.nfc.info.NfcType;
import com.alipay.mobile.nfc.ui.NFCMainActivity;

import java.util.ArrayList;
import java.util.List;

public class PbocProcessor extends NFCBizProcessor {
    private static String TAG = "NFC/PbocProcessor";

    private final NfcApp mNfcApp;

    public PbocProcessor(NfcApp nfcApp) {
        this.mNfcApp = nfcApp;
    }

    /**
     * Copies only the EXTRA_TAG parcelable and the "cardinfo" serializable from the incoming
     * bundle, so no other extras reach NFCMainActivity. Does nothing below API level
     * GINGERBREAD_MR1.
     */
    private void onNewPbocCard(Bundle extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            LoggerFactory.getTraceLogger().warn(TAG, "系统版本过低：" + Build.VERSION.SDK_INT);
            return;
        }

        MicroApplicationContext mContext = AlipayApplication.getInstance().getMicroApplicationContext();
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), NFCMainActivity.class);
        intent.putExtra(NfcAdapter.EXTRA_TAG, (Parcelable) extra.getParcelable(NfcAdapter.EXTRA_TAG));
        intent.putExtra("cardinfo", extra.getSerializable("cardinfo"));
        mContext.startActivity(mNfcApp, intent);

    }

    @Override
    public void onNewTag(Bundle bundle) {
        // A null type skips the TRANS_CARD checks and goes straight to SchemeService.
        NfcType nfcType = getNfcType();
        if(nfcType != null) {
            // TextUtils.equals is case-sensitive, so a filter of "trans_card" takes the
            // NFCMainActivity path.
            if(TextUtils.equals("TRANS_CARD", nfcType.getFilterId())) {
                // Stays true unless every check below passes and the top app is outside the list.
                // Any null context, top app or top activity keeps the intent path.
                boolean isOpenInBrowser = true;

                AlipayApplication alipayApplication = AlipayApplication.getInstance();
                if (alipayApplication != null) {
                    MicroApplicationContext microContext = alipayApplication.getMicroApplicationContext();
                    if (microContext != null) {
                        Activity topActivity = microContext.getTopActivity().get();
                        MicroApplication topApp = microContext.findTopRunningApp();

                        //处于登录页，或者至少有两个活动的Activity时，再检查顶层Activity和应用
                        if ((microContext.findAppById("20000001") != null && microContext.getActiveActivityCount() > 0 && topActivity != null && topActivity.getClass().getName().equals("com.eg.android.AlipayGphone.AlipayLogin"))
                                || (topActivity != null && microContext.getActiveActivityCount() >= 2)) {
                            // isDestroyed exists only from JELLY_BEAN_MR1, so on older versions
                            // the activity is treated as not destroyed.
                            boolean isDestroyed = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? topActivity.isDestroyed() : false;
                            if (!topActivity.isFinishing() && !isDestroyed && topApp != null) {
                                // A top app in this list keeps the intent path, and any other top
                                // app switches to SchemeService.
                                List<String> appIdShowFgList = new ArrayList<String>();
                                appIdShowFgList.add("20000125");
                                appIdShowFgList.add("20000006");
                                appIdShowFgList.add("20000008");
                                appIdShowFgList.add("20000009");
                                // Runs whenever the foreground checks pass, whether or not the top
                                // app is in the list.
                                microContext.setStartActivityContext(alipayApplication.getMicroApplicationContext().getApplicationContext().getApplicationContext());

                                //顶层应用不在列表中时，改由SchemeService跳转
                                if (!appIdShowFgList.contains(topApp.getAppId())) {
                                    isOpenInBrowser = false;
                                }
                            }
                        }
                    }
                }

                if (isOpenInBrowser) {
                    // setPackage limits the link to handlers in this app. FLAG_ACTIVITY_NEW_TASK
                    // is needed because the start comes from an application context, not an
                    // activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(alipayApplication.getMicroApplicationContext().getApplicationContext().getApplicationContext().getPackageName());
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000088"));
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    alipayApplication.getMicroApplicationContext().getApplicationContext().getApplicationContext().startActivity(intent);
                } else {
                    SchemeService mSchemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    mSchemeService.process(Uri.parse("alipays://platformapi/startapp?appId=20000088"));
                }
            } else {
                onNewPbocCard(bundle);
            }
        } else {
            SchemeService mSchemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            mSchemeService.process(Uri.parse("alipays://platformapi/startapp?appId=20000088"));
        }
    }
}
