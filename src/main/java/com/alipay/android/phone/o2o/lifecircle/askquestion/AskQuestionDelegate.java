/*
 * Runs a screen for writing a question with a title, a description and, for the
 * shop-recommendation type, a place chosen from a picker. initWidget finds the views and wires the
 * title bar, and bindData, which must come after it, sets type-specific text, input listeners,
 * layout tracking and a subscription to success messages. The next button checks the trimmed
 * lengths, then opens an alipays scheme URL that carries the type, the encoded texts and the
 * chosen place as JSON. A later AskSuccessMessage with success set finishes the activity. The
 * description area is resized from the visible window height that a global layout listener
 * records.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.askquestion.message.AskSuccessMessage;
import com.alipay.android.phone.o2o.lifecircle.askquestion.utils.AskEditChangedListener;
import com.alipay.android.phone.o2o.lifecircle.askquestion.utils.AskQuestionUtils;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog$OnClickPositiveListener;

/**
 * 问题页面的UI
 *
 */
public class AskQuestionDelegate extends AppDelegate implements OnClickListener,IRouteCallback<BaseRouteMessage>{
    
    /**
     * Question type values compared with the type given to bindData; only RECOMMEND_SHOP shows the
     * place picker row.
     */
    public static final String RECOMMEND_SHOP = "RECOMMEND_SHOP";
    public static final String COMMON_SENSE = "COMMON_SENSE";
    
    /**
     * Home page city, read in bindData; it stays empty when none is available, and it is the
     * prefix matched against the located city and picked place titles.
     */
    String homeCity = "";
    
    /**
     * City of the last known location; it stays empty if there is none, which makes isPrefixMatch
     * return false.
     */
    private String locatedCity = "";
    
    private AUTitleBar titleBar;
    APEditText titleInput;
    private TextView titleNum;
    APEditText descInput;
	private TextView descNum;
	TextView selectCity;
	private View selectCityWrap;
	String questionType;
	/**
	 * Filled by a place pick with desc, longitude and latitude, and sent as JSON in the region
	 * parameter; it serialises as an empty object when no place was chosen.
	 */
	JSONObject extras = new JSONObject();
	String title;
	String desc;
	
	/**
	 * Last place returned by the picker; null until one is chosen, and whether it is set changes
	 * the options sent on the next pick.
	 */
	PoiItemExt selectedPoi;
	
	/**
	 * Height in pixels of the window's visible display frame, updated on each global layout; it is
	 * 0 until the first layout, so resizeDescWrap does nothing before then.
	 */
	int contentHeight = 0;
	/**
	 * Set when an input gains focus while contentHeight exceeds the screen height minus 150dp;
	 * from then on each global layout resizes the description area, and no code here resets it.
	 */
	boolean contentOverflow = false;
	
	private View descWrap;
	     
