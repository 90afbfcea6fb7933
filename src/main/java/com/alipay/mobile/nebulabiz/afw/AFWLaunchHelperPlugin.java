/*
 * Handles four JavaScript bridge actions in the H5 container for a silent package download task,
 * whose id is read from the config key afw_silentTaskId. onPrepare registers the action names, and
 * interceptEvent routes each event. checkDownload and installApp ask ResourcePreDownloadService
 * for the task's status, and stopSilentTask discards the task. saveConfig writes a uri string to
 * the file afw_jumpUri in the app's files directory, which AFWSharedProvider reads back. Every
 * method first calls PatchProxy.proxy with its own signature string; when that result is marked
 * supported, it returns that result instead of running its own body.
 */
package com.alipay.mobile.nebulabiz.afw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.resourcemanager.api.ResourcePreDownloadService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.File;
import java.io.FileOutputStream;

public class AFWLaunchHelperPlugin extends H5SimplePlugin {
	private static final String TAG = "AFWLaunchHelperPlugin";
	private static final String ACTION_CHECKDOWNLOAD = "afw.checkDownload";
	private static final String ACTION_SAVE_CONFIG = "afw.saveConfig";
	private static final String ACTION_STOP_TASK = "afw.stopSilentTask";
	private static final String ACTION_INSTALL = "afw.installApp";
	/**
	 * Passed to every PatchProxy.proxy call here; when the call reports a supported result, the
	 * method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Reads the id from config on each call, so a changed afw_silentTaskId takes effect on the
	 * next action; callers treat a null or empty id as no task.
	 */
	private String getTaskId() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTaskId()", new Class[0], String.class);
		String obj;
		if (proxyResult.isSupported) {
			obj = (String) proxyResult.result;
		} else {
			obj = NebulaBiz.getConfig("afw_silentTaskId");
		}
		return obj;
	}

	/**
	 * Returns false when there is no task id or no ResourcePreDownloadService is found; otherwise
	 * returns the Boolean in the first slot of the status pair for the task.
	 */
	private boolean checkDownLoad() {
		boolean z = false;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkDownLoad()", new Class[0], Boolean.TYPE);
		if (proxyResult.isSupported) {
			z = ((Boolean) proxyResult.result).booleanValue();
		} else {
			String taskId = getTaskId();
			if (!(TextUtils.isEmpty(taskId))) {
				ResourcePreDownloadService service = (ResourcePreDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ResourcePreDownloadService.class.getName());
				if (service != null) {
					z = Boolean.class.cast(service.queryResourcePreDownloadStatus(taskId).first).booleanValue();
				}
			}
		}
		return z;
	}

	private void saveFile(Context ctx, String uri) {
		if (!(PatchProxy.proxy(new Object[]{ctx, uri}, this, changeQuickRedirect, false, "saveFile(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported)) {
			try {
				// Same fixed name that AFWSharedProvider.query opens, so the two classes share
				// this file.
				File f = new File(ctx.getFilesDir(), "afw_jumpUri");
				if (!f.exists()) {
					f.createNewFile();
				}
				// Uses the platform default charset, which the provider also uses to decode; a
				// null uri throws here and is only logged by the catch below.
				byte[] data = uri.getBytes();
				// Opened without append, so each save truncates the file, leaving only the latest
				// uri.
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(data);
				fos.flush();
				fos.close();
			} catch (Exception e2) {
				LoggerFactory.getTraceLogger().warn(TAG, e2);
			}
		}
	}

	private void saveConfig(Context ctx, String uri) {
		if (!(PatchProxy.proxy(new Object[]{ctx, uri}, this, changeQuickRedirect, false, "saveConfig(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported)) {
			saveFile(ctx, uri);
		}
	}

	private void stopDownload() {
		if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopDownload()", new Class[0], Void.TYPE).isSupported)) {
			String taskId = getTaskId();
			if (!(TextUtils.isEmpty(taskId))) {
				ResourcePreDownloadService service = (ResourcePreDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ResourcePreDownloadService.class.getName());
				if (service != null) {
					service.discardResourcePreDownloadTask(taskId);
				}
			}
		}
	}

	private void install() {
		if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "install()", new Class[0], Void.TYPE).isSupported)) {
			String taskId = getTaskId();
			if (!(TextUtils.isEmpty(taskId))) {
				ResourcePreDownloadService service = (ResourcePreDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ResourcePreDownloadService.class.getName());
				if (service != null) {
					try {
						// First element is the finished flag and second the local path of the
						// downloaded file; nothing is launched until the flag is true.
						Pair downloadState = service.queryResourcePreDownloadStatus(taskId);
						if (Boolean.class.cast(downloadState.first).booleanValue()) {
							String filePath = String.class.cast(downloadState.second);
							Intent intent = new Intent();
							intent.addFlags(268435456);
							intent.setAction("android.intent.action.VIEW");
							// The package-archive MIME type makes the system route this VIEW
							// intent to the package installer.
							intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
							// Started from the application context rather than the event's
							// activity.
							LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(intent);
						}
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().warn(TAG, e);
					}
				}
			}
		}
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext context) {
		// Starts true, so every action that reaches the body counts as handled.
		boolean z = true;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			z = ((Boolean) proxyResult.result).booleanValue();
		} else {
			String action = event.getAction();
			// Only checkDownload replies through the bridge context; the other three actions do
			// their work without sending success or error.
			if (ACTION_CHECKDOWNLOAD.equals(action)) {
				if (checkDownLoad()) {
					context.sendSuccess();
				} else {
					context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
				}
			} else if (ACTION_SAVE_CONFIG.equals(action)) {
				// The uri param defaults to null when the event has none.
				saveConfig(event.getActivity(), H5Utils.getString(event.getParam(), "uri", null));
			} else if (ACTION_STOP_TASK.equals(action)) {
				stopDownload();
			} else if (ACTION_INSTALL.equals(action)) {
				install();
			}
		}
		return z;
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		if (!(PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported)) {
			filter.addAction("afw.checkDownload");
			filter.addAction("afw.saveConfig");
			filter.addAction("afw.stopSilentTask");
			filter.addAction("afw.installApp");
		}
	}
}
