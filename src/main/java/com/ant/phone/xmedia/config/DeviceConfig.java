package com.ant.phone.xmedia.config;

/**
 * One device-level config as chosen for this device from a config key's entries: e is the chosen
 * entry ("level|flag" or a bare level), which the xmedia configs parse (the flag is the second "|"
 * field), and d the value of the level-0 entry.
 */
public class DeviceConfig {
    /** The value of the config's level-0 entry (its default). */
    public String d;
    /** The chosen entry. */
    public String e;
}
