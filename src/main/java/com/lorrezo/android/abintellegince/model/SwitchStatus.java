/*
 * Holds switch settings: DRSDKSwitch starts at 0, which differs from the on value SWITCH_ON of 1,
 * and ClearCache is kept as a string.
 */
package com.lorrezo.android.abintellegince.model;

/**
 *
 * 状态开关
 */
public class SwitchStatus {

    public static int SWITCH_ON = 1;

    /**
     * 新引擎开关
     */
    public int DRSDKSwitch = 0;

    /**
     * 清除缓存
     */
    public String ClearCache;

    public SwitchStatus(){

    }

}
