/*
 * Opens the two-way video page only once the dynamically released video bundle is available.
 * onCreate reads the remote video parameter from the intent and closes the activity if it, or the
 * plugin's bridge context, is missing. Otherwise initView leads into checkMRTCAndDownload, which
 * either opens the video page at once or requests the bundle with a callback that reports
 * progress. When the request finishes, the video service is looked up by interface name to confirm
 * the load. A failed transfer or a missing service shows a retry dialog: retrying re-enters
 * checkMRTCAndDownload, and declining closes the activity.
 */
package com.android.mobile.tradeplugin.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.antui.basic.AULoadingView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.android.mobile.tradeplugin.R;
import com.android.mobile.tradeplugin.TradeInnerApi;
import com.android.mobile.tradeplugin.h5plugin.VideoOpenAccountPlugin;
import com.android.mobile.tradeplugin.model.VideoRemoteParam;
import com.android.mobile.tradeplugin.utils.LogAgentUtil;
import com.android.mobile.tradeplugin.utils.MobileUtil;

public class DownloadMRTCActivity extends BaseActivity {
	private static final String TAG = "VideoOpenAccountPlugin";
	
	private RelativeLayout mLoadingViewLayout;
    private TextView mLoadingViewText;
    private AULoadingView mAULoadingView;
	
