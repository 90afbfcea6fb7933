/*
 * Vendor channels, each with the lowercase name that registration sends as manuType and folds into
 * its signature.
 */
package com.alipay.pushsdk.thirdparty;

public enum TPPushChannel {
    XIAOMI("xiaomi"), 
    HUAWEI("huawei"), 
    MEIZU("meizu"), 
    OPPO("oppo");
    
    private String mChannelName;
    
    TPPushChannel(String channelName) {
        this.mChannelName = channelName;
    }
    
    public final String channelName() {
        return this.mChannelName;
    }
    
}
