/*
 * Animation factory for chat eggs that builds the top-to-bottom falling motion as an
 * ArcTranslateAnimation. It picks a random start column and a random left or right end point from
 * the screen size and the shared Random.
 */
package com.alipay.mobile.egg.chatapp;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.displayer.AnimationCreator;
import com.alipay.mobile.egg.displayer.ArcTranslateAnimation;

import java.util.Random;

/**
 * 聊天彩蛋动画生成类
 * 
 */
public class InternalAnimationCreator extends AnimationCreator {

	private int DEFAULT_DURATION = 2500;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private View mTopReferenceView = null;
	private View mBottomReferenceView = null;
	private Random mRandom;

	public InternalAnimationCreator(int screenWidth, int screenHeight,
			Random random) {
		this.mScreenWidth = screenWidth;
		this.mScreenHeight = screenHeight;
		this.mRandom = random;
	}

	@Override
	protected Animation createBottomToTopAnimation(int duration, int dx,
			EggEffect eggEffect) {

		return null;
	}

	@Override
	protected Animation createLeftToRightAnimation(int duration, int dx,
			EggEffect eggEffect) {

		return null;
	}

	@Override
	protected Animation createRightToLeftAnimation(int duration, int dx,
			EggEffect eggEffect) {
		return null;
	}

	@Override
	protected Animation createTopToBottomAnimation(int dx, int dy,
			EggEffect eggEffect) {
		long duration = eggEffect.getDuration();
		// Random.nextInt needs a positive bound, so the screen width must be greater than zero.
		int startX = mRandom.nextInt(mScreenWidth);
		int localDX = startX + 10;
		int endY = mScreenHeight;
		// 从屏幕上方开始下落
		int startY = dy * -4;
		// 计算出结束位置的X坐标
		int endX = localDX + dx
				+ mScreenWidth / (mRandom.nextInt(5) + 2);
		// Example: width 1080, startX 200, dx 20 and nextInt(5) returning 1 give endX = 210 + 20 +
		// 1080/3 = 590. On roughly half the calls it is negated to -590.
		if (mRandom.nextBoolean()) {
			endX = 0 - endX;
		}
		// startY is dy * -4, so dy 50 starts the fall at -200, above the top edge, and the fall
		// ends at the screen height.
		ArcTranslateAnimation anim = new ArcTranslateAnimation(
				Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX,
				Animation.ABSOLUTE, startY, Animation.ABSOLUTE, endY);
		// Uses the effect's own duration; falls back to 2700 ms when none is set.
		anim.setDuration(duration > 0 ? duration : 2700L);
		// AccelerateInterpolator makes the fall speed up toward the bottom.
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setRepeatCount(0);
		anim.initialize(startX, 0, 0, 0);
		return anim;
	}

	@Override
	public void setReferenceView(View topReferenceView,
			View bottomReferenceView) {
		this.mTopReferenceView = topReferenceView;
		this.mBottomReferenceView = bottomReferenceView;
	}
}
