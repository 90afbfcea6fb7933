/*
 * Reads remote switch values for the fortune home widget from the platform ConfigService through
 * one lazily created shared instance. The constructor looks up the ConfigService and keeps it in a
 * static field, and each getter reads its key from it. The skip-mark and JSON-patch flags are read
 * on every call. The tag red-point number and the image-with-size flag are read once and cached,
 * with the read retried on later calls while the service is missing. A flag counts as set only
 * when its value equals "true".
 */
package com.alipay.android.widget.fh.service;

import android.text.TextUtils;

import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 配置服务
 */
public class FortuneConfigService {
    private static final String TAG = "FortuneConfigService";

    private static FortuneConfigService instance;
    /**
     * Set only by the constructor, and getInstance builds the instance once, so a null lookup
     * result is never retried.
     */
    private static ConfigService configService;

    private boolean jsonPatchDisabled = false;
    private boolean skipMarkDisabled = false;
    private boolean imageWithSizeDisabled = false;
    private boolean tagRedPointConfigRead;
    private int tagRedPointNumber = 1;
    private boolean imageWithSizeConfigRead = false;

    private FortuneConfigService(){
        loadConfigService();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized FortuneConfigService getInstance() {
        if (instance == null) {
            instance = new FortuneConfigService();
        }
        return instance;
    }

    /**
     * 获取service
     */
    private void loadConfigService(){
        configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }

    public boolean isSkipMark(String fortuneBizId) {
        String isSkipMarkBizId = "";
        if (null != configService) {
            // For a biz id "abc" the key is "FORTUNEHOME_Mark_abc_Disable"; a null id puts "null"
            // into the key.
            String skipKey = String.format("FORTUNEHOME_Mark_%s_Disable", fortuneBizId);
            isSkipMarkBizId = configService.getConfig(skipKey);
            FortuneDebugLogger.debug(TAG, "isSkipMarkBizId = " + isSkipMarkBizId);
        } else {
            FortuneDebugLogger.logUtilsError(TAG, "config service is null, isSkipMarkBizId = empty");
        }
        // A null value, an empty value or anything else not exactly "true" (such as "TRUE") gives
        // false.
        return TextUtils.equals(isSkipMarkBizId, "true");
    }

    /**
     * 标签红点
     */
    public int getTagRedPointNumber() {
        if(!tagRedPointConfigRead){
            if(null != configService) {
                String configResult = configService.getConfig("FortuneHome_Tag_Red_Point_Number");
                // Marked as read before parsing, so an empty or non-numeric value is not fetched
                // again and the number stays at its default of 1.
                tagRedPointConfigRead = true;
                if (TextUtils.isEmpty(configResult)) {
                    LoggerUtils.info(TAG, "标签红点没有配置或者配置成空");
                } else {
                    try {
                        // A value of "3", for example, is returned as 3 on this and every later
                        // call.
                        tagRedPointNumber = Integer.parseInt(configResult);
                    } catch (Exception e) {
                        LoggerUtils.error(TAG, "标签红点展示与否标记配置错误，不是数字");
                    }
                }
            }else{
                // Left unread so the next call tries the service again.
                tagRedPointConfigRead = false;
            }
        }
        return tagRedPointNumber;
    }

    public boolean isJsonPatchDisabled(){
        String disableJsonPatch = "";
        if (null != configService) {
            disableJsonPatch = configService.getConfig("Disable_FortuneAlertSDK_JsonPatch");
            FortuneDebugLogger.debug(TAG, "isJsonPatchDisabled = " + disableJsonPatch);
        } else {
            FortuneDebugLogger.logUtilsError(TAG, "config service is null, isJsonPatchDisabled = empty");
        }
        return TextUtils.equals(disableJsonPatch, "true");
    }

    public boolean isImageWithSizeDisabled() {
        if(!imageWithSizeConfigRead){
            if(null != configService) {
                // Marked as read before fetching, so the first result seen with a service present
                // is kept for later calls.
                imageWithSizeConfigRead = true;
                String disableImageWithSize = configService.getConfig("FortuneHome_GetImageWithSizeDisabled");
                imageWithSizeDisabled = TextUtils.equals(disableImageWithSize, "true");
                FortuneDebugLogger.debug(TAG, "FortuneHome_GetImageWithSizeDisabled = " + imageWithSizeDisabled);
            }else{
                imageWithSizeConfigRead =false;
                FortuneDebugLogger.logUtilsError(TAG,"config service is null, FortuneHome_GetImageWithSizeDisabled = empty");
            }
        }
        return imageWithSizeDisabled;
    }
}
