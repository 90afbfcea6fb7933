/*
 * Entry point that routes by the "path" argument on every start and restart. The routes are card
 * detail, bank map, the backlog list, and the card list for an unknown path or no path. Most
 * routes launch the app with appId, giving it a "url" built here, and then destroy this one.
 */
package com.alipay.android.phone.wealth.bankcardmanager.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wealth.bankcardmanager.ui.BacklogActivity;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.framework.app.ActivityApplication;

public class BankCardManagerApp extends ActivityApplication {

    /**
     * Id of the app that JumpUtil starts for the detail and list pages.
     */
    private final String appId = "60000105";
    private Bundle args;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        BankCardLog.logDebug("Entering BankCardManagerApp...");
        this.args = bundle;
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        BankCardLog.logDebug("Destroy BankCardManagerApp...");
    }

    @Override
    protected void onRestart(Bundle bundle) {
        this.args = bundle;
        // A restart repeats the routing with the new bundle.
        dispatchPath();
    }

    @Override
    protected void onStart() {
        dispatchPath();
    }

    private void dispatchPath() {

        /*
         * App入口的分流逻辑
         * 路径分四类：
         *       1、如果path为bankCardDetail，转跳入卡详情，此时会携带卡的属性（卡主属性，卡id等属性）
         *       2、如果path为bankMap，转跳入银行网点
         *       3、如果path为bankScheduleList，转跳入待还款列表页面
         *       4、未指定path，转跳入卡列表
         *
         */
        if (args != null && args.containsKey("path")) {
            String path = args.getString("path");
            //如果是卡详情，则进入卡详情页（需要有卡id，卡持卡人等属性）
            if ("bankCardDetail".equals(path)) {
                BankCardLog.logDebug("Jump into BankCardDetailActivity from outside...");
                try {
                    // Missing or empty values are skipped, but the "&" depends only on position,
                    // so it is dropped only after instName. For example, cardIndexNo=1 and
                    // cardType=DC with nothing else gives "cardIndexNo=1&cardType=DC&".
                    String[] paramNames = {"cardIndexNo", "cardType", "instId", "isSelfCard", "source", "cardNoLast4", "isCardOwner", "instName"};
                    String urlParam = "";
                    for (int i = 0; i < paramNames.length; i++) {
                        String paramName = paramNames[i];
                        String parameterValue = args.getString(paramName);
                        String div = i == paramNames.length - 1 ? "" : "&";
                        if (!TextUtils.isEmpty(parameterValue)) {
                            urlParam += paramName + "=" + parameterValue + div;
                        }
                    }
                    String h5ActUrl = "/www/detail.html?" + urlParam;
                    args.putString("url", h5ActUrl);
                    args.putString("startMultApp", "YES");
                    args.putBoolean("appClearTop", false);
                    BankCardLog.logInfo("h5 url: " + h5ActUrl);

                    JumpUtil.startApp(args, appId);
                    // Destroyed only after a successful launch; if anything in the block throws,
                    // the exception is logged and the app stays.
                    destroy(args);
                } catch (Exception e) {
                    BankCardLog.logStackTrace(e);
                }

            }
            //进入网点图
            else if ("bankMap".equals(path)) {
                if (args != null) {
                    String instName = args.getString("instName");
                    // Opens the map for the institution name, which may be null if absent.
                    BankCardUtil.openMap(null, instName);
                    destroy(args);
                }
            }
            //待还款任务
            else if ("bankScheduleList".equals(path)) {
                // The backlog gets an empty bundle rather than args, and this branch does not
                // destroy the app.
                JumpUtil.startActivity(new Bundle(), BacklogActivity.class);
            } else {
                // Any unrecognised path falls back to the card list.
                args.putString("url", "/www/index.html");
                JumpUtil.startApp(args, appId);
                destroy(args);
            }
        } else {
            // 未指定path，转跳入卡列表
            if (args == null) {
                // A missing bundle is replaced so that "url" can be set.
                args = new Bundle();
            }
            args.putString("url", "/www/index.html");
            JumpUtil.startApp(args, appId);
            destroy(args);
        }


    }

    @Override
    protected void onStop() {
        BankCardLog.logDebug("Stop BankCardManagerApp...");
    }
}
