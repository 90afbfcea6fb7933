package com.alipay.android.phone.mobilesdk.cmd;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.cmd.type.ApkCmd;
import com.alipay.android.phone.mobilesdk.cmd.type.DbCmd;
import com.alipay.android.phone.mobilesdk.cmd.type.FileCmd;
import com.alipay.android.phone.mobilesdk.cmd.type.JsCmd;
import com.alipay.android.phone.mobilesdk.cmd.type.SpCmd;

import java.util.HashMap;

/**
 * Cmd解析
 */
public class CmdParser {

    private static HashMap<String, Class<? extends CmdAdapter>> adapterClasses = new HashMap<String, Class<? extends CmdAdapter>>();
    static {
        adapterClasses.put("file", FileCmd.class);
        adapterClasses.put("db", DbCmd.class);
        adapterClasses.put("js", JsCmd.class);
        adapterClasses.put("sp", SpCmd.class);
        adapterClasses.put("apk", ApkCmd.class);
    }

    public static CmdAdapter parse(Cmd cmd) {
        CmdContent content = JSON.parseObject(cmd.content, CmdContent.class);
        CmdAdapter adapter = JSON.parseObject(content.arguments, adapterClasses.get(content.command));
        if (adapter != null) {
            adapter.setCmd(cmd);
        }

        return adapter;
    }
}