	/**
	 * Sets the description wrapper to the visible height minus 214dp and shows the description
	 * counter. For example, with 1600 px visible at density 3, 214dp is 642 px, which gives 958
	 * px.
	 */
	final void resizeDescWrap(){
	    int tempHeight = contentHeight;
	    if(tempHeight > 0){
    	    int height = tempHeight - CommonUtils.dp2Px(214);
	        descWrap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	        descNum.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * The next button is enabled only for a non-empty title. It is set from the title length at
	 * bind time and again on each title edit.
	 */
	final void updateNextButton(int len){
	    if (len > 0) {
	        titleBar.setRightButtonEnabled(true);
        }else{
            titleBar.setRightButtonEnabled(false);
        }
	}
	
	/**
	 * True when srcStr is non-empty, at most one character longer than prefixStr, and both agree
	 * over the shorter length. For example "ABC" against "AB" compares "AB" with "AB" and matches,
	 * "ABCD" against "AB" fails the length test, and an empty srcStr always gives false. prefixStr
	 * must not be null whenever srcStr is non-empty.
	 */
	static boolean isPrefixMatch(String srcStr,String prefixStr){
	    if(!TextUtils.isEmpty(srcStr)){
	        if(prefixStr.length() + 1 >= srcStr.length()){
	            int maxLength = Math.min(prefixStr.length(), srcStr.length());
	            return StringUtils.equals(prefixStr.substring(0, maxLength), srcStr.substring(0, maxLength));
	        }
	    }
	    return false;
	}
	
	/**
	 * 获取string资源
	 */
	final String getResString(int id){
	    return getContext().getString(id);
	}
	
	/**
	 * 下一步
	 */
	private OnClickListener nextClickListener = new OnClickListener() {			
		@Override
		public void onClick(View v) {
			// Taps that CommonUtils.isFastClick reports as too quick are ignored entirely, the
			// click record included.
			if(!CommonUtils.isFastClick()){
				
	            // Reads both inputs again on each tap and stores the trimmed texts in the shared
	            // fields.
	            desc = String.valueOf(descInput.getText());
	        
	            title = String.valueOf(titleInput.getText());
	            
	            if(!TextUtils.isEmpty(desc)){
	                desc = desc.trim();
	            }
	        
	            if(!TextUtils.isEmpty(title)){
	                title = title.trim();
	            }
	            
	            final int titleLength = title.length();
	            final int descLength = desc.length();
	            
	            // After trimming, the title must have 5 to 40 characters and the description at
	            // most 140.
	            boolean limitFlag = titleLength > 40 || titleLength < 5 || descLength > 140;
				
				if (limitFlag) {
				    String dialogMsg = "";
				    // Only one message is shown, picked in this order. A 3-character title with a
				    // 200-character description reports the short title, and the combined message
				    // appears only when both texts are too long.
				    if(descLength > 140 && titleLength > 40){
				        dialogMsg = getResString(R.string.ask_dialog_limit_all_long);
				    }else if(titleLength < 5){
				        dialogMsg = String.format(getResString(R.string.ask_dialog_limit_title_short), 5);
				    }else if(titleLength > 40){
				        dialogMsg = String.format(getResString(R.string.ask_dialog_limit_title_long), 40);
				    }else if(descLength > 140){
				        dialogMsg = String.format(getResString(R.string.ask_dialog_limit_desc_long), 140);
				    }
					// Notice dialog with one confirm text; an empty string is passed for the
					// second button.
					APNoticePopDialog dialog = new APNoticePopDialog(getContext(), null ,dialogMsg,
				            getResString(R.string.ask_dialog_confirm),"");
					dialog.show();
				} else {
					// The four %s take type, title, desc and region; each text is encoded, and the
					// extras JSON text becomes the region.
					title = Uri.encode(title);
					// From here the title and desc fields hold encoded text rather than what was
					// typed.
					desc = Uri.encode(desc);
					String region = Uri.encode(extras.toJSONString());
					StringBuilder sb = new StringBuilder("alipays://platformapi/startapp?appId=20001115&target=addTopic&type=%s&title=%s&desc=%s&region=%s");
					// Theme parameters are added only when the launching intent carries both
					// current_theme_id and current_theme as non-empty strings; otherwise the URL
					// has only the four base parameters.
					if(getContext().getIntent() != null){
						if(getContext().getIntent().getStringExtra("current_theme_id") != null && !TextUtils.isEmpty(getContext().getIntent().getStringExtra("current_theme_id")) 
							&& getContext().getIntent().getStringExtra("current_theme") != null && !TextUtils.isEmpty(getContext().getIntent().getStringExtra("current_theme"))){
							sb.append("&current_theme_id=%s&current_theme=%s");
							AlipayUtils.executeUrl(String.format(
			                        sb.toString(),questionType, title, desc, region, getContext().getIntent().getStringExtra("current_theme_id"), getContext().getIntent().getStringExtra("current_theme")));
						}else{
							AlipayUtils.executeUrl(String.format(
	                            sb.toString(),questionType, title, desc, region));
						}
					}else{
						AlipayUtils.executeUrl(String.format(
                            sb.toString(),questionType, title, desc, region));
					}
					
					// The keyboard is closed only after a submit, not when a limit dialog is
					// shown.
					AskQuestionUtils.closeInputMethod(getContext(),v.getWindowToken());
				}
				// The click is recorded whether or not the lengths passed.
				SpmMonitorWrap.behaviorClick(getContext(), "a13.b2162.c4786.d7505");
			}
		}
	};
    
    @Override
    public int getRootLayoutId() {
        return R.layout.ask_question_main_layout;
    }
    



	@Override
	public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout parameters are not applied at this
		// point.
		rootView = inflater.inflate(getRootLayoutId(), null, false);
	}

    @Override
    public void initWidget() {
        // Must run before bindData, which uses the views found here.
        titleBar = (AUTitleBar) get(R.id.title_bar);
        titleBar.getBackButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    if(!CommonUtils.isFastClick()){
			    	//有输入内容时先弹窗确认，否则直接回到上一个页面
			        if(!TextUtils.isEmpty(descInput.getText()) || !TextUtils.isEmpty(titleInput.getText())){
				        // Confirming the dialog finishes the activity; cancelling leaves the
				        // screen as it is.
				        APNoticePopDialog dialog = new APNoticePopDialog(getContext(), null ,getResString(R.string.ask_dialog_title_edit),
				                getResString(R.string.ask_dialog_out),getResString(R.string.ask_dialog_cancel));
				    	dialog.setPositiveListener(new APNoticePopDialog$OnClickPositiveListener() {
				    		@Override
				    		public void onClick() {
				    			getContext().finish();
				    		}
				    	});
				    	dialog.show();
			        }else{
			        	getContext().finish();
			        }
					SpmMonitorWrap.behaviorClick(getContext(), "a13.b2162.c4786.d7504");
			    }
			}
        });
        SpmMonitorWrap.setViewSpmTag("a13.b2162.c4786.d7504", titleBar.getBackButton());
        titleBar.setRightButtonText(getContext().getString(R.string.ask_title_next_btn));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        // The next button stays visible; updateNextButton only switches whether it is enabled.
        titleBar.getRightButton().setOnClickListener(nextClickListener);
        SpmMonitorWrap.setViewSpmTag("a13.b2162.c4786.d7505", titleBar.getRightButton());

        titleInput = (APEditText) get(R.id.title_input);
        SpmMonitorWrap.setViewSpmTag("a13.b2162.c4787.d7506", titleInput);
        titleNum = (TextView) get(R.id.title_num);

        descWrap = (View) get(R.id.desc_wrap);
        descInput = (APEditText) get(R.id.desc_input);
        SpmMonitorWrap.setViewSpmTag("a13.b2162.c4787.d7507", descInput);
        descNum = (TextView) get(R.id.desc_num);
        
        selectCityWrap = get(R.id.select_city_wrap);
        // Hidden by default; bindData shows it only for RECOMMEND_SHOP.
        selectCityWrap.setVisibility(View.GONE);
        selectCity = (TextView) get(R.id.select_city);
        SpmMonitorWrap.setViewSpmTag("a13.b2162.c4787.d7508", selectCity);
        // Clicks go to this class's onClick, which opens the place picker.
        selectCity.setOnClickListener(this);
    }
    
    /**
     * Reached through the presenter after initWidget. A type that matches neither constant leaves
     * the title text and hint as laid out, and the city row hidden.
     */
    public void bindData(String type) {
    	if (LifeCircleUtil.getHomePageCity() != null) {
    		homeCity = LifeCircleUtil.getHomePageCity().city;
		}
    	LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation(null, true);
    	if (lastLocation != null) {
    		locatedCity = lastLocation.getCity();
		}
    	// Paired with the unSubscribe in onDestroy; until then, success messages reach
    	// onRouteMessage.
    	RouteManager.getInstance().subscribe(AskSuccessMessage.class, this);
    	questionType = type;
    	if(StringUtils.equals(RECOMMEND_SHOP, questionType)){
    		titleBar.setTitleText(getResString(R.string.ask_title_recommend_shop));
            selectCityWrap.setVisibility(View.VISIBLE);
    	}else if(StringUtils.equals(COMMON_SENSE, questionType)){
    		titleBar.setTitleText(getResString(R.string.ask_title_common_sense));
    		selectCityWrap.setVisibility(View.GONE);
    	}
    	
    	if(StringUtils.equals(RECOMMEND_SHOP, questionType)){
    		titleInput.setHint(R.string.ask_title_hint);
    	}else if(StringUtils.equals(COMMON_SENSE, questionType)){
    		titleInput.setHint(R.string.ask_title_sense_hint);
    	}
    	
    	// The length callback from the title counter drives the next button; the null check allows
    	// for onDestroy having cleared titleBar.
    	titleInput.addTextChangedListener(new AskEditChangedListener().setData(titleInput, titleNum, 40, new AskEditChangedListener.OnTextNumListener() {
    	    @Override
    	    public void onNum(int lenth) {
    	        if (titleBar != null) {
    	            updateNextButton(lenth);
    	        }
    	    }
    	}));
    	
    	titleInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, if the visible height exceeds the screen height less 150dp, the resize
                // waits for global layouts through contentOverflow; otherwise it happens now.
                // Losing focus resizes at once.
                if(hasFocus){
                    int tempHeight = contentHeight;
                    if(tempHeight > CommonUtils.getScreenHeight() - CommonUtils.dp2Px(150)){
                        contentOverflow = true;
                    }else{
                        resizeDescWrap();
                    }
                }else{
                    resizeDescWrap();
                }
            }
        });
        // The description counter has no callback, so only the title length affects the next
        // button.
        descInput.addTextChangedListener(new AskEditChangedListener().setData(descInput, descNum, 140, (AskEditChangedListener.OnTextNumListener) null));
        
        
       	descInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the title input, losing focus here does nothing.
                if(hasFocus){
                    int tempHeight = contentHeight;
                    if(tempHeight > CommonUtils.getScreenHeight() - CommonUtils.dp2Px(150)){
                        contentOverflow = true;
                    }else{
                        resizeDescWrap();
                    }
                }
            }
        });
        
        updateNextButton(titleInput.getText().length());
        
        final View decorView = getContext().getWindow().getDecorView();
        if(decorView != null){
            // Records the visible frame height on every layout pass, for example when the window
            // is resized; once contentOverflow is set, each pass also resizes the description
            // area.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        contentHeight = r.height();
                        if(contentOverflow){
                            resizeDescWrap();
                        }
                    }
                });
        }
  
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_city) {
			if (!CommonUtils.isFastClick()) {
			    // If the picker service is unavailable nothing opens, but the click is still
			    // recorded.
			    PoiSelectService selectService = (PoiSelectService) AlipayUtils.getExtServiceByInterface(PoiSelectService.class);
			    if(selectService != null){
			        Bundle mBundle =new Bundle();
			        mBundle.putString("title",  getResString(R.string.ask_select_target));
			        mBundle.putString("searchHint",  getResString(R.string.ask_search_address));
			        mBundle.putBoolean("show_hide_location",   false);
			        mBundle.putBoolean("needReGeocode", false);
                    //没有选中
                    if(selectedPoi == null){
                        //定位城市与首页城市不一致
                        if(!isPrefixMatch(locatedCity,homeCity)){
                            // With no pick yet and cities that do not match, the picker opens its
                            // search on the home city.
                            mBundle.putString("keyword", homeCity);
                            mBundle.putString("city", homeCity);
                        }
                    }else{//选中后，定位已得到但是有变化，这时以选中的poi为准
                        if(!isPrefixMatch(locatedCity,homeCity)){
                            // The earlier pick's id and city are passed only when the located and
                            // home cities differ; its address and name are passed in both cases.
                            mBundle.putString("poi_id", selectedPoi.getPoiId());
                            mBundle.putString("keyword", selectedPoi.getCityName());
                            mBundle.putString("city", selectedPoi.getCityName());
                        }
                        mBundle.putString("current_location_addr", selectedPoi.getAdName());
                        mBundle.putString("current_location_name", selectedPoi.getTitle());
                        // Coordinates are passed only when the pick has a point and the cities
                        // differ.
                        if(selectedPoi.getLatLonPoint() != null && !isPrefixMatch(locatedCity,homeCity)){
                            mBundle.putDouble("prePOILat", selectedPoi.getLatLonPoint().getLatitude());
                            mBundle.putDouble("prePOILon", selectedPoi.getLatLonPoint().getLongitude());
                        }
                    }
			        
			        // The located city is offered only when it matches the home city by
			        // isPrefixMatch.
			        if(isPrefixMatch(locatedCity,homeCity)){
            	    	mBundle.putBoolean("show_located_city",   true);
            	    }else{
            	    	mBundle.putBoolean("show_located_city",   false);
            	    }
			        
			        selectService.startPoiSelect(mBundle, new OnPoiSelectedListener() {					
						@Override
						public void onPoiSelected(PoiItemExt selectPoi) {
							// Kept so that the next picker launch can start from this pick.
							selectedPoi = selectPoi;
							StringBuilder sb = new StringBuilder();
							sb.append(selectPoi.getTitle());
							// The nearby suffix is added unless the place title itself matches the
							// home city by isPrefixMatch.
							if (!isPrefixMatch(selectPoi.getTitle(),homeCity)) {
								sb.append(" ");
								sb.append(getResString(R.string.ask_nearby_address));
							}
							if (selectCity != null) {
								selectCity.setText(sb);
								selectCity.setTextColor(0xff000000);
							}
								
							
							// -360 is outside the valid latitude and longitude ranges and is sent
							// when the place has no point.
							double longitude = -360;
							double latitude = -360;
							if (selectPoi.getLatLonPoint() != null) {
								longitude = selectPoi.getLatLonPoint().getLongitude();
								latitude = selectPoi.getLatLonPoint().getLatitude();
				            }
							// These three keys overwrite any earlier pick and become the region
							// parameter on submit.
							extras.put("desc", selectPoi.getTitle());
							extras.put("longitude", longitude);
							extras.put("latitude", latitude);
						}

						// Choosing to hide the location does nothing here; show_hide_location was
						// passed as false.
						@Override
						public void onHideLocationSelected() {
						}
					});
			    }
				SpmMonitorWrap.behaviorClick(getContext(), "a13.b2162.c4787.d7508");
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the subscription made in bindData before the view fields are cleared.
		RouteManager.getInstance().unSubscribe(AskSuccessMessage.class, this);
		titleBar = null;
        titleInput = null;
	    descInput = null;
		descNum = null;
	    titleNum = null;
	    selectCity = null;
	    nextClickListener = null;
	    extras.clear();
	    title = null;
	    desc= null;
	    selectCityWrap = null;
	    questionType = null;
	    selectedPoi = null;
	}

	@Override
	public void onRouteMessage(BaseRouteMessage message) {
	    // Finishes only for an AskSuccessMessage whose success flag is true, and skips an activity
	    // that is already finishing.
	    if(getContext() != null && !getContext().isFinishing() && message instanceof AskSuccessMessage && ((AskSuccessMessage)message).success){
	    	getContext().finish();
	    }
	}



}
