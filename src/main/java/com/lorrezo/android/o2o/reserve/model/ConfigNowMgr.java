/*
 * Configures the immediate dining flow: the constructor sets the root key "now", loads saved
 * choices and then the server section. The overrides return fixed tracking strings for this page.
 * Date and time pickers have no tracking string here and return null, and subtitles and time-point
 * checks keep the base class's null results.
 */
package com.lorrezo.android.o2o.reserve.model;

public class ConfigNowMgr extends ConfigMgr {

    public ConfigNowMgr() {
        super();
        // Must come before the init calls, since both read mRootKey.
        mRootKey = "now";
        initLocalConfig();
        initServerConfig();
    }

    @Override
    public String getTitleBarSearchSpm() {
        return "a13.b7607.c18312.d33124";
    }

    @Override
    public String getOptionInfoLineSpm() {
        return "a13.b7607.c18305.d33108";
    }

    @Override
    public String getOptionPickerExpose() {
        return "a13.b7607.c18310";
    }

    @Override
    public String getPickerDiningModeSpm() {
        return "a13.b7607.c18310.d33118_";
    }

    @Override
    public String getPickerDiningDateSpm() {
        return null;
    }

    @Override
    public String getPickerDiningTimeSpm() {
        return null;
    }

    @Override
    public String getPickerDiningCountSpm() {
        return "a13.b7607.c18310.d33119_";
    }

    @Override
    public String getPickerCertainSpm() {
        return "a13.b7607.c18310.d33120";
    }

    @Override
    public String getPickerClearSpm() {
        return "a13.b7607.c18310.d33121";
    }

    @Override
    public String getMenuGroupSpm(String title) {
        String spm = "";
        // Titles compare case-insensitively; a null or unknown title returns an empty string.
        if ("mg_category_v1".equalsIgnoreCase(title) || "mg_category".equalsIgnoreCase(title)) {
            spm = "a13.b7607.c18306.d33577";
        } else if ("mg_order".equalsIgnoreCase(title)) {
            spm = "a13.b7607.c18306.d33686";
        } else if ("mg_order_especial".equalsIgnoreCase(title)) {
            spm = "a13.b7607.c18306.d33687";
        } else if ("mg_filter".equalsIgnoreCase(title)) {
            spm = "a13.b7607.c18306.d33688";
        }
        return spm;
    }

    @Override
    public String getSubMenuPreSpm(String title) {
        String prePfx = "";
        // "mg_order_especial" has no entry here, so it gets an empty prefix, unlike in
        // getMenuGroupSpm.
        if ("mg_category_v1".equalsIgnoreCase(title) || "mg_category".equalsIgnoreCase(title)) {
            prePfx = "a13.b7607.c18521.d33578";
        } else if ("mg_order".equalsIgnoreCase(title)) {
            prePfx = "a13.b7607.c18522.d33579";
        } else if ("mg_filter".equalsIgnoreCase(title)) {
            prePfx = "a13.b7607.c18523.d33580";
        }
        return prePfx;
    }

    @Override
    public String getPageSpm() {
        return "a13.b7607";
    }

    @Override
    protected String getInfoTextDefault() {
        // Used by getInfoText when the server gives no defaultInfoText.
        return "你好，几位用餐？";
    }

}
