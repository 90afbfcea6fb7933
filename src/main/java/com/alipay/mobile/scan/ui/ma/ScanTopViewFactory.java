/*
 * Chooses and builds the top overlay view for the scan page. getScanTopView2 calls
 * produceScanTopView, which reads key_ma_ui_type from the options bundle, maps it through
 * UiType.fromStr2, and builds a ToolScanTopView for QR or BAR and a MaScanTopView otherwise.
 * getScanTopView2 then initialises the new view with the same bundle before returning it.
 */
package com.alipay.mobile.scan.ui.ma;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.ui.BaseScanFragment;
import com.alipay.mobile.scan.ui.BaseScanTopView;

/**
 * 顶部View工厂类
 */
public final class ScanTopViewFactory
{
    public static ChangeQuickRedirect redirectTarget;
    
    /**
     * Starts as MAIN and keeps the last parsed type across calls on the same factory, so a later
     * call without a ui type reuses the earlier choice.
     */
    private UiType uiType = UiType.MAIN;

    public final BaseScanTopView getScanTopView2(FragmentActivity activity, BaseScanFragment topFragment, Bundle arCookDynamicResOptions)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { activity, topFragment, arCookDynamicResOptions }, this, redirectTarget, false, "getScanTopView(android.support.v4.app.FragmentActivity,com.alipay.mobile.scan.ui.BaseScanFragment,android.os.Bundle)",
            new Class[] { FragmentActivity.class, BaseScanFragment.class, Bundle.class }, BaseScanTopView.class);
        if (proxyResult.isSupported) {
            return (BaseScanTopView)proxyResult.result;
        }

        BaseScanTopView scanTopLayout = produceScanTopView(activity, topFragment, arCookDynamicResOptions);
        // init receives the same options bundle that selected the view, which may be null.
        scanTopLayout.init(arCookDynamicResOptions);
        return scanTopLayout;
    }

    private BaseScanTopView produceScanTopView(FragmentActivity activity, BaseScanFragment topFragment, Bundle arCookDynamicResOptions)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { activity, topFragment, arCookDynamicResOptions }, this, redirectTarget, false, "produceScanTopView(android.support.v4.app.FragmentActivity,com.alipay.mobile.scan.ui.BaseScanFragment,android.os.Bundle)",
            new Class[] { FragmentActivity.class, BaseScanFragment.class, Bundle.class }, BaseScanTopView.class);
        if (proxyResult.isSupported) {
            return (BaseScanTopView)proxyResult.result;
        }

        BaseScanTopView result = null;
        if (arCookDynamicResOptions != null) {
          String strMaUiType = arCookDynamicResOptions.getString("key_ma_ui_type");
          // A missing or empty value leaves uiType unchanged; any non-empty value that fromStr2
          // does not recognise becomes MAIN.
          if (!TextUtils.isEmpty(strMaUiType)) {
            uiType = UiType.fromStr2(strMaUiType);
          }
        }
        switch (uiType) {
        case QR:
        case BAR:
          result = new ToolScanTopView(activity, topFragment);
          break;
        // MAIN builds MaScanTopView with a null second argument.
        default:
          result = new MaScanTopView(activity, null, topFragment);
        }
        return result;
    }
}
