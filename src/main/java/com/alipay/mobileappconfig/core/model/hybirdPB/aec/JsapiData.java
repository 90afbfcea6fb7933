/*
 * Names one JSAPI and lists its per-parameter rule entries.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

import java.util.List;

public class JsapiData {
    public String name;
    public List<ParamsConfig> paramsconfig;
}
