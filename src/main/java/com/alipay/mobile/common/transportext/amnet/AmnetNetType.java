/*
 * Tracks the device's current network as a numeric type, a name and a validity flag, updated from
 * text input by shift and read back through two naming schemes. shift normalises the type and name
 * strings, maps the type to a code from 0 to 5, and writes a message through the owner's record
 * method when the result differs from the stored state. nameForInit and nameForLink turn the
 * stored code into labels and return null while the network is marked as none.
 */
package com.alipay.mobile.common.transportext.amnet;

class AmnetNetType {
    public static final String NAME_2G_NET = "g2net";
    public static final String NAME_2G_WAP = "g2wap";
    public static final String NAME_3G = "g3";
    public static final String NAME_4G = "g4";
    public static final String NAME_OTHER = "other";
    public static final String NAME_WIFI = "wifi";
    
    /**
     * Starts as "unknown" with type 0 and valid true; name becomes null only when shift receives
     * "none", which also clears valid.
     */
    private String name = "unknown";
    private AmnetObj owner = null;
    private int type = 0;
    private boolean valid = true;

    
    public AmnetNetType(AmnetObj objOwner) {
        owner = objOwner;
    }

    
    public boolean active() {
        return valid;
    }
    
    /**
     * Keeps codes 2 and 3 apart; any code outside 1 to 5, including 0, gives NAME_OTHER.
     */
    public String nameForInit() {
        String str = null;
        
        if (null != name) {
            switch (type) {
            case 1: // wifi
                str = NAME_WIFI;
                break;

            case 2: // 2g/wap
                str = NAME_2G_WAP;
                break;
                
            case 3: // 2g/net
                str = NAME_2G_NET;
                break;

            case 4: // 3g
                str = NAME_3G;
                break;
                
            case 5: // 4g
                str = NAME_4G;
                break;
                
            default:
                str = NAME_OTHER;
                break;
            }
        }
        
        return str;
    }
    
    /**
     * Coarser labels than nameForInit: both 2G codes give "2g", and code 0 gives "unknown" rather
     * than "other".
     */
    public String nameForLink() {
        String str = null;
        if (null != name) {
            switch (type) {
            case 1: // wifi
                str = "wifi";
                break;

            case 2: // 2g/wap
            case 3: // 2g/net
                str = "2g";
                break;

            case 4: // 3g
                str = "3g";
                break;

            case 5: // 4g
                str = "4g";
                break;
                
            default:
                str = "unknown";
                break;
            }
        }

        return str;
    }
    
    public String nameOfNet() {
        return name;
    }
    
    /**
     * Returns false and changes nothing when the type is null or blank after trimming; otherwise
     * returns true. Example: shift(" 2G ", "cmnet") trims to "2G", picks code 2, moves to 3 for
     * cmnet, stores the name "cmnet" and records "The network is switched to 2G-NET. (cmnet)".
     */
    public boolean shift(final String p_netType, final String p_netName) {
        boolean bRsp = true;
        String netType = p_netType;
        String netName = p_netName;
        String newName = null;
        int newType = 0;
        boolean newValid = true;
        String upname = "UNKNOWN";
        String msg = null;
        
        if (null != netType) {
            netType = netType.trim();
            
            if (netType.isEmpty()) {
                netType = null;
            }
        }

        if (null != netName) {
            netName = netName.trim();
            
            if (netName.isEmpty()) {
                netName = null;
            }
        }
        
        if (null != netType) {
            // Defaults to the current code, which only the "none" branch keeps, so going offline
            // leaves type unchanged.
            newType = type;
            
            if (0 == netType.compareToIgnoreCase("2g")) {
                newType = 2;
                newName = "2g";
                upname = "2G-WAP";
                
                if (null != netName) {
                    newName = netName;
                    
                    // Without one of these names, or with no name at all, 2g stays at code 2 with
                    // the 2G-WAP label.
                    if (
                        netName.compareToIgnoreCase("cmnet") == 0
                        ||
                        netName.compareToIgnoreCase("uninet") == 0
                        ||
                        netName.compareToIgnoreCase("ctnet") == 0
                    ) {
                        newType = 3;
                        upname = "2G-NET";
                    }
                }
            } else if (0 == netType.compareToIgnoreCase("3g")) {
                newType = 4;
                newName = "3g";
                upname = "3G";
                
                if (null != netName) {
                    newName = netName;
                }
            } else if (0 == netType.compareToIgnoreCase("4g")) {
                newType = 5;
                newName = "4g";
                upname = "4G";
                
                if (null != netName) {
                    newName = netName;
                }
            } else if (0 == netType.compareToIgnoreCase("wifi")) {
                newType = 1;
                newName = "wifi";
                upname = "WIFI";
                
                if (null != netName) {
                    newName = netName;
                }
            } else if (0 == netType.compareToIgnoreCase("none")) {
                newName = null;
                upname = null;
                newValid = false;
            } else {
                // Any other text maps to code 0 named "other"; "5g", for example, yields the label
                // "UNKNOWN (5g)", while "unknown" itself keeps the plain label.
                newType = 0;
                newName = "other";
                if (0 != netType.compareToIgnoreCase("unknown")) {
                    upname = "UNKNOWN (" + netType + ')';
                }
                
                if (null != netName) {
                    newName = netName;
                }
            }
            
            if (newValid) {
                // A message is written only when the network returns from none or the code or name
                // changes, comparing names case-sensitively. name can be null only while valid is
                // false, and the !valid test comes first, so compareTo is never called on null.
                if (!valid || type != newType || 0 != name.compareTo(newName)) {
                    msg = "The network is switched to " + upname + '.';

                    if (null != netName) {
                        msg = msg + " (" + netName + ")";
                    }
                    
                    owner.record(1, "-AMNET-ALT-NET", msg);
                }
            } else if (valid) {
                msg = "The network is shut down.";
                owner.record(1, "-AMNET-ALT-NET", msg);
            }
            
            valid = newValid;
            type = newType;
            name = newName;
        } else {
            bRsp = false;
        }

        return bRsp;
    }
    
    public int typeOfNet() {
        return type;
    }
}
