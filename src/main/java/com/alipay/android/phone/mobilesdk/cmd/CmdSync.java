package com.alipay.android.phone.mobilesdk.cmd;

/**
 * A command as the sync's config message brings it (JSON): its id, content and the content's md5.
 */
public class CmdSync {
    public String id;
    public String content;
    public String md5;

    /** The command to run, or null when the message has no id or no content. */
    public Cmd toCmd() {
        if (id == null || id.length() == 0 || content == null || content.length() == 0) {
            return null;
        }
        return new Cmd(id, content, md5);
    }
}
