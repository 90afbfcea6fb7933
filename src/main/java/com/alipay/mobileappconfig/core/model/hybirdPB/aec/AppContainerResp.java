/*
 * Plain response holder whose initial values are resultCode 100, errorCode 0 and success true. Its
 * lists and strings start null.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

import java.util.List;

public class AppContainerResp {
    public List<ContainerData> data;
    public DynamicRoute dynamicroute;
    public int resultCode = 100;
    public String errorExtra;
    public String errorMessage;
    public boolean success = true;
    public int errorCode = 0;
    public List<JsapiData> levelNoneJsapis;
}
