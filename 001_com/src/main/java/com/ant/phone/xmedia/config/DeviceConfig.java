package com.ant.phone.xmedia.config;

/**
 * One device-level config as chosen for this device from a config key's entries: d is the chosen
 * entry's level digit and e its content ("level|flag" or a bare value), which the xmedia configs
 * parse (the flag is the second "|" field).
 */
public class DeviceConfig {
    /** The level of the chosen entry. */
    public String d;
    /** The chosen entry's content. */
    public String e;
}
