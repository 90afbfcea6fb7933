package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

/**
 * Which home apps the server would replace: the apps to replace and their replacements, the
 * apps placed by operations and the apps to offer for adding, and the delay before the next ask.
 */
public class ClientAppReplaceResp {
    public int resultCode = 100;
    public String resultMsg;
    public int delaySeconds;
    public List<String> needReplaceApps;
    public List<String> replaceApps;
    public List<String> operationApps;
    public List<String> addApps;
}
