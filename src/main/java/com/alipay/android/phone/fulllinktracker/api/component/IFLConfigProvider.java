/*
 * Supplies configuration: a per-node report switch, which FullLinkLogProcessor checks in logNode,
 * an update flag, and fetchers for the main and diagnosis config.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import android.support.annotation.Keep;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisConfig;

@Keep
public interface IFLConfigProvider {
    public boolean isEachNodeReportEnabled();

    public boolean isConfigUpdated();

    public FLConfig fetchFLConfig();

    public FLDiagnosisConfig fetchFLDiagnosisConfig();
}
