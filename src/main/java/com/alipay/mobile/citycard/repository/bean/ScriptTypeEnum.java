package com.alipay.mobile.citycard.repository.bean;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * <p/>
 * 脚本类型枚举.
 *
 */
public enum ScriptTypeEnum {
    /**
     * 判断卡类型脚本
     */
    DETERMINE_CARD_TYPE("DETERMINE_CARD_TYPE", "判断卡类型脚本"),

    /**
     * 读取卡信息脚本
     */
    READ_CARD_INFO("READ_CARD_INFO", "读取卡信息脚本");

    /**
     * ScriptType
     */
    private String scriptType;

    /**
     * 描述
     */
    private String desc;

    /**
     * The Boolean.FALSE branch never runs; it only references ClassVerifier.
     */
    ScriptTypeEnum(final String scriptType, final String desc) {
        this.scriptType = scriptType;
        this.desc = desc;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * get - desc
     *
     * @return desc
     */
    public final String getDesc() {
        return desc;
    }

    /**
     * get - ScriptType
     *
     * @return scriptType 脚本类型
     */
    public final String getScriptType() {
        // For both constants this equals the constant's name, until setScriptType changes it.
        return scriptType;
    }

    /**
     * set - desc
     *
     * @param desc desc
     */
    public final void setDesc(final String desc) {
        // Enum constants are shared for the whole process, so calling a setter changes the value
        // every user of that constant sees.
        this.desc = desc;
    }

    /**
     * set - scriptType
     *
     * @param scriptType 脚本类型
     */
    public final void setScriptType(final String scriptType) {
        this.scriptType = scriptType;
    }
}
