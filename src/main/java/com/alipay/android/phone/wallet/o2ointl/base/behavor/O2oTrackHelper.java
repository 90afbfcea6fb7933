/*
 * Adds guarded firing on top of the common tracker. Each firing method (autoOpenPage, click,
 * event, longClick, openPage, slide, submit) first prints a debug log, then proceeds only if
 * isParamsValid passes. Exposure goes through event, so it is guarded too. Param and ext values
 * are normalised from null to "", and copies of the seed id and params are kept in fields for
 * validation and warnings. setParam1AsSiteId fills param1 from the LBS manager's current location
 * and city code. The static performanceExt writes a separate monitor record that does not use the
 * builder.
 */
package com.alipay.android.phone.wallet.o2ointl.base.behavor;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

public class O2oTrackHelper<T extends O2oTrackHelper> extends O2oCommonTrackHelper<T> {

    /**
     * Mirror of the seed id, kept only for warning messages.
     */
    private String seedId;

    /**
     * param1 to param3 mirror what was passed to the builder after normalisation, so isParamsValid
     * can read them.
     */
    private String param1;

    private String param2;

    private String param3;

    /**
     * All flags start false, so nothing is checked until a caller enables a check.
     */
    private boolean validateParam1;
    private boolean validateParam2;
    private boolean validateParam3;

    protected O2oTrackHelper(){
        this(null);
    }

    protected O2oTrackHelper(String pageId) {
        super(pageId);
    }

    public static String getCurrentSiteId() {
        O2oIntlLbsManager manager = O2oIntlLbsManager.getInstance();
        // The site id is whatever city code the LBS manager currently holds.
        return manager.getCurrentCityCode();
    }

    public static O2oTrackHelper newInstance() {
        return new O2oTrackHelper(null);
    }

    public static O2oTrackHelper newInstance(String seedId) {
        return newInstance(null, seedId);
    }

    public static O2oTrackHelper newInstance(String pageId, String seedId) {
        return new O2oTrackHelper(pageId).setSeedID(seedId);
    }

    public static String normalizeString(String input) {
        // Turns null into "" so the mirrored params are never null.
        return input == null ? "" : input;
    }

    public static void performanceExt(String param1, String param2, String param3, String ext, String info) {
        // Logs nothing unless both param1 and param2 are non-empty; param3 may be null.
        if (TextUtils.isEmpty(param1) || TextUtils.isEmpty(param2)) {
            return;
        }
        Performance performance = new Performance();
        performance.setSubType("O2O_Intl");
        performance.setParam1(param1);
        performance.setParam2(param2);
        performance.setParam3(param3);
        // The extra pair is added only when both the key and the value are non-empty.
        if (!TextUtils.isEmpty(ext) && !TextUtils.isEmpty(info)) {
            performance.addExtParam(ext, info);
        }
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
    }

    private static String trimToEmpty(String input) {
        return input != null ? input.trim() : "";
    }

    /**
     * Builds "cityAdcode_siteId_latitude_longitude". Example: no location and site "X" give
     * "_X__", while adcode A, latitude 1.5 and longitude 2.5 give "A_X_1.5_2.5".
     */
    private static String buildLocationParam(String siteId) {
        LBSLocation lbsLocation = O2oIntlLbsManager.getInstance().getLbsLocation();
        StringBuilder paramBuilder = new StringBuilder();
        String cityCode = lbsLocation != null ? lbsLocation.getCityAdcode() : null;
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = "";
        }
        paramBuilder.append(trimToEmpty(cityCode)).append("_").append(trimToEmpty(siteId)).append("_");
        String locationValue = lbsLocation != null ? String.valueOf(lbsLocation.getLatitude()) : "";
        paramBuilder.append(trimToEmpty(locationValue)).append("_");
        locationValue = lbsLocation != null ? String.valueOf(lbsLocation.getLongitude()) : "";
        paramBuilder.append(trimToEmpty(locationValue));

        return paramBuilder.toString();
    }

    private boolean isParamsValid(){
        // Checks run in param order, and only the first enabled failure is logged; any failure
        // blocks the event.
        boolean valid = false;
        if (validateParam1 && TextUtils.isEmpty(param1)) {
            LogCatLog.w(getTag(), "Failed to track '" + seedId + "', param1 is empty!");
        }else if (validateParam2 && TextUtils.isEmpty(param2)) {
            LogCatLog.w(getTag(), "Failed to track '" + seedId + "', param2 is empty!");
        }else if (validateParam3 && TextUtils.isEmpty(param3)) {
            LogCatLog.w(getTag(), "Failed to track '" + seedId + "', param3 is empty!");
        }else{
            valid = true;
        }
        return valid;
    }

    @Override
    public T addExtParam(String name, String value) {
        // Null becomes "", which the parent then drops, so a null value never reaches the ext
        // params.
        return super.addExtParam(name, normalizeString(value));
    }

    @Override
    public void autoOpenPage() {
        // Printed before validation, so debug logs also show events that are then rejected.
        printLog("autoOpenPage");
        if (isParamsValid()) {
            super.autoOpenPage();
        }
    }

    @Override
    public void click() {
        printLog("click");
        if (isParamsValid()) {
            super.click();
        }
    }

    @Override
    public void event(String seedId) {
        printLog(String.format("event - [%s]", seedId));
        if (isParamsValid()) {
            super.event(seedId);
        }
    }

    @Override
    public void longClick() {
        printLog("longClick");
        if (isParamsValid()) {
            super.longClick();
        }
    }

    @Override
    public void openPage() {
        printLog("openPage");
        if (isParamsValid()) {
            super.openPage();
        }
    }

    @Override
    public T setParam1(String param1) {
        // Stored in normalised form so the mirror matches what the builder holds.
        this.param1 = normalizeString(param1);
        return (T) super.setParam1(this.param1);
    }

    @Override
    public T setParam2(String param2) {
        this.param2 = normalizeString(param2);
        return (T) super.setParam2(this.param2);
    }

    @Override
    public T setParam3(String param3) {
        this.param3 = normalizeString(param3);
        return (T) super.setParam3(this.param3);
    }

    @Override
    public T setSeedID(String seedId) {
        // Stored so isParamsValid's warnings can name the seed.
        this.seedId = seedId;
        return (T)super.setSeedID(seedId);
    }

    public T setParam1AsSiteId() {
        // The built value always contains underscores and so is never empty; the param1 check is
        // switched off anyway.
        setParam1(buildLocationParam(getCurrentSiteId()));
        return setValidateParam1(false);
    }

    public T setParam1AsSiteId(String siteId) {
        // A null or empty siteId falls back to the current city code.
        setParam1(buildLocationParam(!TextUtils.isEmpty(siteId) ? siteId : getCurrentSiteId()));
        return setValidateParam1(false);
    }

    @Override
    public void slide() {
        printLog("slide");
        if (isParamsValid()) {
            super.slide();
        }
    }

    @Override
    public void submit() {
        printLog("submit");
        if (isParamsValid()) {
            super.submit();
        }
    }

    public T setValidateParam1(boolean validate) {
        // The flags are read only when an event fires, so they can be set before or after the
        // params.
        validateParam1 = validate;
        return (T) this;
    }

    public T setValidateParam2(boolean validate) {
        validateParam2 = validate;
        return (T) this;
    }

    public T setValidateParam3(boolean validate) {
        validateParam3 = validate;
        return (T) this;
    }

}
