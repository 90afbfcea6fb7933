/*
 * Launches the weiXin app by explicit component and checks whether its package is installed.
 * startWeiXin first starts the fixed launcher component. If that throws, it reads a JSON config
 * value under weiXinStartConfigKey that names another package and class, and starts that instead.
 * The result is true only when one of the two startActivity calls returns without an exception.
 */
package com.alipay.transfer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 微信使用辅助类
 *
 */
public class WeiXinShareUtil {

    private Context context;

    /**
     * Public, so callers can change the key before calling startWeiXin. It is read only on the
     * fallback path.
     */
    public String weiXinStartConfigKey = "weiXinStartValue";

    public WeiXinShareUtil(Context context){
        this.context = context;
    }

    /**
     * 创建Intent组件
     * @param pkgName 包名
     * @param className 类名
     * @return Intent实体
     */
    private static Intent createComponentIntent(String pkgName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, className));
        // NEW_TASK is needed because the context may be a non-activity context, such as the
        // application context, which cannot start activities without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 启动微信
     * @return true——success
     */
    public final boolean startWeiXin() {
        final String wxPkgName = "com.tencent.mm";
        final String wxClsName = "com.tencent.mm.ui.LauncherUI";
        Intent intent = createComponentIntent(wxPkgName, wxClsName);

        // 启动
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            TransferLog.logError("WeiXinShareUtil","exception",e);
            // The fallback config is expected as JSON such as
            // {"packageName":"p","className":"p.Main"}. Both fields must be non-empty, or the
            // method returns false.
            String weiXinStartValue = TransferUtil.getConfigValue(weiXinStartConfigKey);
            TransferLog.logDebug("WeiXinShareUtil","weiXinStartValue:"+weiXinStartValue);
            // An empty config value or JSON that parses to null returns false. Missing keys also
            // return false.
            if(!TextUtils.isEmpty(weiXinStartValue)){
                JSONObject jsonObject = JSON.parseObject(weiXinStartValue);

                if(jsonObject != null){
                    String packageName = jsonObject.getString("packageName");
                    String className = jsonObject.getString("className");
                    TransferLog.logDebug("WeiXinShareUtil","packageName:"+packageName+" className:"+className);
                    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
                        return false;
                    }
                    Intent faultintent = createComponentIntent(packageName, className);
                    if (faultintent == null) {
                        return false;
                    } else {
                        // A failure of this second launch returns false.
                        try {
                            context.startActivity(faultintent);
                        } catch (Exception ex) {
                            TransferLog.logError("WeiXinShareUtil","exception",ex);
                            return false;
                        }
                        return true;
                    }
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }

        return true;
    }

    /**
     * 判断微信是否安装
     * @return true——安装
     */
    public final boolean isWeiXinInstalled() {
        String packageName = "com.tencent.mm";

        // Without a context the package manager cannot be reached, so the answer is false.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }

        // Flag 0 requests basic package info only. The list is scanned in order, and the first
        // matching packageName returns true.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (packageName.equals(pinfo.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
