/*
 * Lays out and animates the screen of a liveness face check: a camera preview, a face outline
 * sized to the display, action prompts, star marks, flash squares and an upload page with a
 * blurred face and a progress bar. Callers drive it in phases: startAction shows the action page
 * and starts the outline pulse, showAction and showActionTip update prompts during detection,
 * startProcess(Bitmap) switches to the upload page, completeProcess ends it, and reset returns to
 * the action phase. Delayed work goes through one Handler, so progress ticks, staggered flash
 * starts and tip hiding share one queue. Title-bar taps reach the host only through the
 * OnClickListener given to setOnClickListener.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.DisplayUtil;
import com.alipay.mobile.security.bio.utils.FastBlur;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.utils.ViewUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.faceauth.widget.CaptureRect;
import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.alipay.mobile.security.faceauth.widget.TitleBar;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;

public class SimpleFaceDetectPattern extends RelativeLayout {

    /** 回调函数，当界面有相关动作时，调用 */
    public interface OnClickListener{
        void onStart();
        /**
         * Invoked from the title bar's back button listener set up in initViews.
         */
        void onClosing();
        /**
         * Receives the new value after the sound button flips soundEnabled.
         */
        void onSoundChanged(boolean isOn);
    }

    /** 图标类型-暖光 */
    public final static int ICON_TYPE_WARM = 0;
    /** 图标类型-亮光 */
    public final static int ICON_TYPE_LIGHT = 1;

    /** 人脸区域图标 */
    ImageView mPeopleThin;

    /**
     * Values above 1 or below 0 are stored as given but replaced by 272/360 when updateLayoutSizes
     * computes sizes.
     */
    private float peopleThinScale = 0.75f;//人脸框的缩放系数，取值0~1，超出范围时使用默认值
    
    View mPeopleThinRegion; //人脸框选区
    View mPeopleThinCenterCover;//人脸中央区域的遮罩
    View mPeopleThinCenter;//人脸中央区域
    View mPeopleThinCenterLeft;//人脸中央区域左侧
    View mPeopleThinCenterRight;//人脸中央区域右侧
    
    /***初始化动画*/
    Animation mAnimAlphaIn;
    Animation mAnimAlphaRepeater;
    Animation mAnimAlphaOut;
    Animation mAnimTranslateOut;//动画
    Animation mAnimTranslateIn;
    CameraSurfaceView mCameraSurfaceView;      //摄像头预览
    /**
     * Set to true at the start of every showActionPrompt call and read through isRunAnimation().
     */
    boolean isRunAnimation ; // 动作提示文字有无在运行动画
  //人脸检测过程中，指引人脸的文字
    TextView mActionPrompt;
    //显示人脸检测上传动画界面的图片
    ImageView mFacePreView;
    //显示人脸检测上传动画界面的进度条
    ProgressBar mProgressBar;
    //显示人脸检测上传动画界面的所有内容的
    View mUploadPage;
    //显示人脸检测动作页面的所有内容
    View mActionPage;
  //人脸检测上传的动画显示的图片
    AnimationDrawable mAniFaceDrawable;
    ImageView mAniFace;
    //人脸动作检测时，提示动作的View
    RelativeLayout mTipContainer;
     //人脸动作检测时，提示动作View的里面内容的文字
    TextView mActionTip;
    //人脸动作检测时，提示动作View的里面内容的图片
    ImageView mActionTipIcon;
    
    //动作快捷程度
    View mActionShotCutView;
    Animation mAnimAlphoShotcut;
    
    //人脸捕捉框
    CaptureRect mCaptureRect;
    /**
     * Application-context window manager whose default display size drives every pixel conversion
     * in this class; it must be assigned before updateLayoutSizes runs, as initViews does.
     */
    WindowManager mWindowManager;

    OnClickListener mOnClickListener;
    
    View mStarsContainer;  //星星闪动图片的容器

    View mNumsContainer;

    Runnable mAnimRunnable;
    
    TextView mMine;

    TextView mSimpleTime;
    
    ImageView mStartForeImage1;   //星星生长的三张图片
    ImageView mStartForeImage2;
    ImageView mStartForeImage3;
    
    
    RelativeLayout mStar1Layout;  //星星生长container的图片
    RelativeLayout mStar2Layout;
    RelativeLayout mStar3Layout;
    
    Animation mStarAlphaAnimation;  //星星的透明度变化动画
      Animation mStarScaleAnimation;   //星星变大动画
    Animation mStarTranslateAnimation;  //星星移动动画
    Animation mStarRotationAnimation;  //星星旋转动画
    
    //顶部条，包括返回键和音量键的响应控件
    TitleBar mTitleBar;
    //遮罩的View
    View mCoverView;
    
    FlashSquare mFlashView1;
    FlashSquare mFlashView2;
    FlashSquare mFlashView3;
    
    RelativeLayout mFlashContainer;
    
    /**
     * Sound state shared by the title-bar toggle and setSoundEnable; it starts false.
     */
    boolean soundEnabled;
    
    /**
     * 用于延时执行界面任务的Handler
     */
        Handler handler = new PatternHandler(this);

    /**
     * constructor
     * @param context context
     */
    public  SimpleFaceDetectPattern(Context context) {
        super(context);
    }

    /**
     * constructor
     * @param context context
     * @param attrs attrs
     */
    public  SimpleFaceDetectPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * constructor
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public  SimpleFaceDetectPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Placeholder for the upload page, inflated once on the first startProcess(Bitmap); a ViewStub
     * can be inflated only once, so later calls use mUploadPage instead.
     */
    ViewStub mUploadPageStub;
    /**
     * 照相机可见
     */
    public void showCamera() {
        if(mCameraSurfaceView != null){
            mCameraSurfaceView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 照相机不可见
     */
    public void hideCamera() {
        if(mCameraSurfaceView != null){
            mCameraSurfaceView.setVisibility(View.GONE);
        }
    }

    /** 初始化界面 
     * 获取里面控件，重点在mCameraSurfaceView、mPeopleThin、mActionPrompt
     */
    private void initViews() {
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // every lookup below searches the whole inflated tree.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.simple_pattern, this, true);
        mCameraSurfaceView = ViewUtil.findView(view, R.id.camera_surfaceview, CameraSurfaceView.class);
        
        mActionPrompt = ViewUtil.findView(view, R.id.simple_action_prompt, TextView.class);
        mActionTip = ViewUtil.findView(view, R.id.simple_action_tip, TextView.class);
        mActionTipIcon = ViewUtil.findView(view, R.id.simple_action_icon, ImageView.class);

        mPeopleThin = ViewUtil.findView(view, R.id.simple_people_thin,ImageView.class);
        mTipContainer = ViewUtil.findView(view, R.id.simple_tips, RelativeLayout.class);

        mAnimTranslateOut = AnimationUtils.loadAnimation(getContext(), R.anim.facedetect_trans_out); 
        mAnimTranslateIn = AnimationUtils.loadAnimation(getContext(), R.anim.facedetect_trans_in); 
        mAnimAlphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_out); 
        mAnimAlphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_in); 
        mAnimAlphaRepeater = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_repeater); 

        // Looked up as a plain View and cast, so the layout entry with this id must be a ViewStub.
        mUploadPageStub = (ViewStub) ViewUtil.findView(view, R.id.face_detect_upload, View.class) ;

        mActionPage = ViewUtil.findView(view, R.id.face_detect_action, View.class) ;
        
        mStarsContainer = ViewUtil.findView(view, R.id.simple_stars, View.class);
        
        mActionShotCutView = ViewUtil.findView(view, R.id.simple_shotcut, View.class);
        mAnimAlphoShotcut = AnimationUtils.loadAnimation(getContext(), R.anim.face_alpha_shotcut); 
        
        mCaptureRect = ViewUtil.findView(view, R.id.simple_action_capturerect, CaptureRect.class);
        // Fetched before updateLayoutSizes at the end of this method, which reads it.
        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        
        mPeopleThinRegion = ViewUtil.findView(view, R.id.simple_people_thin_region, View.class);
        
        mPeopleThinCenterCover = ViewUtil.findView(view, R.id.simple_people_thin_center_region_cover, View.class);
        mPeopleThinCenter = ViewUtil.findView(view, R.id.simple_people_thin_center_region, View.class);
        mPeopleThinCenterLeft = ViewUtil.findView(view, R.id.simple_people_thin_center_region_left, View.class);
        mPeopleThinCenterRight = ViewUtil.findView(view, R.id.simple_people_thin_center_region_right, View.class);

        mMine  = ViewUtil.findView(view, R.id.simple_mine, TextView.class);
        
        mSimpleTime = ViewUtil.findView(view, R.id.simple_time, TextView.class);//显示倒计时时间
        
        mStarScaleAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.ani_star_scale);  //星星缩放动画
        
        mStarTranslateAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.ani_star_trans); //星星移动动画
        
        mStarRotationAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.ani_star_rotate);  //星星旋转动画

        mStarAlphaAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.ani_star_alpha);    //星星透明度变化动画
        
        mStartForeImage1 = ViewUtil.findView(view, R.id.foreImage1,ImageView.class);
        mStartForeImage2 = ViewUtil.findView(view, R.id.foreImage2,ImageView.class);
        mStartForeImage3 = ViewUtil.findView(view, R.id.foreImage3,ImageView.class);

        mStar1Layout = ViewUtil.findView(view,R.id.start_content_1,RelativeLayout.class);
        mStar2Layout = ViewUtil.findView(view,R.id.start_content_2,RelativeLayout.class);
        mStar3Layout = ViewUtil.findView(view,R.id.start_content_3,RelativeLayout.class);
        mTitleBar = ViewUtil.findView(view,R.id.simple_action_titlebar,TitleBar.class);
        

        mCoverView = ViewUtil.findView(view,R.id.face_detect_cover,View.class);
        
        mFlashView1 = ViewUtil.findView(view,R.id.face_detect_flash_1,FlashSquare.class);
        mFlashView2 = ViewUtil.findView(view,R.id.face_detect_flash_2,FlashSquare.class);
        mFlashView3 = ViewUtil.findView(view,R.id.face_detect_flash_3,FlashSquare.class);
        mFlashContainer = ViewUtil.findView(view,R.id.face_detect_flash_container,RelativeLayout.class);
        
        // Each flash square gets its own listener object holding a reference to this pattern.
        mFlashView1.setListener(new FlashView1Listener(this));
        
        mFlashView2.setListener(new FlashView2Listener(this));
        
        mFlashView3.setListener(new FlashView3Listener(this));
        
        
        // The back button only forwards to the host; nothing on screen changes here.
        mTitleBar.setBackButtonListener(new Runnable() {
			
			@Override
			public void run() {
				if(mOnClickListener!= null){
					mOnClickListener.onClosing();
				}
			}
		});
      
        // Flips the shared sound flag, redraws the button, then tells the host the new value.
        mTitleBar.setSoundButtonListener( new Runnable() {
			
			@Override
			public void run() {
				soundEnabled = !soundEnabled;
				mTitleBar.enableSound(soundEnabled);
				if(mOnClickListener!= null){
					mOnClickListener.onSoundChanged(soundEnabled);
				}
			}
		});
        
        // Sizes depend on the display, so they are computed only after every view and
        // mWindowManager have been found.
        updateLayoutSizes();
    }
    
    /**
     * Takes effect at once by recomputing all sizes.
     */
    public void setPeopleThinScale(float scale) {
    	peopleThinScale = scale;
    	updateLayoutSizes();
    	
    }

    /**
     * Converts a 360x640 design layout into screen pixels: widths scale by screenWidth/360 and
     * heights by screenHeight/640, so the outline stretches with the screen's aspect. With scale
     * 0.75 on a 1080x1920 display, region_w is 270, region_icon_h 353 and region_h 367, giving an
     * outline of 810x1059 px and a region of 810x1101 px.
     */
    private void updateLayoutSizes() {
    	//按360x640的设计尺寸换算各区域大小
    	float scale = peopleThinScale;
    	// The fallback 272/360 is the outline width of the 360-wide design layout.
    	if (scale > 1.0f || scale < 0) {
    		scale = 272f / 360f;
    	}

    	int region_w = (int) (360f * scale);
    	// The ratios 356/272 and 370/272 keep the design proportions of the outline image and of
    	// the slightly taller detection region; integer division truncates.
    	int region_icon_h = region_w * 356 / 272;
    	
    	int region_h = region_w * 370 / 272;
    	
		    	WindowManager windowManager = this.mWindowManager;
		    	Display display = windowManager.getDefaultDisplay();
		    	int screenWidth = display.getWidth();
		    	int screenHeight = display.getHeight();

		    	//根据UI的原始尺寸，进行缩放。
    	RelativeLayout.LayoutParams regionParams = (RelativeLayout.LayoutParams) mPeopleThin.getLayoutParams();
    	// Multiplying before dividing keeps integer precision for small widths.
    	regionParams.width = screenWidth * region_w / 360;
    	regionParams.height = screenHeight * region_icon_h / 640;

    	mPeopleThin.setLayoutParams(regionParams); 
    	    	
    	RelativeLayout.LayoutParams regionParams1 = (RelativeLayout.LayoutParams) mPeopleThinRegion.getLayoutParams();
    	regionParams1.width = screenWidth * region_w / 360;
    	regionParams1.height = region_h * screenHeight / 640;
    	
    	mPeopleThinRegion.setLayoutParams(regionParams1);
    	
    	//中央区域
    	LinearLayout.LayoutParams regionParams2 = (LinearLayout.LayoutParams) mPeopleThinCenter.getLayoutParams();
    	regionParams2.height = screenHeight * region_icon_h / 640;
    	// The center band always spans the full screen width; only its height follows the outline.
    	regionParams2.width = screenWidth;
    	
    	mPeopleThinCenter.setLayoutParams(regionParams2);
    	
    	
    	//中央区域的遮罩
    	RelativeLayout.LayoutParams regionParams3 = (RelativeLayout.LayoutParams) mPeopleThinCenterCover.getLayoutParams();
    	//按9:16的宽高比与屏幕实际宽高比的比值换算宽度
    	regionParams3.width = (int) (region_w * (0.5625f / (screenWidth / (screenHeight * 1.0f)))) * screenWidth / 360;
    	// The cover width above scales the outline width by 0.5625 divided by the screen's
    	// width-to-height ratio: on a 9:16 screen the factor is 1, so 270 becomes 810 px at 1080
    	// wide, while on a taller 1080x2340 screen it is about 1.22 and the cover widens to 987
    	// px.
    	BioLog.i( "width::::::" + regionParams3.width);
		regionParams3.height = screenHeight * region_icon_h / 640;
    	
    	mPeopleThinCenterCover.setLayoutParams( regionParams3 );
    	
    	
    	RelativeLayout.LayoutParams regionParams4 = (RelativeLayout.LayoutParams) mStarsContainer.getLayoutParams();   	
    	
    	// Places the stars below the outline at 450 design px plus 150 per unit of scale, using
    	// the clamped scale; 0.75 on a 1920 px screen gives 562.5 * 3 = 1687 px.
    	regionParams4.topMargin = (int)((450f + 150f * scale)* screenHeight / ( 640f)); 

    	mStarsContainer.setLayoutParams(regionParams4);
    	
    }
    
    

	/**
	 * Scatters the three flash squares at random, well-separated spots inside the flash container
	 * and starts them 0, 300 and 500 ms apart; stopping them first restarts any square still
	 * running.
	 */
	public void showFlashSquare() {
		mFlashView1.stop();
		mFlashView2.stop();
		mFlashView3.stop();
		
		// Reads the container size from its layout params rather than its measured size, so the
		// container needs a FrameLayout parent for the cast and fixed pixel width and height.
		FrameLayout.LayoutParams flashContaInerParams =  (FrameLayout.LayoutParams) mFlashContainer.getLayoutParams();
		
		int cWidth = flashContaInerParams.width;
		int cHeight = flashContaInerParams.height;
		
		RelativeLayout.LayoutParams flashParams1 = (RelativeLayout.LayoutParams) mFlashView1.getLayoutParams();

		int pad = DisplayUtil.dip2px(getContext(), 30f);
		// Offsets drawn from [0, target) plus pad added back as margin keep each square at least
		// pad from every edge of the container.
		int targetWidth = cWidth - flashParams1.width - pad*2;
		int targetHeight = cHeight - flashParams1.height - pad*2;

		int y = (int) (targetHeight*Math.random());
		int x = (int) (targetWidth*Math.random());
		List<Point> points = new ArrayList<Point>();
		Point p = new Point();
		p.y = y;
		p.x = x;
		points.add(p);
		// Minimum distance between the top-left corners of any two squares.
		int mini = DisplayUtil.dip2px(getContext(), 60f);
		
		//随机取点，直到得到三个互相距离足够远的位置
		do {
			Point ps = new Point();
			ps.y = (int) (targetHeight*Math.random());
			ps.x = (int) (targetWidth*Math.random());
			if (isFarEnough(ps, points, mini)) {
				points.add(ps);
			}
		} while (points.size() < 3);
		

		BioLog.i("Test" ,"  flash1  w:" +flashParams1.width + " h:" + flashParams1.height );
		flashParams1.topMargin = points.get(0).y + pad;
		flashParams1.leftMargin = points.get(0).x + pad;
		
		RelativeLayout.LayoutParams flashParams2 = (RelativeLayout.LayoutParams) mFlashView2.getLayoutParams();
		flashParams2.topMargin = points.get(1).y + pad;
		flashParams2.leftMargin = points.get(1).x + pad;
		
		RelativeLayout.LayoutParams flashParams3 = (RelativeLayout.LayoutParams) mFlashView3.getLayoutParams();
		flashParams3.topMargin = points.get(2).y + pad;
		flashParams3.leftMargin = points.get(2).x + pad;
		// The margins were changed in place on the params objects; requestLayout applies them.
		mFlashContainer.requestLayout();
		startFlashDelayed(mFlashView1,0);   //显示闪的图片
		startFlashDelayed(mFlashView2,300);
		startFlashDelayed(mFlashView3,500);
	}
	
	/**
	 * Every start goes through the shared handler, so the starts run on its thread in delay order.
	 */
	private void startFlashDelayed(FlashSquare flashSquare, long delay) {
		handler.postDelayed(new FlashStartRunnable(this,flashSquare), delay);
	}
	
	/**
	 * Distance is the Euclidean length truncated to int; for example dx 30 and dy 40 give 50,
	 * which fails against a 60 px minimum. An empty list returns true.
	 */
	private static boolean isFarEnough(Point ps, List<Point> points, int mini) {
		boolean farEnough = true;
		for (Point point : points) {
			int dy = point.y - ps.y;
			int dx = point.x - ps.x;
			
			int dis = (int) Math.sqrt(dx * dx + dy * dy);
			if (dis < mini) {
				farEnough = false;
				break;
			}
		}
		return farEnough;
	}

    public void showTime(int times) {

    }

    /**
     * 初始化星星的个数
     * @param starCount 星星个数参数，0只显示第一颗，1显示前两颗，其余显示三颗
     */
    public void initStars(int starCount){
    	// Only stars 2 and 3 are changed, and star 1's container is never touched; case 1 hides
    	// star 3 but leaves star 2 as it was, and any other value, including negatives, shows
    	// both.
    	switch(starCount){
    	case 0:mStar2Layout.setVisibility(View.GONE);
		       mStar3Layout.setVisibility(View.GONE);
		       break;
    	case 1:mStar3Layout.setVisibility(View.GONE);
    	       break;
    	default:mStar2Layout.setVisibility(View.VISIBLE);
		        mStar3Layout.setVisibility(View.VISIBLE);
    		    break;
    	}
    }
    /**显示星星，参数为0/1/2时分别显示第1/2/3颗星星
     */
    public void showtStar(int starid){

    	// Ids other than 0, 1 and 2 do nothing.
    	switch(starid){
    	case 0:startAnimations(mStartForeImage1,null);  //开启星星1生长动画效果
    		   break;
    	case 1:startAnimations(mStartForeImage2,null);  //第2个
     		   break;
    	case 2:startAnimations(mStartForeImage3,null);  //第3个
    	    	break;
    	
    	}
    }

    /**
     * 重置所有的星星
     */
    public void resetStars(){  
    	// Star 1's foreground stays visible; only stars 2 and 3 are hidden for the next round.
    	mStartForeImage2.setVisibility(View.INVISIBLE);
    	mStartForeImage3.setVisibility(View.INVISIBLE);
    }

    /**
     * 开启单个星星的生长,进行透明度变化的动画时显示
     */
    public void startAnimations(View toStarForeImage,View toStarLayout) {  
    	// The alpha animation is one shared instance, so each call replaces its listener; starting
    	// another star before the first finishes leaves only the newer star's listener attached.
    	mStarAlphaAnimation.setAnimationListener(new StarAnimationListener(this, toStarForeImage));
    	
    	toStarForeImage.setVisibility(View.VISIBLE);
    			toStarForeImage.startAnimation(mStarAlphaAnimation);  
      }
    
   
     /**开始动作检测，显示动作页面、动作提示和摄像头，并开始人脸框动画
      */
    public void startAction() {
    	mActionPage.setVisibility(View.VISIBLE);
    	mActionPrompt.setVisibility(View.VISIBLE);
    	mCameraSurfaceView.setVisibility(View.VISIBLE);
    	// The first star is started each time an action round begins.
    	showtStar(0);
    	startPeopleThin();
    }

    /**
     * True while the outline is not pulsing; it starts true so that the first startPeopleThin
     * begins the animation.
     */
    private boolean peopleThinStopped = true;

    /**
     * 开始人脸框闪烁动画
     */
    public void startPeopleThin(){
    	// Levels 0 and 1 select the outline drawable's two states; the pulse restarts only when it
    	// was stopped, so repeated calls do not reset a running pulse.
    	mPeopleThin.setImageLevel(0);
    	if( peopleThinStopped ){
    		mPeopleThin.clearAnimation();
    		mPeopleThin.startAnimation(mAnimAlphaRepeater);
    		peopleThinStopped = false;
    	}
    }

    /**
     * 停止人脸框闪烁动画
     */
    public void stopPeopleThin(){
    	mPeopleThin.setImageLevel(1);
    	// The animation is cleared only if it was running, and the flag ends true either way.
    	if( ! peopleThinStopped){
    		mPeopleThin.clearAnimation();
    	}
    	peopleThinStopped = true;
    }
    
    /**
     * Guards the one-time ViewStub inflation and tells later calls to reuse mUploadPage.
     */
    private boolean uploadPageInflated = false;
    
    /**
     * 人脸检测上传的动画界面开始时调用
     * @param facePreview 人脸预览图，用于生成模糊背景
     */
    public void startProcess(Bitmap facePreview) {
    	if(uploadPageInflated){  //首次调用时加载上传页面
    		// Later calls only show the page that is already inflated.
    		mUploadPage.setVisibility(View.VISIBLE);  //显示界面的上传图片的所有内容
    	}else{
    		uploadPageInflated = true;
    		View view = mUploadPageStub.inflate();
    		mFacePreView = ViewUtil.findView(view, R.id.simple_face_preview, ImageView.class);
    		mProgressBar = ViewUtil.findView(view, R.id.simple_process, ProgressBar.class);
    		mAniFace = ViewUtil.findView(view, R.id.simple_face_ani, ImageView.class);
    		mUploadPage = view;
    	}
    	
		// Blurs a quarter-size copy: a 640x480 preview becomes a 160x120 ARGB_4444 bitmap drawn
		// through a canvas scaled by 1/4, then blurred with radius 5 and set as the preview's
		// background. If the copy cannot be allocated, the blur is skipped.
		if (facePreview != null) {
			ImageView faceView = mFacePreView;
			
			WindowManager wm = (WindowManager)this.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			BioLog.i("wm bkg:" + wm.getDefaultDisplay().getWidth() + "   " + wm.getDefaultDisplay().getHeight());
			long start = System.currentTimeMillis();//模糊背景的算法
			
			int scale = 4;
			BioLog.d("wm bkg w:" + facePreview.getWidth() + " h:" + facePreview.getHeight());
			Bitmap out = null;
			try {
				out = Bitmap.createBitmap((int)(facePreview.getWidth()/(float)scale), (int)(facePreview.getHeight()/(float)scale), Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e1) {
				BioLog.i(e1.toString());
			}
			if (out != null) {
				Canvas canvas = new Canvas(out);  
				canvas.scale(1F/scale, 1F/scale);  
				Paint paint = new Paint();  
				paint.setFlags(Paint.FILTER_BITMAP_FLAG);//这里设置是一个Flag值，FILTER_BITMAP_FLAG 意思是过滤图片，抗锯齿! 
				canvas.drawBitmap(facePreview, 0, 0, paint);//这里最后一个参数是Paint类型，我们在这里定义了一个Paint对象和一些相应的属性，也可以为空值，为空值时表示不过滤图片
				int radius = 5;
				out = FastBlur.doBlur(out, radius, true);//这里参数是需要处理的bitmap 对象，范围半径大小！
				faceView.setBackgroundDrawable(new BitmapDrawable(getResources(), out));
			}
			BioLog.i("blur time:" + (System.currentTimeMillis() - start));
			// The caller's bitmap is recycled whether or not the blur succeeded, so it must not be
			// used after this call.
			facePreview.recycle();
		}
		
		// The upload animation starts 100 ms later through the no-argument startProcess, which
		// needs the views found above.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startProcess();
			}
		}, 100);

	}
    
    /**
     * Hides the whole bar as well as its sound and close buttons.
     */
    public void hideToolBar() {
    	mTitleBar.setVisibility(View.GONE);
    	mTitleBar.setSoundButtonVisible(View.GONE);
    	mTitleBar.setCloseButtonVisible(View.GONE);
    }
    
    public void showToolBar() {
    	mTitleBar.setVisibility(View.VISIBLE);
    	mTitleBar.setSoundButtonVisible(View.VISIBLE);
    	mTitleBar.setCloseButtonVisible(View.VISIBLE);
    }

    /**
     * 显示人脸动作检测时，摄像头的界面
     */
    public void startSurfaceView() {
    	mCameraSurfaceView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 不显示人脸动作检测时，摄像头的界面
     */
    public void stoptSurfaceView() {
        mCameraSurfaceView.setVisibility(View.GONE);
    }
    
    /**
     * 根据参数，初始化相机
     * @param configs 相机设置
     */
    public void initCameraView(DeviceSetting[] configs) {
    	// Skipped when the camera view was not found in the layout.
    	if (mCameraSurfaceView != null) {
    		mCameraSurfaceView.init(configs);
    	}
    }
    
    /**
     * Upload progress value, reset to 0 by startProcess() and raised by 2 on each advanceProgress
     * call.
     */
    int progressCount = 0;
    Runnable progressTickRunnable = new ProgressTickRunnable(this);
    
    /**
     * 在照相后，进入上传图片页面
     */
    public void startProcess() {
    	//显示上传动画页面，影藏别的动画页面
    	mCoverView.setVisibility(View.GONE);
    	// Needs the upload page inflated, since mProgressBar and mAniFace come from it;
    	// startProcess(Bitmap) ensures this by inflating before it posts this call.
    	mPeopleThin.setVisibility(View.GONE);
    	mCameraSurfaceView.setVisibility(View.GONE); 
		progressCount = 0;
		mProgressBar.setProgress(progressCount);
    	mActionPage.setVisibility(View.GONE);  //隐藏人脸动作检测页面
    	// The cast requires the background of simple_face_ani to be an AnimationDrawable.
    	mAniFaceDrawable = (AnimationDrawable) mAniFace.getBackground();  //获取AnimationDrawable,启动动画
    	mAniFaceDrawable.start();
    	mActionPrompt.clearAnimation();  //清空动画效果
    	mActionPrompt.setVisibility(View.GONE);  //动作提示文字不可见
    	mTipContainer.clearAnimation();
    	mTipContainer.setVisibility(View.GONE);
    	// Moves progress to 2 and schedules the first tick.
    	advanceProgress();
    }

    /**
     * 显示捕捉框
     * @param rect 人脸区域，为null时清空捕捉框
     */
	public void showCaptureRect(RectF rect) {
		// rect holds fractions of the preview from 0 to 1, and x is mirrored as 1 - right. On a
		// 1080x1920 display, left 0.2, right 0.6, top 0.1 and bottom 0.5 give x 432, y 192, w 432
		// and h 768.
		if (rect != null) {
	        WindowManager windowManager = this.mWindowManager;
	        Display display = windowManager.getDefaultDisplay();
	        int screenWidth = display.getWidth();
	        int screenHeight = display.getHeight();
	        
	        float x = (1 - rect.right)*screenWidth;
	    	float y = rect.top*screenHeight;
	    	float w = rect.width()*screenWidth;
	    	float h = rect.height()*screenHeight;
			
			mCaptureRect.setProperty((int)x, (int)y, (int)w, (int)h);
		} else {
			// All zeros clear the capture rectangle.
			mCaptureRect.setProperty(0, 0, 0, 0);
		}
	}

    /**
     * 更新进度，进度为当前进度加2，并在100毫秒后执行进度任务
     */
    final void advanceProgress() {
		// Pending ticks are removed before the next is posted 100 ms ahead, so at most one tick is
		// queued.
		progressCount = progressCount + 2;
		
		handler.removeCallbacks(progressTickRunnable);
		handler.postDelayed(progressTickRunnable, 100);
    }
    
    /**
     * 上传完成时调用
     */
    public void completeProcess() {
		// The progress bar is null until the upload page has been inflated, and in that case
		// completion is ignored.
		if (mProgressBar != null) {
			mProgressBar.post(new CompleteProcessRunnable(this));
		}
	}

    /**
     * 设置声音开关状态
     * @param enable 是否开启声音
     */
    public void setSoundEnable(boolean enable) {
    	// Sets the state and the button without notifying the host, unlike the title-bar toggle.
    	soundEnabled = enable;
    	mTitleBar.enableSound(soundEnabled);
    }
    
    /**
     * 用户点击再试一次
     */
    public void reset(int startNum) {
    	if (mUploadPage != null) {   //上传页面未加载时不执行
    		mUploadPage.setVisibility(View.GONE);
    	}
		// Restores the action phase: the toolbar, the stars rebuilt for startNum, then the views
		// that startProcess() hid; the prompt text is made visible again by startAction.
		showToolBar();
    	showMineView(false);
    	resetStars();
    	initStars(startNum);
    	mCoverView.setVisibility(View.VISIBLE);
    	mPeopleThin.setVisibility(View.VISIBLE);
    	mCameraSurfaceView.setVisibility(View.VISIBLE);
    	mActionPage.setVisibility(View.VISIBLE);  //显示人脸动作检测
    }
    
    /**
     * 根据不同的动作类型，显示不同的动作文字指引
     */
    
    public void showAction(Detector.DetectionType type) {
    	// Null, NONE and any unlisted type leave the prompt empty, which showActionPrompt treats
    	// as a request to slide the current prompt out.
    	String prompt = "";
        if (type != null) {
            switch (type) {
                case BLINK:   //眨眼
                    prompt = this.getResources().getString(R.string.face_detect_action_blink);
                    break;
                case MOUTH:   //张嘴 
                	prompt = this.getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case POS_PITCH_UP:  //上扬
                	prompt = this.getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                case POS_PITCH_DOWN:  //低头
                	prompt =  this.getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                case POS_YAW_RIGHT:  //向右摇头
                	prompt = this.getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case POS_YAW_LEFT:  //向左摇头
                	prompt = this.getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case POS_YAW:
                	prompt = this.getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;
                case NONE:  //不动
                	prompt = "";
                    break;
                default:
                    break;
            }
        }

    	showActionPrompt(prompt);
    	
    }
    /**
     * 判断动作提示文字是否在发生动画
     * @return 是否在运行动画
     */
	public boolean isRunAnimation(){
		return isRunAnimation;
	}
    /**
     * 到底显示什么样的动作，并把旧的动作隐藏。主要是进行动画的显示
     * @param promot   需要显示的动作
     */
	public void showActionPrompt(String promot) {
		isRunAnimation = true;
		String curAct = this.mActionPrompt.getText().toString();
		
		/** 当前和新的提示都为空时直接返回  */
		if (StringUtil.isNullorEmpty(curAct) && StringUtil.isNullorEmpty(promot)) {
			return;
		}
		
		// Three cases follow: empty new text slides the current text out; empty current text sets
		// the new text and slides it in; otherwise the out animation's listener receives the new
		// text, and a runnable is posted to the prompt's queue after its current animation is
		// cleared.
		boolean isNextNull = StringUtil.isNullorEmpty(promot);//new

		if (isNextNull) { // out
			BioLog.i("translateOut");
			// The listener receives the empty new text.
			mAnimTranslateOut.setAnimationListener(new TranslateOutListener(this,promot));
			mActionPrompt.setVisibility(View.VISIBLE);
			mActionPrompt.startAnimation(mAnimTranslateOut);

		} else {
			if (StringUtil.isNullorEmpty(curAct)) { // in
				BioLog.i("translateIn");
				// The listener is registered before the in-animation starts, so the animation's
				// end is reported.
				setTranslateInListener();
				if (!StringUtil.isNullorEmpty(promot)) {
                    //选择不为空
					mActionPrompt.setVisibility(View.VISIBLE);
					mActionPrompt.setText(promot);
					mActionPrompt.startAnimation(mAnimTranslateIn);
				}
			} else { // out and in
				BioLog.i("translateOutAndIn");
				setTranslateInListener();
				// The in-listener is set first, and the out-listener carries the next text to
				// show.
				mAnimTranslateOut.setAnimationListener(new TranslateOutInListener(this, promot));
				mActionPrompt.setVisibility(View.VISIBLE);
				mActionPrompt.clearAnimation();
				mActionPrompt.post(new ActionPromptPostRunnable(this));
			}
		}
	}
	
	//设置动作提示文字的进入动画监听
	public void setTranslateInListener(){
		mAnimTranslateIn.setAnimationListener(new TranslateInListener(this));
	}
	
	/**
	 * 显示提示信息，如离的远等等
	 * @param iconType  提示图标类型，ICON_TYPE_WARM或ICON_TYPE_LIGHT
	 * @param tipStr  提示信息
	 */
	public void showActionTip(int iconType, String tipStr){
		// Values other than ICON_TYPE_WARM (0) and ICON_TYPE_LIGHT (1) keep the current icon.
		switch(iconType){
		case 0:
			mActionTipIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_action_warm));
			break;
		case 1:
			mActionTipIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_action_light));
			break;
		default:break;	
		}
		// The fixed 1000 ms delay means the hide task runs about 2 s later.
		showActionTipDelay(tipStr, 1000);
	}
	
	/**显示提示信息，如离的远
	 * 在delay加1秒后执行隐藏任务
	 * @param tipStr 提示信息
	 * @param delay 延时毫秒数
	 */
	public void showActionTipDelay(String tipStr, int delay ){
		// Uses the same repeating alpha animation instance as the face outline.
		mActionTipIcon.startAnimation(mAnimAlphaRepeater);
		mActionTip.setText(tipStr);
		mTipContainer.setVisibility(View.VISIBLE);
		
		// Each call posts a new hide task without removing earlier ones.
		handler.postDelayed(new TipHideRunnable(this), 1000 + delay);
	}
	
	/**
	 * Maps rect the same way as showCaptureRect and requires all four edges to lie strictly inside
	 * the bounds of mPeopleThinRegion; a null rect or an edge touching the bounds returns false.
	 */
	public boolean isInFaceRegion(RectF rect) {
		boolean isInRegion = false;
		View coverView = mPeopleThinRegion;

		if (rect != null) {
            WindowManager windowManager = this.mWindowManager;
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            
            float x = (1 - rect.right)*screenWidth;
        	float y = rect.top*screenHeight;
        	float w = rect.width()*screenWidth;
        	float h = rect.height()*screenHeight;
        	
			if (((x) > coverView.getLeft())
					&& (y > coverView.getTop())
					&& ((x + w) < coverView.getRight())
					&& ((y + h) < coverView.getBottom())) {
				isInRegion = true;
			}
			BioLog.i("==图片各个角Left："+coverView.getLeft()+"Right："+coverView.getRight()+"Top："+coverView.getTop()+"Bottom："+coverView.getBottom());
		}

		BioLog.i("==isInRegion："+isInRegion);
		return isInRegion;
	}

	public void setSurfaceListener(CameraSurfaceView.Listener listener) {
		if (mCameraSurfaceView != null) {
			mCameraSurfaceView.setSurfaceViewListener(listener);
		}
	}
	    
	    public void showMineView(boolean show) {
	    	// Shows or removes the view from layout; false uses GONE, so the view takes no space.
	    	if (show) {
	    		mMine.setVisibility(View.VISIBLE);
	    	}else {
	    		mMine.setVisibility(View.GONE);
	    	}
	    }
	    
	    public void setOnClickListener(OnClickListener listener) {
	    	this.mOnClickListener = listener;
	    }
	    
	    public void showShotCutView() {
	    	// Any running animation is cleared first so the fade restarts from its beginning; a
	    	// fresh listener is set on the shared animation each time.
	    	mActionShotCutView.clearAnimation();
	    	mActionShotCutView.setVisibility(View.VISIBLE);
	    	mAnimAlphoShotcut.setAnimationListener(new ShotCutAnimationListener(this));
	    	mActionShotCutView.startAnimation(mAnimAlphoShotcut);
	    }
	    
        //根据预览尺寸调整相机预览View的大小
	public void surfaceCreate(double w, double h) {
			
		// Zero preview sizes leave the layout untouched; the camera view's parent must be a
		// FrameLayout for the casts below.
		if (w != 0 && h != 0) {
			FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
			FrameLayout parent = (FrameLayout) mCameraSurfaceView.getParent();
			
			BioLog.i("setPreviewChanged parent : W:" + parent.getWidth() + " H:" + parent.getHeight());
			BioLog.i("setPreviewChanged preview: w:" + w + " h:" + h);
			float parentRt = parent.getWidth()/(parent.getHeight()*1F);
			int width = 0;
			int height = 0;
				if (parentRt < (int) h/(int) w) {
					height = parent
							.getHeight();
					width = (int) (parentRt * height);
				} else {
					width = parent.getWidth();
					height = (int) (width / parentRt);
				}
				BioLog.i("setPreviewChanged view: w:" + width + " h:" + height);
				lparam.width = width;
				lparam.height = height;
				mCameraSurfaceView.setLayoutParams(lparam);
		}
	}

}
