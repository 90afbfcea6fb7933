/*
 * Provides a debug panel whose buttons all go through one onClick that branches on view id. The
 * buttons start an app by id, inspect locally stored app and stage data, refresh stages over RPC
 * and send developer broadcasts. onCreate wires the buttons, reads the logged-in user's id that
 * the stage queries need, and mounts an add-to-home component if the service returns one.
 * Inspection results are turned into strings (toString or JSON) and handed to
 * OpenplatformShowActivity through the "showString" extra. The RPC refresh runs on a background
 * task and reports back on the UI thread, where it closes the progress dialog it opened.
 */
package com.alipay.mobile.appstoreapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.persist.AppDao;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformDaoHelper;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.openplatform.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenplatformToolActivity extends BaseFragmentActivity implements View.OnClickListener{
    private APEditText launchAppText;
    private APEditText appIdText;
    private APEditText stageText;
    private String userId;
    /**
     * Parent stage codes from the adapter service, read when the activity object is constructed;
     * both the refresh-time listing and the RPC refresh iterate over them.
     */
    private final String[] preInstallStages = ServiceHelper.openplatformAdapterService().getPreInstallParentStages();
    /**
     * App id passed to getAddHomeComponent in onCreate.
     */
    private static String addHomeAppId = "20000118*";

    @Override
    public void onClick(View v){

        if(v.getId() == R.id.launch_bt){
            // The launch and lookup fields show a short toast and do nothing else when left empty.
            String appId = launchAppText.getText().toString();
            if(TextUtils.isEmpty(appId)){
                toast(getString(R.string.openplatform_tool_toast_appid), Toast.LENGTH_SHORT);
            }else{
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, null);
            }
        }else if(v.getId() == R.id.get_app){
            String appId = appIdText.getText().toString();
            if(TextUtils.isEmpty(appId)){
                toast(getString(R.string.openplatform_tool_toast_appid), Toast.LENGTH_SHORT);
            }else{
                // Reads the stored record for the id; an unknown id is shown as an empty string
                // rather than causing a failure.
                AppEntity appEntity = AppDao.getDao().getAppByAppId(appId);
                String showStr = "";
                if(appEntity!=null)
                    showStr=appEntity.toString();

                Intent intent = new Intent(this, OpenplatformShowActivity.class);
                intent.putExtra("showString", showStr);
                startActivity(intent);
            }
        }else if(v.getId() == R.id.get_stage){
            String secondStage = stageText.getText().toString();
            if(TextUtils.isEmpty(secondStage)){
                this.toast(this.getString(R.string.openplatform_tool_toast_stage), 0);
            }else{
                // Looks up the apps for the typed stage code under the current user id; the list
                // is shown as a JSON array.
                List<AppStageInfo> appEntities = OpenplatformDaoHelper.getAppsForStage(this.userId, secondStage, false);
                String appsStr = JSONArray.toJSONString(appEntities);
                Intent intent = new Intent(this, OpenplatformShowActivity.class);
                intent.putExtra("showString", appsStr);
                startActivity(intent);
            }
        }else if(v.getId() == R.id.stage_refreshtime){
            // Keyed by second-level stage code, so a code that appears under two parent stages
            // keeps only the last refresh time written.
            Map<String, String> showMap = new HashMap<String, String>();

            for(String stageCode : this.preInstallStages){
                List<StageViewEntity> stageViewEntities = OpenplatformDaoHelper.getStageViewsByParStageCode(userId, stageCode);
                if(stageViewEntities!=null&&!stageViewEntities.isEmpty()){
                // Refresh times are millisecond timestamps, formatted in the device's default time
                // zone.
                final SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    for(StageViewEntity stageViewEntity:stageViewEntities){
                        String lastRefreshTime = dfs.format(new Date(stageViewEntity.getLastRefreshTime()));
                        showMap.put(stageViewEntity.getSecondStageCode(),lastRefreshTime);
                    }
                }
            }
            String showStr = JSON.toJSONString(showMap);
            Intent intent = new Intent(this, OpenplatformShowActivity.class);
            intent.putExtra("showString", showStr);
            startActivity(intent);
        }else if(v.getId() == R.id.rpc_stage){
            // The dialog opened here is closed in the posted runnable whether or not the refresh
            // succeeded.
            showProgressDialog("");
            TaskExecutor.executeUrgent(new TaskRunnable("OpenplatformToolActivity"){

                @Override
                protected void doWork(){
                    // Runs on the executor thread; only the boolean result crosses back to the UI
                    // thread, where a failure shows a toast.
                    final boolean success = ServiceHelper.appManageService().getRpcForTool(preInstallStages);
                    runOnUiThread(new Runnable(){

                        @Override
                        public void run(){
                            if(!success){
                                toast(getString(R.string.openplatform_tool_stage_toast), Toast.LENGTH_SHORT);
                            }
                            dismissProgressDialog();
                        }
                    });
                }
            });
        }else if(v.getId() == R.id.bug_me){
            LogCatLog.d("OpenplatformToolActivity", "bug_me broadcast");
            // Both developer buttons send the same local broadcast action; the second differs only
            // by adding an "h5devType" extra.
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(new Intent("h5bugMeStartUp"));
        }else if(v.getId() == R.id.nebula_dev){
            LogCatLog.d("OpenplatformToolActivity", "nebula_dev broadcast");
            Intent h5DevIntent = new Intent("h5bugMeStartUp");
            h5DevIntent.putExtra("h5devType", "h5devH5App");
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(h5DevIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openplatform_tool);
        launchAppText = (APEditText) findViewById(R.id.launch_app_tv);
        appIdText = (APEditText) findViewById(R.id.app_text);
        stageText = (APEditText) findViewById(R.id.stage_text);
        findViewById(R.id.launch_bt).setOnClickListener(this);
        findViewById(R.id.get_app).setOnClickListener(this);
        findViewById(R.id.get_stage).setOnClickListener(this);
        findViewById(R.id.stage_refreshtime).setOnClickListener(this);
        findViewById(R.id.rpc_stage).setOnClickListener(this);
        findViewById(R.id.bug_me).setOnClickListener(this);
        findViewById(R.id.nebula_dev).setOnClickListener(this);
        // The stage queries need the user id; without a login that has user info, the activity
        // finishes.
        AuthService authService = ServiceHelper.authService();
        if(authService.isLogin() && authService.getUserInfo() != null){
            this.userId = authService.getUserInfo().getUserId();
        }else{
            finish();
        }

        // The component is optional: when the service returns null, the frame keeps its layout
        // contents; otherwise the component replaces whatever the frame holds.
        AddToHomeComponent addComponent = ServiceHelper.appManageService().getAddHomeComponent(addHomeAppId, this);
        if(addComponent != null){
            FrameLayout layout = (FrameLayout) findViewById(R.id.add_fl);
            layout.removeAllViews();
            layout.addView(addComponent);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
