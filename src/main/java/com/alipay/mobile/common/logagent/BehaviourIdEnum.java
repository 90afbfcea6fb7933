package com.alipay.mobile.common.logagent;

/**
 * The kinds of user behaviour that the behaviour log records.
 */
public enum BehaviourIdEnum {
    NONE("none"),
    CLICKED("clicked"),
    OPENPAGE("openPage"),
    SLIDED("slided"),
    LONGCLICKED("longClicked"),
    SUBMITED("submited"),
    EVENT("event"),
    EXPOSURE("exposure"),
    MONITORPERF("monitorPerf");

    private final String des;

    BehaviourIdEnum(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    /** The behaviour of the given name (an enum name or its description), NONE if unknown. */
    public static BehaviourIdEnum convert(String behaviourId) {
        if (behaviourId != null) {
            for (BehaviourIdEnum id : values()) {
                if (id.name().equalsIgnoreCase(behaviourId) || id.des.equalsIgnoreCase(behaviourId)) {
                    return id;
                }
            }
        }
        return NONE;
    }
}
