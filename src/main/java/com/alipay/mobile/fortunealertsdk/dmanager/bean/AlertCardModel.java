package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.LogModelEntryPB;

/**
 * One card of the alert template: its id, alert url, config, data and log models and the test
 * groups it is shown in.
 */
public class AlertCardModel {
    public String cardTypeId;
    public String alert;
    public String crowdId;
    public String mtrAbTest;
    public String templateAbTest;
    public String cardAbTest;
    public ConfigModelEntryPB configModelEntryPB;
    public DataModelEntryPB dataModelEntryPB;
    public LogModelEntryPB logModelEntryPB;
}
