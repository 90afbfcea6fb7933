/*
 * Floating image button that opens the publish panel. Each click builds a new PublishContentPanel,
 * passes this view as the anchor together with the stored scene code, scene JSON and jump flag,
 * and starts it. The panel's show and dismiss callbacks fade this button out and back in.
 * setSceneInfo and enableJumpToLCTab only store values that are read at the next click.
 */
package com.lorrezo.android.component.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.component.publish.PublishContentPanel.PublishContentPanelListener;

public class PublishContentView extends ImageView implements View.OnClickListener{

	/**
	 * Integer scene ids accepted by setSceneInfo, which maps them to the panel's string codes.
	 */
	public static final int SCENE_LIFECIRCLE = 0;

	public static final int SCENE_THEME = 1;

	public static final int SCENE_PERSON_PAGE = 2;
	
	private String sceneName;
	private String sceneParam;

	private boolean enableJumpToLCTab;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PublishContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public PublishContentView(Context context) {
		super(context);
		initView();
	}

	public PublishContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PublishContentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Shared by all four constructors, so every instance handles its own clicks and carries the
	 * same icon and tracking tag.
	 */
	private void initView() {
		setOnClickListener(this);
		setImageResource(R.drawable.shot_icon);

		SpmMonitorWrap.setViewSpmTag("c13907.d25673", this);
	}
	
	public void enableJumpToLCTab(boolean flag) {
		enableJumpToLCTab = flag;
	}

	@Override
	public void onClick(View v) {
		// A fresh panel is built on every click, so no icon state carries over between clicks.
		PublishContentPanel menu = new PublishContentPanel(getContext());
		menu.setPublishContentPanelListener(new PublishContentPanelListener() {

			@Override
			public void onShow() {
				setViewGone();
			}

			@Override
			public void onDismiss() {
				setViewVisiable();
			}
		});
		// sceneName stays null until setSceneInfo runs, and is sent as the request's scene code;
		// this view as anchor also makes the panel compute its bottom padding.
		menu.init(this, sceneName, sceneParam, enableJumpToLCTab);
		menu.show();
		SpmMonitorWrap.behaviorClick(getContext(), "c13907.d25673");
	}

	public void setSceneInfo(int sceneType, String param) {
		// Unknown ids fall back to the life-circle code, e.g. 5 gives HEADLINE.
		switch (sceneType) {
		case SCENE_LIFECIRCLE:
			sceneName = PublishContentPanel.SCENE_LIFECIRCLE;
			break;
		case SCENE_THEME:
			sceneName = PublishContentPanel.SCENE_THEME;
			break;
		case SCENE_PERSON_PAGE:
			sceneName = PublishContentPanel.SCENE_PERSON_PAGE;
			break;
		default:
			sceneName = PublishContentPanel.SCENE_LIFECIRCLE;
			break;
		}
		sceneParam = param;
	}

	/**
	 * Fades to transparent while sliding 7dp down over 300ms, and stops taking clicks so a second
	 * panel cannot be opened while one is up.
	 */
	public void setViewGone() {
		animate().alpha(0)
				.translationY(CommonUtils.dp2Px(7))
				.setDuration(300)
				.setInterpolator(new AccelerateInterpolator(2f))
				.start();
		setClickable(false);
	}

	/**
	 * Reverses setViewGone over the same 300ms and makes the button clickable again once the panel
	 * is dismissed.
	 */
	public void setViewVisiable() {
		animate().alpha(1)
				.translationY(0)
				.setInterpolator(new DecelerateInterpolator(2f))
				.setDuration(300)
				.start();
		setClickable(true);
	}
}
