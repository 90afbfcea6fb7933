/*
 * Abstract base for an AR page render that hands the device camera between the page's scan camera,
 * reached through PageCallback, and an AR camera opened by CameraManager and connected to the 3D
 * render presenter. create() must run after setPageCallback, because it reads the camera handler
 * from pageCallback; it builds both presenters, the scan engine (whose frame-event listener is
 * this render) and the CameraManager. The handoff is a chain: switchToArCamera asks the page to
 * close its camera, cameraCallback.onCameraClose then opens the AR camera, and onConnected marks
 * it ready and turns scanning on; switchToScanCamera runs the reverse. A 15-second checker shows
 * an error dialog if the AR camera has not connected by then. Volatile flags such as tabEntry,
 * isAlive and the camera-readiness pair are read by main-thread, camera and background callbacks
 * to decide whether each step still applies. The class also saves screenshots and recordings, and
 * updates a red point from long-link sync messages.
 */
package com.alipay.mobile.scan.arplatform.app.render;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.bqcscanservice.plugin.PluginType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DEnginePresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DRenderPresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.BasePresenter;
import com.alipay.mobile.scan.arplatform.app.scan.A3DScanEngine;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.util.ARState;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;
import com.alipay.mobile.scan.arplatform.service.ScanBridge;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;
import com.alipay.mobile.scan.arplatform.util.TaskStamp;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.android.phone.falcon.arplatform.FalconRecObjInfo;

import java.io.File;
import java.util.Map;

public abstract class GeneralArRender implements A3DScanEngine.OnFrameEventListener, PageListener {
	public static final String TAG = "GeneralArRender";

	protected BasePresenter enginePresenter;
	protected BasePresenter renderPresenter;
	protected PageCallback pageCallback;
	protected Context context;
	protected ArScanView arScanView;
	protected CameraManager cameraManager;
	/**
	 * Read only in switchCamera, where the pet button is left untouched while the state is
	 * RENDERING.
	 */
	protected ARState curState = ARState.START_RECOGNIZE;
	/**
	 * Starts at Norm and is written here only through setBackPressState.
	 */
	protected BackPressState backPressState = BackPressState.Norm;
	/**
	 * Bound to the main looper, so every posted runnable touches views on the UI thread whichever
	 * thread posts it.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	protected InitParams mInitParams;
	/**
	 * Fires reportCameraOpenError unless removed first; it is removed when the AR camera connects,
	 * when onPause closes the camera, or when an error is reported.
	 */
	private Runnable cameraOpenChecker = new Runnable() {
		@Override
		public void run() {
			reportCameraOpenError();
		}
	};
	/**
	 * Created in create(); getCityCode reads it and changeCityCode advances it, and its value is
	 * what the logs print as postcode.
	 */
	protected volatile TaskStamp taskStamp;
	/**
	 * Gates onResume, onPause and both cameraCallback methods; while false they leave the camera
	 * alone.
	 */
	protected volatile boolean tabEntry = false;
	protected volatile boolean isAlive = false;
	protected volatile boolean appInForeground = false;
	protected volatile boolean isScanCamReady = false;
	/**
	 * Cleared whenever a switch starts or the scan camera closes, and set only in the onConnected
	 * callbacks.
	 */
	protected volatile boolean isArCamReady = false;//标识fe的camera是否可用
	/**
	 * While true, onPause keeps the camera open; the next onResume clears it.
	 */
	protected volatile boolean isFuCardShowing = false;

