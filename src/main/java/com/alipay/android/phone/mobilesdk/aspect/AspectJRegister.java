/*
 * Decides whether AspectJ processors are switched on and which ones are registered with
 * AspectJProcessorManager. register() only queues a task at the front of the apm-loop handler from
 * HandlerFactory, so the work runs later on that thread and the caller returns at once. The task
 * reads the apm-configurations preferences that ApmPipelineValve and its listener write.
 * use_aj_processor gates everything, and auth_monitor_max_num sets the record limit.
 * use_aj_processor_with_massive_log adds three more processors, and switch adds the file delete
 * processor. Outside the main process, or on any failure, AliAspectCenter.useAspectProcessor is
 * set false.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.android.phone.mobilesdk.aspect.processor.ActivityAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.ActivityCompatAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.AlarmManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.AudioRecordAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.BluetoothAdapterAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.BroadcastReceiverAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.CameraAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.CameraManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.CdmaCellLocationAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.ContentResolverAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.ContextAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.FileAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.FragmentAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.FragmentCompatAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.FragmentV4AJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.GsmCellLocationAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.InetAddressAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.LocationManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.NetworkInterfaceAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.PackageManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.SensorManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.SmsManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.TelephonyManagerAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.WakeLockAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.WifiInfoAJProcessor;
import com.alipay.android.phone.mobilesdk.aspect.processor.WifiManagerAJProcessor;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.aspect.AspectJProcessorManager;
import com.alipay.mobile.aspect.processor.IAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * AspectJ处理器注册
 */
public class AspectJRegister {

