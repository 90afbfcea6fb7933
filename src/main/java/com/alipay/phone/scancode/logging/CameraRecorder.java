/*
 * Static recorders for camera permission and camera-open problems, all sending behaviour events
 * under "scan-camera-guide-seed" and told apart by user case id. The three dialog-operation
 * methods hand a task to CommonExecutor and return at once. The three result methods build and
 * send their event on the caller's thread. Each method first offers its arguments to the
 * redirector and does nothing more if the redirector handles the call.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.executor.CommonExecutor;

/**
 * 相机使用问题打点
 */
public final class CameraRecorder {
	public static ChangeQuickRedirect redirector;

	/**
	 * Schedules a PermissionChooseTask, which reports the operation under
	 * "permission-choose-dialog".
	 */
	public static void recordCameraPermissionChooseDialogOp2(String operation) {
		Object[] args = {operation};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCameraPermissionChooseDialogOp(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new PermissionChooseTask(operation));
	}

	/**
	 * errorCode is boxed into the argument array here; the task later sends it as a string
	 * together with operation and detail.
	 */
	public static void recordCameraOpenErrorDialogOp2(String operation, String detail, int errorCode) {
		Object[] args = {operation, detail, new Integer(errorCode)};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCameraOpenErrorDialogOp(java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CameraOpenErrorTask(operation, detail, errorCode));
	}

	/**
	 * Schedules a CameraForbidTask for the "camera-forbid-dialog" case.
	 */
	public static void recordCameraPermissionForbidDialogOp2(String operation) {
		Object[] args = {operation};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCameraPermissionForbidDialogOp(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CameraForbidTask(operation));
	}

	/**
	 * Sent synchronously, unlike the dialog methods above; the result string goes in param1 under
	 * "guide-open-result".
	 */
	public static void recordCameraGuidePermissionResult2(String result) {
		Object[] args = {result};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCameraGuidePermissionResult(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		Behavor behavor = new Behavor();
		behavor.setSeedID("scan-camera-guide-seed");
		behavor.setUserCaseID("guide-open-result");
		behavor.setAppID("10000007");
		behavor.setBehaviourPro("Scan");
		behavor.setParam1(result);
		LoggerFactory.getBehavorLogger().event("event", behavor);
	}

	/**
	 * Same shape as the guide result above, under "guide-openerror-guide-result".
	 */
	public static void recordCameraOpenErrorGuideResult2(String result) {
		Object[] args = {result};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCameraOpenErrorGuideResult(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		Behavor behavor = new Behavor();
		behavor.setSeedID("scan-camera-guide-seed");
		behavor.setUserCaseID("guide-openerror-guide-result");
		behavor.setAppID("10000007");
		behavor.setBehaviourPro("Scan");
		behavor.setParam1(result);
		LoggerFactory.getBehavorLogger().event("event", behavor);
	}

	/**
	 * Sends the result under "reboot-camera-state", also on the caller's thread.
	 */
	public static void recordRebotCameraResult2(String result) {
		Object[] args = {result};
		if (PatchProxy.proxy(args, null, redirector, true, "recordRebotCameraResult(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		Behavor behavor = new Behavor();
		behavor.setSeedID("scan-camera-guide-seed");
		behavor.setUserCaseID("reboot-camera-state");
		behavor.setAppID("10000007");
		behavor.setBehaviourPro("Scan");
		behavor.setParam1(result);
		LoggerFactory.getBehavorLogger().event("event", behavor);
	}
}
