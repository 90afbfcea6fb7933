package com.alipay.mobile.group.util;

public class GroupConstants {
    public static int DELETE_FLAG_INDEX;
    public static String ItemType;
    public static String ListItemType;
    public static int PERM_COMPLAIN;
    public static int PERM_COPY;
    public static int PERM_DEFRIEND;
    public static int PERM_DELETE_FEED;
    public static int PERM_DELETE_REPLY;
    public static int PERM_FORBID_REPLY;
    public static int PERM_REFINE;
    public static int PERM_SHARE;
    public static int PERM_STICK;
    public static int REPORT_FLAG_INDEX;
}
