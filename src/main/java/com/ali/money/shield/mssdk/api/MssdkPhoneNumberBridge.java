/*
 * Forwards phone-number and SMS lookups to the tel and SMS check services for callers that pass a
 * parameter string and an MsCallback. init must run first to set the shared static appContext;
 * until then every method calls callback.error() at once. Each method then checks that the
 * matching module exists, parses its JSON parameter with fastjson where needed, calls the service
 * singleton and passes the returned string to success. A missing module, a null service result or
 * any Throwable becomes callback.error(). The one exception is queryPhoneNumber, which reports a
 * null result as a success carrying an error-code JSON.
 */
package com.ali.money.shield.mssdk.api;

import android.content.Context;

import com.ali.money.shield.mssdk.antifraud.sms.impl.SmsCheckServiceImpl;
import com.ali.money.shield.mssdk.antifraud.tel.TelCheckServiceImpl;
import com.ali.money.shield.mssdk.common.util.CommonUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 电话号码与短信查询接口
 */
@Deprecated
class MssdkPhoneNumberBridge {
    // 由 init 设置，所有实例共用
    static Context appContext = null;

    /**
     * 设置各接口使用的Context，未设置时所有接口回调 callback.error()
     */
    public static void init(Context context) {
        // The field is static, so one init call serves every bridge instance, and a later call
        // replaces the context for all of them.
        appContext = context;
    }

    /**
     * 获取本地标记号码
     *
     * @param param    未使用, 直接使用空字符串即可 格式为: ""
     * @param callback 成功: callback.success("JSON格式的字符串")
     *                 失败: callback.error()
     */
    public void getMarkedPhoneNumbers(final String param, MsCallback callback) {
        // Returning here keeps a null context from ever reaching the service singletons below.
        if (appContext == null) {
            callback.error();
            return;
        }
        // Catching Throwable rather than Exception routes Errors as well as exceptions from the
        // module check or the service to callback.error().
        try {
            if (!CommonUtil.isExistTelModule()) {
                callback.error();
                return;
            }
            String markedTels = TelCheckServiceImpl.getInstance(appContext).getMarkedTels();
            // A null from the service counts as failure, so success is only ever called with a
            // non-null string.
            if (markedTels == null) {
                callback.error();
                return;
            }
            callback.success(markedTels);
        } catch (Throwable e) {
            callback.error();
        }

    }

