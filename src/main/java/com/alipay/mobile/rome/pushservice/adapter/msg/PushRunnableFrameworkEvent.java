/*
 * Runs the push startup sequence as one Runnable. It initialises MsgRecevier, makes sure a push
 * on/off state exists, binds the push service and passes device and app identity to
 * AliPushInterface before init. It then sets up direct push and finally registers
 * PushConfigListener for config changes. run() does these steps in this fixed order on the calling
 * thread, except the body of the direct-push setup, which is queued on TaskScheduleService.
 */
package com.alipay.mobile.rome.pushservice.adapter.msg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.ipc.api.push.BindPushServiceManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.pushservice.PushSettingService;
import com.alipay.mobile.rome.pushservice.adapter.MsgRecevier;
import com.alipay.mobile.rome.pushservice.direct.MessageShowProcessor;
import com.alipay.mobile.rome.pushservice.utl.MainProcessChecker;
import com.alipay.mobile.rome.pushservice.utl.ServiceUtils;
import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.direct.PushDirectManager;
import com.alipay.pushsdk.direct.data.ReadyData;

import java.util.concurrent.TimeUnit;

public class PushRunnableFrameworkEvent implements Runnable {
	private final String TAG = "AlipayPush_" + PushRunnableFrameworkEvent.class.getSimpleName();

	@Override
	public void run() {
		MsgRecevier.init();
	    MsgRecevier.init();
	    handleCfgPreInstall();
        handleInitEvent();
        handlePushDirectOperation();
        handleConfigService();
	}

	private void handleCfgPreInstall() {
		PushSettingService pushSettingService = (PushSettingService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PushSettingService.class.getName());
		String pushState = pushSettingService.getPushState();
		LoggerFactory.getTraceLogger().info(TAG, "handleCfgPreInstall get PushState=" + pushState);
		// A missing state defaults push to enabled. "true" in any letter case is written back as
		// stored. Any other stored value, for example "false", is left unchanged.
		if(pushState == null){
			LoggerFactory.getTraceLogger().info(TAG, "handleCfgPreInstall will setPushState with true.");
			pushSettingService.setPushState((Boolean.TRUE).toString());
		}else if("true".equalsIgnoreCase(pushState)){
			pushSettingService.setPushState(pushState);
		}
	}
	
    private void handleInitEvent() {
        LoggerFactory.getTraceLogger().verbose(TAG, "handleInitEvent-->");
        
        // The bind is requested before the identity values are set and before init is called.
        BindPushServiceManager.BindPushServiceFactory.getInstance().bindService();
        
        Application application = AlipayApplication.getInstance().getApplicationContext();
        DeviceInfo deviceInfo = DeviceInfo.createInstance(application);
        String clientId = deviceInfo.getClientId();
        // clientId and utdid are passed even when null or empty, while channel, version and
        // productId below are set only when non-empty.
        AliPushInterface.setClientId(application, clientId);
        String utdid = deviceInfo.getmDid();
        AliPushInterface.setUtdid(application, utdid);
        
        String channel = AppInfo.getInstance().getmChannels();
        if(channel != null && channel.length() > 0)
        	AliPushInterface.setChannel(application, channel);
        
        String version = AppInfo.getInstance().getmProductVersion();
        if(version != null && version.length() > 0)
        	AliPushInterface.setVersion(application, version);
        
        String productId = AppInfo.getInstance().getProductID();
        if(productId != null && productId.length() > 0)
        	AliPushInterface.setProductId(application, productId);
        
        LoggerFactory.getTraceLogger().info(TAG, "handleInitEvent: utdid: " + utdid  + ", clientId="+ clientId + ", channel=" + channel + ", version=" + version);
        
        // init runs only after every setter above, so it sees the values that were set.
        AliPushInterface.init(application);

        LoggerFactory.getTraceLogger().info(TAG, "handleInitEvent: FRAMEWORK_CLIENT_STARTED startPush! ");
      
        LoggerFactory.getTraceLogger().verbose(TAG, "push<--");
    }
    
    private void handlePushDirectOperation() {
        // This step is allowed only in the main process, and the assertion is checked before
        // anything is scheduled.
        MainProcessChecker.assertMainProcess("handlePushDirectOperation must call in main process!");

        ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // 标记流程已经初始化完毕
                    Context ac = LauncherApplicationAgent.getInstance().getApplicationContext();

                    // setPackage limits the initial broadcast to this app, and it is sent before
                    // the processor is registered.
                    Intent intentInitial = new Intent("com.alipay.push.direct.INITIAL");
                    intentInitial.setPackage(ac.getPackageName());
                    ac.sendBroadcast(intentInitial);

                    // MessageShowProcessor is registered for ReadyData, the same type
                    // PushMessageSyncReceiver hands to doChain. The boolean result is only logged.
                    boolean result = PushDirectManager.get().registerProcessor(ReadyData.class, new MessageShowProcessor());

                    LoggerFactory.getTraceLogger().info("PushDirect.PushRunnableFrameworkEvent", "handlePushDirectOperation, register completed, result: " + result + ", push initial request has been send");
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("PushDirect.PushRunnableFrameworkEvent", "handlePushDirectOperation", e);
                }
            }
        }, "Push-Direct-Operation", 0L, TimeUnit.MILLISECONDS);
    }
    
    private void handleConfigService(){
    	// If ConfigService is not found, no listener is added, and push config changes are not
    	// forwarded.
    	ConfigService configService = (ConfigService) ServiceUtils.findService(ConfigService.class.getName());
		if(configService != null){
			// getInstance returns the one shared listener, so each run of this task adds that same
			// object.
			configService.addConfigChangeListener(PushConfigListener.getInstance());
		}
	}
}
