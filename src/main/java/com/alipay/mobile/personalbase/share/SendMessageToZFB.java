package com.alipay.mobile.personalbase.share;

/** The "send a message" command (command type 1) of the share SDK that other apps carry. */
public class SendMessageToZFB {
    public static final int COMMAND_TYPE = 1;

    /** The answer to a send-message request. */
    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return COMMAND_TYPE;
        }
    }
}
