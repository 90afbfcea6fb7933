/*
 * One parameter name paired with its list of rule strings.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

import java.util.List;

public class ParamsConfig {
    public String param;
    public List<String> rules;
}
