package com.alipay.android.phone.voiceassistant.core.model;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.util.ArrayList;
import java.util.List;

/** The models of one answer that stay shown while its rules hold, for ttl ms from startTime. */
public final class ImpressibleResult {
    public final List<GlobalSearchModel> models = new ArrayList<>();
    public final List<String[]> rules = new ArrayList<>();
    public long startTime;
    public long ttl;
}
