/*
 * Places avatar items at fixed positions around the radar and animates them in. bindData uses the
 * type to pick one of two sets of ten-entry position and size tables. It then positions each child
 * of the inflated list layout, binds the matching model's logo and nickname, hides the face,
 * border and nickname, and adds three delayed animators per child to one shared AnimatorSet.
 * showAnim starts that set, so it has to follow bindData; onDestroy ends the set and removes its
 * listeners.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.anim;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.RandomModel;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * 提问动画（雷达）随机羊群列表
 */
public class AskRandomListView extends RelativeLayout{

	/**
	 * Converted to pixels once when the class loads, then shared by all instances and by both size
	 * tables.
	 */
	private static int sizeLarge = CommonUtils.dp2Px(58f);
	private static int sizeMedium = CommonUtils.dp2Px(44f);
	private static int sizeSmall = CommonUtils.dp2Px(35f);
	private View rootView;
	// 列表布局
	private RelativeLayout listLayout;
	// 动画集合
	private AnimatorSet animatorSet;
	/**
	 * Chooses which table set bindData uses. Any type other than the two known ones keeps the
	 * current value, false by default, so the common tables apply.
	 */
	private boolean recommendMode = false;
	// 大中小 3 种大小，依次为大中小中小大小中中小
	private int[] sizesRecommend = {sizeLarge, sizeMedium, sizeSmall, sizeMedium, sizeSmall, sizeLarge, sizeSmall, sizeMedium, sizeMedium, sizeSmall};
	// 每个随机头像距离最顶侧的距离
	private int[] marginTopRecommend = {CommonUtils.dp2Px(30f), CommonUtils.dp2Px(100f), CommonUtils.dp2Px(160f), CommonUtils.dp2Px(225f), CommonUtils.dp2Px(215f), CommonUtils.dp2Px(225f), CommonUtils.dp2Px(175f), CommonUtils.dp2Px(105f), CommonUtils.dp2Px(25f), CommonUtils.dp2Px(70f)};
	//每个随机头像距离右侧的距离 
	private int[] marginRightRecommend = {CommonUtils.dp2Px(70f), CommonUtils.dp2Px(20f), CommonUtils.dp2Px(60f), CommonUtils.dp2Px(45f), CommonUtils.dp2Px(115f), CommonUtils.dp2Px(190f), CommonUtils.dp2Px(245f), CommonUtils.dp2Px(220f), CommonUtils.dp2Px(200f), CommonUtils.dp2Px(145f)};
	/**
	 * Common-mode counterparts of the recommend tables. In either mode, entry i of each table
	 * applies to the i-th child of listLayout, so the layout must not hold more than ten children.
	 */
	private int[] sizesCommon = {sizeSmall, sizeMedium, sizeSmall, sizeMedium, sizeLarge, sizeMedium, sizeMedium, sizeSmall, sizeSmall, sizeLarge};
	private int[] marginTopCommon = {CommonUtils.dp2Px(60f), CommonUtils.dp2Px(20f), CommonUtils.dp2Px(80f), CommonUtils.dp2Px(140f), CommonUtils.dp2Px(225f), CommonUtils.dp2Px(220f), CommonUtils.dp2Px(235f), CommonUtils.dp2Px(175f), CommonUtils.dp2Px(120f), CommonUtils.dp2Px(40f)};
	private int[] marginRightCommon = {CommonUtils.dp2Px(120f), CommonUtils.dp2Px(70f), CommonUtils.dp2Px(20f), CommonUtils.dp2Px(55f), CommonUtils.dp2Px(40f), CommonUtils.dp2Px(120f), CommonUtils.dp2Px(225f), CommonUtils.dp2Px(205f), CommonUtils.dp2Px(240f), CommonUtils.dp2Px(195f)};

	public AskRandomListView(Context context) {
		super(context);
		initView();
	}

	public AskRandomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AskRandomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Inflates ask_random_list into this view and creates the set that bindData fills and showAnim
	 * starts.
	 */
	private void initView () {
		rootView = inflate(getContext(), R.layout.ask_random_list, this);
		listLayout = (RelativeLayout) rootView.findViewById(R.id.random_list);
		animatorSet = new AnimatorSet();
	}

