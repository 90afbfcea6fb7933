/*
 * Shows a radar-style waiting animation for the question flow. onCreate reads a JSON list of
 * models, a type and a city from the launching intent. It sets the title, core text and avatar for
 * either the shop-recommendation or the common-sense type, then hands the models to
 * AskRandomListView. One AnimatorSet is built from the factory methods below; the end of the whole
 * set triggers the list's own animation, and the end of the final radar turn triggers
 * fadeOutRadar. The page subscribes to AskSuccessMessage in onCreate, unsubscribes in onDestroy,
 * and stores any received message in fields.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.o2o.common.util.O2OCommonAnimation;
import com.alipay.android.phone.o2o.lifecircle.askquestion.message.AskSuccessMessage;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.RandomModel;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问动画（雷达）页
 */
public class AskAnimActivity extends O2oBaseFragmentActivity implements IRouteCallback<BaseRouteMessage> {
	
	/**
	 * Intent extra keys read in onCreate: LIST holds a JSON array of RandomModel entries, TYPE
	 * selects the layout variant, and CITY is shown as both titles for the recommendation type.
	 */
	public static final String LIST = "list";
	public static final String TYPE = "type";
    public static final String CITY = "city";

    /**
     * Holds this instance so toggleFinish can finish it and apply the fade transition.
     */
    Activity activity;

    View radarWrap;
	// 雷达波圆圈1
	private ImageView circleOne;
	// 雷达波圆圈2
	private ImageView circleTwo;
	// 雷达波圆圈3
	private ImageView circleThree;
	// 左右广播icon
	private View titleLeft;
	// 左右广播icon
	private View titleRight;
	// 雷达的核心状态圆点
	View coreDot;
	
	private View coreImage;
	// 悬浮期间的名称标题，与雷达本身已经没关系
	private TextView animTitle;
	// 跟随雷达动画逐渐显示
	private TextView coreTitle;
	// 动态羊群列表
	AskRandomListView randomList;
	// 蒙版背景
	private View bgImage;
	// 标题行
	private View headerTitle;
	// 用户头像
	private ImageView userFace;
	// 全局动画集合
	private AnimatorSet animatorSet;
	// 此变量用于接受跳转消息
	String messageUrl;
	/**
	 * Filled by onRouteMessage from an AskSuccessMessage; hasMessage turns true once such a
	 * message has arrived while the page was not finishing.
	 */
	String messageText;
	boolean messageSuccess;
	boolean hasMessage = false;

    /**
     * Starts empty so bindData still receives a list when the intent has no LIST extra or carries
     * an empty array.
     */
    private List<RandomModel> randomModels = new ArrayList<RandomModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setup the window decoration
		Window win = getWindow();
		win.setBackgroundDrawable(null);
		setContentView(R.layout.ask_animation_radar);

