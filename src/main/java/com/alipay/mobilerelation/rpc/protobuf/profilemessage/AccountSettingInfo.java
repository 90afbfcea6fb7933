package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

import java.util.List;

/** The account settings of a profile result, one item per setting. */
public class AccountSettingInfo {
    public List<AccountSettingItem> accountSettingItems;
}
