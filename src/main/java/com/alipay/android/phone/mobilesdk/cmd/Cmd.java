package com.alipay.android.phone.mobilesdk.cmd;

import com.alibaba.fastjson.JSON;

/**
 * A command the server released: its id, its content (a CmdContent as JSON: the command's kind and
 * arguments) and the content's md5, which CmdProcessor checks before running it. The command is
 * stored under its id (cmdId), with whether it ran at once and whether it was handled.
 */
public class Cmd {
    public String id;
    public String cmdId;
    public String content;
    public String md5;
    public boolean sync;
    public boolean handled;

    public Cmd() {
    }

    public Cmd(String id, String content, String md5) {
        this.id = id;
        this.cmdId = id;
        this.content = content;
        this.md5 = md5;
    }

    /** The id the command is stored under. */
    public String getCmd() {
        return cmdId;
    }

    public boolean runSync() {
        return sync;
    }

    public boolean handleAsyncTask() {
        return handled;
    }

    /** The whole command as JSON, as it is stored. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
