package com.alipay.mobile.onsitepay9.utils;

/**
 * The user's member grade as the pay code page shows it: the grade's icon (0: none, the member
 * area is hidden), its name and the colour of its label.
 */
public enum MemberGradeEnum {
    UNKNOWN(0, "", 0xFF999999),
    PRIMARY(0, "大众会员", 0xFF1E9BE8),
    GOLDEN(0, "黄金会员", 0xFFD4A04C),
    PLATINUM(0, "铂金会员", 0xFF7C8BA6),
    DIAMOND(0, "钻石会员", 0xFF4A4A4A);

    public final int iconResource;
    public final String text;
    public final int cText;

    MemberGradeEnum(int iconResource, String text, int cText) {
        this.iconResource = iconResource;
        this.text = text;
        this.cText = cText;
    }

    /** The grade of the name the user info carries (e.g. "golden"), UNKNOWN for others. */
    public static MemberGradeEnum fromName(String name) {
        if (name != null) {
            for (MemberGradeEnum grade : values()) {
                if (grade.name().equalsIgnoreCase(name)) {
                    return grade;
                }
            }
        }
        return UNKNOWN;
    }
}
