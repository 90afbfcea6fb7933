/*
 * Shows the launch splash on an Activity and decides when it ends. startWelcome picks one of three
 * paths: a login guide for a new install, a plain logo for 400 ms when SplashGetter yields no
 * splash, or a decoded splash image held for the getter's hover time, capped at 3000 ms.
 * Background threads sleep and then call finishWelcome, which sets isFinished, tells WelcomeHider
 * the welcome is over and hides it, and destroys any login guide helper. Activity lifecycle
 * callbacks are passed to mLoginGuideHelper while one exists. A simulated progress bar may also
 * run on the main looper.
 */
package com.alipay.mobile.quinox.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper;
import com.alipay.mobile.quinox.splash.loginguide.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Random;

public class WelcomeSplasher {
	static final String TAG = "WelcomeSplasher";

	private Activity activity;
	/**
	 * Splash data from SplashGetter. If it is still null after the lookup, startWelcome takes the
	 * 400 ms logo path.
	 */
	public SplashGetter.Splasher app;

	private ImageView mBackGround;
	private ImageView mLauncherLogo;
	/**
	 * Created in startWelcome. It also supplies the hover time and the image path for app.
	 */
	SplashGetter getter;
	/**
	 * Volatile because the timer threads write it and other threads read it through isFinished().
	 */
	private volatile boolean isFinished = false;
	/**
	 * Set in needShowLoading, and true only when the reflected isInstallMultiDex reads false.
	 */
	public boolean isLoadingShowed = false;
	boolean isFirstStart = true;

	/**
	 * Views are found by resource name. startWelcome uses mLauncherLogo and mBackGround without
	 * null checks, so the layout must hold both ids before this runs.
	 */
	public WelcomeSplasher(Activity activity) {
		this.activity = activity;

		mBackGround = (ImageView) activity.findViewById(ResUtils.getResId(this.activity, "id", "client_bg"));
		mLauncherLogo = (ImageView) activity.findViewById(ResUtils.getResId(this.activity, "id", "client_bg_logo"));
		try {
			// Consumes every touch on the background so taps do not reach views beneath. If
			// mBackGround is missing, the error is logged instead of thrown.
			mBackGround.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}

	/**
	 * 把dip 转化为 像素点，根据不同的密度
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, density 2.75 and 10dp gives 27.5 + 0.5 = 28.0,
		// so 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Built in init only on the splash-data path, and started at most once, from startWelcome.
	 */
	private Thread thread;
	/**
	 * Hover time as text. The timer thread parses it and falls back to 1000 ms when it is not a
	 * number.
	 */
	private String showTime;
	/**
	 * Set once the timer thread begins. If it is already true, startWelcome finishes at once
	 * instead of starting the thread again.
	 */
	private boolean isRuning = false;
	private LoginGuideHelper mLoginGuideHelper;
	/**
	 * 开屏时长削减时间为300
	 */
	private volatile int PREVIEW_TIME_DELTA = 0;


	/**
	 * Reached from the timer threads, skipPreview, destroy and the failure branches of
	 * startWelcome. It can run more than once, for example from the timer and then from destroy,
	 * and each call repeats the WelcomeHider calls.
	 */
	private void finishWelcome() {
		//设置状态为已经结束
		isFinished = true;

		LoggerFactory.getTraceLogger().info("AliLaunchActAgent", "finishWelcome() from WelcomeSplasher (vs AlipayLauncherActivityAgent)");
		WelcomeHider.setWelcomeFinished(activity, true);
		WelcomeHider.hideWelcome(activity);
		if (mLoginGuideHelper != null) {
			mLoginGuideHelper.destroy();
			mLoginGuideHelper = null;
		}
	}

	/**
	 * Only builds the timer thread. startWelcome starts it after the preview image is set.
	 */
	private void init(final Context context) {

		thread = new Thread(new Runnable() {
			@Override
			public void run() {

				LoggerFactory.getTraceLogger().debug("welcome", "start Welcome 4");

				try {
					isRuning = true;
					int time = 1000;
					try {
						time = Integer.parseInt(showTime);
					} catch (NumberFormatException ignored) {
					}

					"线程启动 时间为".concat(Integer.toString(time)).concat("！。。。。");

					if (SplashTimeCutter.needCutTime()){	//如果需要减少时长
                        PREVIEW_TIME_DELTA = 300;
					}

					// With a cut, "2500" becomes 2200, "1800" stays 1800 because it is under 2000,
					// and "5000" becomes 4700, which the next step caps to 3000.
					time = (time >= 2000) ? (time - PREVIEW_TIME_DELTA): (time);

					//屏蔽接口返回开屏时间过长
					time = (time <= 3000) ? time : 3000;
					// The hide deadline is recorded on the elapsedRealtime clock before sleeping,
					// so WelcomeHider can see when the splash is due to end.
					WelcomeHider.mTargetHideWelcomeTime = SystemClock.elapsedRealtime() + time;
					Thread.sleep(time);
				} catch (InterruptedException ignored) {
				} finally {
					// The finally block makes sure the welcome ends even when the sleep is
					// interrupted.
					finishWelcome();
				}

			}
		}, "welcome_splasher");
	}

	/**
	 * Reads the whole file into memory, takes the image size from the path, then decodes the
	 * pixels from the bytes with a sample size. It returns null when reading fails. A file that
	 * cannot be decoded is deleted on a DeleteThread.
	 */
	private Bitmap getBitmap(String path) {
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		byte[] bytes = null;
		File file = new File(path);

		try {
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);

			bytes = input2byte(bis);
		} catch (Throwable e) {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e1) {
					//donothing
				}
			}

