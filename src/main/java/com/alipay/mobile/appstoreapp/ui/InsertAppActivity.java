/*
 * Acts as a pass-through screen that takes an app id from the launching intent and fetches that
 * app's server record on a background task. It then finishes itself and either starts the app with
 * the original intent extras or opens an error page in the H5 container. While the fetch runs,
 * onCreate also posts an 800 ms check on a main-looper handler. The background task sets
 * rpcFinished, and the delayed check shows a cancelable progress dialog only if that flag is still
 * false, so a quick fetch never shows a dialog. Cancelling the dialog finishes the activity, and
 * onDestroy dismisses the dialog and drops any pending handler callbacks.
 */
package com.alipay.mobile.appstoreapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APGenericProgressDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.FrameworkMonitor;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.AppServerModel;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.openplatform.R;

public class InsertAppActivity extends BaseActivity{
    /**
     * Created only by the delayed check in onCreate, so it stays null when the fetch completes
     * within 800 ms; onDestroy dismisses it only when set.
     */
    private APGenericProgressDialog progressDialog;
    /**
     * Attached to the progress dialog; backing out of the loading dialog or tapping outside it
     * closes this activity instead of leaving an empty screen behind.
     */
    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener(){
        @Override
        public final void onCancel(DialogInterface dialog){
            LogCatLog.d("InsertAppActivity", "onCancel");
            InsertAppActivity.this.finish();
        }
    };
    /**
     * Bound to the main looper so the delayed loading check runs on the UI thread, where the
     * dialog has to be created; onDestroy clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the background task once the fetch returns, whatever its result, and read by the
     * delayed check on the UI thread to decide whether a loading dialog is still needed.
     */
    boolean rpcFinished = false;
    /**
     * The whole extras bundle of the launching intent, handed unchanged to startApp so the target
     * app receives the same parameters.
     */
    Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is no app id to resolve, so the activity closes at once.
        if(intent == null){
            finish();
            return;
        }
        intentExtras = intent.getExtras();
        try{
            final String insertAppid = intent.getStringExtra("insertAppid");
            LogCatLog.d("InsertAppActivity", "onCreate: insertAppid=" + insertAppid);
            // An empty or missing id closes the screen before the layout is set or any fetch or
            // timer starts.
            if(TextUtils.isEmpty(insertAppid)){
                finish();
                return;
            }
            setContentView(R.layout.insert_app_activity);
            // Reset before the task is queued so the 800 ms check sees false until this fetch has
            // returned.
            rpcFinished = false;
            try{
                // executeUrgent runs the fetch off the UI thread; its result is applied later by
                // posting back with runOnUiThread.
                TaskExecutor.executeUrgent(new TaskRunnable("InsertAppActivity"){
                    @Override
                    public final void doWork(){
                        // 先获取小应用信息
                        final String TAG = "getServerApp";
                        long start = System.currentTimeMillis();
                        LogCatLog.i(TAG, "getAppRpc start.");
                        //走rpc拉取
                        AppServerModel appServerModel = ServiceHelper.appManageService().getAppForMiddlePage(insertAppid);
                        // A null model and a model without an app both lead to the not-found
                        // branch below; the model itself is kept so its result code can choose the
                        // error page.
                        final App app = appServerModel != null ? appServerModel.getApp() : null;
                        long cost = System.currentTimeMillis() - start;
                        LogCatLog.i(TAG, "getAppRpc end, time:" + cost);

                        // Set before the top-activity check, so the loading dialog is suppressed
                        // even when the result is then discarded.
                        rpcFinished = true;
                        Activity topActivity = (Activity) AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get();
                        // The result is dropped when this screen is finishing, for example after
                        // the user cancelled the dialog, or when another activity is in front, so
                        // no app or error page is opened in that case.
                        if(isFinishing() || !(topActivity instanceof InsertAppActivity)){
                            return;
                        }

                        InsertAppActivity.this.runOnUiThread(new Runnable(){
                            // 启动APP
                            @Override
                            public final void run(){
                                LogCatLog.d("InsertAppActivity", "authAndLaunch");
                                // Finishing first removes this screen from the back stack
                                // whichever page is opened next.
                                finish();
                                if(app != null){ //rpc返回的小应用列表解析出来不为空
                                    // An offline app opens the error page with the app id and an
                                    // error code chosen by app type: "40000" when isSmallProgram()
                                    // is true, otherwise "30000".
                                    if(app.isOffline()){ //小程序下架，跳转错误页
                                        LogCatLog.d("InsertAppActivity", "app.isOffline(),appid:" + insertAppid);

                                        Bundle data = new Bundle();
                                        String url = String.format("https://render.example/p/s/tinyapperror/?appId=%s&errorCode=%s", insertAppid, app.isSmallProgram() ? "40000" : "30000");
                                        data.putString("url", url);
                                        H5Bundle h5Bundle = new H5Bundle();
                                        h5Bundle.setParams(data);
                                        H5Service h5 = ServiceHelper.h5Service();
                                        // If the H5 service is unavailable, only an error is
                                        // logged and no page opens, while this activity is still
                                        // finished.
                                        if(null != h5){//拉起h5容器
                                            h5.startPage(null, h5Bundle);
                                        }else{
                                            LogCatLog.e("InsertAppActivity", "h5Service is null");
                                        }

                                        // Behaviour logging has its own try block so a logging
                                        // failure cannot skip the monitor report that follows.
                                        try{
                                            if(!TextUtils.isEmpty(insertAppid)){
                                                Behavor behavor = new Behavor();
                                                behavor.setBehaviourPro("OpenPlatform");
                                                behavor.setUserCaseID("OP-START-OFFLINE-01");
                                                behavor.setParam1(insertAppid); // appId
                                                behavor.addExtParam("appId", insertAppid);
                                                LoggerFactory.getBehavorLogger().event("openPage", behavor);
                                            }
                                        }catch(Exception e){
                                            LogCatLog.e("InsertAppActivity", "offlineAppSpm error");
                                        }

                                        // Reports the app id taken from the returned app, not the
                                        // id read from the intent.
                                        FrameworkMonitor.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).handleAppNotFound(app.getAppId(), "应用已下线");
                                    }else { //正常小应用
                                        // Normal case: starts the app by the server's app id and
                                        // forwards the original intent extras.
                                        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, app.getAppId(), intentExtras);//拉起对应appid的小应用
                                    }
                                }else{ //rpc返回的小应用列表解析出来为空
                                    LogCatLog.d("InsertAppActivity", "app is not find ,appid:" + insertAppid);

                                    // With no app but a base-info result, the server result code
                                    // picks the page: the three listed codes open the same error
                                    // page as the offline case, with the code itself as errorCode;
                                    // for example resultCode 40001 gives errorCode=40001.
                                    if(null != appServerModel && null != appServerModel.getAppBaseInfoRes()){
                                        if(appServerModel.getAppBaseInfoRes().resultCode == 30001
                                                || appServerModel.getAppBaseInfoRes().resultCode == 40001
                                                || appServerModel.getAppBaseInfoRes().resultCode == 50000){ //下线类错误码，跳转错误页

                                            Bundle data = new Bundle();
                                            String url = String.format("https://render.example/p/s/tinyapperror/?appId=%s&errorCode=%s", insertAppid, String.valueOf(appServerModel.getAppBaseInfoRes().resultCode));
                                            data.putString("url", url);
                                            H5Bundle h5Bundle = new H5Bundle();
                                            h5Bundle.setParams(data);
                                            H5Service h5 = ServiceHelper.h5Service();
                                            if(null != h5){//拉起h5容器
                                                h5.startPage(null, h5Bundle);
                                            }else{
                                                LogCatLog.e("InsertAppActivity", "h5Service is null");
                                            }

                                            try{
                                                if(!TextUtils.isEmpty(insertAppid)){
                                                    Behavor behavor = new Behavor();
                                                    behavor.setBehaviourPro("OpenPlatform");
                                                    behavor.setUserCaseID("OP-START-OFFLINE-01");
                                                    behavor.setParam1(insertAppid); // appId
                                                    behavor.addExtParam("appId", insertAppid);
                                                    LoggerFactory.getBehavorLogger().event("openPage", behavor);
                                                }
                                            }catch(Exception e){
                                                LogCatLog.e("InsertAppActivity", "offlineAppSpm error");
                                            }
                                        }else{ //其他错误，跳转noapp

                                            // Any other result code falls back to the generic
                                            // no-app page whose URL comes from the adapter
                                            // service.
                                            Bundle data = new Bundle();
                                            String url = ServiceHelper.openplatformAdapterService().getNoAppUrl();
                                            data.putString("url", url);
                                            H5Bundle h5Bundle = new H5Bundle();
                                            h5Bundle.setParams(data);
                                            H5Service h5 = ServiceHelper.h5Service();
                                            if(null != h5){//拉起h5容器
                                                h5.startPage(null, h5Bundle);
                                            }else{
                                                LogCatLog.e("InsertAppActivity", "h5Service is null");
                                            }
                                        }
                                    }else{ //返回结果对象为空，跳转noapp

                                        // A null model, or one without base info, also falls back
                                        // to the no-app page.
                                        Bundle data = new Bundle();
                                        String url = ServiceHelper.openplatformAdapterService().getNoAppUrl();
                                        data.putString("url", url);
                                        H5Bundle h5Bundle = new H5Bundle();
                                        h5Bundle.setParams(data);
                                        H5Service h5 = ServiceHelper.h5Service();
                                        if(null != h5){//拉起h5容器
                                            h5.startPage(null, h5Bundle);
                                        }else{
                                            LogCatLog.e("InsertAppActivity", "h5Service is null");
                                        }
                                    }
                                    // Every not-found path, whichever page was chosen above,
                                    // reports the intent's app id to the framework monitor.
                                    FrameworkMonitor.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).handleAppNotFound(insertAppid, "应用找不到");
                                }
                            }
                        });
                    }
                });
            }catch(Exception e){
                // If queuing the task throws, the activity closes itself, but only while it is not
                // already finishing and is still the front activity.
                Activity topActivity = (Activity) AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get();
                if(!isFinishing() && topActivity instanceof InsertAppActivity){
                    InsertAppActivity.this.runOnUiThread(new Runnable(){
                        @Override
                        public final void run(){
                            LogCatLog.d("InsertAppActivity", "Exception");
                            finish();
                        }
                    });
                }
            }
            LogCatLog.d("InsertAppActivity", "InsertAppActivity new");
            //800毫秒后如果未rpc出数据，起前台loading
            handler.postDelayed(new Runnable(){
                @Override
                public final void run(){
                    if(!isFinishing()){//当前的InsertAppActivity未finish
                        // isDestroyed keeps a dialog off a torn-down window; rpcFinished being
                        // true means the result handling is already under way.
                        if(!InsertAppActivity.this.isDestroyed() && !InsertAppActivity.this.rpcFinished){
                            InsertAppActivity.this.progressDialog = new APGenericProgressDialog(InsertAppActivity.this);
                            InsertAppActivity.this.progressDialog.setMessage("");
                            InsertAppActivity.this.progressDialog.setProgressVisiable(true);
                            // Both cancel routes, the back key and an outside touch, reach
                            // cancelListener, which finishes the activity.
                            InsertAppActivity.this.progressDialog.setCancelable(true);
                            InsertAppActivity.this.progressDialog.setOnCancelListener(InsertAppActivity.this.cancelListener);
                            InsertAppActivity.this.progressDialog.setCanceledOnTouchOutside(true);
                            InsertAppActivity.this.progressDialog.show();
                        }
                    }
                }
            }, 800);
        }catch(Exception e){
            // This handler only logs; it does not finish the activity.
            LogCatLog.e("InsertAppActivity", "get appid from intent,error");
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if(this.progressDialog != null){
            this.progressDialog.dismiss();
        }

        // Passing null removes every pending callback and message, so the delayed loading check
        // cannot fire after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }
}
