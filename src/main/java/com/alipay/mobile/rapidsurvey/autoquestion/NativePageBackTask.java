/*
 * Intercepts leaving a native page so a survey can run first, in one of three modes chosen by
 * questionInfo.interceptPoint. In the "onBackPress" and "finish" modes, start registers one
 * around/after advice on the matching framework methods plus onDestroy. In the "titlebar" mode,
 * start waits for the first layout and wraps the title bar back button's click listener in a
 * TitleBarClickListener. Any other value, including null, makes start do nothing. On interception
 * the task stops itself, launches the survey in process, and then repeats onBackPressed or finish
 * unless the result code is 101 or 102.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SimpleAdvice;
import com.alipay.mobile.rapidsurvey.SurveyReflector;

import java.lang.ref.WeakReference;

public class NativePageBackTask {

	protected WeakReference<Activity> activityRef;
	protected PageBackQuestionInfo questionInfo;

	/**
	 * The onDestroy entries let the same advice see the activity's destruction, so the task can
	 * unregister itself.
	 */
	private String []onBackPressPointCuts = new String[]{
			"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onBackPressed()",
			"void com.alipay.mobile.framework.app.ui.BaseActivity.onBackPressed()",
			"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()",
			"void com.alipay.mobile.framework.app.ui.BaseActivity.onDestroy()"};

	/**
	 * Same arrangement as onBackPressPointCuts, but hooking finish instead of onBackPressed.
	 */
	private String []finishPointCuts = new String[]{
			"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.finish()",
			"void com.alipay.mobile.framework.app.ui.BaseActivity.finish()",
			"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()",
			"void com.alipay.mobile.framework.app.ui.BaseActivity.onDestroy()"};

	public NativePageBackTask(Activity activity, PageBackQuestionInfo questionInfo) {
		activityRef = new WeakReference<Activity>(activity);
		this.questionInfo = questionInfo;
	}

	public void start() {
		if ("onBackPress".equals(questionInfo.interceptPoint)) {
			LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "注册onBackPress切面");
	        FrameworkPointCutManager.getInstance().registerPointCutAdvice(
	        		onBackPressPointCuts, advice );
		} else if ("finish".equals(questionInfo.interceptPoint)) {
			LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "注册finish切面");
	        FrameworkPointCutManager.getInstance().registerPointCutAdvice(
	        		finishPointCuts, advice );
		} else if ("titlebar".equals(questionInfo.interceptPoint)) {
			LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "替换titlebar返回按钮");
        	// The activity may already have been collected; in that case nothing is replaced.
        	final Activity activity = activityRef.get();
	        if (activity != null) {
	        	// The content view is used as the root for the button search and for layout
	        	// callbacks.
	        	final View decorView = activity.findViewById(android.R.id.content);
				ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
	        			// Removed on the first call, so the button swap happens only once, after
	        			// the title bar has been laid out.
	        			decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        			final SurveyReflector reflector = SurveyReflector.getInstance();
	        			// The antui button is tried first; the ap-ui button is used only when it
	        			// is absent.
	        			View backBtn1 = decorView.findViewById(R.id.back_button); //antui AUTitleBar
	        			if (backBtn1 != null) {
							LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "替换AUTitleBar返回按钮");
	        				// The existing listener is read through reflection so it can be called
	        				// after the survey; it may be null.
	        				View.OnClickListener originalListener = reflector.getOnClickListener(backBtn1);
	        				backBtn1.setOnClickListener(new TitleBarClickListener(NativePageBackTask.this, originalListener));
	        			} else {
		        			View backBtn2 = decorView.findViewById(com.alipay.mobile.ui.R.id.title_bar_back_button); //ap-ui APTitleBar返回按钮
		        			if (backBtn2 != null) {
								LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "替换APTitleBar返回按钮");
								View.OnClickListener originalListener = reflector.getOnClickListener(backBtn2);
								backBtn2.setOnClickListener(new TitleBarClickListener(NativePageBackTask.this, originalListener));
	            			}
	        			}                            		
					}
	        		
	        	};
	        	decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener );
	        }
		}
	}

	public void stop() {
		// Only the advice modes register anything. In "titlebar" mode there is nothing to undo,
		// and the wrapped click listener stays on the button.
		if ("onBackPress".equals(questionInfo.interceptPoint) || "finish".equals(questionInfo.interceptPoint)) {
        	FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(advice);
		}        
	}
	
    private SimpleAdvice advice = new SimpleAdvice() {

        @Override
        public Pair<Boolean, Object> onExecutionAround(final String signature, Object target, Object[] args) {          
        	// onDestroy signatures fall through to null here and are handled in onExecutionAfter.
        	if (  ( "void com.alipay.mobile.framework.app.ui.BaseActivity.onBackPressed()".equals(signature)
					|| "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onBackPressed()".equals(signature)
					|| "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.finish()".equals(signature)
					|| "void com.alipay.mobile.framework.app.ui.BaseActivity.finish()".equals(signature))
        			&& target instanceof Activity && target == activityRef.get()) {                
				LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "页面onBackPress或finish："+signature);
				// Unregisters before launching, so the onBackPressed or finish repeated from the
				// callback is not intercepted again.
				stop();
            	questionInfo.onLaunch(activityRef.get(), new RapidSurveyCallback () {
        			@Override
        			public void onResult(RapidSurveyResult result) {
        				LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", signature + "自动拦截问卷结果:"+result.code);
        				
        				// With code 101 or 102 the page stays where it is.
        				if (result.code != 101
        						&& result.code != 102) {
        					//其他结果时继续原来的返回或关闭
        					if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onBackPressed()".equals(signature)
        							|| "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onBackPressed()".equals(signature)) {
        						// Read again because the activity may have been collected while
        						// the survey was open.
        						Activity activity = activityRef.get();
        						if (activity != null) {
            						LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "回调activity.onBackPressed():"+activity);	
            						activity.onBackPressed();
        						}
        						
        					} else {
        						Activity activity = activityRef.get();
        						if (activity != null) {
            						LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "回调activity.finish():"+activity);	
        							activity.finish();
        						}
        					}
        				}
        			}
				
        		});   
            	return new Pair<Boolean, Object>(true, null);
        	}
        	
        	return null;
        }

        @Override
        public void onExecutionAfter(String signature, Object target, Object[] args) {
        	
            boolean isActivityDestroy = "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()".equals(signature)
            		|| "void com.alipay.mobile.framework.app.ui.BaseActivity.onDestroy()".equals(signature);
            // The same identity check as above, so the destruction of other activities is ignored.
            if (isActivityDestroy && target instanceof Activity && target == activityRef.get()) {
            	LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "页面onDestroy："+target);
            	stop();
            }
        }

    };
}
