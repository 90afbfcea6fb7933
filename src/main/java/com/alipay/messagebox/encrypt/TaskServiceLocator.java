/*
 * Looks up the framework's TaskScheduleService by its interface name through the application's
 * MicroApplicationContext.
 */
package com.alipay.messagebox.encrypt;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public final class TaskServiceLocator {

	
	public static TaskScheduleService getTaskScheduleService(){
		// Stays null when the application has no micro application context.
		TaskScheduleService taskScheduleService = null;
		MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		if(microApplicationContext != null){
			taskScheduleService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
		}
		return taskScheduleService;
	}
		
}
