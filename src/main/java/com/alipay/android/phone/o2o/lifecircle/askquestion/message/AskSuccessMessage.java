/*
 * Carries the result of submitting a question: a message text, a success flag and a URL.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class AskSuccessMessage extends BaseRouteMessage {
    public String msg;
    public boolean success;
    public String url;
}
