package com.alipay.publiccore.client.message;

import java.io.Serializable;

/** One named value of a message's content (a line of a bill message). */
public class MsgNameValuePair implements Serializable {
    public String name;
    public String value;
}
