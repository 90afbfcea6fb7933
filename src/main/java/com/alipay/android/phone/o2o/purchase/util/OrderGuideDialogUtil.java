/*
 * Shows two one-time guide dialogs and starts the QR scanner. Whether each dialog has been shown
 * is kept in shared preferences whose file name ends with the current user id. The flag is written
 * before the dialog appears and committed after it is shown. showDialog shows the order guide
 * once, but only for entries other than the home page. showScanGuideDialog shows the scan guide
 * once and afterwards goes straight to scanAndRoute. scanAndRoute turns a Bundle of text and
 * action fields into a ScanRequest for the scan service.
 */
package com.alipay.android.phone.o2o.purchase.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.purchase.orderlist.O2oPurchaseContext;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APAlertDialog;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 订单页引导弹窗
 *
 */
public class OrderGuideDialogUtil {

    /**
     * 是否显示蒙层
     */
    public static boolean showDialog(Context context, final View.OnClickListener listener, String from) {
        // Returns true only when the order guide is shown on this call; a from of homePage,
        // matched ignoring case, never shows it and never sets the flag.
        boolean isCounted = !StringUtils.equalsIgnoreCase(from, "homePage");
        // 必须是非首页进入订单列表才进行计数
        if (isCounted) {
            Context act = AlipayApplication.getInstance().getApplicationContext();
            // The preference file is per user, so each account sees the guide once.
            String key = "o2opurchase_order_guide__" + GlobalConfigHelper.getCurUserId();
            APSharedPreferences sharedPrefs = SharedPreferencesManager.getInstance(act, key);
            final String isFirstOpenDialog = "isFirstOpenDialog_1015";
            // 未记录过就是第一次
            if (sharedPrefs == null || !sharedPrefs.getBoolean(isFirstOpenDialog, false)) {
                // Set before the dialog is built so any later call treats it as already shown; the
                // commit after show() stores it.
                sharedPrefs.putBoolean(isFirstOpenDialog, true); // 第一次写true标识已经显示过了
                View dialogView = LayoutInflater.from(context).inflate(R.layout.order_guide_dialog, null);
                dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Built with only a positive button; the title and negative button are hidden
                // below, and the inflated layout is added to the container as the body.
                APAlertDialog dialog = new APAlertDialog(context, "", context.getString(R.string.order_guide_positive),
                        null, false);
                dialog.getTitleView().setVisibility(View.GONE);
                // When the button row sits in a RelativeLayout it gets 10 dp top and bottom
                // margins and is centered, and a subject of 0 clears its right alignment so the
                // centering applies.
                ViewGroup.LayoutParams buttonLayoutParam = dialog.getButtonll().getLayoutParams();
                if (buttonLayoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams realParams = (RelativeLayout.LayoutParams) buttonLayoutParam;
                    realParams.setMargins(0, CommonUtils.dp2Px(10), 0, CommonUtils.dp2Px(10));
                    realParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    realParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                }
                dialog.getNegativetn().setVisibility(View.GONE);
                dialog.getPositiveBtn().setTextColor(0xffff5900);

                // 圆角背景
                dialogView.setBackgroundDrawable(CommonShape.build().setRadius(CommonUtils.dp2Px(6)).setColor(Color.parseColor("#ffffff")).show());
                dialog.getContainerView().addView(dialogView);

                // Touches outside do not dismiss it; the listener, when given, handles the
                // positive button.
                dialog.setCanceledOnTouchOutside(false);
                if (listener != null) {
                    dialog.setPositiveListener(listener);
                }
                dialog.show();
                sharedPrefs.commit();
                return true;
            }
        }
        return false;
    }

    /**
     * 检查扫一扫引导弹窗是否需要显示
     */
    public static void showScanGuideDialog(Context context, final Bundle params) {
        // Uses a preference file separate from the order guide's, so the two dialogs are tracked
        // independently per user.
        APSharedPreferences sharedPrefs = SharedPreferencesManager.getInstance(context, "o2opurchase_order_guide__SCAN_GUIDE_" + GlobalConfigHelper.getCurUserId());
        final String isFirstOpenDialog = "isFirstScanDialog";
        if (context == null) {
            // 如果context为空的话，就直接跳转
            scanAndRoute(params);
        } else if (sharedPrefs != null && sharedPrefs.getBoolean(isFirstOpenDialog, false)) {
            // 如果已经显示过，则直接跳转
            scanAndRoute(params);
        } else {
            // The flag is set as soon as the dialog is built, so closing it without scanning still
            // counts as shown and the next call scans directly.
            sharedPrefs.putBoolean(isFirstOpenDialog, true); // 第一次写true标识已经显示过了
            Context modifiedCtx = new O2oPurchaseContext(context, -1);
            View dialogView = LayoutInflater.from(modifiedCtx).inflate(R.layout.scan_guide_dialog, null);
            dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setView(dialogView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The window size is fixed at 310 by 350 dp, converted to pixels for the current
            // screen.
            int width = CommonUtils.dp2Px(310);
            int height = CommonUtils.dp2Px(350);
            dialog.getWindow().setLayout(width, height);

            // Close only dismisses; no scan is started.
            dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.toScanBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastClick filters rapid repeated taps so one tap starts a single scan
                    // before the dialog closes.
                    if (!CommonUtils.isFastClick()) {
                        scanAndRoute(params);
                        dialog.dismiss();
                    }
                }
            });

            sharedPrefs.commit();
        }
    }

    /**
     * 处理扫一扫的跳转参数
     */
    public static void scanAndRoute(Bundle params) {
        // Null params does nothing. Bundle keys map onto the request: titleText to the title text,
        // viewText to the view text, actionText and actionUrl to the action, and extra as is.
        if (params != null) {
            // 读取跳转参数
            String activityIcon = params.getString("titleText");
            String activityTitle = params.getString("viewText");
            String buttonTitle = params.getString("actionText");
            String actionUrl = params.getString("actionUrl");
            String extra = params.getString("extra");
            String sourceId = params.getString("sourceId");
            // 唤起扫一扫页面
            ScanRequest scanRequest = new ScanRequest();
            scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
            scanRequest.setmTitleText(activityIcon);
            scanRequest.setExtra(extra);
            scanRequest.setViewText(activityTitle);
            scanRequest.setmActionText(buttonTitle);
            scanRequest.setmActionUrl(actionUrl);
            // A missing or empty sourceId falls back to o2opurchase.
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = "o2opurchase";
            }
            scanRequest.setSourceId(sourceId);
            ScanService scanService = (ScanService) AlipayUtils.getExtServiceByInterface(ScanService.class);
            scanService.scanAndRoute(scanRequest);
        }
    }
}
