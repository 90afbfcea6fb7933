package com.alipay.mobile.group.util;

/** Constants of the group (community) pages. */
public class GroupConstants {

    /**
     * Positions in a feed's permCode, a string of '0'/'1' flags from the server (fourteen places,
     * the later ones unused here).
     */
    public static final int PERM_DELETE_FEED = 0;
    public static final int PERM_DELETE_REPLY = 1;
    public static final int PERM_STICK = 2;
    public static final int PERM_REFINE = 3;
    public static final int PERM_FORBID_REPLY = 4;
    public static final int PERM_SHARE = 5;
    public static final int PERM_COPY = 6;
    public static final int PERM_COMPLAIN = 7;
    public static final int PERM_DEFRIEND = 8;

    /** Positions in a praise/reward user's flag string of the option user list: may delete, may report. */
    public static final int DELETE_FLAG_INDEX = 0;
    public static final int REPORT_FLAG_INDEX = 1;

    /** The kinds of rows in a feed's detail list (0 is no row). */
    public static final class ListItemType {
        public static final int REPLY = 1;
        public static final int PRAISE = 2;
        public static final int REWARD = 3;
        public static final int HAS_MORE = 4;
        public static final int NO_REPLY = 5;
        public static final int LOADING = 6;
        public static final int EMPTY = 7;
    }

    /** The kinds of items a detail row holds; a reply row holds a reply. */
    public static final class ItemType {
        public static final int REPLY = ListItemType.REPLY;
    }
}