    /**
     * 获取未知电话列表
     *
     * @param param    未使用, 直接使用空字符串即可 格式为: ""
     * @param callback 成功: callback.success("JSON格式的字符串")
     *                 失败: callback.error()
     */
    public void getUnknownCalls(final String param, final MsCallback callback) {
        if (appContext == null) {
            callback.error();
            return;
        }
        // The Runnable is invoked with run() rather than on a new thread, so the lookup and the
        // callback both happen on the caller's thread before this method returns.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CommonUtil.isExistTelModule()) {
                        callback.error();
                        return;
                    }
                    String unknownTel = TelCheckServiceImpl.getInstance(appContext)
                        .getUnknownCalls();
                    if (unknownTel != null) {
                        callback.success(unknownTel);
                    } else {
                        callback.error();
                    }
                } catch (Throwable e) {
                    callback.error();
                }
            }
        };
        runnable.run();
    }

    /**
     * 查询所有未知短信
     *
     * @param callback 成功: callback.success("JSON格式的字符串")
     *                 失败: callback.error()
     */
    public void getUnknownSmses(String param, MsCallback callback) {
        if (appContext == null) {
            callback.error();
            return;
        }
        try {
            if (!CommonUtil.isExistSmsModule()) {
                callback.error();
                return;
            }
            String unknownSmses = SmsCheckServiceImpl.getInstance(appContext).getUnknownSmes();
            // As with the tel lookups, a null service result is reported as error() and not as an
            // empty success.
            if (unknownSmses != null) {
                callback.success(unknownSmses);
            } else {
                callback.error();
            }
        } catch (Throwable e) {
            callback.error();
        }
    }

    /**
     * 标记电话的标签
     *
     * @param param    JSON格式的字符串, 包含 number、localType、localMark
     * @param callback 成功: callback.success("JSON格式的字符串")
     *                 失败: callback.error()
     */
    public void markPhoneNumber(String param, MsCallback callback) {
        if (appContext == null) {
            callback.error();
            return;
        }
        try {
            if (!CommonUtil.isExistTelModule()) {
                callback.error();
                return;
            }
            // Malformed JSON, or a param that yields no object, throws here or on the next line,
            // and the catch below turns that into callback.error().
            JSONObject jsonObject = JSON.parseObject(param);
            String num = jsonObject.getString("number");
            // getIntValue gives 0 when localType is absent, so a request without it is marked with
            // type 0 rather than failing.
            int type = jsonObject.getIntValue("localType");
            String localMark = jsonObject.getString("localMark");
            String markPhoneNumber = TelCheckServiceImpl.getInstance(appContext)
                .markPhoneNumber(num, type, localMark);
            if (markPhoneNumber == null) {
                callback.error();
            } else {
                callback.success(markPhoneNumber);
            }
        } catch (Throwable e) {
            callback.error();
        }
    }

    /**
     * 查询电话号码 param参数的格式：<br>
     * {"records":[<br>
     * "123456789012","123456789012","123456789012"<br>
     * ]<br>
     * }<br>
     * key为records,后面是要查的电话号码的数组<br>
     * <br>
     *
     * @param param    类型为JSON格式的字符串, 格式为: "{"records":["123456789012",
     *                 "123456789012","123456789012"]}"
     * @param callback 成功: callback.success("JSON格式的字符串"),
     *                 查询结果为空时返回 {"ec":-5,"msg":"E_PARAM_ERR"}
     *                 失败: callback.error()
     */
    public void queryPhoneNumber(final String param, final MsCallback callback) {
        if (appContext == null) {
            callback.error();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CommonUtil.isExistTelModule()) {
                        callback.error();
                        return;
                    }
                    // A missing records key leaves strList empty, and the empty list is still sent
                    // to the service. For example, {"records":["123","456"]} gives strList [123,
                    // 456].
                    JSONObject jsonObject = JSON.parseObject(param);
                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                    ArrayList<String> strList = new ArrayList<String>();
                    if (jsonArray != null) {
                        int len = jsonArray.size();
                        for (int i = 0; i < len; i++) {
                            strList.add(jsonArray.getString(i));
                        }
                    }
                    String queryPhoneNumber = TelCheckServiceImpl.getInstance(appContext)
                        .queryPhoneNumber(strList);
                    // A null result is reported through success with
                    // {"ec":-5,"msg":"E_PARAM_ERR"}, so callers must inspect ec rather than wait
                    // for error() to detect an empty query.
                    if (queryPhoneNumber == null) {
                        org.json.JSONObject result = new org.json.JSONObject();
                        // The catch only satisfies the checked JSONException that org.json
                        // declares; success is called afterwards in either case with the object as
                        // built.
                        try {
                            result.put("ec",-5);
                            result.put("msg","E_PARAM_ERR");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.success(result.toString());
                    } else {
                        callback.success(queryPhoneNumber);
                    }
                } catch (Throwable e) {
                    callback.error();
                }
            }
        };
        runnable.run();
    }

    /**
     * 查询短信内容是否为垃圾短信 param的格式：
     * {"smsList":["...", "..."]}<br>
     * key为smsList,后面是要查的短信的数组<br>
     *
     * @param callback 成功: callback.success("JSON格式的字符串")
     *                 失败: callback.error()
     */
    public void querySmsContent(String param, MsCallback callback) {
        if (appContext == null) {
            callback.error();
            return;
        }
        try {
            if (!CommonUtil.isExistSmsModule()) {
                callback.error();
                return;
            }
            // smsList is read the same way records is read in queryPhoneNumber, and a missing key
            // gives an empty list. Unlike that method, a null service result here ends in
            // callback.error().
            JSONObject jsonObject = JSON.parseObject(param);
            JSONArray jsonArray = jsonObject.getJSONArray("smsList");
            ArrayList<String> strList = new ArrayList<String>();
            if (jsonArray != null) {
                int len = jsonArray.size();
                for (int i = 0; i < len; i++) {
                    strList.add(jsonArray.getString(i));
                }
            }
            String smsQuery = SmsCheckServiceImpl.getInstance(appContext).smsQuery(strList);
            if (smsQuery == null) {
                callback.error();
            } else {
                callback.success(smsQuery);
            }
        } catch (Throwable e) {
            callback.error();
        }

    }
}
