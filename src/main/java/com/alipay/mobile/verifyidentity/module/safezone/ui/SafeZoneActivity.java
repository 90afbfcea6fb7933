/*
 * Shows a waiting screen while a device and location snapshot is collected and sent by RPC, then
 * reports the outcome to the module context and finishes. onCreate picks a strong or soft layout,
 * starts a 500 ms timer and requests location. Each location listener ends in reportInfo, which
 * posts the upload. The upload and the timer ticks run on AsyncTaskExecutor threads and meet
 * through the volatile flags dataUploaded and twoSecondsShown and the response monitor. As a
 * result, the screen stays up for at least two seconds and gives up after eight. notifyResult is
 * the single exit and acts only once.
 */
package com.alipay.mobile.verifyidentity.module.safezone.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.safezone.entity.DeviceInfoEntity;
import com.alipay.mobile.verifyidentity.module.safezone.entity.SafeZoneInfo;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;
import com.alipay.mobile.verifyidentity.utils.ReportHelper;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import java.util.HashMap;
import java.util.Map;

public class SafeZoneActivity extends BaseVerifyActivity{
    static private final String TAG = "SafeZoneActivity" ;

    //强提醒
    public static final int STRONG = 1;
    //弱提醒
    public static final int SOFT = 2;
    //提醒方式
    int noticeType = STRONG;
    //安全区域action
    String safeAreaAction = "VERIFY_SAFEAREA";

    //强提醒的UI 消息图标
    ImageView iconView;
    //强提醒的UI 进度条
    ProgressBar rotateProgress ;

    //弱提醒的UI 进度1\2\3
    ImageView doingIcon1 ;
    ImageView doingIcon2 ;
    ImageView doingIcon3 ;

    //设备信息实体类
    SafeZoneInfo mSafeZoneInfo = new SafeZoneInfo();

    /**
     * Grows by timerInterval on each tick, so it counts ticks, not wall-clock time. At 500 ms,
     * 2000 is the fourth tick and 8000 the sixteenth.
     */
    long elapsedTime = 0 ;

    //标记页面显示超过2秒
    volatile boolean twoSecondsShown = false ;

    //标记数据是否上传完毕
    volatile boolean dataUploaded = false ;

    //标记结果是否已回调
    private boolean resultNotified = false ;

    //标记是否收到定位信息
    boolean locationReceived = false ;

    /**
     * Null until a location listener stores a real location.
     */
    LBSLocation location;

    /**
     * Starts as an empty response and is replaced by the RPC result before dataUploaded turns
     * true. Its object is also the monitor for the two-second wait between the timer and upload
     * threads.
     */
    MICRpcResponse response = new MICRpcResponse() ;

    //主线程 handler
    Handler handler = new Handler();
    //计时任务
    Runnable timerRunnable = new TimerRunnable();
    //上传任务
    private UploadRunnable uploadRunnable = new UploadRunnable();

    /**
     * Tick period in milliseconds. The two-second check compares elapsedTime with 2000 exactly, so
     * this value must divide 2000.
     */
    int timerInterval = 500;

    /**
     * Shared with AnimationRunnable, which increments it and resets it to 0 after step 3.
     */
    int animationStep = 0;


    private LBSLocationManagerProxy locationProxy;

    /**
     * Taken when the timer starts in onCreate. It is the base for the durations logged in
     * onDestroy.
     */
    private long startTime = 0;
    /**
     * Stamped by the failure callbacks of both location listeners.
     */
    long locationTime = 0;

    /**
     * Static, so it outlives the instance. onDestroy sets it when no location arrived, and a
     * location callback that comes later finds it set and skips the upload. onResume of any
     * instance clears it.
     */
    static private boolean engineObstructed = false; //引擎回调是否阻塞


    /**
     * Paired with uploadEndTime, which the upload thread sets after the RPC returns. Together they
     * give the uploadTime value logged in onDestroy.
     */
    private long uploadStartTime = 0;
    long uploadEndTime = 0;

    /**
     * 设置icon透明度
     */
    static void setIconAlpha(ImageView iconView, int alpha){
        if (iconView == null) {
            VerifyLogCat.w(TAG, "Progress round view is null") ;
            return ;
        }
        // getDrawable() may return null. Any exception here is only logged, so a failed alpha
        // change never stops the timer or the animation.
        try{
            iconView.getDrawable().setAlpha(alpha);
        }catch(Exception e){
            VerifyLogCat.w(TAG, "Progress show exception: "+e) ;
        }
    }

