package com.alipay.android.phone.wallet.standalone;

/**
 * The user's member level as the wallet leaves it for the stand-alone page (SecurityCache "g": the
 * level's name, e.g. "golden"): the badge's icon and text (resource names in the app's package; none
 * for an unknown level, whose badge is hidden) and the badge's colour.
 */
enum MemberLevel {
    UNKNOWN(null, null, 0),
    PRIMARY("member_primary", "member_primary", 0xFF1E9BE8),
    GOLDEN("member_golden", "member_golden", 0xFFD4A04C),
    PLATINUM("member_platinum", "member_platinum", 0xFF7C8BA6),
    DIAMOND("member_diamond", "member_diamond", 0xFF4A4A4A);

    final String iconName;
    final String memberResource;
    final int color;

    MemberLevel(String iconName, String memberResource, int color) {
        this.iconName = iconName;
        this.memberResource = memberResource;
        this.color = color;
    }

    static MemberLevel fromCode(String code) {
        for (MemberLevel level : values()) {
            if (level.name().equalsIgnoreCase(code)) {
                return level;
            }
        }
        return UNKNOWN;
    }
}
