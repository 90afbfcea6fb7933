package com.alipay.mobile.socialcardsdk.bizdata.model.card;

import java.util.List;
import java.util.Map;

public class RemindDataInfo {
    public Map contentAccountMap;
    public List<Remind> remindInfoList;
}