    /**
     * 写log
     */
    final void logEvent(BehaviourIdEnum type, String event,
                        String behavourCode, String params, Map<String, String> status) {
        // Any exception, such as one from a null mModule, is caught and logged. Behaviour logging
        // therefore never breaks the flow.
        try {
            VerifyBehavorLogger.logBehavor(
                    type,
                    event,
                    "20000666",
                    behavourCode,
                    mModule.getToken(),
                    mModule.getVerifyId(),
                    params,
                    status);
        } catch (Exception e) {
            VerifyLogCat.w(TAG, "mModule is null. can't write log");
        }
    }

    /**
     * 记录定位结果
     */
    void logLocationResult(String result, String fromAmap) {
        // The caller's result becomes the log params. The status map carries
        // DeviceInfoEntity.isGaoDeInstalled(mModule) as a string and the fromAmap value, which
        // every caller here passes as "".
        Map<String, String> status = new HashMap<String, String>();
        status.put(
                "isAmapInstalled",
                String.valueOf(DeviceInfoEntity
                        .isGaoDeInstalled(mModule)));
        status.put("isFromAmap", fromAmap);
        logEvent(BehaviourIdEnum.EVENT, "UC-MobileIC-150527-09", "aqqdygd",
                result, status);
    }

    /**
     * 调整进度条
     */
    protected void ajustProgressBarSize(){
        // Only the strong layout has iconView and rotateProgress. In soft mode both are null, so
        // nothing is resized.
        if(STRONG != noticeType){
            VerifyLogCat.i(TAG, "it's not strong prompt，need not to adjust progress");
            return;
        }
        // Posted through runOnUiThread so the resize runs on the main thread. Because onResume
        // calls this method, the resize repeats on every resume.
        runOnUiThread(new IconSizeTask(this));
    }

    /**
     * Single exit of the screen, reached from the upload thread, a timer thread and back presses.
     */
    protected void notifyResult(Object o){
        // The check-and-set is locked on the activity, so only the first caller continues. Later
        // calls return here, such as the eight-second tick after the upload has already reported.
        synchronized (this) {
            if (resultNotified) {
                return;
            }
            resultNotified = true;
        }
        VerifyLogCat.i(TAG, "safezone is over and stop timing");
        //关闭计数器\上传任务
        handler.removeCallbacks(timerRunnable) ;
        handler.removeCallbacks(uploadRunnable) ;
        if(null == o){
            VerifyLogCat.i(TAG, "safezone result is null");
        }else{
            VerifyLogCat.i(TAG, "safezone result："+ o.toString());
        }
        // A MICRpcResponse is wrapped in a new ModuleExecuteResult, and a DefaultModuleResult is
        // passed through. Anything else, including null, becomes DefaultModuleResult("1001").
        ModuleExecuteResult result = null;
        if (o instanceof MICRpcResponse) {
            result = new ModuleExecuteResult();
            result.setMICRpcResponse((MICRpcResponse) o);
        } else if (o instanceof DefaultModuleResult) {
            result = (DefaultModuleResult) o;
        } else {
            result = new DefaultModuleResult("1001");
        }

        mMicroModuleContext.notifyModuleResult(mModule.getVerifyId(), mModule.getToken(),
                mModule.getModuleName(), result);

        // 把当前页面finish掉
        mMicroModuleContext.finishModule(mModule.getVerifyId(), mModule.getToken(),
                SafeZoneActivity.this.mModule.getModuleName());

    }

