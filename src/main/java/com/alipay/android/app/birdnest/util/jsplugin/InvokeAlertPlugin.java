package com.alipay.android.app.birdnest.util.jsplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.birdnest.util.FBLogger;
import com.braletro.FBDocument;

/**
 * The pages' "alert": shows a dialog ({"title","message","button"}) on the page's activity and
 * calls the script back when it is closed.
 */
public class InvokeAlertPlugin extends JSPlugin {

    @Override
    public String pluginName() {
        return "alert";
    }

    @Override
    public Object execute(FromCall fromCall, String method, String param, final FBDocument document,
                          final long callBackId, Context context) {
        if (fromCall != FromCall.INVOKE || !(context instanceof Activity)) {
            return "";
        }
        try {
            JSONObject json = JSON.parseObject(param);
            String title = json == null ? null : json.getString("title");
            String message = json == null ? null : json.getString("message");
            String button = json == null ? null : json.getString("button");
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(button == null ? "OK" : button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (document != null) {
                                document.callJsMethod(callBackId, new Object[0]);
                            }
                        }
                    }).show();
            return "true";
        } catch (Throwable t) {
            FBLogger.e("InvokeAlertPlugin", t);
        }
        return "";
    }
}
