/*
 * Gives callers that pass a parameter string and an MsCallback device-risk, permission and
 * security-app queries, delegating each one to SecurityManager and answering with an org.json
 * string. Every method passes the shared static appContext, set by init, to SecurityManager, and
 * none checks it for null first. Most replies carry ret "HY_SUCCESS"; checkPermission instead
 * answers with ec, msg and status. checkDeviceRiskSync calls back from a new thread, while every
 * other method calls back before it returns.
 */
package com.ali.money.shield.mssdk.api;

import android.content.Context;

import com.ali.money.shield.mssdk.common.bean.CheckResult;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * 安全检测相关接口
 */
@Deprecated
class SecurityManagerWVBridge {
    public static final String TAG = "SecurityManagerWVBridge";

    // 由 init 设置，所有实例共用
    static Context appContext = null;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * 检测设备风险
     */
    public void checkDeviceRiskSync(String params, final MsCallback callback) {
        try {
            JSONObject jo = new JSONObject(params);
            // optInt gives 0 when timeout is missing or not numeric, so such a request passes 0 to
            // checkDeviceRiskSync. A params string that is not JSON throws here instead, and the
            // outer catch calls error().
            final int timeout = jo.optInt("timeout");
            // The risk check and the callback run on a new thread, so this method returns at once
            // and the callback fires later from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CheckResult ret = SecurityManager.getInstance(appContext).checkDeviceRiskSync(timeout);
                        // ret.detail must itself be a JSON object string. The ret key is added
                        // alongside its fields and overwrites any ret value it already held.
                        JSONObject mjo = new JSONObject(ret.detail);
                        mjo.put("ret", "HY_SUCCESS");
                        callback.success(mjo.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.error();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * 检测应用包名是否具备某个权限
     *
     * @param params {name:""}
     * @param callback 成功: callback.success("JSON格式的字符串")
     *                       {ec:0, msg:"success", status:"0"或"1"}
     *                 失败: callback.error()
     */
    public void checkPermission(String params, MsCallback callback) {
        try {
            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(params);
            // A params string that parses to no object is reported as error() rather than as a
            // status.
            if (jo != null) {
                String name = jo.getString("name");
                // 没有权限
                if (!SecurityManager.checkPermission(appContext, name, appContext.getPackageName())) {
                    JSONObject obj = new JSONObject();
                    obj.put("ec", 0);
                    obj.put("msg", "success");
                    obj.put("status", "1");
                    callback.success(obj.toString());
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("ec", 0);
                    obj.put("msg", "success");
                    obj.put("status", "0");
                    callback.success(obj.toString());
                }
            } else {
                callback.error();
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    public void getInstalledMoneyshieldVersion(String param, MsCallback callback) {
        try {
            // version is put as a long, so the JSON carries it as a number and not as a string.
            long version = SecurityManager.getInstalledMoneyshieldVersion(appContext);
            JSONObject result = new JSONObject();
            result.put("ret", "HY_SUCCESS");
            result.put("version", version);
            callback.success(result.toString());
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * 判断当前是否已安装了安全宝
     * @param param 传入为空
     * @param callback 成功 callback.success("{isInstalled:..., ret:"HY_SUCCESS"}")
     *                 失败 callback.error()
     */
    public void isMoneyshieldInstalled(String param, MsCallback callback) {
        try {
            boolean result = SecurityManager.isMoneyshieldInstalled(appContext);
            JSONObject obj = new JSONObject();
            obj.put("isInstalled", result);
            obj.put("ret", "HY_SUCCESS");
            callback.success(obj.toString());
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * 启动 手机安全
     * @param param 传入为空
     * @param callback 成功 callback.success("{ret:"HY_SUCCESS"}")
     *                 失败 callback.error()
     */
    public void startMoneyshield(String param, MsCallback callback) {
        try {
            SecurityManager.startMoneyshield(appContext);
            JSONObject object = new JSONObject();
            object.put("ret", "HY_SUCCESS");
            callback.success(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * 启动 手机杀毒
     * @param param 传入为空
     * @param callback 成功 callback.success("{ret:"HY_SUCCESS"}")
     *                 失败 callback.error()
     */
    public void startMoneyshieldAntiVirus(String param, MsCallback callback) {
        try {
            SecurityManager.startMoneyshieldAntiVirus(appContext);
            JSONObject object = new JSONObject();
            object.put("ret", "HY_SUCCESS");
            callback.success(object.toString());
        } catch (Exception e) {
            callback.error();
        }
    }
}
