package com.alipay.android.phone.wallet.buscode.dao.request;

import java.io.Serializable;
import java.util.Map;

/**
 * Feedback request whose scene, touch point, booth and operate type default to fixed strings. The
 * caller fills in channel, content id and the extra parameters.
 */
public class ImaspFeedbackRequest implements Serializable {

    public String              scene         = "bus";
    public String              touchPoint    = "offlineCodePage";
    public String              booth         = "offlineCodeBubble";
    public String              channel;
    public String              operateType   = "behaviorFeedBack";
    public String              contentId;
    public Map<String, String> extParams;
}