			if (null != bis) {
				try {
					bis.close();
				} catch (Exception e1) {
					//donothing
				}
			}
		}

		if (null == bytes) {
			return null;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		// These options only matter below Lollipop; later versions ignore them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			opts.inPurgeable = true;
			opts.inInputShareable = true;
		}
		BitmapFactory.decodeFile(path, opts);
		final int width = opts.outWidth;
		final int height = opts.outHeight;
		final int sampleSize = getSampleSize(width, height);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;

		Bitmap bitmap = null;
		try {
			Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

			// For example, an empty file gives a zero-length array, the decode returns null, and
			// the file is queued for deletion. Null is still returned.
			if (decoded == null) {
				LoggerFactory.getTraceLogger().debug("welcome", "decode bitmap = null,path = " + path);

				DeleteThread delThread = new DeleteThread(path);
				delThread.start();
			}

			bitmap = decoded;
		} catch (Throwable ignored) {
		} finally {
			// Closes the streams on the path where reading succeeded.
			try {
				bis.close();
				fis.close();
			} catch (Throwable ignored) {
			}
		}

		return bitmap;
	}

	private Bitmap getPrview(String path) {
		return getBitmap(path);
	}

	/**
	 * Takes the integer ratio of image to screen on each axis and uses the smaller one, with a
	 * minimum of 1. A 2160x3840 image on a 1080x1920 screen gives 2 and 2, so 2. A 1000x3000 image
	 * gives 0 and 1, and min 0 leaves 1. A height ratio above 900 also leaves 1.
	 */
	private int getSampleSize(int width, int height) {
		int result = 1;
		DisplayMetrics screen = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
		int screenWidth = screen.widthPixels;
		int screenHeight = screen.heightPixels;

		int reduceWidthSize = width / screenWidth;
		int reduceHeightSize = height / screenHeight;

		if (reduceHeightSize <= 900) {
			int reduceSize = Math.min(reduceWidthSize, reduceHeightSize);
			if (reduceSize > 0) {
				result = reduceSize;
			}
		}

		return result;
	}

	/**
	 * If decoding fails, the logo and background are left as they are. Otherwise the logo is
	 * hidden and the image fills the background view.
	 */
	private void showPreview(String path) {
		Bitmap bitmap = getPrview(path);
		if (null == bitmap) {
			return;
		}

		BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
		bmpDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		mLauncherLogo.setVisibility(View.GONE);
		mBackGround.setImageDrawable(bmpDrawable);
	}

	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * Order of steps: the login guide is destroyed, the first-deploy image is hidden, then the
	 * welcome is finished. mBackGround is set to null only when it had a background drawable.
	 */
	public void destroy() {
		if (null != mBackGround) {
			if (null != mBackGround.getBackground()) {
				mBackGround.setBackgroundDrawable(null);
				mBackGround = null;
			}
		}

		try {
			if (mLoginGuideHelper != null){
				mLoginGuideHelper.destroy();
				mLoginGuideHelper = null;
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "destroy e", e);
		}

		hideFirstDeployImage();

		try {
			finishWelcome();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1. An empty stream yields an empty
	 * array, not null.
	 */
	private byte[] input2byte(InputStream inStream) {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int rc = 0;

		try {
			while ((rc = inStream.read(buff)) > 0) {
				swapStream.write(buff, 0, rc);
			}

			byte[] in2b = swapStream.toByteArray();
			swapStream.close();
			return in2b;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns false when there is no login guide or it throws, leaving the back press to the
	 * activity.
	 */
	public boolean onBackPressed() {
		boolean ret = false;
		try {
			if (mLoginGuideHelper != null) {
				ret = mLoginGuideHelper.onBackPressed();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onBackPressed e", e);
		}
		return ret;
	}

	/**
	 * Like the lifecycle methods below, this forwards to the login guide only while one exists.
	 * Its errors are logged, never thrown to the activity.
	 */
	public void onNewIntent(Intent intent) {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onNewIntent(intent);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onWindowFocusChanged e", e);
		}
	}

	public void onPause() {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onPause();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onPause e", e);
		}
	}

	public void onResume() {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onResume();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onResume e", e);
		}
	}

	public void onStart() {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onStart();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onResume e", e);
		}
	}

	public void onStop() {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onStop();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onStop e", e);
		}
	}

	public void onUserInteraction() {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onUserInteraction();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onUserInteraction e", e);
		}
	}

	public void onUserLeaveHint() {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onUserLeaveHint();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onUserLeaveHint e", e);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			if (mLoginGuideHelper != null) {
				mLoginGuideHelper.onWindowFocusChanged(hasFocus);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "onWindowFocusChanged e", e);
		}
	}

	/**
	 * After the local helper, the two steps call methods by class name through ReflectUtil. The
	 * second passes this activity as its single Activity argument.
	 */
	public void postInit() {
		if (mLoginGuideHelper != null){
			mLoginGuideHelper.postInit();
		}

		ReflectUtil.invokeMethod("com.ali.user.mobile.login.ui.LoginGuideHelper", "postInit", null, null, null);

		ReflectUtil.invokeMethod("com.ali.user.mobile.util.LoginPerfMonitorUtil", "setAlipayLoginActivity", null, new Class[] {Activity.class}, new Object[] {activity});
	}

	public void setLaunchRouter(Object launchRouter) {

	}

	/**
	 * Deletes only an existing non-directory at a non-empty path. Any error is ignored.
	 */
	class DeleteThread extends Thread {
		String mPath = null;

		DeleteThread(String path) {
			mPath = path;
		}

		@Override
		public void run() {
			super.run();

			if (!TextUtils.isEmpty(mPath)) {
				try {
					File file = new File(mPath);
					if (file.exists() && !file.isDirectory()) {
						file.delete();
						LoggerFactory.getTraceLogger().debug("welcome", "delete path = " + mPath);
					}
				} catch (Throwable ignored) {
				}
			}

		}
	}

	/**
	 * Logs an open-page behavior event carrying the splash object's ids, off the main thread.
	 * Nothing is logged when app or its space object info is null.
	 */
	class UploadSplasherSeed extends Thread {
		SplashGetter.Splasher mApp = null;

		UploadSplasherSeed(SplashGetter.Splasher app) {
			mApp = app;
		}

		@Override
		public void run() {
			super.run();

			if ((mApp != null) && (mApp.getSpaceObjectInfo() != null)) {
				try {
					Behavor behavor = new Behavor();
					behavor.setSeedID("AdShow");
					behavor.setUserCaseID("UC-FFC-150108-03");
					behavor.setParam1(mApp.getSpaceObjectInfo().objectId);
					behavor.setParam2(mApp.getSpaceObjectInfo().mrpRuleId);
					behavor.setParam3("STARTPAGE");
					LoggerFactory.getBehavorLogger().openPage(behavor);
				} catch (Throwable ignored) {
				}
			}
		}
	}

	/**
	 * Like dip2px but uses scaledDensity, so the user's font scale applies. For example, 3.0 and
	 * 14sp gives 42.5, so 42.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Unlike hideFirstDeployImage, this is not wrapped in try, so a missing view throws to the
	 * caller.
	 */
	public void showFirstDeployImage() {
		ImageView firstDeployImageView = (ImageView) activity.findViewById(ResUtils.getResId(activity, "id", "first_deploy_logo"));
		firstDeployImageView.setBackgroundResource(ResUtils.getResId(activity, "drawable", "first_deploy_logo"));
		firstDeployImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Failures are swallowed so that destroy still reaches finishWelcome.
	 */
	public void hideFirstDeployImage() {
		try {
			ImageView firstDeployImageView = (ImageView) activity.findViewById(ResUtils.getResId(activity, "id", "first_deploy_logo"));
			firstDeployImageView.setBackgroundResource(ResUtils.getResId(activity, "drawable", "first_deploy_logo"));
			firstDeployImageView.setVisibility(View.GONE);
		} catch (Throwable e) {
		}
	}

	public void clearLoginGuide() {
		LoggerFactory.getTraceLogger().error("loginGuide", "clearLoginGuide");
		try {
			if (mLoginGuideHelper != null){
				mLoginGuideHelper.destroy();
				mLoginGuideHelper = null;
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("loginGuide", "clearLoginGuide e", e);
		}
	}

	/**
	 * 跳过不展示开屏
	 */
	public void skipPreview() {
	    // A scheme launch hides the whole welcome page and launcher holder. Otherwise only the
	    // background image is hidden.
	    if (LaunchUtil.isSchemeLaunch(activity)) {
			View welcomePage = activity.findViewById(ResUtils.getResId(activity, "id", "welcome_page"));
			if (welcomePage != null) {
				welcomePage.setVisibility(View.GONE);
			}
	        View holder = activity.findViewById(ResUtils.getResId(activity, "id", "launcher_holder"));
			if (holder != null) {
	        	holder.setVisibility(View.GONE);
			}
		} else {
			//隐藏视图
			if (mBackGround != null) {
				mBackGround.setVisibility(View.GONE);
			}
		}

		//设置是否结束
		isFinished = true;

		//设置为结束
		finishWelcome();
	}

	/**
	 * The loading bar is tried first, and its failure is logged without stopping the splash.
	 */
	public void startWelcome() {

		try {
			handleShowLoading();
		} catch (Throwable throwable) {
			LoggerFactory.getTraceLogger().error(TAG, throwable);
		}
		
		// This path starts no timer. finishWelcome is then reached in this class only through
		// skipPreview or destroy.
		if (!LaunchUtil.isSchemeLaunch(activity) && LoginGuideHelper.isNewInstallProcess(activity)) {
			LoggerFactory.getTraceLogger().debug("loginGuideAgent", "startWelcome is new install");
			try {
				LoginGuideHelper.clearStartupTimeCounting(activity);
				LoggerFactory.getTraceLogger().info(TAG, "isNewInstall save loginGuideStartErr");
				mLauncherLogo.setVisibility(View.VISIBLE);
				mBackGround.setBackgroundColor(Color.WHITE);
				mLoginGuideHelper = new LoginGuideHelper(activity);
				mLoginGuideHelper.startGuide();

				// The flag is written only after startGuide returns. If anything above throws, the
				// catch falls through to the normal splash path.
				SharedPreferences preferences = activity.getSharedPreferences("secuitySharedDataStore", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("loginGuideStartErr", "error");
				editor.apply();

				Behavor behavor = new Behavor();
				behavor.setUserCaseID("UC-start-180820-01");
				behavor.setSeedID("startpage_tablauncher");
				behavor.setBehaviourPro("AliLogin");
				behavor.setLoggerLevel(1);
				LoggerFactory.getBehavorLogger().event("event", behavor);
				return;
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("loginGuideAgent", "startWelcome e", e);
			}
		}

		long time = System.currentTimeMillis();
		LoggerFactory.getTraceLogger().debug("welcome", "start Welcome 000 ");

		// Any failure leaves app null, which selects the logo path.
		try {
			getter = new SplashGetter(activity);
			app = getter.getSplasher();
		} catch (Throwable ignored) {
		}

		long timecost = System.currentTimeMillis() - time;
		LoggerFactory.getTraceLogger().debug("welcome", "start Welcome " + timecost);

		if (app == null) {
			//没有接口获取到开屏数据

			LoggerFactory.getTraceLogger().debug("welcome", "start Welcome 999 CENTER_CROP");
			
			mLauncherLogo.setVisibility(View.VISIBLE);
			mBackGround.setBackgroundColor(Color.WHITE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					
					LoggerFactory.getTraceLogger().debug("welcome", "start Welcome no welcome");
					
					try {
						WelcomeHider.mTargetHideWelcomeTime = SystemClock.elapsedRealtime() + 400;
						Thread.sleep(400);
					} catch (InterruptedException ignored) {
					} finally {
						finishWelcome();
					}
					
				}
			}).start();
			
		} else {
			//获取到开屏数据
			
			LoggerFactory.getTraceLogger().debug("welcome", "start Welcome 1");

			// init must run before the thread is started below, because thread is null until then.
			showTime = String.valueOf(getter.getHoverTime());

			LoggerFactory.getTraceLogger().debug("welcome", "showTime = " + showTime);

			init(activity);

			LoggerFactory.getTraceLogger().debug("welcome", "start Welcome 2");

			try {
				String path = getter.getPath(app);
				showPreview(path);

				LoggerFactory.getTraceLogger().debug("welcome", "start Welcome 3");
				
				UploadSplasherSeed uploadSplasherSeedThread = new UploadSplasherSeed(app);
				uploadSplasherSeedThread.start();

				// Finishes at once if the background view is gone or the timer is already running.
				// Otherwise it starts the timer and marks the launch as showing an ad.
				if ((mBackGround == null) || (isRuning)) {
					finishWelcome();
				} else {

					thread.start();

					StartupConstants.mUILaunchWithAD = true;
				}
			} catch (Exception ignored) {
				// A failure from getPath or showPreview ends the welcome immediately.
				finishWelcome();
			}

		}
	}

	/**
	 * Inflating the stub a second time would fail, because the stub leaves the layout after its
	 * first inflate. The runnable posts itself to the main looper as soon as it is constructed.
	 */
	class LoadingRunnable implements Runnable {
		int loadingMockCount = 0;
		Random random = new Random();
		Handler loadingHandler;
		ProgressBar progressBar;

		public LoadingRunnable() {
			ViewStub viewStub = (ViewStub) activity.findViewById(
					ResUtils.getResId(activity, "id", "welcomeLoadingStub"));
			viewStub.inflate();
			progressBar = (ProgressBar) activity.findViewById(
					ResUtils.getResId(activity, "id", "welcomeLoadingProgressBar"));
			progressBar.setMax(100);
			loadingHandler = new Handler(Looper.getMainLooper());
			loadingHandler.post(this);
		}

		@Override
		public void run() {
			int currentProgress = progressBar.getProgress();
			int increment;
			// The first 20 ticks add 0 to 8 each, and later ticks add 0 or 1, every 500 ms.
			if (loadingMockCount < 20) {
				increment = random.nextInt(9);
			} else {
				increment = random.nextInt(2);
			}
			int nextProgress = currentProgress + increment;

			// Progress is never set to the maximum. From 95, an increment of 6 gives 101, which is
			// skipped, so the bar stays at 95 and ticking ends after 60 ticks, about 30 s.
			if (nextProgress < progressBar.getMax()) {
				progressBar.setProgress(nextProgress);
			}

			loadingMockCount++;

			if (loadingMockCount < 60 && currentProgress < progressBar.getMax()) {
				loadingHandler.postDelayed(this, 500);
			} else {
				loadingHandler.removeCallbacks(this);
			}
		}

	}

	private void handleShowLoading() {
		if (needShowLoading()) {
			new LoadingRunnable();
		}
	}

	/**
	 * Returns true only off ART when the application's own class declares an accessible boolean
	 * isInstallMultiDex that reads false. A missing or inaccessible field keeps the default of
	 * true, so no loading bar is shown.
	 */
	private boolean needShowLoading() {
		// ART 上不展示加载进度
		if (SystemUtil.isArt()) {
			return false;
		}

		Application application = activity.getApplication();
		boolean isInstallMultiDex = true;

		try {
			Field field = application.getClass().getDeclaredField("isInstallMultiDex");
			isInstallMultiDex = field.getBoolean(application);
			isLoadingShowed = !isInstallMultiDex;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}

		if (!isInstallMultiDex) {
			return true;
		}

		return false;
	}

}