	/**
	 * Passed unchanged to TradeInnerApi.openVideoPage on both paths that open the video page.
	 */
	private VideoRemoteParam mVideoParam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mrtc_layout);
		parseParams();
		// parseParams may already have called finish(); returning here keeps a closing activity
		// from looking up views or starting a download.
		if (isFinishing()) {
			return;
		}
		initView();		
	}
	
	/**
	 * Must run after setContentView, because it finds views in that layout, and it must assign the
	 * fields before checkMRTCAndDownload, which uses mLoadingViewLayout at once.
	 */
	private void initView(){
		mAULoadingView = (AULoadingView) findViewById(R.id.download_mrtc_loadingView);
		mAULoadingView.setLoadingText(null);
		mLoadingViewLayout = (RelativeLayout) findViewById(R.id.Loading_layout);
		mLoadingViewLayout = mLoadingViewLayout;
		mLoadingViewText = (TextView) findViewById(R.id.loadingView_textview);
		checkMRTCAndDownload();
	}
	
	/**
	 * 获取参数
	 */
	private void parseParams(){
		// A missing extra yields null, which the check below turns into a toast and finish().
		mVideoParam = (VideoRemoteParam) getIntent().getSerializableExtra("start_remote_video_param");
		if(mVideoParam == null){
			APSuperToast.create(this,"视频开户视频,参数不全,稍后再试!",1).show();
			LoggerFactory.getTraceLogger().info(TAG, "参数不全，无法视频");
			finish();
		}
		
		if(VideoOpenAccountPlugin.mH5BridgeContext == null){
			finish();
		}
	}
	/**
	 * 查找视频sdk如果存在直接跳转，如果不存在进行加载
	 */
	private void checkMRTCAndDownload(){
		// The bundle name must match the one passed to requireBundle in downloadMRTC.
		boolean isBundleExist = DynamicReleaseApi.getInstance(getApplicationContext()).isBundleExist("mobile-mrtc-mrtc");
		if (isBundleExist) {
			LoggerFactory.getTraceLogger().info(TAG, "找到了视频sdk，DownloadMRTCActivity-> 跳转到双向视频界面");
            //已经下载了，马上跳转
			TradeInnerApi.openVideoPage(DownloadMRTCActivity.this,mVideoParam);
			// Once the video page has been opened, this activity closes so it does not stay on the
			// back stack.
			finish();
        } else {
        	LoggerFactory.getTraceLogger().info(TAG, "没有找到视频sdk，DownloadMRTCActivity-> 进行自动加载...");
            // Shown again on every retry, because both failure paths hide it before showing the
            // dialog.
            mLoadingViewLayout.setVisibility(View.VISIBLE);
            downloadMRTC();
        }
		
	}
	
	private void downloadMRTC(){
		// Taken on each call, so every retry measures only its own download time.
		final long start = System.currentTimeMillis();
		TransportCallback transportCallback = new TransportCallback() {
			
			@Override
			public void onProgressUpdate(Request request, final double progress) {
				// Progress arriving after finish() has been called is dropped instead of updating
				// a closing screen.
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mAULoadingView != null) {
								// progress is a fraction; 0.457 becomes 45.7 and is truncated to
								// 45.
								mAULoadingView.setCurrentProgress((int) (progress * 100));
							}
						}
					});
				}
			}
			
			@Override
			public void onPreExecute(Request request) {
				LoggerFactory.getTraceLogger().info(TAG, "onPreExecute(request=" + request + ")");
			}
			
			@Override
			public void onPostExecute(Request request, Response response) {
				LoggerFactory.getTraceLogger().info(TAG,"onPostExecute(requset=" + request + ",response=" + response + "，downloadTime:" + (System.currentTimeMillis() - start) +")");
				
				// The elapsed milliseconds are logged as a string together with the current mobile
				// network type.
				long downloadTimes = System.currentTimeMillis() - start;
                LogAgentUtil.logClick("SJS64.b1978.c4175.d6358", downloadTimes+"",null,MobileUtil.getMobileNetworkType(getApplicationContext()));
			}
			
			@Override
			public void onFailed(Request request, final int i, final String s) {
				if (!isFinishing()) {
					LoggerFactory.getTraceLogger().info(TAG,"onFailed(request=" + request + ",i=" + i + ",s=" + s + ")");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Hides the loading layout so the retry dialog is not shown over a
							// stale progress view.
							mLoadingViewLayout.setVisibility(View.GONE);
							alert("加载失败",
                                    "是否重试",
                                    "是",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retrying re-runs the existence check rather than
                                            // requireBundle directly, so a bundle that became
                                            // available in the meantime opens the page at once.
                                            checkMRTCAndDownload();
                                        }
                                    },
                                    "否",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        	finish();
                                        }
                                    }
                            );
						}
					});
				}
			}
			
			@Override
			public void onCancelled(Request request) {
				LoggerFactory.getTraceLogger().info(TAG,"onCancelled（request=" + request + ")");
			}
		};
		// DynamicReleaseCallback receives transportCallback, so transfer events go to the methods
		// above, while onFinish handles completion of the bundle request.
		DynamicReleaseApi.getInstance(getApplicationContext()).requireBundle("mobile-mrtc-mrtc", new DynamicReleaseCallback(transportCallback) {
			
			@Override
			public void onFinish() {
				LoggerFactory.getTraceLogger().info(TAG, "onFinish");
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mLoadingViewLayout.setVisibility(View.GONE);
							// A completed request is not taken as success on its own; the service
							// must be registered under this interface name before the video page
							// is opened.
							Object service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface("com.alipay.mobile.mrtc.api.service.APMultimediaARTVCService");
							
							if (service != null) {
								if (mLoadingViewText != null) {
									// The text is set just before the activity finishes, so it
									// shows only briefly.
									mLoadingViewText.setText("加载完成");
								}
								LoggerFactory.getTraceLogger().info(TAG, "加载成功，进入双向视频页面");
								TradeInnerApi.openVideoPage(DownloadMRTCActivity.this,mVideoParam);
								finish();
								
							} else {
								LoggerFactory.getTraceLogger().info(TAG,"加载后仍然找不到，再次提示是否重试！");
								alert("加载失败",
			                                    "是否重试",
			                                    "是",
			                                    new DialogInterface.OnClickListener() {
			                                        @Override
			                                        public void onClick(DialogInterface dialog, int which) {
			                                            // This is the same retry path as in onFailed, so a
			                                            // service that is still missing can be requested
			                                            // again as often as the user chooses.
			                                            checkMRTCAndDownload();
			                                        }
			                                    },
			                                    "否",
			                                    new DialogInterface.OnClickListener() {

			                                        @Override
			                                        public void onClick(DialogInterface dialog, int which) {
			                                        	finish();
			                                        }
			                                    }
			                            );
							}
							
						}
						
					});
				}
				
				
			}
		});
		
	}

}