    /**
     * super.onBackPressed is not called. The page closes through the finishModule call in
     * notifyResult, and its once-only guard ignores repeated presses.
     */
    @Override
    public void onBackPressed() {
        logEvent(BehaviourIdEnum.CLICKED, "UC-MobileIC-150527-06", "aqqdjfh",
                null, null);
        //return user cancal
        notifyResult(new DefaultModuleResult("1003"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEvent(BehaviourIdEnum.OPENPAGE, "UC-MobileIC-150527-05", "aqqymfw",
                null, null);
        locationProxy = LBSLocationManagerProxy.getInstance();
        int defaultValue = STRONG;   //默认为 强提醒
        // A missing extra gives STRONG. Any other value selects the soft layout and its three dot
        // icons, leaving iconView and rotateProgress null.
        noticeType = getIntent().getIntExtra("noticeType",defaultValue);
        // 根据提醒模式不同，设置显示样式
        if (STRONG == noticeType) {  //strongType
            setContentView(R.layout.safezone_strong_notice); //设置layout
            iconView = (ImageView) findViewById(R.id.safezone_icon_view); //强提醒 消息图标
            rotateProgress = (ProgressBar) findViewById(R.id.safezone_icon_rotate_progress);//强提醒 进度条

        } else {
            setContentView(R.layout.safezone_soft_notice); //设置弱提醒layout
            doingIcon1 = (ImageView) findViewById(R.id.doing_icon_1);
            doingIcon2 = (ImageView) findViewById(R.id.doing_icon_2);
            doingIcon3 = (ImageView) findViewById(R.id.doing_icon_3);

            // Dots 2 and 3 are dimmed now, because the first animation step only comes
            // timerInterval ms later.
            setIconAlpha(doingIcon2,153);
            setIconAlpha(doingIcon3,102);
        }

        startTime = System.currentTimeMillis();
        // The timer starts before location is requested, so the two- and eight-second limits apply
        // even if location never answers.
        handler.postDelayed(timerRunnable,timerInterval);  // 启动计时器

        // Initialised before location is requested, because any location callback can start the
        // upload that serialises mSafeZoneInfo.
        mSafeZoneInfo.location.device.init(mModule);
        mSafeZoneInfo.location.network.init(mModule);
        mSafeZoneInfo.location.position.init(mModule);

        // 服务端控制侧设置的老定位搜集 标识：getReportFlag（String）  安全区域使用老定位
        if ("Y".equalsIgnoreCase(ReportHelper.getReportFlag(this, ReportHelper.oldLocSZ))){
            VerifyLogCat.i(TAG, "服务端指定本次用旧定位接口");

            //建立定位
            VerifyLogCat.i(TAG, "start requestLocationUpdates");
            locationProxy.requestLocationUpdates(SafeZoneActivity.this,new LegacyLocationListener(this),true);
        }else {
            VerifyLogCat.i(TAG, "本次定位用新接口");
            LBSLocationManagerService locationManagerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(LBSLocationManagerService.class
                            .getName());
            VerifyLogCat.i(TAG, "start requestLocationUpdates");
            LBSLocationRequest request = new LBSLocationRequest();
            request.setBizType("VerifyIdentity");
            request.setNeedAddress(false);
            locationManagerService.locationWithRequest(request, new LocationUpdateListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        // No location callback arrived before destruction. The static flag makes any late callback
        // skip the upload, and the log records time since start with uploadTime 0.
        if(!locationReceived){
            engineObstructed = true;
            VerifyLogCat.w(TAG, "Process of safezone is obstruction by verifyidentity engine (verifyientity engine has not callback)");
            Map<String, String> status = new HashMap<String, String>();
            status.put("uploadTime", "0");
            logEvent(BehaviourIdEnum.EVENT, "UC-MobileIC-150527-10", "aqqjcjs",
                    String.valueOf(System.currentTimeMillis() - startTime), status);
        } else {
            Map<String, String> status = new HashMap<String, String>();
            // For example, an uploadStartTime of 1000 and an uploadEndTime of 1800 log an
            // uploadTime of 800.
            status.put("uploadTime", String.valueOf(uploadEndTime - uploadStartTime));
            logEvent(BehaviourIdEnum.EVENT, "UC-MobileIC-150527-10", "aqqjcjs",
                    String.valueOf(locationTime - startTime), status);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 引擎回调不再阻塞
        engineObstructed = false;
        // 调整进度条大小
        ajustProgressBarSize();
    }

    /**
     * Called by the location listeners. handler.post moves the start of the upload to the main
     * thread, and UploadRunnable then hands the RPC to the executor.
     */
    protected void reportInfo() {
        if(engineObstructed){
            VerifyLogCat.i(TAG, "location callback is too late. Can not report info again!");
        } else {
            VerifyLogCat.i(TAG, "reportInfo");
            uploadStartTime = System.currentTimeMillis();
            handler.post(uploadRunnable);
        }
    }

    /**
     * Each tick is posted to the main handler but moves its work to AsyncTaskExecutor, so the
     * sleep below never blocks the UI. The animation goes back to the UI through runOnUiThread.
     */
    class TimerRunnable implements Runnable {

        private TimerRunnable() {
        }

        @Override
        public void run() { // do a timer task
            AsyncTaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    //主线程中调用UI动画
                    runOnUiThread(new AnimationRunnable(SafeZoneActivity.this));
                    //计算 时间
                    elapsedTime += timerInterval;

                    VerifyLogCat.i(TAG, "safezone has shown "+elapsedTime/(float)1000+"seconds...");

                    // At the two-second point, this thread writes twoSecondsShown before reading
                    // dataUploaded, while the upload thread writes dataUploaded before reading
                    // twoSecondsShown. Because both flags are volatile, at least one side sees the
                    // other: either this branch wakes the waiting upload, or the upload never
                    // waits.
                    if(2000 == elapsedTime){
                        VerifyLogCat.i(TAG, "safezone has shown more than or equal to 2 seconds");
                        twoSecondsShown = true;
                        //是否上传数据
                        if(dataUploaded){
                            // Locks the object the upload thread waits on. A true dataUploaded
                            // guarantees that response already holds the RPC result. Returning
                            // here stops the timer, because the woken upload thread calls
                            // notifyResult.
                            synchronized (response) {
                                VerifyLogCat.i(TAG, "Data has been uploaded, the notification process to callback verifyidentity engine");
                                response.notifyAll();
                                return;
                            }
                        }
                    }else if(elapsedTime >= 8000){
                        // At the eight-second limit with no upload, a toast is shown and this
                        // thread sleeps 2 s so the toast stays visible, then the module fails with
                        // 1001. With an upload done, notifyResult(response) returns at once if the
                        // upload thread already reported.
                        VerifyLogCat.i(TAG, "Safezone has shown more than or equal to 8 seconds");
                        if(!dataUploaded){
                            VerifyLogCat.i(TAG, "Failed to complete the data reported more than eight seconds, callback verifyidentity failure");
                            toast(getResources().getString(R.string.network_unavailable),0);
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {

                            }
                            notifyResult(new DefaultModuleResult("1001"));
                            return;
                        }else{
                            VerifyLogCat.i(TAG, "What is going on...");
                            notifyResult(response);
                            return;
                        }
                    }

                    // Reached only when no limit ended the timer, and schedules the next tick.
                    handler.postDelayed(timerRunnable, timerInterval);
                }

            }, "TimerRunnable");
        }

    }

    /**
     * Posted by reportInfo. The RPC, the two-second wait and any error pause all run on an
     * executor thread instead of the main thread.
     */
    class UploadRunnable implements Runnable {

        private UploadRunnable() {
        }

        @Override
        public void run() { // do a eventaction task

            AsyncTaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        MICRpcRequest request = new MICRpcRequest();
                        request.module = SafeZoneActivity.this.mModule.getModuleName();
                        request.verifyId = mModule.getVerifyId();
                        request.action = safeAreaAction;
                        request.token = SafeZoneActivity.this.mModule.getToken();
                        // Security and bio data are filled in synchronously before serialisation,
                        // so they are part of the JSON payload.
                        mSafeZoneInfo.location.device.initSecDataAndBioInfoSync(SafeZoneActivity.this);
                        String jsonData = JSONArray.toJSONString(mSafeZoneInfo);
                        VerifyLogCat.i(TAG, "safezone data json str："+jsonData);
                        request.data = jsonData;
                        MICRpcServiceBiz mbtb = new MICRpcServiceBiz();
                        // Blocking call. An RpcException lands in the catch below.
                        response = mbtb.dispatch(request);

                        // response is assigned before the volatile write to dataUploaded, so a
                        // timer thread that sees dataUploaded as true also locks this new
                        // response.
                        uploadEndTime = System.currentTimeMillis();
                        //标记数据已上传
                        dataUploaded = true;

                        // The upload finished before two seconds had passed, so the thread waits
                        // on response until the timer sets twoSecondsShown and notifies. The flag
                        // is rechecked under the lock in a loop, so a notify sent before the wait
                        // begins is not missed, and spurious wakeups loop back.
                        if(!twoSecondsShown){
                            synchronized (response) {
                                try {
                                    VerifyLogCat.i(TAG, "has finished uploading data, but the page is not sufficient for 2 seconds, start the waiting");
                                    while (!twoSecondsShown) {
                                        response.wait();
                                    }
                                } catch (InterruptedException e) {
                                    // On interrupt the wait ends early, and the result is still
                                    // reported below.
                                    VerifyLogCat.w(TAG, "waiting is interrupted: "+e);
                                }
                            }
                            VerifyLogCat.i(TAG, "waiting for the end, close safezone");
                        }

                        notifyResult(response);

                    } catch (RpcException e) {

                        // On network failure a toast is shown, then this background thread pauses
                        // 2 s so the toast can be seen before the module fails with 1001.
                        toast(getResources().getString(R.string.network_unavailable),0);
                        //if response error . delay to finish
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {

                        }
                        notifyResult(new DefaultModuleResult("1001"));

                    }
                }

            }, safeAreaAction);

        }
    }


}
