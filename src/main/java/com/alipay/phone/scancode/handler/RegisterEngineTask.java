/*
 * Registers a recognition engine for one scan type on the ScanHandler's worker thread and wires it
 * to a result callback from the handler's producer. For SCAN_MA it first gathers engine parameters
 * from the wallet config, ConfigService and LowBlockingConfigService into one map and hands that
 * map to the scan service before registering. It depends on earlier posted tasks: without a
 * producer from SetContextTask nothing happens, and the scan service from SetScanServiceTask is
 * used directly.
 */
package com.alipay.phone.scancode.handler;

import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.ui.ScanType;
import com.alipay.phone.scancode.config.EngineConfig;
import com.alipay.phone.scancode.config.EngineConfigs;
import com.alipay.phone.scancode.config.ScanConfig;
import com.alipay.phone.scancode.support.AppUtils2;
import com.alipay.phone.scancode.support.ServicePool;
import com.alipay.phone.scancode.util.ScanConfigUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于注册 Engine 的 Runnable
 *
 */
public final class RegisterEngineTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;
    final ScanType scanType;
    RegisterEngineTask(ScanHandler scanHandler, ScanType scanType) {
        this.scanHandler = scanHandler;
        this.scanType = scanType;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "registerEngine(): scanResultCallbackProducer is null" + (scanHandler.resultCallbackProducer == null));
        // With no producer there is no callback to attach, so neither parameters nor engine are
        // set; registerEngine has to be posted again after setContext.
        if (scanHandler.resultCallbackProducer != null) {
            //设置便捷码配置参数
            if (scanType == ScanType.SCAN_MA){
                // Any failure while building or applying the parameters is logged and swallowed,
                // so the engine registration below still runs.
                try {
                    Map<String,Object> configParam = new HashMap<>();

                    boolean rsBinarizeEnabled = ScanConfigUtils.isRsBinarizeEnabled();
                    Logger.d("ScanHandler", "rsBinarizeEnabled:" + rsBinarizeEnabled);
                    configParam.put("enableRsBinarize",rsBinarizeEnabled);

                    String use_cold_separate = ScanConfig.getWalletConfig("use_cold_separate");
                    // Null or empty values are left out rather than sent as empty strings.
                    if (!TextUtils.isEmpty(use_cold_separate))
                        configParam.put("use_cold_separate", use_cold_separate);

                    ConfigService configService = (ConfigService) ServicePool.getInstance()
                            .findService(ConfigService.class.getName());
                    // Without ConfigService, all four of its keys are simply absent from the map.
                    if (configService != null) {
                        //黑名单
                        String scan_black_list = configService.getConfig("scan_black_list");
                        if (!TextUtils.isEmpty(scan_black_list))
                            configParam.put("scan_black_list", scan_black_list);

                        //慢识别次数
                        String scan_lazy_recognize_time = configService.getConfig("scan_lazy_recognize_time");
                        if (!TextUtils.isEmpty(scan_lazy_recognize_time))
                            configParam.put("scan_lazy_recognize_time",scan_lazy_recognize_time);

                        //是否上传图片[yes/no]
                        String scan_upload_image = configService.getConfig("scan_upload_image");
                        // Only a value of yes, in any letter case, is passed on; no or anything
                        // else leaves the key out.
                        if ("yes".equalsIgnoreCase(scan_upload_image))
                            configParam.put("scan_upload_image", scan_upload_image);

                        //便捷码 SDK 配置项
                        String masdk_configs = configService.getConfig("masdk_configs");
                        // putAll runs after the earlier keys, so an entry in masdk_configs with
                        // the same name, such as enableRsBinarize, replaces the value set above.
                        if (!TextUtils.isEmpty(masdk_configs))
                            configParam.putAll(AppUtils2.jsonStringToMap(masdk_configs));
                    }
                    //low block config
                    LowBlockingConfigService reliabilityApi = (LowBlockingConfigService) ServicePool.getInstance()
                            .findService(LowBlockingConfigService.class.getName());
                    if (reliabilityApi != null) {
                        String strBlackList = reliabilityApi.syncGetLocalConfig("sync_scan_black_list", null, "___");
                        if (!TextUtils.isEmpty(strBlackList)) {
                            // Put last, so this value wins over a same-named key from
                            // masdk_configs.
                            configParam.put("sync_black_list", strBlackList);
                        }
                    }

                    scanHandler.bqcScanService.setEngineParameters(configParam);
                }catch (Exception e){
                    Logger.e("ScanHandler","registerEngine : " + e.getMessage());
                }
            }

            // When no engine config exists for the type, no engine is registered and nothing is
            // logged.
            EngineConfig engineConfig = EngineConfigs.getSpecEngine(scanType.toBqcScanType());
            if (engineConfig != null) {
                scanHandler.bqcScanService.regScanEngine(scanType.toBqcScanType(), engineConfig.engineClass,
                        scanHandler.resultCallbackProducer.makeScanResultCallback(scanType));
            }
        }
    }
}