    /**
     * register all AspectJ processors
     */
    public static void register(){
        // postAtFrontOfQueue places the task ahead of messages already waiting on apm-loop, so it
        // is not delayed behind earlier-posted apm work.
        HandlerFactory.getInstance().handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Other processes are switched off whatever the stored preferences say, and
                    // nothing is registered there.
                    if(!LoggerFactory.getProcessInfo().isMainProcess()){
                        AliAspectCenter.useAspectProcessor = false;
                        LoggerFactory.getTraceLogger().info("AspectJRegister", "Skip use aspect processor, process: "
                                + LoggerFactory.getProcessInfo().getProcessAlias());
                        return;
                    }

                    // take effect globally
                    SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getSharedPreferences(
                            "apm-configurations", Context.MODE_PRIVATE);
                    // Read from values persisted by ApmPipelineValve, possibly on an earlier
                    // launch. Before anything has been written, the false default keeps the
                    // processor off.
                    boolean useAJProcessor = sharedPreferences.getBoolean("use_aj_processor", false);
                    // Unlike ApmPipelineValve, which only clears the flag, this assignment can
                    // also set it to true.
                    AliAspectCenter.useAspectProcessor = useAJProcessor;
                    if (!useAJProcessor) {
                        LoggerFactory.getTraceLogger().info("AspectJRegister", "Skip use aspect processor, process: "
                                + LoggerFactory.getProcessInfo().getProcessAlias());
                        return;
                    }

                    boolean useMassiveLogAJProcessor = sharedPreferences.getBoolean("use_aj_processor_with_massive_log", false);
                    int maxRecords = sharedPreferences.getInt("auth_monitor_max_num", -1);
                    // Only positive limits replace the current AJInvokeLogger.sMaxRecordSize. A
                    // stored 200 sets it to 200, while the -1 written for an empty config, or a 0,
                    // keeps whatever value it already had.
                    if (maxRecords > 0) {
                        AJInvokeLogger.sMaxRecordSize = maxRecords;
                    }

                    // Logs the limit actually in effect, which may be the existing value rather
                    // than the stored one.
                    LoggerFactory.getTraceLogger().info("AspectJRegister", "Use aspect processor, useMassiveLogProcessor: "
                            + useMassiveLogAJProcessor + ", maxRecords: " + AJInvokeLogger.sMaxRecordSize);

                    // The base list below is registered whenever the processor is on, whatever the
                    // massive-log or switch settings are.
                    AspectJProcessorManager manager = AspectJProcessorManager.get();
                    // register aspect processors
                    IAspectJProcessor[] aspectJList = new IAspectJProcessor[] {
                            new ContentResolverAJProcessor.Query(),
                            new ContentResolverAJProcessor.Insert(),
                            new ContentResolverAJProcessor.Update(),
                            new ContentResolverAJProcessor.Delete(),
                            new ContentResolverAJProcessor.RegisterContentObserver(),
                            new ContentResolverAJProcessor.ApplyBatch(),
                            new SmsManagerAJProcessor.SendTextMessage(),
                            new ContextAJProcessor.StartActivity(),
                            new ContextAJProcessor.StartService(),
                            new ContextAJProcessor.BindService(),
                            new BroadcastReceiverAJProcessor.OnReceive(),
                            new CameraManagerAJProcessor.OpenCamera(),
                            new AudioRecordAJProcessor.StartRecording(),
                            new TelephonyManagerAJProcessor.GetCellLocation(),
                            new TelephonyManagerAJProcessor.GetNeighboringCellInfo(),
                            new TelephonyManagerAJProcessor.GetDeviceId(),
                            new TelephonyManagerAJProcessor.GetImei(),
                            new TelephonyManagerAJProcessor.GetSimSerialNumber(),
                            new TelephonyManagerAJProcessor.GetSubscriberId(),
                            new LocationManagerAJProcessor.GetLastKnownLocation(),
                            new LocationManagerAJProcessor.RequestLocationUpdates(),
                            new ActivityCompatAJProcessor.RequestPermissions(),
                            new FragmentCompatAJProcessor.RequestPermissions(),
                            new ActivityAJProcessor.RequestPermissions(),
                            new FragmentAJProcessor.RequestPermissions(),
                            new FragmentV4AJProcessor.RequestPermissions(),
                            new CameraAJProcessor.Open(),
                            new WifiInfoAJProcessor.GetBSSID(),
                            new WifiInfoAJProcessor.GetMacAddress(),
                            new WifiInfoAJProcessor.GetSSID(),
                            new WifiInfoAJProcessor.GetIpAddress(),
                            new WifiInfoAJProcessor.GetNetworkId(),
                            new WifiManagerAJProcessor.GetScanResults(),
                            new WifiManagerAJProcessor.StartScan(),
                            new BluetoothAdapterAJProcessor.GetAddress(),
                            new NetworkInterfaceAJProcessor.GetHardwareAddress(),
                            new GsmCellLocationAJProcessor.GetCid(),
                            new CdmaCellLocationAJProcessor.GetBaseStationId(),
                            new PackageManagerAJProcessor.GetInstalledPackages(),
                            new InetAddressAJProcessor.GetHostAddress(),
                            new TelephonyManagerAJProcessor.GetLine1Number(),
                            new TelephonyManagerAJProcessor.GetSimCountryIso(),
                            new TelephonyManagerAJProcessor.GetSimOperator(),
                            new TelephonyManagerAJProcessor.GetSimOperatorName(),
                            new TelephonyManagerAJProcessor.GetNetworkOperator(),
                            new TelephonyManagerAJProcessor.GetNetworkOperatorName(),
                            new TelephonyManagerAJProcessor.GetNetworkType(),
                            new AlarmManagerAJProcessor.Set(),
                            new AlarmManagerAJProcessor.SetExact(),
                            new AlarmManagerAJProcessor.SetRepeating(),
                            new AlarmManagerAJProcessor.SetInexactRepeating(),
                            new AlarmManagerAJProcessor.Cancel(),
                            new WakeLockAJProcessor.Acquire(),
                            new WakeLockAJProcessor.Release()};

                    // A processor whose registration returns false is logged by class name, and
                    // the remaining processors are still registered.
                    for (IAspectJProcessor processor : aspectJList) {
                        if (!manager.registerProcessor(processor)) {
                            LoggerFactory.getTraceLogger().error("AspectJRegister", "Register aspectJ processor error, processor: " + processor.getClass().getSimpleName());
                        }
                    }

                    // for massive log processor ONLY
                    if (useMassiveLogAJProcessor) {
                        // These three are registered only when use_aj_processor_with_massive_log
                        // was stored as true, and only after the whole base list.
                        IAspectJProcessor[] massiveLogList = new IAspectJProcessor[] {
                                new SensorManagerAJProcessor.RegisterListener(),
                                new SensorManagerAJProcessor.UnregisterListener(),
                                new FileAJProcessor.DeleteOnExit()
                        };

                        for (IAspectJProcessor processor : massiveLogList) {
                            if (!manager.registerProcessor(processor)) {
                                LoggerFactory.getTraceLogger().error("AspectJRegister", "Register aspectJ massive log processor error, processor: " + processor.getClass().getSimpleName());
                            }
                        }
                    }

                    // switch comes from the switch field of the intercept_invalid_file_delete
                    // JSON. Because of the short-circuit, FileAJProcessor.Delete is registered
                    // only when switch is true, and the error is logged only when that
                    // registration returns false.
                    if(sharedPreferences.getBoolean("switch", false)
                            && !manager.registerProcessor(new FileAJProcessor.Delete())){
                        LoggerFactory.getTraceLogger().error("AspectJRegister", "Register aspectJ processor error, processor: FileAJProcessor$Delete");
                    }
                } catch (Throwable e) {
                    // Clearing the flag sits in its own try so that the original error is still
                    // logged even if this assignment throws.
                    try {
                        AliAspectCenter.useAspectProcessor = false;
                    } catch (Throwable t) {
                    }
                    // Logs the original failure, not anything thrown while clearing the flag.
                    LoggerFactory.getTraceLogger().error("AspectJRegister", e);
                }
            }
        });
    }
}
