/*
 * Broadcast receiver that refreshes egg configuration on a NORMAL background executor when an
 * intent's data extra equals a fixed value. The task removes an old egg cache directory from
 * external storage and creates the EggMgr singleton when a stored config list exists. It then
 * compares the stored config version with the stored next version and starts EggConfigRpcTask
 * unless they match.
 */
package com.alipay.mobile.egg.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.egg.rpc.EggConfigRpcTask;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;

public class TabChangeListener extends BroadcastReceiver{

    private void deleteOriginEggDir() {
        // External storage is touched only when it is mounted; otherwise the old directory is left
        // in place.
        if (isCanUseSDCard()) {
            // Resolves to <external storage>/Android/data/<package name>/cache/eggconfig.
            File folder = new File(Environment.getExternalStorageDirectory(),"/Android/data/" + LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo().packageName + "/cache/eggconfig");
            if (folder.exists() && folder.isDirectory()) {
                deleteDirWihtFile(folder);
            }
        }
    }

    /**
     * 判断SDCard是否可用
     */
    private boolean isCanUseSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Deletes files first, then subdirectories, then the directory itself, because File.delete
     * fails on a non-empty directory. An unlistable directory returns early and is left
     * in place.
     */
    private void deleteDirWihtFile(File dir) {
        try {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}


			for (File file : files) {
				if (file.isFile())
					file.delete(); // 删除所有文件
				else if (file.isDirectory())
					deleteDirWihtFile(file); // 递规的方式删除文件夹
			}
			dir.delete();// 删除目录本身
		}

		catch (Exception e) {
			LoggerFactory.getTraceLogger().error("TabChangeListener", e);
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "20000217".equals(intent.getStringExtra("data"))) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            // Runs off the broadcast thread because the task deletes files and starts an RPC task.
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            	
        		@Override
				public void run() {
        			deleteOriginEggDir();
        			String jsonStr = EggHelper.getString("egg_config_list_pb");
					if (!StringUtils.isEmpty(jsonStr)) {
						// The return value is unused. Creating the singleton runs EggMgr's
						// constructor, which parses the stored list and builds its pattern and
						// effect maps.
						EggMgr.getInstance();
					}
					long version = 0;
					jsonStr = EggHelper.getString("egg_config_version_pb");
					if (!StringUtils.isEmpty(jsonStr)) {
						// Stored values must be decimal longs; otherwise Long.parseLong throws
						// NumberFormatException out of run.
						version = Long.parseLong(jsonStr);
					}
					long nextVersion = 0;
					jsonStr = EggHelper.getString("egg_config_next_version_pb");
					if(!StringUtils.isEmpty(jsonStr)){
						nextVersion = Long.parseLong(jsonStr);
					}
					// A zero version means nothing was stored, so a request is always made. For
					// example, version 7 with next version 7 skips the request, while 7 and 8
					// requests with 7.
					if (version !=0 && version == nextVersion) {
						return;
					}
					EggConfigRpcTask eggConfigRpcTask = new EggConfigRpcTask();		
					eggConfigRpcTask.execute(version);
				}
			});
        }
    }
}
