/*
 * Runs the safebox entry screen as a chain of background RPCs and identity checks. Depending on
 * the "start_type" extra, it either shows the idle open animation or first queries the sign
 * condition, which leads to the idle state, the introduction screen or a retry panel. When the
 * animation's fade ends, it fetches a verify id, runs identity verification and then calls init
 * with an RSA-encrypted payload holding a fresh AES key. Each RPC runs on an RPC executor thread,
 * view changes are posted with runOnUiThread, and results are shared through SafeBoxState and
 * CryptoUtil.aesKey.
 */
package com.alipay.mobile.safebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.safebox.animation.OpenAnimationView;
import com.alipay.mobile.safebox.callback.ViewCallback;
import com.alipay.mobile.safebox.model.SafeboxVerifyInfo;
import com.alipay.mobile.safebox.util.CryptoUtil;
import com.alipay.mobile.safebox.util.SafeBoxState;
import com.alipay.mobile.safebox.view.RetryLayout;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.safebox.common.service.facade.SafeboxUserQueryServiceFacade;
import com.alipay.safebox.common.service.facade.SafeboxUserServiceFacade;
import com.alipay.safebox.common.service.facade.request.InitReqPB;
import com.alipay.safebox.common.service.facade.result.SafeboxInitResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxVerifyIdGenerateResultPB;
import com.alipay.safebox.common.service.facade.result.SignConditionQueryResultPB;

import java.util.concurrent.ThreadPoolExecutor;

/*
* 引导页验证页面
 */
public class VerifyActivity extends SafeboxBaseActivity{
	/**
	 * Filled from the "start_type" extra in onCreate: 1 runs the sign-condition check first, and
	 * any other value, including the default 0, goes straight to the idle state.
	 */
	private int startType;
	/**
	 * Background shown while the sign-condition check runs; showIdleState hides it again.
	 */
	private RelativeLayout checkBgLayout;
	/**
	 * Shown when the sign-condition query returns null or throws RpcException; its button hides
	 * the panel and runs the query again.
	 */
	private RetryLayout retryLayout;
	OpenAnimationView openAnimationView;
	/**
	 * Set from generateVerifyId's result on the worker thread; inside the identity callback a
	 * parameter of the same name shadows it, and that parameter is what goes into the init
	 * request.
	 */
	String verifyId;
	
