package com.alipay.android.phone.mobilesdk.cmd;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Cmd Utils
 */
public class CmdUtils {
    public static void processCmd(Context context, String plData) {
        LoggerFactory.getTraceLogger().info("Cmd", "processCmd plData " + plData);
        try {
            CmdSync cmdSync = (CmdSync) JSON.parseObject(plData, CmdSync.class);
            if (cmdSync != null) {
                Cmd cmd = cmdSync.toCmd();
                if (cmd != null) {
                    String msg = "CmdUtils processCmd cmd id = " + cmd.id;
                    LoggerFactory.getTraceLogger().debug("Cmd", msg);
                    List<Cmd> cmds = new ArrayList<Cmd>();
                    cmds.add(cmd);
                    CmdProcessor.g(context).processCmds(cmds);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("Cmd", e);
        }
    }
}
