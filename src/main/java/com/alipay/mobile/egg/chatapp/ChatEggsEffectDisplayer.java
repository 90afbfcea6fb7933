/*
 * Chat-module displayer that resolves a text key to an egg animation group through the EggMgr
 * singleton. It supplies an InternalAnimationCreator sized to the screen. The reference views
 * passed to setMerryPunkimReferenceView are forwarded to the creator each time a group is found,
 * so they should be set before any lookup.
 */
package com.alipay.mobile.egg.chatapp;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.displayer.AbsEggsEffectDisplayer;
import com.alipay.mobile.egg.displayer.AnimationCreator;

/**
 * 聊天彩蛋模块动画展现器
 * 
 */
public class ChatEggsEffectDisplayer extends AbsEggsEffectDisplayer<String> {
	private AnimationCreator mAnimationCreator = null;
	private View topReferView;
	private View bottomReferView;

	public ChatEggsEffectDisplayer(Context context, int screenWidth,
			int screenHeight) {
		// mRandom is inherited from the superclass and handed to the creator, which uses it for
		// random start positions and directions.
		mAnimationCreator = new InternalAnimationCreator(screenWidth,
				screenHeight, mRandom);
	}

	@Override
	public AnimationCreator getAnimationCreator() {
		return this.mAnimationCreator;
	}

	@Override
	protected boolean isEnableAlpha() {
		return false;
	}

	@Override
	protected EggEffectGroup getEggEffectGroupByArgs(String key) {
		EggEffectGroup eggGroup = null;
		try {
			eggGroup = EggMgr.getInstance().getEggEffectGroupByKeyword(key);
			if (eggGroup != null) {
				mAnimationCreator.setReferenceView(topReferView,
						bottomReferView);
			}
		} catch (Exception e) {
			// Any lookup failure is logged and treated as no match.
			LoggerFactory.getTraceLogger().warn(getClass().getName(), e);
			eggGroup = null;
		}
		return eggGroup;
	}

	public void setMerryPunkimReferenceView(View topReferView,
			View bottomReferView) {
		this.topReferView = topReferView;
		this.bottomReferView = bottomReferView;
	}
}