	public void bindData (List<RandomModel> randomModels, String mType) {
		//判断是好店推荐，还是提问
		if ("RECOMMEND_SHOP".equals(mType)) {
			recommendMode = true;
		} else if("COMMON_SENSE".equals(mType)){
			recommendMode = false;
		}
		// Each child is expected to be a LinearLayout with the face at index 0, the border at 1
		// and the nickname at 2. The animator calls at the end of the loop cast to LinearLayout
		// without the check made here.
		for (int i = 0; i < listLayout.getChildCount(); i++) {
			// 绑定数据
			if (null != listLayout.getChildAt(i) && (listLayout.getChildAt(i) instanceof LinearLayout )) {
				LinearLayout itemLayout = (LinearLayout) listLayout.getChildAt(i);
				// 调整每个头像的位置
				LayoutParams layoutParams = new LayoutParams(CommonUtils.dp2Px(60f), LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(ALIGN_PARENT_RIGHT);
				if (recommendMode) {
					layoutParams.setMargins(0, marginTopRecommend[i], marginRightRecommend[i], 0);
				} else {
					layoutParams.setMargins(0, marginTopCommon[i], marginRightCommon[i], 0);
				}
				itemLayout.setLayoutParams(layoutParams);
				
				// 绑定头像
				if (null != itemLayout.getChildAt(0) && (itemLayout.getChildAt(0) instanceof ImageView)) {
					LinearLayout.LayoutParams faceLayoutParams;
					if (recommendMode) {
						faceLayoutParams = new LinearLayout.LayoutParams(sizesRecommend[i],sizesRecommend[i]);
					} else {
						faceLayoutParams = new LinearLayout.LayoutParams(sizesCommon[i],sizesCommon[i]);
					}
					if (itemLayout.getChildAt(0) instanceof O2OShapeImageView) {
						O2OShapeImageView faceImage = (O2OShapeImageView) itemLayout.getChildAt(0);
						faceImage.setLayoutParams(faceLayoutParams);
                        faceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Face and border start at scale 0 and the nickname at alpha 0, so the
						// queued animators are what reveal them.
						faceImage.setScaleX(0);
						faceImage.setScaleY(0);
						faceImage.setStroke(true, 1, 0xffdddddd);

						// Children past the end of the model list, or whose model is null, get the
						// default image and an empty nickname.
						if (null != randomModels && i < randomModels.size() && null != randomModels.get(i)) {
                            ImageBrowserHelper.getInstance().bindImage(faceImage, randomModels.get(i).logoUrl, R.drawable.ask_random_default, faceImage.getWidth(),
									faceImage.getHeight(), true, "");
						} else {
							faceImage.setImageResource(R.drawable.ask_random_default);
						}
					}
				}
				
				// 绑定边框
				if (null != itemLayout.getChildAt(1)) {
					View borderImage = itemLayout.getChildAt(1);
					borderImage.setScaleX(0);
					borderImage.setScaleY(0);
				}
				// 绑定昵称
				if (null != itemLayout.getChildAt(2)) {
					TextView nickText = (TextView) itemLayout.getChildAt(2);
					nickText.setAlpha(0);
					if (null != randomModels && i < randomModels.size() && null != randomModels.get(i)) {
						nickText.setText(randomModels.get(i).nick);
					} else {
						nickText.setText("");
					}
				}
			}
			// 开始动画
			final int delayMask = 100;
			// Pop-in delays grow by 100ms per index: child 0 starts at 600ms, child 3 at 900ms,
			// and each lasts 600ms.
			ValueAnimator itemAnimator = createItemAnimator(listLayout.getChildAt(i), 600 + delayMask * i);
			animatorSet.play(itemAnimator);

            // At 2000 + 100·i ms the border scales from 0 to 1 over 200ms and the face bounces
            // from 0.9 back to 1 over 300ms; child 2, for example, starts both at 2200ms. Each
            // delay counts from the set's start, which showAnim pushes back a further 500ms.
            animatorSet.play(createAuraAnimator(((LinearLayout) listLayout.getChildAt(i)).getChildAt(1), 2000 + delayMask * i, 200));
            animatorSet.play(createFaceAnimator(((LinearLayout) listLayout.getChildAt(i)).getChildAt(0), 2000 + delayMask * i));
        }
	}

	public void onDestroy() {
		// Ends the animators and removes the set's listeners; the set itself is kept.
		if(animatorSet!=null){
			animatorSet.end();
			animatorSet.removeAllListeners();
		}
	}

	public void showAnim() {
		animatorSet.setStartDelay(500);
		animatorSet.start();
	}

	/**
	 * 逐个羊群的动画
	 * @param postion 当前位置
	 * @param delay 延迟时间，多个羊群的时候应该不同延迟
	 */
	private ValueAnimator createItemAnimator (View postion, int delay) {
		// A single 0-to-1 value drives both the face scale and the nickname alpha, and the border
		// at index 1 is left to createAuraAnimator. If the elastic interpolator cannot be built,
		// the failure is logged and the default interpolator stays.
		final LinearLayout itemLayout = (LinearLayout) postion;
		final View faceImage = itemLayout.getChildAt(0);
		final View nickText = itemLayout.getChildAt(2);
		
		ValueAnimator itemAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f));
		itemAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float value = (Float) animation.getAnimatedValue();
				// 下方的幸运羊群头像
				faceImage.setScaleX(value);
				faceImage.setScaleY(value);
				// 昵称
				nickText.setAlpha(value);
			}
		});
		itemAnimator.setStartDelay(delay);
		try {
			itemAnimator.setInterpolator(new ElasticOutInterpolator(3.5));
		}catch (Throwable e){
			O2OLog.getInstance().warn("",e);
		}
		itemAnimator.setDuration(600);
		return itemAnimator;
	}

    /**
     * 生成光圈的动画
     */
    private ValueAnimator createAuraAnimator(final View postion, final int delay, final int duration) {
        ValueAnimator auraAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f));
        auraAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // 这个光圈的动画有缩放效果
                postion.setScaleX(value);
                postion.setScaleY(value);
            }
        });
        // Both the delay and the duration come from the caller; bindData passes 200ms as the
        // duration.
        auraAnimator.setStartDelay(delay);
        auraAnimator.setDuration(duration);
        return auraAnimator;

    }

    /**
     * 头像从0.9回弹到原大小的动画
     */
    private ValueAnimator createFaceAnimator(final View postion, final int delay) {
        // By this time the face has already reached scale 1 through createItemAnimator, which ends
        // at 1200 + 100·i ms. So the first frame drops it to 0.9, and the overshoot interpolator
        // carries it past 1 before it settles.
        ValueAnimator auraAAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f));
        auraAAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                postion.setScaleX(value);
                postion.setScaleY(value);
            }
        });
        auraAAnimator.setStartDelay(delay);
        auraAAnimator.setInterpolator(new OvershootInterpolator());
        auraAAnimator.setDuration(300);
        return auraAAnimator;
    }
}
