package com.alipay.android.msp.settings;

/**
 * The spm ids of the cashier's settings pages: each page, and each block's exposure or tap on a
 * page (the id is the page's id and the block's name).
 */
public final class SettingsSpm {

    private SettingsSpm() {
    }

    /** The settings pages. */
    public enum Page {
        SettingMain("settings.main"),
        SettingChannel("settings.channel"),
        SettingDeduct("settings.deduct");

        private final String id;

        Page(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** The blocks of the settings pages. */
    public enum Control {
        SettingMain_ChannelBlock_Exposure(Page.SettingMain, "channel.exposure"),
        SettingMain_DeductBlock_Exposure(Page.SettingMain, "deduct.exposure"),
        SettingMain_FingerprintBlock_Exposure(Page.SettingMain, "fingerprint.exposure"),
        SettingMain_FingerprintBlock_Open(Page.SettingMain, "fingerprint.open"),
        SettingMain_FingerprintBlock_Close(Page.SettingMain, "fingerprint.close"),
        SettingMain_SmartWearBlock_Watch_Exposure(Page.SettingMain, "wear.watch.exposure"),
        SettingMain_SmartWearBlock_Bracelet_Exposure(Page.SettingMain, "wear.bracelet.exposure"),
        SettingMain_ViBlock_Exposure(Page.SettingMain, "vi.exposure"),
        SettingChannel_JFBBlock_Exposure(Page.SettingChannel, "jfb.exposure"),
        SettingChannel_AutoSwitch_Exposure(Page.SettingChannel, "autoswitch.exposure"),
        SettingDeduct_PayCode_Exposure(Page.SettingDeduct, "paycode.exposure"),
        SettingDeduct_PayCode_Clicked(Page.SettingDeduct, "paycode.clicked");

        private final String id;

        Control(Page page, String block) {
            this.id = page.getId() + "." + block;
        }

        public String getId() {
            return id;
        }
    }
}
