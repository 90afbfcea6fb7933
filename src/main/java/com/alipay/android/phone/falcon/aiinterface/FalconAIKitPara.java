/*
 * Parameters for one recognition run; both optional result strings default to empty.
 */
package com.alipay.android.phone.falcon.aiinterface;

public class FalconAIKitPara {
    String businessID;
    String companyID;
    String lastReadResult = "";
    String maxRecResult = "";

}
