/*
 * Maps message type strings to enum constants. fromName matches case-insensitively and returns
 * UnKnow for any unmatched or null name, and toString gives back the type string.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.common;

@Deprecated
public enum MessageType {
    UnKnow("undef"),
    Loading("loading"),
    Bill("bill"),
    ImageText("image-text"),
    S("S"),
    M("M"),
    Record("record"),
    Statist("statist"),
    ChatText("text"),
    ImageExt("img_ext"),
    Image("img"),
    RichImageText("rich-image-text"),
    NotifyText("notify-text"),
    ImageHTable("image-htable"),
    NewMessage("newmessage"),
    Template("auto"),
    ReCall("recall"),
    SingleImage("single-image"),
    MultiImage("multi-image"),
    Text("image-text-no-image");
    
    public String typeName;

    private MessageType(String type) {
        this.typeName = type;
    }

    /**
     * Scans the constants in declaration order; e.g. "IMG" matches Image ("img"), while "image"
     * matches no constant and yields UnKnow.
     */
    public static MessageType fromName(String typeName2) {
        for (MessageType type2 : values()) {
            if (type2.typeName.equalsIgnoreCase(typeName2)) {
                return type2;
            }
        }
        return UnKnow;
    }

    @Override
    public final String toString() {
        return this.typeName;
    }
}
