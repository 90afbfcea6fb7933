/*
 * Holds one shared, initially empty, mutable list of ConfigItem2 entries.
 */
package com.alipay.mobile.nebulax.integration.base.config;

import java.util.ArrayList;
import java.util.List;

public final class ConfigList {
    public static final List<ConfigItem2> entries = new ArrayList<ConfigItem2>() {};
}
