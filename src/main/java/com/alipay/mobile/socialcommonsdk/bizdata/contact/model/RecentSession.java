/*
 * Persists one row per conversation in the recent-session list, keyed by sessionId, and gives
 * static helpers that translate session type codes between int and string forms, map them to log
 * codes, and decide from a type and a markAction bit set which list actions are offered. The can*
 * helpers read one bit each; canMarkRead and canMakeTop first settle fixed types and fall back to
 * a bit only for types they do not list. Equality and hashing use sessionId alone, so two
 * instances with the same id collapse in hash-based collections.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class RecentSession implements Serializable {
    /**
     * Bit flags of a markAction value; the static can* helpers below each test one of these bits,
     * e.g. READ is 2 and TOP is 1.
     */
    private static final int MARKACTION_NORECV = 16;
    private static final int MARKACTION_NO_DISTURB = 128;
    private static final int MARKACTION_NO_DISTURB_WITH_URI = 32;
    private static final int MARKACTION_READ = 2;
    private static final int MARKACTION_REMIND = 256;
    private static final int MARKACTION_REMIND_WITH_URI = 64;
    private static final int MARKACTION_SWEEP = 4;
    private static final int MARKACTION_TOP = 1;
    private static final int MARKACTION_UNFOLLOW = 8;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * sItemId_Discussion and sItemId_New share the value "3", so comparing an itemId against
     * either cannot tell them apart.
     */
    public static final String sItemId_Discussion = "3";
    public static final String sItemId_New = "3";
    public static final int sItemId_PayAssistant = 9;
    public static final String sItemId_Stranger = "2";
    public static final String sItemId_TA = "104";
    public static final String sItemId_privateMsg = "6";
    /**
     * Integer type codes as stored in itemType; several have a string form in the *Str constants,
     * which getItemType(int) returns.
     */
    public static final int sItemType_Discussion = 3;
    public static final int sItemType_Discussion_Inner = 30;
    public static final int sItemType_Group = 2;
    public static final int sItemType_Messagebox = -3;
    public static final String sItemType_MessageboxStr = "messageboxapp";
    public static final int sItemType_New = -2;
    public static final int sItemType_PayAssistant = -9;
    public static final String sItemType_PayAssistantStr = "-9";
    public static final int sItemType_Personal = 1;
    public static final int sItemType_Public = -4;
    public static final int sItemType_PublicItem = -5;
    public static final String sItemType_PublicItemStr = "public_vip";
    public static final String sItemType_PublicStr = "public";
    public static final int sItemType_Stranger = -1;
    public static final int sItemType_Subscribe = -6;
    public static final String sItemType_SubscribeStr = "subscription";
    public static final int sItemType_TA = 104;
    public static final int sItemType_private_inner = 7;
    public static final int sItemType_private_out = 6;
    public static final int sItemType_timeline = 68;
    public static final long serialVersionUID = 2903195058531306133L;
    @DatabaseField
    public String atMe;
    @DatabaseField
    public String bizRemind;
    @DatabaseField
    public String displayName;
    @DatabaseField
    public String draft;
    @DatabaseField
    public long draftTime;
    @DatabaseField
    public int groupCount;
    @DatabaseField
    public String icon;
    @DatabaseField
    public boolean isCurrentUserQuit;
    @DatabaseField
    public boolean isInBlack;
    @DatabaseField
    public boolean isStranger;
    @DatabaseField
    public String itemId;
    @DatabaseField
    public int itemType;
    @DatabaseField
    public String lastBizIcon;
    @DatabaseField
    public String lastBizMemo;
    @DatabaseField
    public String lastBizType;
    @DatabaseField
    public String lastCMsgId;
    @DatabaseField
    public long lastCreateTime;
    @DatabaseField
    public long lastLocalId;
    @DatabaseField
    public String lastSenderId;
    @DatabaseField
    public String lastSenderName;
    @DatabaseField
    public int lastSide;
    @DatabaseField
    public int memoParseType;
    @DatabaseField
    public boolean notDisturb;
    @DatabaseField(index = true)
    public long operationLocalId;
    @DatabaseField(index = true)
    public String redPointStyle;
    @DatabaseField
    public int sendingState;
    /**
     * Primary key stored in the _id column; equals and hashCode also rely on it, so it must be set
     * before an instance goes into a hash set or map.
     */
    @DatabaseField(columnName = "_id", id = true)
    public String sessionId;
    @DatabaseField(index = true)
    public boolean top;
    @DatabaseField
    public long topTime;
    @DatabaseField
    public int unread;
    @DatabaseField
    public String uri;
    @DatabaseField
    public boolean voiceNotReadState;

    /**
     * Maps a session type code to a log type code; codes without a case, such as -2 or 68, are
     * returned unchanged. A personal session (1) logs as 4, the same as a stranger session (-1),
     * when isStranger is true, otherwise as 1. Unlike the other helpers it runs without the proxy
     * check.
     */
    public static int sessionTypeToLogType(int type, boolean isStranger) {
        int toLogType = type;
        switch (type) {
            case -9:
                toLogType = 6;
                break;
            case -6:
                toLogType = 11;
                break;
            case -5:
                toLogType = 9;
                break;
            case -4:
                toLogType = 7;
                break;
            case -3:
                toLogType = 5;
                break;
            case -1:
                toLogType = 4;
                break;
            case 1:
                if (!isStranger) {
                    toLogType = 1;
                    break;
                } else {
                    toLogType = 4;
                    break;
                }
            case 2:
                toLogType = 2;
                break;
            case 3:
                toLogType = 3;
                break;
            case 6:
                toLogType = 8;
                break;
        }
        return toLogType;
    }

    public static String getItemType(int itemType) {
        // When the proxy reports the call as supported, its result replaces the normal lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(itemType)}, null, changeQuickRedirect, true, "getItemType(int)", new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Special negative types return their string constants, e.g. -6 gives "subscription";
        // every other code, including 3, becomes its decimal text.
        switch (itemType) {
            case -9:
                return "-9";
            case -6:
                return sItemType_SubscribeStr;
            case -5:
                return sItemType_PublicItemStr;
            case -4:
                return "public";
            case -3:
                return sItemType_MessageboxStr;
            case 3:
                return "3";
            default:
                return String.valueOf(itemType);
        }
    }

    public static int getItemType(String typeString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{typeString}, null, changeQuickRedirect, true, "getItemType(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A null string yields Integer.MIN_VALUE, which matches none of the type constants.
        if (typeString == null) {
            return Integer.MIN_VALUE;
        }
        try {
            // Some strings do not map back to the same code: "3" gives 30 and "5" gives 7, so
            // getItemType(3) passed back through this method gives 30, not 3.
            if ("1".equals(typeString) || "2".equals(typeString)) {
                return Integer.parseInt(typeString);
            }
            if (sItemType_PublicItemStr.equals(typeString)) {
                return -5;
            }
            if ("public".equals(typeString)) {
                return -4;
            }
            if (sItemType_MessageboxStr.equals(typeString)) {
                return -3;
            }
            if ("3".equals(typeString)) {
                return 30;
            }
            if ("5".equals(typeString)) {
                return 7;
            }
            if (sItemType_SubscribeStr.equals(typeString)) {
                return -6;
            }
            if ("-9".equals(typeString)) {
                return -9;
            }
            // Any other numeric text parses directly, e.g. "104" gives 104.
            return Integer.parseInt(typeString);
        } catch (Exception e) {
            return typeString.hashCode();
        }
    }

    /**
     * True for the seven codes -2, -1, 1, 2, 3, 30 and 104; every other type, including the public
     * and subscription codes, counts as external.
     */
    public static boolean isInternalType(int itemType) {
        switch (itemType) {
            case -2:
            case -1:
            case 1:
            case 2:
            case 3:
            case 30:
            case 104:
                return true;
            default:
                return false;
        }
    }

    /**
     * Types in the first group never allow mark-read and 1 and 2 always do, whatever markAction
     * holds; only unlisted types consult the READ bit (2). Example: type 68 with markAction 3
     * gives 3 & 2 = 2, so true; with markAction 1 it is false.
     */
    public static boolean canMarkRead(int itemType, int markAction) {
        switch (itemType) {
            case -9:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
            case 3:
            case 6:
            case 7:
            case 30:
            case 104:
                return false;
            case 1:
            case 2:
                return true;
            default:
                if ((markAction & 2) > 0) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Same pattern as canMarkRead: -6, -4, 1 and 2 can always be pinned, the first group never,
     * and unlisted types need the TOP bit (1). Example: type 68 with markAction 5 gives 5 & 1 = 1,
     * so true.
     */
    public static boolean canMakeTop(int itemType, int markAction) {
        switch (itemType) {
            case -9:
            case -3:
            case -2:
            case -1:
            case 3:
            case 6:
            case 7:
            case 30:
            case 104:
                return false;
            case -6:
            case -4:
            case 1:
            case 2:
                return true;
            default:
                if ((markAction & 1) > 0) {
                    return true;
                }
                return false;
        }
    }

    /**
     * This and the helpers below ignore the type and test one markAction bit each: SWEEP 4 here,
     * then UNFOLLOW 8, NO_DISTURB 128, REMIND 256, NO_DISTURB_WITH_URI 32, REMIND_WITH_URI 64 and
     * NORECV 16.
     */
    public static boolean canMakeSweep(int markAction) {
        if ((markAction & 4) > 0) {
            return true;
        }
        return false;
    }

    public static boolean canMakeUnfollow(int markAction) {
        if ((markAction & 8) > 0) {
            return true;
        }
        return false;
    }

    public static boolean canMakeNoDisturb(int markAction) {
        if ((markAction & 128) > 0) {
            return true;
        }
        return false;
    }

    public static boolean canMakeRemind(int markAction) {
        if ((markAction & 256) > 0) {
            return true;
        }
        return false;
    }

    public static boolean canMakeNoDisturbWithUri(int markAction) {
        if ((markAction & 32) > 0) {
            return true;
        }
        return false;
    }

    public static boolean canMakeRemindWithUri(int markAction) {
        if ((markAction & 64) > 0) {
            return true;
        }
        return false;
    }

    public static boolean canMakeNoRecv(int markAction) {
        if ((markAction & 16) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Two sessions are equal when both carry a non-null sessionId and the ids match; if either id
     * is null, or o is not a RecentSession, it falls back to Object identity.
     */
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null) {
                return false;
            }
            if (!(o instanceof RecentSession) || this.sessionId == null || ((RecentSession) o).sessionId == null) {
                return super.equals(o);
            }
            return this.sessionId.equals(((RecentSession) o).sessionId);
        }
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Hashes sessionId alone so it agrees with equals; a null id gives 31.
        int result = 31 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
        return result;
    }
}