	/**
	 * Registered under the "ARPET" biz by registerSyncCallback.
	 */
	private ISyncCallback syncCallback = new ISyncCallback() {

		@Override
		public void onReceiveMessage(final SyncMessage message) {

			// Receipt is acknowledged before parsing, so a message that later fails to parse is
			// still reported as received.
			LongLinkSyncService longLinkSyncService = AlipayUtils.getLongLinkSyncService();
			if(longLinkSyncService != null) {
				longLinkSyncService.reportMsgReceived(message.userId, message.biz, message.id);
			}

			try {
				Logger.d(TAG, "onReceiveMessage: " + message.msgData);
				// Expected shape is an array whose first element holds a "pl" string that is
				// itself JSON, e.g. [{"pl":"{\"guideHomeQuery\":\"true\"}"}] saves the red point,
				// while any other guideHomeQuery value clears it; parse or cast failures land in
				// the catch below.
				JSONArray array = JSON.parseArray(message.msgData);
				if (array != null && array.size() > 0) {
					JSONObject data = (JSONObject)array.get(0);
					String pl = data.getString("pl");
					if (pl != null) {
						JSONObject payload = JSON.parseObject(pl);
						if ("true".equalsIgnoreCase(payload.getString("guideHomeQuery"))) {
							savePetRedPoint();
						} else {
							clearPetRedPoint();
						}
						// The flag is read back from config after the stored value changes, and
						// the view update is posted so it runs on the main thread.
						boolean showRedPoint = ArConfigManager.getInstance().shouldShowArPetRedPoint();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (arScanView != null) {
									arScanView.showMengBaoRedPoint(showRedPoint);
								}
							}
						});
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "Failed to parse sync message", e);
			}
		}

		@Override
		public void onReceiveCommand(SyncCommand command) {
		}
	};

	/**
	 * Installed on the page in each onResume; its methods form the page-side half of the camera
	 * handoff.
	 */
	protected CameraCallback cameraCallback = new CameraCallback() {
		@Override
		public void onCameraClose() {
			Logger.d(TAG, "SCAN camera closed, postcode is " + getCityCode());
			// The page's camera being closed frees the device, so the AR camera is opened next,
			// but only while the tab is entered and the render alive.
			isArCamReady = false;
			if(tabEntry && isAlive()) {
				openArCamera();
			}
		}

		@Override
		public void onCameraReady(Camera camera) {
			Logger.d(TAG, "SCAN camera ready, camera is " + camera);
			// Once the page camera is ready, an entered and alive render starts handing it over to
			// AR at once.
			isScanCamReady = true;
			if(tabEntry && isAlive()) {
				switchToArCamera();
			}
		}
	};

	/**
	 * check if this render is alive
	 *
	 * @return true if alive else false
	 */
	public boolean isAlive() {
		return isAlive;
	}

	public boolean isAppInForeground(){
		return appInForeground;
	}

	public boolean isScanCameraReady() {
		return isScanCamReady;
	}

	/**
	 * Precondition: pageCallback must already be set, because its camera handler is read below.
	 */
	public void create() {
		enginePresenter = new A3DEnginePresenter();
		renderPresenter = new A3DRenderPresenter();
		A3DScanEngine engine = new A3DScanEngine();
		engine.setOnFrameEventListener(this);
		// The manager wraps the engine whose frame events come back to this render; the render
		// presenter is given the same manager, and later casts to A3DRenderPresenter rely on this
		// type.
		cameraManager = new CameraManager(engine, pageCallback.getCameraHandler());
		cameraManager.setErrorCallback(new AbnormalBuryPoint());
		((A3DRenderPresenter) renderPresenter).setCameraManager(cameraManager);
		taskStamp = new TaskStamp();
		// The stamp is seeded with the runtime subclass.
		taskStamp.produceCity(getClass());
	}

	// callbacks and listeners
	@Override
	public void onCreate(InitParams initParams) {
	}

	@Override
	public void onResume() {

        // Re-registered on every resume so page camera events keep reaching this render.
        if(pageCallback != null){
            pageCallback.setCameraCallback(cameraCallback);
        }
		if(tabEntry) {
			Logger.d(TAG, "onResume: isFuCardShowing=" + isFuCardShowing);
			//当前是在展示3D 卡片
			if(isFuCardShowing){
				// Resuming means the card is gone; clearing the flag lets the next onPause close
				// the camera again.
				isFuCardShowing = false;
			}
			// if on pause has closed camera, reopen it
			if (cameraManager != null && cameraManager.getCamera() == null) {
				// A null camera means onPause closed it; the checker starts before the reopen so a
				// hang is caught.
				scheduleCameraOpenChecker();
				openArCamera();
			}
		}
	}

	@Override
	public void onPause() {
		// Pages that are not on the AR tab never close the camera here.
		if(!tabEntry){
			return;
		}
		if(isFuCardShowing){
			Logger.d(TAG, "Fu card is showing, don't close camera on pause");
		}else{
			// The close is deliberate, so the pending checker must not report it as an open
			// failure; the torch is switched off before the camera closes.
			unScheduleCameraOpenChecker();
			if (cameraManager != null) {
				cameraManager.setTorch(false);
				cameraManager.closeCamera(null);
			}
		}
	}

	@Override
	public void onARTargetRecognized(FalconRecObjInfo falconInfo) {
	}

	@Override
	public void onYuvData(byte[] src, int width, int height) {
	}

	@Override
	public void onParentAttachWindow() {
	}

	@Override
	public void onPreviewShow() {
	}

	@Override
	public void onKeyPointsDetected(FalconRecObjInfo falconInfo) {
	}

	public Context getContext() {
		return context;
	}


	//////////////////////////////////////////////////////////////////

	public Camera.Parameters getCameraParameters() {
		return cameraManager != null ? cameraManager.getCameraParameters() : null;
	}

	public int getCameraOrientation() {
		// 0 when no manager exists yet.
		return cameraManager != null ? cameraManager.getCameraOrientation() : 0;
	}

	public int getCameraFacing() {
		// 0 when no manager exists, which matches Camera.CameraInfo.CAMERA_FACING_BACK.
		return cameraManager != null ? cameraManager.getCameraFacing() : 0;
	}

	public void showBottomView() {
		if (pageCallback != null) {
			pageCallback.showBottomView();
		}
	}

	public void hideBottomView() {
		if (pageCallback != null) {
			pageCallback.hideBottomView();
		}
	}

	public void bringTitleBarToFront() {
		if (arScanView != null) {
			arScanView.bringTitleBarToFront();
		}
	}

	public void setBackPressState(BackPressState backPressState) {
		this.backPressState = backPressState;
	}

	public Camera.Size getCameraPreviewSize(){
		// Null until a manager exists and has parameters.
		if  (cameraManager != null && cameraManager.getCameraParameters() != null) {
			return cameraManager.getCameraParameters().getPreviewSize();
		}
		return null;
	}

	public void scheduleCameraOpenChecker() {
		if (handler != null) {
			// Removing before posting restarts the window instead of stacking runs: scheduling at
			// 0 s and again at 5 s fires once, at 20 s.
			handler.removeCallbacks(cameraOpenChecker);
			handler.postDelayed(cameraOpenChecker, 1000 * 15);
			Logger.d(TAG, "scheduleCameraOpenChecker");
		}
	}


	public void unScheduleCameraOpenChecker() {
		if (handler != null) {
			handler.removeCallbacks(cameraOpenChecker);
			Logger.d(TAG, "unScheduleCameraOpenChecker");
		}
	}

	public void reportCameraOpenError() {
		// Dead renders report nothing; unscheduling stops the pending checker from showing a
		// second dialog when the error came from an open callback.
		if (isAlive()) {
			unScheduleCameraOpenChecker();
			Logger.d(TAG, "reportCameraOpenError");
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The dialog needs an Activity context that is not finishing; other contexts
					// show nothing.
					if (context != null && context instanceof Activity) {
						if (((Activity) context).isFinishing()) {
							return;
						}
						APNoticePopDialog dialog = new APNoticePopDialog(context, null, context.getString(R.string.camera_open_error),
								context.getString(R.string.camera_error_help), context.getString(R.string.camera_error_i_know));
						// Cancel, the negative button and the positive button all end by quitting
						// the page through pageCallback.
						dialog.setCancelable(true);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								if(pageCallback != null){
									pageCallback.quitApp();
								}
							}
						});
						dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
							@Override
							public void onClick() {
								if(pageCallback != null){
									pageCallback.quitApp();
								}
							}
						});
						dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
							@Override
							public void onClick() {
								if (context != null) {
									// The positive button opens a help page before quitting.
									AlipayUtils.openUrl("https://support.example/detailSolution.htm"
											+ "?questionId=201602034299&token=YOUR_TOKEN&knowledgeType=1");
									if (pageCallback != null) {
										pageCallback.quitApp();
									}
								}
							}
						});
						dialog.show();
					}
				}
			});
		}
	}

	@Override
	public void setPageCallback(PageCallback pageCallback) {
		this.pageCallback = pageCallback;
	}

	public void enableScan() {
		Logger.d(TAG, "enableScan");
		if (cameraManager != null) {
			// Both toggles are no-ops before create() has built the manager.
			cameraManager.setScanEnabled(true);
		}
	}

	public void disableScan() {
		Logger.d(TAG, "disableScan");
		if (cameraManager != null) {
			cameraManager.setScanEnabled(false);
		}
	}



	public void switchToScanCamera() {
		Logger.d(TAG, "switchToScanCamera, postcode: " + getCityCode());
		// AR readiness drops and tab switching is locked for the duration of the handoff.
		isArCamReady = false;
		if (pageCallback != null) {
			pageCallback.setTabSwitchEnable(false);
		}
		if (cameraManager != null) {
			cameraManager.closeCamera(new CameraManager.SimpleCallback() {
				@Override
				public void onCameraClose() {
					// The manager is reset once closed; the page camera is then reopened on the
					// main thread only if the app is still in the foreground.
					cameraManager.reset();
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Logger.d(TAG, "AR camera closed, postcode is " + getCityCode()
										+ ", appInForeground is " + appInForeground);
								if(appInForeground && pageCallback != null){
									pageCallback.openCamera(null);
								}
							}
						});
					}
				}
			});
		}
	 }

	private void openArCamera() {
		Logger.d(TAG, "openArCamera, postcode: " + getCityCode());
		if (cameraManager != null) {
			// Reopens with the manager's current facing, so a front or back choice survives pause
			// and resume.
			cameraManager.openCamera(cameraManager.getCameraFacing(), new CameraManager.SimpleCallback() {
				@Override
				public void onCameraOpen(Camera camera, int cameraId) {
					Logger.d(TAG, "AR camera opened, postcode is " + getCityCode());
				}

				@Override
				public void onCameraOpenError() {
					Logger.d(TAG, "AR camera open error, postcode is " + getCityCode());
					reportCameraOpenError();
				}

				@Override
				public void onParametersSetted(Camera camera, final Camera.Parameters parameters) {
					// The tab may have been left, or the render torn down, while the camera was
					// opening, so both flags are checked again here and in onConnected.
					if (tabEntry && isAlive()) {
						Logger.d(TAG, "AR camera parameters setted, postcode is " + getCityCode());
						((A3DRenderPresenter) renderPresenter).connectCamera(camera, new Ant3DView.CameraCallback() {
							@Override
							public void onConnected(Camera camera) {
								if (tabEntry && isAlive()) {
									Logger.d(TAG, "onConnected: camera=" + camera);
									// Order on connect: mark ready, stop the checker, then preview
									// callback, scanning, focus and scan region, unlock tab
									// switching, and give the engine orientation and facing.
									isArCamReady = true;
									unScheduleCameraOpenChecker();
									cameraManager.setPreviewCallback();
									cameraManager.setScanEnabled(true);
									cameraManager.startFocus();
									setScanRegion(parameters);
									if (pageCallback != null) {
										pageCallback.setTabSwitchEnable(true);
									}
									((A3DEnginePresenter) enginePresenter).setCameraInfo(getCameraOrientation(), getCameraFacing());
									// Starts two performance phases of the recognition link at the
									// moment the preview is live.
									MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_LOCAL_RECOGNIZE");
									MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN");
									if (parameters != null) {
										BuryPoint.cameraPreviewFormat(parameters.getPreviewFormat());
									}
								}
							}

							@Override
							public void onGPUInfoReady(Map<String, String> info) {
								Logger.d(TAG, "onGPUInfoReady");
								// Each GPU info entry becomes one extra parameter of a single
								// behavior event; failures are logged, not thrown.
								if(null != info){
									try {
										Behavor behavor = new Behavor();
										behavor.setUserCaseID("UC-ARPlatform-2018");
										behavor.setSeedID("arPlatformGpuInfo");
										for (Map.Entry<String,String> entry : info.entrySet()) {
											behavor.addExtParam(entry.getKey(),entry.getValue());
										}
										LoggerFactory.getBehavorLogger().event("ARPlatform",behavor);
									} catch (Throwable throwable) {
										Logger.e(TAG,"report gpu info failed:"+throwable);
									}
								}
							}
						});
					}
				}
			});
		}
	}

	public void switchToArCamera() {
		// Without a ready page camera nothing happens; cameraCallback.onCameraReady calls this
		// again once it is ready.
		if(!isScanCamReady){
			Logger.d(TAG, "switchToArCamera: camera is not ready");
			return;
		}
		Logger.d(TAG, "switchToArCamera: postcode is " + getCityCode());
		isArCamReady = false;
		if(pageCallback != null){
			pageCallback.onCameraPreviewShow();
			pageCallback.setTabSwitchEnable(false);
			// Closing the page camera triggers cameraCallback.onCameraClose, which opens the AR
			// camera; the checker covers that whole handoff.
			pageCallback.closeCamera(null);
		}
		scheduleCameraOpenChecker();
	}

	/**
	 * Maps the view's detect rectangle, read as left, top, right, bottom, into preview picture
	 * coordinates from preview size, screen size and orientation; e.g. {100, 200, 500, 600} gives
	 * a 400 by 400 view rect before mapping.
	 */
	private void setScanRegion(Camera.Parameters parameters) {
		if (arScanView != null && arScanView.getDetectRect() != null && parameters != null && cameraManager != null) {
			int[] screenSize = UiUtils.getScreenSize(context);
			int[] detectRect = arScanView.getDetectRect();
			Rect viewRect = new Rect(detectRect[0], detectRect[1],  detectRect[2],  detectRect[3]);
			Camera.Size previewSize = parameters.getPreviewSize();
			Rect cameraRect = UiUtils.mapRectFromViewToPic(viewRect,
					previewSize.width , previewSize.height , screenSize[0], screenSize[1], getCameraOrientation());
			cameraManager.setScanRegion(cameraRect);
		} else {
			Logger.d(TAG, "setScanRegion: arScanView is null or parameters is null");
		}
    }

	/**
	 * Capture completes in the presenter callback, file work then moves to ARTaskExecutor; the
	 * error code is 888 when no file can be created and 777 when the save fails, and the internal
	 * handler runs before the listener.
	 */
	public void startScreenShot(boolean triggerByUser, final JSBridgeSupportImpl.MyScreenShotListener listener) {
		if (renderPresenter != null) {
			((A3DRenderPresenter) renderPresenter).screenshot(new Ant3DView.OnScreenshotListener() {
				@Override
				public void onError(int errCode) {
					handleScreenShotError(errCode, triggerByUser);
					if (listener != null) {
						listener.onError(errCode);
					}
				}

				@Override
				public void onFinish(final Bitmap bitmap) {
					ARTaskExecutor.execute(new Runnable() {
						@Override
						public void run() {
							// A render torn down during capture drops the result without calling
							// the listener.
							if (!isAlive) {
								return;
							}
							File path = null;
							if ((path = FileUtil.generateScreenShotFile(".jpg")) == null) {
								handleScreenShotError(888, triggerByUser);
								if (listener != null) {
									listener.onError(888);
								}
							} else if (FileUtil.saveToFile(path, bitmap)) {
								handleScreenShotSuccess(path.getAbsolutePath(), triggerByUser);
								if (listener != null) {
									listener.onSuccess(path.getAbsolutePath());
								}
							} else {
								handleScreenShotError(777, triggerByUser);
								if (listener != null) {
									listener.onError(777);
								}
							}
						}
					});
				}
			});

		}
	}

	public void startRecord(boolean needAudio, final boolean triggerByUser, final Ant3DView.OnRecordListener listener) {
		// The click is logged even when no presenter exists, with an empty bundle id.
		BuryPoint.clickVideoRecord(renderPresenter != null ? ((A3DRenderPresenter)renderPresenter).getBundleAppId(): "");
		if (renderPresenter != null) {
			if (needAudio) {
				final ScanBridge bridge = (ScanBridge) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ScanBridge.class.getName());
				if (bridge != null) {
					final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
					// Audio recordings go through the permission plugin first, and its callback
					// starts recording with audio requested.
					bridge.useBridge(PluginType.PermissionPlugin, new PluginCallback() {
						@Override
						public void onResultCallback(boolean success, Object... data) {
							doStartRecord(true, triggerByUser, listener);
						}
					}, permissions);
				}
			} else {
				doStartRecord(false, triggerByUser, listener);
			}
		}
	}

	private void doStartRecord(boolean needAudio, final boolean triggerByUser,final Ant3DView.OnRecordListener listener) {
		// Nothing starts for a dead render, so the listener is not called either.
		if (!isAlive()) {
			return;
		}
		// Recording UI is shown only for user-triggered recordings and is posted to the main
		// thread.
		if (triggerByUser && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (arScanView != null) {
						arScanView.showShotAndRecordLayout(mInitParams, "VIDEO", false);
						arScanView.startRecordingAnimation();
						arScanView.hideShareView(true);
					}
				}
			});
		}
		((A3DRenderPresenter) renderPresenter).startRecord(new Ant3DView.OnRecordListener() {
			@Override
			public void onError(final VideoRecordRsp videoRecordRsp) {
				handleRecordError(videoRecordRsp, triggerByUser);
				if(listener != null){
					listener.onError(videoRecordRsp);
				}
			}

			@Override
			public void onFinish(final VideoRecordRsp videoRecordRsp) {
				handleRecordSuccess(videoRecordRsp, triggerByUser);
				if(listener != null){
					listener.onFinish(videoRecordRsp);
				}
			}
		},needAudio);
	}

	/**
	 * 处理录屏出错步骤
	 *
	 * @param videoRecordRsp
	 * @param triggerByUser
     */
	private void handleRecordError(VideoRecordRsp videoRecordRsp, boolean triggerByUser) {
		Logger.d(TAG, "Screencap error");
		// The error code is sent as text, or null when there is no response.
		AbnormalBuryPoint.screencapError(videoRecordRsp != null ? videoRecordRsp.mErrCode + "" : null);
		// Only user-triggered recordings show the failure toast.
		if (handler != null && triggerByUser) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (context != null) {
						AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false, ResourceUtils.getText(R.string.save_fail), 0).show();
					}
				}
			});
		}
	}

	/**
	 * 处理录屏成功步骤
	 *
	 * @param videoRecordRsp
	 * @param triggerByUser
     */
	private void handleRecordSuccess(final VideoRecordRsp videoRecordRsp, final boolean triggerByUser) {
		if (!isAlive()) {  // record返回时界面可能已经退出
			return;
		}
		// On success the video is logged and counted, then for user-triggered recordings added to
		// the gallery with a toast, and the share view opens in video mode (false).
		Logger.d(TAG, "Screencap finished, path is " + (videoRecordRsp != null ? videoRecordRsp.mPath : null));
		BuryPoint.videoRecordSuccess(((A3DRenderPresenter)renderPresenter).getBundleAppId());
		if (handler != null && triggerByUser) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (context != null && videoRecordRsp != null) {
						FileUtil.addToGallery(context.getApplicationContext(), videoRecordRsp.mPath);
						AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok, ResourceUtils.getText(R.string.screencap_saved), 0).show();
						if (videoRecordRsp.mPath != null && arScanView != null) {
							arScanView.showShareView(false, videoRecordRsp.mPath);
						}
					}
				}
			});
		}
	}

	/**
	 * 截屏失败时调用此方法
	 *
	 * @param errorCode
	 * @param triggerByUser
     */
	private void handleScreenShotError(int errorCode, boolean triggerByUser) {
		// errorCode is either the renderer's code or 888 or 777 from startScreenShot.
		Logger.d(TAG, "Screenshot error, errCode is " + errorCode);
		AbnormalBuryPoint.screenshotError(String.valueOf(errorCode));
		if (handler != null && triggerByUser) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (context != null) {
						AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false, ResourceUtils.getText(R.string.save_fail), 0).show();
					}
				}
			});
		}
	}

	private void handleScreenShotSuccess(final String imagePath, boolean triggerByUser) {
		// Mirrors handleRecordSuccess, but the share view opens in image mode (true).
		BuryPoint.screenCaptureSuccess(((A3DRenderPresenter)renderPresenter).getBundleAppId());
		if (handler != null && triggerByUser) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (context != null) {
						FileUtil.addToGallery(context.getApplicationContext(), imagePath);
						AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok, ResourceUtils.getText(R.string.screenshot_saved), 0).show();
						if (arScanView != null) {
							arScanView.showShareView(true, imagePath);
						}
					}
				}
			});
		}
	}

	public void changeCityCode() {
		if (taskStamp != null) {
			// Advancing the stamp changes what getCityCode returns, so later logs show the new
			// value.
			taskStamp.addPostcode();
		}
	}

	public String getCityCode() {
		return taskStamp != null ? taskStamp.getCity() : null;
	}

	public void switchCamera() {
		// Needs a live render and a page callback; arScanView and cameraManager are used directly
		// after this check.
		if (isAlive() && pageCallback != null) {
			// Read before the switch, so the torch button is shown when leaving the front camera.
			final int cameraFacing = cameraManager.getCameraFacing();
			pageCallback.setTabSwitchEnable(false);
			arScanView.setTorchState(false);
			arScanView.setCameraSwitchEnabled(false);
			arScanView.setCameraButtonState(cameraFacing);
			cameraManager.setTorch(false); // turn off torch when camera switch
			arScanView.showTorchBtn(Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFacing);

			//在前置镜头下，隐藏蚂蚁星球精灵入口
			boolean isArPetEntryConfig = Boolean.TRUE.equals(ArConfigManager.getInstance().getArPetEntryConfig());
			if(!ARState.RENDERING.equals(curState) && isArPetEntryConfig){
				arScanView.showMengBaoBtn(Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFacing);
			}
			// The blur shows the current preview frame, posted so it is drawn on the main thread
			// while the camera switches.
			if (ArConfigManager.getInstance().isBlurEnabled()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isAlive()) {
							Bitmap bitmap = ((A3DRenderPresenter) renderPresenter).getPreviewBitmap();
							if (bitmap != null) {
								arScanView.showBlur(UiUtils.getBlurBitmap(bitmap));
							}
						}

					}
				});
			}

			cameraManager.switchCamera(new CameraManager.SimpleCallback() {
				@Override
				public void onCameraOpen(Camera camera, int cameraId) {
				}

				@Override
				public void onCameraOpenError() {
					reportCameraOpenError();
				}

				@Override
				public void onParametersSetted(Camera camera, final Camera.Parameters parameters) {
					if (renderPresenter != null && isAlive()) {
						((A3DRenderPresenter) renderPresenter).connectCamera(camera, new Ant3DView.CameraCallback() {
							@Override
							public void onConnected(Camera camera) {
								Logger.d(TAG, "onConnected: camera=" + camera);
								if (isAlive()) {
									isArCamReady = true;
									cameraManager.setPreviewCallback();
									cameraManager.setScanEnabled(true);
									cameraManager.startFocus();
									setScanRegion(parameters);
									// Blur removal and unlocking of tab and camera buttons wait
									// 500 ms after connection.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (isAlive() && pageCallback != null) {
												arScanView.hideBlur();
												arScanView.setCameraSwitchEnabled(true);
												pageCallback.setTabSwitchEnable(true);
											}
										}
									}, 500);
									((A3DRenderPresenter) renderPresenter).notifyCameraChanged(getCameraFacing());
									((A3DEnginePresenter) enginePresenter).setCameraInfo(getCameraOrientation(), getCameraFacing());
								}
							}

							@Override
							public void onGPUInfoReady(Map<String, String> info) {
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 注册蚂蚁星球的同步回调
	 */
	public void registerSyncCallback() {
		LongLinkSyncService longLinkSyncService = AlipayUtils.getLongLinkSyncService();
		// The biz is registered before its callback; unRegisterSyncCallback removes both under the
		// same key.
		longLinkSyncService.registerBiz("ARPET");
		longLinkSyncService.registerBizCallback("ARPET", syncCallback);
	}

	/**
	 * 注销蚂蚁星球的同步回调
	 */
	public void unRegisterSyncCallback() {
		LongLinkSyncService longLinkSyncService = AlipayUtils.getLongLinkSyncService();
		longLinkSyncService.unregisterBiz("ARPET");
		longLinkSyncService.unregisterBizCallback("ARPET");
	}

	/**
	 * 清除蚂蚁星球小红点
	 */
	public void clearPetRedPoint() {
		Application application = AlipayApplication.getInstance().getApplicationContext();
		// Keys are prefixed with the current user id, so the state is per user; clearing drops the
		// red point and marks the pet as opened.
		AlipayUtils.putStringToSp(application, AlipayUtils.getCurUserId() + "PetRedPoint", null);
		AlipayUtils.putStringToSp(application, AlipayUtils.getCurUserId() + "PetHasOpened", "true");
	}

	/**
	 * No-op hooks that subclasses can override.
	 */
	public void handleCommonError(CharSequence msg){}

	public void handleUploadBitmapRecognizedError(String msg){}

	public void savePetRedPoint() {
		Application application = AlipayApplication.getInstance().getApplicationContext();
		// Writes the same per-user key that clearPetRedPoint clears.
		AlipayUtils.putStringToSp(application, AlipayUtils.getCurUserId() + "PetRedPoint", "true");
	}

	@Override
	public boolean interceptCameraOpen(boolean wont_open) {
		return false;
	}

	@Override
	public boolean interceptCameraPermission(boolean has_permission) {
		return false;
	}

	/**
	 * Only written through setBackPressState in this class.
	 */
	public enum BackPressState {
		Norm, ArAnimShown, ShareShown, LittleLuckyShown
	}
}
