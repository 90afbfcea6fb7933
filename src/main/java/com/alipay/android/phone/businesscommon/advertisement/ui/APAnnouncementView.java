/*
 * A single-line announcement bar built in code, with a speaker icon on the left, scrolling text in
 * the middle and an optional icon on the right. Callers set the text, then call
 * setAnnouncementType. That cancels any pending timers, hides the bar, records a server-time start
 * and shows the bar at once or after a delay through showAnnouncement. showAnnouncement reads the
 * style bitmask to set up the right icon, the click callbacks, an auto-hide timer and a countdown
 * that formats the remaining seconds into the text once a second. Every timed task runs on this
 * view's message queue, and every hide path ends in hideAnnoucement, which hides the views, sends
 * a close broadcast and removes the ad view.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdContent;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdHelper;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.ViewUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.ui.R;

import java.util.HashMap;
import java.util.Map;

public class APAnnouncementView extends APRelativeLayout {
	/**
	 * Bit flags that combine with |, tested as (style & FLAG) == FLAG; for example 2 | 4 = 6 gives
	 * a close mark plus auto-hide.
	 */
	public static final int STYLE_HIDE_NONE = 1;
	public static final int STYLE_HIDE_BY_CLICK_CLOSE = 2;
	public static final int STYLE_HIDE_AUTO = 4;
	public static final int STYLE_HIDE_BY_CLICK = 8;
	public static final int STYLE_COUNT_DOWN = 32; 
	public static final int STYLE_JUMP_ENABLE = 16;
	
	/**
	 * Parsed in initViews as the normal and pressed/focused colors of the state-list background.
	 */
	public static final String COLORNORMAL= "#FEFCEC";
	public static final String COLORPRESS = "#FEF7D5";

	/**
	 * 2 equals STYLE_HIDE_BY_CLICK_CLOSE, so onLayout enlarges the close icon's touch area even
	 * before any style is applied.
	 */
	private int style = 2;
	/**
	 * Seconds; multiplied by 1000 wherever it feeds postDelayed.
	 */
	private int hoverTime = 0;
	/**
	 * Raw text from setAnnouncement; countdown mode rewrites it in place into a String.format
	 * pattern.
	 */
	private String announcement;
	/**
	 * Server-time milliseconds set by setAnnouncementType, so a delayed show still counts down
	 * from the request time.
	 */
	private long startTime;
	private APTextView contentText;
	private APTextView closeIcon;
	private AUIconView speakerIcon;
	private SpaceInfo spaceInfo;
	/**
	 * Static, so every instance shares a loaded typeface, keyed by font file name.
	 */
	private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
	
	public interface UserBehaviorCallBack{
		public void onCloseButtonClick();

		public void onAutoHide();
		
		public void onJump();
	}
	
	private UserBehaviorCallBack callBack;
	/**
	 * Posted for hoverTime seconds under STYLE_HIDE_AUTO; it notifies the callback first, then
	 * hides with reason AUTO.
	 */
	private Runnable autoHideRunnable = new Runnable() {
		@Override
		public void run() {
			if(callBack != null)
				callBack.onAutoHide();
			hideAnnoucement("AUTO");
		}
	};

	/**
	 * 倒数计时显示，一秒刷新一次
	 */
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run(){
			// The cast applies to the millisecond difference, then integer division truncates; for
			// example hoverTime 10 and 3500 ms elapsed gives pastTime 3, so 7 is shown.
			int pastTime = (int) (ServerTimeUtil.getCurrentServerTime() - startTime)/1000;
			int show = hoverTime - pastTime;
			if(show < 0) show = 0;
			contentText.setText(String.format(announcement, show));			
			// Reposts itself each second until 0, then hides; unlike autoHideRunnable, this hide
			// does not call onAutoHide.
			if(show>0){	
				postDelayed(this, 1 * 1000);
			}else{		
				hideAnnoucement("AUTO");
			}			
		}
	};

	private Runnable delayedShowRunnable = new Runnable() {
		@Override
		public void run() {
			showAnnouncement(style, hoverTime); 
		}
	};

	/**
	 * 结束所有已经启动的定时器
	 */
	private void cancelTasks(){
		// Clearing all three keeps a timer from an earlier show from hiding or re-showing the bar
		// later.
		removeCallbacks(autoHideRunnable);
		removeCallbacks(countDownRunnable);
		removeCallbacks(delayedShowRunnable);
	}
	
	private void showAnnouncement(int style, int hoverTime){

		cancelTasks();
		setVisibility(View.VISIBLE);
		this.hoverTime = hoverTime;
		this.style = style;
		
		// Resets the right icon so a close listener from a previous style does not survive; a tap
		// anywhere on the bar always goes to onJump.
		closeIcon.setVisibility(View.GONE); //默认不显示右侧图
		closeIcon.setOnClickListener(null);
		closeIcon.setClickable(false);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callBack != null){
					callBack.onJump();
				}
			}
		});
		//设置是否可以跳转，表现为最右侧一个箭头
		if( (style & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE){
			closeIcon.setVisibility(View.VISIBLE);
			setIconFont(closeIcon, "arrow", "\ue639");
			closeIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}

		//设置是否可以关闭，表现为最右侧是一个小叉
		if ( (style & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE){
			closeIcon.setVisibility(View.VISIBLE);
			setIconFont(closeIcon, "x", "\ue675");
			closeIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);			
			closeIcon.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(callBack != null){
						callBack.onCloseButtonClick();
					}
					hideAnnoucement("CLOSE");
				}
			});
		}
		// setImportantForAccessibility exists only from API 16.
		if(Build.VERSION.SDK_INT >= 16){
			closeIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);			
		}
		ViewUtil2.setDescription(closeIcon, "关闭按钮");
		// Checked last, so with style 2 | 8 the arrow glyph replaces the close mark but the close
		// listener stays attached.
		if ((style & STYLE_HIDE_BY_CLICK) == STYLE_HIDE_BY_CLICK){
			closeIcon.setVisibility(View.VISIBLE);
			setIconFont(closeIcon, "arrow", "\ue639");
			closeIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);			
		}

		// 设置自动隐藏
		if ( (style & STYLE_HIDE_AUTO) == STYLE_HIDE_AUTO){
			// Clamping changes only the parameter; the field set above keeps the original value.
			if(hoverTime < 0){
				hoverTime = 0;
			}
			this.postDelayed(autoHideRunnable, hoverTime * 1000);
		}

		// A TextView scrolls a marquee only while selected; -1 repeats without end.
		contentText.setSelected(true);
		contentText.setEllipsize(TruncateAt.MARQUEE);
		contentText.setMarqueeRepeatLimit(-1); //需要循环滚动
		//显示秒数倒计时
		if ((style & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN){

			// Literal % is doubled only when the placeholder exists, so String.format keeps it.
			// Width follows hoverTime: 120 gives %03d (120, 099 and so on), 45 gives %02d and 5
			// gives %d.
			if (announcement.contains("#cdtime#"))
				announcement = announcement.replace("%", "%%");
			if (hoverTime / 100 > 0)
				announcement = announcement.replaceFirst("#cdtime#", "%03d"); //如果时间大于100则显示三位            
			else if (hoverTime / 10 > 0)
				announcement = announcement.replaceFirst("#cdtime#", "%02d"); //如果时间大于10则显示两位
			else
				announcement = announcement.replaceFirst("#cdtime#", "%d"); //否则只显示个位


			// startTime normally comes from setAnnouncementType. With a 2000 ms delay and
			// hoverTime 10, the first text shows 8, and ticks continue in countDownRunnable.
			if (hoverTime > 0) {
				if (this.startTime <= 0)//检测是否在显示前记录过开始时间
					this.startTime = ServerTimeUtil.getCurrentServerTime();
				if (this.startTime > 0) {
					int pastTime = (int) (ServerTimeUtil.getCurrentServerTime() - startTime)/1000;
					int show = hoverTime - pastTime;
					if(show < 0) show = 0;
					contentText.setText(String.format(announcement, show));
					postDelayed(countDownRunnable, 1000); 
				}
			}
		} 		

	}
	
	/**
	 * 加载并缓存图标字体，加载失败时忽略异常
	 */
	private void setIconFont(TextView textView, String cacheKey, String code) {
		// Any failure while loading the font is swallowed, leaving the text view unchanged.
		try {
			if (textView != null) {
				if (!StringUtils.isEmpty(cacheKey)
						&& !StringUtils.isEmpty(code)) {
					Typeface typeface;
					// On a cache miss it loads <cacheKey>.ttf from the advertisement iconfont
					// asset folder and keeps it for later calls.
					if (typefaceCache.get(cacheKey) == null) {
						typeface = Typeface.createFromAsset(getResources()
								.getAssets(), "iconfont/com.alipay.android.phone.wallet.advertisement/" + cacheKey
								+ ".ttf");
						typefaceCache.put(cacheKey, typeface);
					} else {
						typeface = typefaceCache.get(cacheKey);
					}

					if (typeface != null) {
						textView.setTypeface(typeface);
						textView.setText(code);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化子视图
	 */
	private void initViews(boolean showDividedLine){
		speakerIcon = new AUIconView(getContext());
		// Ids 801 and 802 are referenced by contentText's RIGHT_OF and LEFT_OF rules, so the text
		// fills the space between the two icons.
		speakerIcon.setId(801);
		speakerIcon.setIconfontSize(AdContent.dpToPx(getContext(), 16));
		int resId = getResources().getIdentifier("iconfont_notice", "string", "com.alipay.mobile.antui");
		speakerIcon.setIconfontUnicode(getResources().getString(resId));

		RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		pictureParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
		pictureParams.addRule(RelativeLayout.CENTER_VERTICAL);  
		pictureParams.leftMargin = DensityUtil.dip2px(getContext(), 14);
		pictureParams.rightMargin = DensityUtil.dip2px(getContext(), 6);

		closeIcon = new APTextView(getContext());
		closeIcon.setId(802);
		RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);  
		closeIconParams.rightMargin = DensityUtil.dip2px(getContext(), 14);

		contentText = new APTextView(getContext());
		RelativeLayout.LayoutParams contentTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		contentTextParams.addRule(RelativeLayout.CENTER_VERTICAL);  
		contentTextParams.addRule(RelativeLayout.RIGHT_OF, 801); //将该组件放在speaker 组件的右侧
		contentTextParams.addRule(RelativeLayout.LEFT_OF, 802); //将该组件放在关闭按钮的左侧
		contentTextParams.rightMargin = DensityUtil.dip2px(getContext(), 13);
		
		// Focusable, single-line and MARQUEE are all needed for the text to scroll.
		contentText.setFocusable(true);  
		contentText.setFocusableInTouchMode(true);
		contentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		contentText.setSingleLine();
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		APLinearLayout container = new APLinearLayout(getContext());
		// LinearLayout swaps non-matching params for its own type on addView, which is why
		// setHorizontalMargin can cast to LinearLayout.LayoutParams.
		container.addView(contentText, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


		addView(speakerIcon, pictureParams);

		addView(closeIcon, closeIconParams);

		addView(container, contentTextParams); 

		// showAnnouncement later makes closeIcon important for accessibility again and gives it a
		// description.
		ViewUtil2.hideFromAccessibility(speakerIcon);
		ViewUtil2.hideFromAccessibility(closeIcon);
		ViewUtil2.hideFromAccessibility(this);
		this.setBackgroundColor(Color.parseColor(COLORNORMAL), Color.parseColor(COLORPRESS));
		
		// The two dividers are each 1 px tall, pinned to the top and bottom edges.
		if(showDividedLine){
			 View topDivider = AdContent.getDividerView(getContext());
			 RelativeLayout.LayoutParams topDividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);  
			 topDividerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
			 addView(topDivider,topDividerParams);
			 
			 View bottomDivider = AdContent.getDividerView(getContext());
			 RelativeLayout.LayoutParams bottomDividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);  
			 bottomDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
			 addView(bottomDivider, bottomDividerParams);
		}
	}

	/**
	 * The standard constructors never add dividers; only the boolean constructor can.
	 */
	public APAnnouncementView(Context context) {
		super(context);
		initViews(false);
	}
	
	public APAnnouncementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(false);
	}
	
	public APAnnouncementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(false);
	}
	
	public APAnnouncementView(Context context ,boolean showDividedLine){
		super(context);
		LogUtil2.logMessage( "APAnnouncementView showDividedLine:" + showDividedLine);
		initViews(showDividedLine);
	}

	protected void hideAnnoucement(String reason) {
		// getContext() must be an Activity, or the cast throws. A view whose id equals this
		// object's hashCode is hidden together with the bar.
		View toHideView = ((Activity)getContext()).findViewById(hashCode()); //must get parent view
		if(toHideView != null){
			toHideView.setVisibility(View.GONE);
		}

		setVisibility(View.GONE);
		
		// With no space info or no objects, the broadcast carries empty strings and null;
		// otherwise it carries only the first space object.
		String spaceCode = "";
		String mDistributionObjectId = "";
		Map<String, String> mBizExtInfo = null;
		try {
			if (spaceInfo != null && !spaceInfo.spaceObjectList.isEmpty()) {
				spaceCode = spaceInfo.spaceCode;
				mDistributionObjectId = spaceInfo.spaceObjectList.get(0).objectId;
				mBizExtInfo = spaceInfo.spaceObjectList.get(0).bizExtInfo;
			}
		} catch (Exception e) {
			LogUtil2.logError("APAnnouncementView hideAnnouncement() error when getting announcement info", e);
		}
		SpaceUtils.sendCloseAnnouncementBroadcast((Activity)getContext(), spaceCode, mDistributionObjectId, mBizExtInfo, reason);
		
		// Kept in its own try so a failure here, for example when spaceInfo was never set, is only
		// logged after the broadcast has gone out.
		try{
			AdHelper.removeAdView((Activity)getContext(), spaceInfo.spaceCode);
		}catch(Exception e){
			LogUtil2.logThrowable(e);
		}
	}

	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Stops pending timers from hiding or updating a view that is no longer attached.
		cancelTasks(); // 在onDetachedFromWindow方法中结束所有的任务
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		super.onLayout(changed, l, t, r, b);
		// 扩大点击区域
		if ( (style & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE){
			// On every layout, grows the close icon's touch area by the bar's height (b - t), but
			// only when the close flag is set.
			SpaceUtils.expandTouchArea(closeIcon, b - t, b - t);
		}
	}
	
	public void setBackgroundColor(int normalColor, int pressColor)
	{
    	// States match in order and the first match wins: pressed+enabled or enabled+focused gives
    	// the pressed color, enabled gives normal, focused alone gives pressed, and anything else
    	// gives normal.
    	StateListDrawable myGrad = new StateListDrawable();
    	ColorDrawable normal = new ColorDrawable(normalColor);
    	ColorDrawable press = new ColorDrawable(pressColor);
    	
    	myGrad.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, press);
    	myGrad.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, press);
    	myGrad.addState( new int[]{android.R.attr.state_enabled}, normal);
    	myGrad.addState( new int[]{ android.R.attr.state_focused }, press);
    	myGrad.addState( new int[]{  }, normal);
    	
    	this.setBackgroundDrawable(myGrad);

	}

	/**
	 * Call before setAnnouncementType when using countdown, since showAnnouncement rewrites this
	 * text and calls contains on it.
	 */
	public void setAnnouncement(String msg){
		contentText.setText(msg);
		this.announcement = msg;
	}
	
	public void setBtnColor(int color){
		this.speakerIcon.setIconfontColor(color);
		this.closeIcon.setTextColor(color);
	}

	public void setHoverTime(int time){
		// setAnnouncementType overwrites this value.
		hoverTime = time;
	}
	
	public void setAnnouncementType(int style, int hoverTime, int delay) {

		cancelTasks();  // 取消所有任务
		// Replaces the state-list background set in initViews and fixes both text colors; delay is
		// in milliseconds, hoverTime in seconds.
		setBackgroundResource(R.drawable.announcement_bg);
		contentText.setTextColor(0xFFF85800);
		closeIcon.setTextColor(0xFFF85800);
		closeIcon.postInvalidate();
		setVisibility(View.GONE);
		this.hoverTime = hoverTime;
		this.style = style;
		this.startTime = ServerTimeUtil.getCurrentServerTime(); //记录开始时间
		if (delay > 0) {
			this.postDelayed(delayedShowRunnable, delay);
		} else {
			showAnnouncement(style, hoverTime);
		}
	}
	
	public void setCallBack(UserBehaviorCallBack callBack) {
		this.callBack = callBack;
	}

	public void setLeftIcon(String icon){
		if(!StringUtils.isEmpty(icon)){
			// An unknown name gives resId 0, which keeps the current glyph.
			int resId = getResources().getIdentifier(icon, "string", "com.alipay.mobile.antui");
			if(resId > 0)
				speakerIcon.setIconfontUnicode(getResources().getString(resId));
		}
	}

	/**
	 * 设置公告内容的省略方式
	 * @param style
	 */
	public void setContentEllipsize(TruncateAt style) {
		contentText.setEllipsize(style);
	}
	
	/**
	 * 设置公告条内容左右边距
	 * 
	 * @param leftMargin
	 *            公告内容左边距
	 * @param rightMargin
	 *            公告内容右边距
	 */
	public void setHorizontalMargin(float leftMargin, float rightMargin) {
		// The left margin applies inside the linear container; the right margin moves the close
		// icon.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentText.getLayoutParams();
		if (lp != null)
			lp.leftMargin = DensityUtil.dip2px(getContext(), leftMargin);

		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
		if (rp != null)
			rp.rightMargin = DensityUtil.dip2px(getContext(), rightMargin);
	}
	public void setTextEllipsize(TruncateAt type){
		if(contentText != null && type != null){
			contentText.setEllipsize(type);
		}
	}
	
	public void setTextColor(int color){
		contentText.setTextColor(color);
	}
	
	public void setTextSize(double textSize){
		// Sizes of zero or less are ignored; positive values are in dp.
		if(contentText != null && textSize > 0){
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)textSize);
		}
	}
	
	public void setSpeakerIconVisibility(int visibility){
		if(speakerIcon != null){
			speakerIcon.setVisibility(visibility);
		}
	}
	
	/**
	 * Read only by hideAnnoucement, for the broadcast details and the ad removal.
	 */
	public void setSpaceInfo(SpaceInfo spaceInfo) {
		this.spaceInfo = spaceInfo;
	}
}