	/**
	 * Touches views directly, so it must run on the UI thread; checkSignCondition posts it with
	 * runOnUiThread for that reason.
	 */
	private void showIdleState(){
    	//重置动画view
    	openAnimationView.reset();
    	titleBar.setVisibility(View.VISIBLE);
    	openAnimationView.setVisibility(View.VISIBLE);
    	checkBgLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// The click is tracked first, then the default back handling runs, and exitApp is called
		// last.
		trackClick("a278.b2813.c6351.d10845");
		super.onBackPressed();
		exitApp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it already holds this value while the base class's
		// onCreate runs.
		spmId = "a278.b2813";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safebox_verify_activity);
		retryLayout = (RetryLayout)findViewById(R.id.retry_layout);
		retryLayout.getRetryBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				retryLayout.setVisibility(View.GONE);
				checkSignCondition();
			}
		});
		titleBar = (AUTitleBar)findViewById(R.id.safebox_titlebar);
		titleBar.setVisibility(View.VISIBLE);
		// If reading the extra throws, the error is only logged, startType stays 0 and the screen
		// takes the idle path.
		try{
			startType = getIntent().getIntExtra("start_type", 0);
		}catch(Exception e){
			LoggerFactory.getTraceLogger().debug("safebox", "verify intent:"+e);
		}
		checkBgLayout = (RelativeLayout)findViewById(R.id.check_bg_layout);
		openAnimationView = (OpenAnimationView)findViewById(R.id.open_animation_view);
		// onFadeEnd starts the verify-id, identity and init chain; onSlideEnd only closes the
		// activity.
		openAnimationView.setAnimationListener(new OpenAnimationView.AnimationListener() {
			@Override
			public void onFadeEnd() {
				trackClick("a278.b2813.c6351.d10844");
				// If the scheduler, RPC service, proxy or executor is missing, the fade end does
				// nothing at all and no progress bar is started.
				TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
				RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
				if(scheduleService != null && rpcService != null){
					final SafeboxUserServiceFacade rpcProxy = rpcService.getRpcProxy(SafeboxUserServiceFacade.class);
					if(rpcProxy != null){
						ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
						if(executor != null){
							// The progress bar is started before the task is queued; the finally
							// block stops it on every exit of the task, including the early return
							// when the activity is gone.
							showProgressBar();
							executor.execute(new Runnable() {
								@Override
								public void run() {
									try{
										LoggerFactory.getTraceLogger().debug("safebox", "verifyid");
										final SafeboxVerifyIdGenerateResultPB result = rpcProxy.generateVerifyId();
										LoggerFactory.getTraceLogger().debug("safebox", "verifyid:");
										// The blocking RPC may return after the user has left;
										// returning here keeps the task away from destroyed views,
										// while finally still stops the progress bar.
										if(isFinishingOrDestroyed()){
											LoggerFactory.getTraceLogger().debug("safebox", "signCondition activity destroy");
											return;
										}
										if(result.success){
											verifyId = result.verifyId;
											VerifyIdentityService verifyService = (VerifyIdentityService) mApp.getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
											if(verifyService != null){
												// Held true only while identity verification is
												// open; the callback clears it first, whatever the
												// result.
												SafeBoxState.getInstance().selectAll = true;
												verifyService.startVerifyByVerifyId(verifyId, "", "Aliuser.Login.initMsg", null, new VIListenerByVerifyId() {
													@Override
													public void onVerifyResult(final String verifyId, String callbackToken, String errMsg, VerifyIdentityResult verifyIdentityResult) {
														LoggerFactory.getTraceLogger().debug("safebox", "verify result:"+verifyIdentityResult.getCode()+" msg:"+verifyIdentityResult.getMessage());
														SafeBoxState.getInstance().selectAll = false;
														if(isFinishingOrDestroyed()){
															LoggerFactory.getTraceLogger().debug("safebox", "signCondition activity destroy");
														}else if("1000".equals(verifyIdentityResult.getCode())){
															// Init is sent as a separate RPC task, with the same
															// null checks as the first lookup; if any check
															// fails, nothing happens.
															ThreadPoolExecutor executor2 = null;
															TaskScheduleService scheduleService2 = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
															RpcService rpcService2 = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
															if(scheduleService2 != null && rpcService2 != null){
																final SafeboxUserServiceFacade rpcProxy2 = rpcService2.getRpcProxy(SafeboxUserServiceFacade.class);
																if(rpcProxy2 != null){
																	executor2 = scheduleService2.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
																	if(executor2 != null){
																		showProgressBar();
																        executor2.execute(new Runnable() {
																            @Override
																            public void run() {
																            	try{
																		            // A new AES key is made for every init. It is
																		            // Base64-encoded so it can travel as text inside the
																		            // JSON, and the whole JSON is then RSA-encrypted.
																		            byte[] randomKey = CryptoUtil.generateAesKey();
																		            SafeboxVerifyInfo verifyInfo = new SafeboxVerifyInfo();
																		            final String aesKey = Base64.encodeToString(randomKey, Base64.DEFAULT);
																		            verifyInfo.setTransferKey(aesKey);
																		            verifyInfo.setVerifyId(verifyId);
																		            String verifyJson = JSON.toJSONString(verifyInfo);
																		        	LoggerFactory.getTraceLogger().debug("safebox", "init req1:");
																		        	String encryptVerifyMsg = CryptoUtil.encryptRsa(verifyJson);
																		        	LoggerFactory.getTraceLogger().debug("safebox", "init req2:");
																		        	
													            	                InitReqPB req = new InitReqPB();
													            	                req.encryptSafeboxVerifyInfo = encryptVerifyMsg;
													            	                final SafeboxInitResultPB result2 = rpcProxy2.init(req);
													            	                LoggerFactory.getTraceLogger().debug("safebox", "init:");
													            	                // Same guard as after generateVerifyId: if the
													            	                // activity is gone, no state is stored and the UI is
													            	                // not touched.
													            	                if(isFinishingOrDestroyed()){
																						LoggerFactory.getTraceLogger().debug("safebox", "signCondition activity destroy");
													            	                	return;
													            	                }
													            	                // On success the session id is stored as albumId,
													            	                // and the same Base64 key string sent to the server
													            	                // is published to CryptoUtil.aesKey for later crypto
													            	                // use.
													            	                if(result2.success){
														            	    		SafeBoxState.getInstance().albumId = result2.bizSessionId;
														            	    		CryptoUtil.aesKey = aesKey;
														            	    		runOnUiThread(new Runnable() {
																						@Override
																						public void run() {
																							titleBar.setVisibility(View.GONE);
																							openAnimationView.passVerfifyAnimation();
																						   	// Each registered folder callback gets onDismiss on
																						   	// the UI thread, right after the pass animation is
																						   	// started.
																						   	for (ViewCallback view : SafeBoxState.getInstance().folders) {
																								view.onDismiss();
																							}
																						}
																					});
													            	                }else{
															            	    	runOnUiThread(new Runnable() {
																						@Override
																						public void run() {
																							titleBar.setVisibility(View.VISIBLE);
																							openAnimationView.reset();
																						}
																					});
													                	            // The reset is posted to the UI thread, while
													                	            // handleLoginError itself is called here on the
													                	            // worker thread.
													                	            handleLoginError(result2.resultCode, result2.resultDesc, 2);
													            	                }
																            }catch(RpcException e){
																            	LoggerFactory.getTraceLogger().debug("safebox", "init exception:"+e);
														            	    	runOnUiThread(new Runnable() {
																					@Override
																					public void run() {
																						titleBar.setVisibility(View.VISIBLE);
																						openAnimationView.reset();
																					}
																				});
																            	// Rethrown after the UI reset is posted; the finally
																            	// block still stops the progress bar.
																            	throw e;
																            }finally{
																        		runOnUiThread(new Runnable() {
																    				@Override
																    				public void run() {
																    					titleBar.stopProgressBar();
																    				}
																    			});
																        	}
															            }
																    });
															    }
															}
														}
													}else if("1001".equals(verifyIdentityResult.getCode())){
															// The code is passed as the literal "1001" together
															// with the verifier's message.
															handleLoginError("1001", verifyIdentityResult.getMessage(), 2);
														}else{
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
										    	    					openAnimationView.reset();
																}
															});
														}
													}
												});
											}else{
												LoggerFactory.getTraceLogger().debug("safebox", "verify service is null");
											}
		        						}else{
		        							// A failed generateVerifyId result stops the chain
		        							// before identity verification starts.
		        							handleLoginError(result.resultCode, result.resultDesc, 2);
		        						}
		        					}catch(RpcException e){
		            					LoggerFactory.getTraceLogger().debug("safebox", "verifyid e:"+e);
		            	    			runOnUiThread(new Runnable() {
		            	    				@Override
		            	    				public void run() {
		            	    					titleBar.setVisibility(View.VISIBLE);
		            	    					openAnimationView.reset();
		            	    				}
		            	    			});
		            	    			// Rethrown after posting the reset, so the exception
		            	    			// leaves the executor task; the finally block still runs
		            	    			// first.
		            	    			throw e;
		            	    		}finally{
		            	    			runOnUiThread(new Runnable() {
		            	    				@Override
		            	    				public void run() {
		            	    					titleBar.stopProgressBar();
		            	    				}
		            	    			});
		            	    		}
								}
							});
						}
					}
				}
			}
			@Override
			public void onSlideEnd() {
				finish();
			}
		});
		// startType 1 hides the animation and shows the check background while the query is in
		// flight; showIdleState is posted only when the result reports a user agreement.
		if(startType == 1){
			titleBar.setVisibility(View.VISIBLE);
			openAnimationView.setVisibility(View.GONE);
			checkBgLayout.setVisibility(View.VISIBLE);
			checkSignCondition();
		}else{
        	showIdleState();
		}
	}
	
	/**
	 * Queries the sign condition off the UI thread. A null result shows the retry panel, as an
	 * RpcException does, while a result with success false goes to handleLoginError. If any
	 * service, proxy or executor is missing, no query is sent and the screen keeps its current
	 * state.
	 */
	private void checkSignCondition(){
		TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		if(scheduleService != null && rpcService != null){
			final SafeboxUserQueryServiceFacade queryFacade = rpcService.getRpcProxy(SafeboxUserQueryServiceFacade.class);
			if(queryFacade != null){
				ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
				if(executor != null){
					showProgressBar();
					executor.execute(new Runnable() {
						@Override
						public void run() {
							try{
								final SignConditionQueryResultPB result = queryFacade.querySignCondition();
								LoggerFactory.getTraceLogger().debug("safebox", "signCondition:");
								if(isFinishingOrDestroyed()){
									LoggerFactory.getTraceLogger().debug("safebox", "signCondition activity destroy");
									return;
								}
								if(result != null && result.success){
									if(result.emergencyOffline){
										// Under emergencyOffline, multiMode is set and each folder
										// callback's onReset is called directly on the executor
										// thread, not posted to the UI thread.
										SafeBoxState.getInstance().multiMode = true;
							        	for (ViewCallback view : SafeBoxState.getInstance().folders) {
											view.onReset();
										}
									}
		        					// Without a user agreement, the introduction screen is started
		        					// through the micro application context and this activity
		        					// finishes, all from the worker thread.
		        					if(result.hasUserAgreement){
		        						SafeBoxState.getInstance().loading = true;
		        						runOnUiThread(new Runnable() {
											@Override
											public void run() {
								            	showIdleState();
											}
										});
		        					}else{
		        						//跳转引导页
										Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), IntroductionActivity.class); 
				        				mApp.getMicroApplicationContext().startActivity(mApp, intent);
				        				finish();
		        					}
		        				}else if(result == null){
		        					runOnUiThread(new Runnable() {
										@Override
										public void run() {
					    					retryLayout.setVisibility(View.VISIBLE);
										}
									});
		        				}else{
		        					handleLoginError(result.resultCode, result.resultDesc, 2);
		        				}
            				}catch(RpcException e){
            					LoggerFactory.getTraceLogger().debug("safebox", "signCondition:"+e);
            					runOnUiThread(new Runnable() {
									@Override
									public void run() {
				    					retryLayout.setVisibility(View.VISIBLE);
									}
								});
            				}finally{
				        		runOnUiThread(new Runnable() {
				    				@Override
				    				public void run() {
				    					titleBar.stopProgressBar();
				    				}
				    			});
				        	}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Posts startProgressBar to the UI thread, so callers on any thread can use it.
	 */
	final void showProgressBar(){
  		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					titleBar.startProgressBar();
				}
			});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Releases the animation view only if the lookup in onCreate found one.
        if(openAnimationView != null){
        	openAnimationView.destroy();
        }
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stops any running animation before the reset; start_type is not read again, so a new
        // intent always leads to the idle state.
        openAnimationView.stop();
    	showIdleState();
    }

	@Override
	protected void onResume() {
		// Only calls through to the base class; nothing is refreshed on resume.
		super.onResume();
	}
}