		bgImage = findViewById(R.id.anim_bg_img);
		radarWrap = findViewById(R.id.radar_wrap);
        // 设置核心点，两部分，一为纯色部分，二为渐变色项
        final View radar = radarWrap;
        // A sweep-gradient oval, 250dp square, becomes the background of radarWrap, so the
        // rotation animators below turn the gradient together with the view.
        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0x00ffffff, 0x00ffffff, 0x00ffffff, 0x00ffffff, 0x4DFF5700});
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(CommonUtils.dp2Px(250f), CommonUtils.dp2Px(250f));
        drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        radar.setBackgroundDrawable(drawable);

		circleOne = (ImageView) findViewById(R.id.circle_one);
		circleTwo = (ImageView) findViewById(R.id.circle_two);
		circleThree = (ImageView) findViewById(R.id.circle_tree);
		animTitle = (TextView) findViewById(R.id.anim_title);
		coreTitle = (TextView) findViewById(R.id.core_title);
		// coreTitle and headerTitle start at alpha 0 so the fade-in animators can raise them to 1.
		coreTitle.setAlpha(0);
		coreDot = findViewById(R.id.core_dot);
		randomList = (AskRandomListView) findViewById(R.id.random_wrap);
		coreImage = findViewById(R.id.core_img);
		userFace = (ImageView) findViewById(R.id.user_face);
		
		//标题左右的广播
		titleLeft = findViewById(R.id.anim_title_left);
		titleRight = findViewById(R.id.anim_title_right);
		//标题行，某些文字在左右广播之间
		headerTitle = findViewById(R.id.anim_header_title);
		headerTitle.setAlpha(0);
		//全局动画集合
		animatorSet = new AnimatorSet();

        // 接受上一页传的羊群的数据模型
        String type = "";
        String city = "";
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            // 首先解析logo
            String logoStr = intent.getExtras().getString(LIST);
            JSONArray jsonArray;
            if (null != logoStr) {
                jsonArray = JSON.parseArray(logoStr);
                if(null != jsonArray && jsonArray.size() > 0){
                    // The parsed array is serialized back to text and parsed again as typed
                    // RandomModel objects; a null or empty array leaves randomModels as the empty
                    // list.
                    randomModels = JSON.parseArray(jsonArray.toString(), RandomModel.class);
                }
            }
            // Type and city stay empty strings when there is no intent or no extras; then neither
            // branch below matches and the layout keeps its default visibility and text.
            type = intent.getExtras().getString(TYPE);
            city = intent.getExtras().getString(CITY);
        }
        // 判断是好店推荐，还是提问
        if (StringUtils.equals("RECOMMEND_SHOP", type)) {
            // 根据当前文字长短来动态调整圆圈上面的文字
			int titmeTextMaxWidth = 0;
			// Width left for the title between the two side icons: on a 1080px screen at density
			// 3, 50dp is 150px, leaving 930; side icons of 60px each then give a max title width
			// of 810px.
			int width = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(50f);
			int widthLeft = CommonUtils.getViewWidth(titleLeft);
			int widthRight = CommonUtils.getViewWidth(titleRight);
			titmeTextMaxWidth = width - widthLeft - widthRight;
			animTitle.setText(city);
			animTitle.setMaxWidth(titmeTextMaxWidth);
			coreTitle.setText(city);
			coreImage.setVisibility(View.VISIBLE);
			userFace.setVisibility(View.GONE);
			titleLeft.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
        } else if(StringUtils.equals("COMMON_SENSE", type)){
			coreImage.setVisibility(View.GONE);
			userFace.setVisibility(View.VISIBLE);
			titleLeft.setVisibility(View.GONE);
			titleRight.setVisibility(View.GONE);
			// 设置中间标题
			animTitle.setText(getString(R.string.ask_radar_title_sense));
			// 设置中间昵称
			UserInfo mLogonInfo = AlipayUtils.getUserInfo();
			if (null != mLogonInfo) {
				// Falls back to the account user name when no nickname is set.
				String nickName = null != mLogonInfo.getNick() ?  mLogonInfo.getNick() : mLogonInfo.getUserName();
				coreTitle.setText(nickName);
				String portraitUrl = mLogonInfo.getUserAvatar();
				ImageBrowserHelper.getInstance().bindImage(userFace, portraitUrl, 0, CommonUtils.dp2Px(48f), CommonUtils.dp2Px(48f), true, "QUESTION");
			}
		}
		// Called for every type, so the list positions its items and queues their animators before
		// showAnim starts them.
		randomList.bindData(randomModels, type);
		if(animatorSet != null) {
			// 开始动画
			animatorSet.play(createCircleAnimator(circleOne, 300)).with(createCircleAnimator(circleTwo, 600)).with(createCircleAnimator(circleThree, 900)).with(createFadeInAnimator(bgImage, 600, 0)).with(createFadeInAnimator(headerTitle, 600, 300)).with(createFadeInAnimator(coreTitle, 600, 300)).with(createDotAnimator());

			ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(radarWrap, "rotation", -162, -90);
			rotateAnimator.setDuration(300);
			rotateAnimator.setStartDelay(1700);
			rotateAnimator.setInterpolator(new LinearInterpolator());
			// At 1700ms the radar fades in over 300ms while turning from -162 to -90 degrees. The
			// full turn from createRotateAnimator is chained to start when the fade-in ends, at
			// about 2000ms, and runs for 1000ms.
			animatorSet.play(createFadeInAnimator(radarWrap, 300, 1700)).with(rotateAnimator).before(createRotateAnimator());
			animatorSet.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// The set ends only when every member animator is done, so the random list
					// starts animating after the full radar turn, about 3000ms after the set's
					// start delay.
					randomList.showAnim();
				}
			});
			animatorSet.setStartDelay(500);
			animatorSet.start();
		}
		// Must stay paired with the unSubscribe in onDestroy so the route manager does not keep
		// delivering messages to a destroyed page.
		RouteManager.getInstance().subscribe(AskSuccessMessage.class, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(animatorSet!=null){
			animatorSet.end();
			animatorSet.removeAllListeners();
			animatorSet = null;
		}
		if (randomList != null) {
			// Lets the list end its own animator set and drop its listeners.
			randomList.onDestroy();
			radarWrap = null;
		}
		RouteManager.getInstance().unSubscribe(AskSuccessMessage.class, this);
	}

	/**
	 * Animates alpha from 0 to 1 through an update listener instead of an ObjectAnimator.
	 * startOffset becomes the start delay, and a null target is skipped on every frame.
	 */
	private ValueAnimator createFadeInAnimator(final View target, int duration, int startOffset) {
		ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1.0f);
		fadeInAnimator.setDuration(duration);
        fadeInAnimator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
                if (null != target) {
                    target.setAlpha((Float) animation.getAnimatedValue());
                }
			}
		});
		fadeInAnimator.setStartDelay(startOffset);
		return fadeInAnimator;
	}

	/**
	 * Scales the view from 0 to 1 on both axes with no start delay; the second argument is used as
	 * the duration in ms, so the circles given 300, 600 and 900 finish one after another.
	 */
	private ValueAnimator createCircleAnimator (final View view, int delay) {
		ValueAnimator showAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f));
		showAnimator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				view.setScaleX(value);
				view.setScaleY(value);
			}
		});
		showAnimator.setDuration(delay);
		return showAnimator;
	}
	
	/**
	 * Full turn from -90 to 271 degrees, 361 degrees of linear rotation over 1000ms; fadeOutRadar
	 * runs when it ends.
	 */
	final ObjectAnimator createRotateAnimator () {
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(radarWrap, "rotation", -90, 271);
		rotateAnimator.setDuration(1000);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				fadeOutRadar();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				// Sets the start angle so the turn begins exactly where the -162 to -90 lead-in
				// ended.
				radarWrap.setRotation(-90);
			}
		});
		return rotateAnimator;
	}

	// 雷达淡出并旋转到结束位置
	private void fadeOutRadar() {
		// Passes alpha values 1 to 0 and rotation values -90 to -18 to the shared animation
		// helper.
		O2OCommonAnimation.objectAnim(radarWrap, O2OCommonAnimation.AnimationType.ALPHA, 150, new float[]{1.0f, 0.0f});
		O2OCommonAnimation.objectAnim(radarWrap, O2OCommonAnimation.AnimationType.ROTATION, 200, new float[]{-90.0f, -18.0f});
	}
	
	private ValueAnimator createDotAnimator() {
		// Scales coreDot from 0 to 1 over 1000ms after a 200ms delay. If building
		// ElasticOutInterpolator throws, the failure is logged and the animator keeps its default
		// interpolator.
		ValueAnimator dotAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f));
		dotAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				coreDot.setScaleX(value);
				coreDot.setScaleY(value);
			}
		});
		try {
			dotAnimator.setInterpolator(new ElasticOutInterpolator());
		}catch (Throwable e){
			O2OLog.getInstance().warn("",e);
		}
		dotAnimator.setDuration(1000);
		dotAnimator.setStartDelay(200);
		return dotAnimator;
	}

	@Override
	public String getPageSpmId() { return null; }

	@Override
	public void onRouteMessage(BaseRouteMessage message) {
		// Ignores messages once the page is finishing, as well as any other message type; a later
		// message overwrites the fields stored from an earlier one.
		if(!isFinishing() && message instanceof AskSuccessMessage){
			AskSuccessMessage successMessage = (AskSuccessMessage) message;
			messageUrl = successMessage.url;
			messageText = successMessage.msg;
			messageSuccess = successMessage.success;
			hasMessage = true;
		}
	}

	/**
	 * 关闭Activity
	 */
	protected void toggleFinish() {
		// Does nothing when the stored reference is null; otherwise finishes the page, then
		// applies the fade transition helper.
		if (activity != null) {
			activity.finish();
			AnimationUtil.fadeInFadeOut(activity);
		}
	}
}
