package com.alipay.mobile.rome.syncsdk.config;

import java.util.List;

/** Gives the businesses whose sync data is dispatched on the VIP threads. */
public interface DispatchVipWhitelistProvider {

    List<String> getDispatchVipWhitelist();
}
