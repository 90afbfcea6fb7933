/*
 * Binds a notification text card for two template ids, "biz001" and "biz019", reading fields from
 * the card's template JSON into a title, a status line, an info line and optional side images.
 * bindData sets the text, visibility and style, and may override them with font configs parsed
 * from the card data. refreshView then applies padding and top margins for the template id that
 * bindData stored. The context field is captured in inflateLayout, so inflation must happen before
 * binding or background updates. Other template ids only get the whole-card action.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

public class NotifyText extends BaseCardView {
	/**
	 * Assigned in inflateLayout. bindData, refreshView and OnBackgroundDrawable dereference it, so
	 * none of them may run before inflation.
	 */
	private Context context;
	private String templateId;
	private APImageView leftImage;
	private APTextView titleText;
	private APImageView rightImage;
	private APTextView statusText;
    private APTextView infoText;

	public NotifyText(Context context) {
		super(context);
	}

	@Override
	protected void OnBackgroundDrawable() {
		super.OnBackgroundDrawable();
		// Reapplies the default pressed-state selector after the base class changes the
		// background.
		setDefaultBackgroundSelector(context, this);
	}
	
	/**
	 * Any exception inside the try is logged and stops the bind, including the whole-card action
	 * at the end. Views left from a previous bind are reset explicitly, either hidden when their
	 * field is empty or restyled when shown, because the card may be reused for different data.
	 */
	@Override
	public void bindData(BaseCard card, BaseMenuRouter menuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
		Resources resources = context.getResources();
        try {
            JSONObject cardDataJSON = card.getTemplateDataJsonObj();
            templateId = card.templateId;
            if (TextUtils.equals(templateId, "biz001")) {
	            leftImage.setVisibility(View.GONE);
	            String titleTip = cardDataJSON.optString("titleTip");
	            String title = cardDataJSON.optString("title");
	            String status = cardDataJSON.optString("subTitle1");
	            String statusLinks = cardDataJSON.optString("altSubTitle1");
	            String info = cardDataJSON.optString("subTitle2");
	            if (TextUtils.isEmpty(title)) {
	                titleText.setVisibility(View.GONE);
	            } else {
	                titleText.setVisibility(View.VISIBLE);

                    // When the "title" UI tag config has a non-null hidden input text, that text
                    // replaces the plain title, but the titleTip prefix stays. For example, tip
                    // "[New] " with hidden text "X" shows "[New] X".
                    boolean isEmphasis = false;
                    String titleToShow = "";

                    UiTagParser.UiFontConfig config = UiTagParser.getUiTagWithExConfig(getCardWidgetService(), card, "title", "view.css.title.texttype");
                    if (config != null && (config.getTextInputHidden() != null)){
                        isEmphasis = true;
                        titleToShow = config.getTextInputHidden();
                    }
                    if(isEmphasis) {
                        titleText.setText(titleTip + titleToShow);
                    } else {
                        titleText.setText(titleTip + title);
                    }
	                titleText.setTextColor(resources.getColor(R.color.notify_title_text_black));
	                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.biz001_notify_top_text_size));
	            }
	            // The status line hides only when both plain and link forms are empty. The link
	            // form "altSubTitle1" wins when present and is rendered as rich text, using the
	            // relation map when a relation processor is set.
	            if (TextUtils.isEmpty(status) && TextUtils.isEmpty(statusLinks)) {
	                statusText.setVisibility(View.GONE);
	            } else {
	                statusText.setVisibility(View.VISIBLE);
	                // Clears any background a "biz019" bind may have left on this view.
	                statusText.setBackgroundResource(0);
	                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.biz001_notify_status_text_size));
	                if (!TextUtils.isEmpty(statusLinks)) {
	                    RichTextManager.getInstance().setText(statusText,statusLinks,mRelationProcessor!=null?mRelationProcessor.getRelationMap():null);
	                }else{
	                	statusText.setText(status);
	                }
	            }
	            if (TextUtils.isEmpty(info)) {
	                this.infoText.setVisibility(View.GONE);
	            } else {
	                this.infoText.setVisibility(View.VISIBLE);
	                this.infoText.setText(info);
	                this.infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.biz001_notify_info_text_size));
	                this.infoText.setBackgroundResource(0);
	                this.infoText.setTextColor(resources.getColor(R.color.notify_info_text_color));
	            }
            }else if(TextUtils.equals(templateId,"biz019")){
	            String leftImageUrl = cardDataJSON.optString("icon");
	            if (TextUtils.isEmpty(leftImageUrl)) {
	            	leftImage.setVisibility(View.GONE);
	            }else {
	            	leftImage.setVisibility(View.VISIBLE);
                    // Layout sizes of zero or below, such as the negative MATCH_PARENT or
                    // WRAP_CONTENT constants, cannot size the decode. In that case both sides fall
                    // back to the same dimension, giving a square request.
                    int width = leftImage.getLayoutParams().width;
                    int height = leftImage.getLayoutParams().height;
                    if (height <= 0 || width <= 0) {
                        height = getResources().getDimensionPixelOffset(R.dimen.notifytext_weatherImg_size);
                        width = getResources().getDimensionPixelOffset(R.dimen.notifytext_weatherImg_size);
                    }
                    DisplayImageOptions option = new DisplayImageOptions.Builder()
                            .width(width)
                            .height(height)
                            .build();
                    loadImage(leftImageUrl, leftImage, option, mImgCallback, "AlipayHome");
	            }
	            String title = cardDataJSON.optString("title");
	            if (TextUtils.isEmpty(title)) {
	                titleText.setVisibility(View.GONE);
	                // The right image is shown and hidden together with the title.
	                rightImage.setVisibility(View.GONE);
	            } else {
	               	rightImage.setVisibility(View.VISIBLE);
	            	titleText.setVisibility(View.VISIBLE);
	                titleText.setText(title);
	                titleText.setTextColor(resources.getColor(R.color.notify_text_color));
	                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.biz019_notify_title_text_size));
	            }
	            String status = cardDataJSON.optString("weatherTip");
	            if (TextUtils.isEmpty(status)) {
	                statusText.setVisibility(View.GONE);
	            } else {
	                statusText.setVisibility(View.VISIBLE);
	                statusText.setText(status);
	                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.biz019_notify_status_text_size));
	                // Style from the "weatherTip" tag overrides the defaults set above. Its font
	                // size applies only when positive, and its colors apply only when non-empty; a
	                // color string that parseColor rejects throws and ends the bind.
	                UiTagParser.UiFontConfig uiFontConfig = UiTagParser.getUiTag(cardDataJSON, "weatherTip");
	                if (uiFontConfig != null){
	                	if (uiFontConfig.getFontSize(context) > 0) {
	                		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,uiFontConfig.getFontSize(context));
	                    }
	                	if(!TextUtils.isEmpty(uiFontConfig.getForgroundColorStr())){ 
	                    	statusText.setTextColor(Color.parseColor(uiFontConfig.getForgroundColorStr()));
	                    }
	                	// The tinted background needs both a background color and a border color.
	                	// mutate() gives this view its own copy of the shape, so recoloring it
	                	// does not change other users of the same resource.
	                	if(!TextUtils.isEmpty(uiFontConfig.getBackgroundColorStr()) && !TextUtils.isEmpty(uiFontConfig.getBorderColorStr())){
	                		statusText.setBackgroundResource(R.drawable.notify_text_tips_bg);
    		                GradientDrawable xmlDrawable = (GradientDrawable) statusText.getBackground().mutate();	
    		                xmlDrawable.setColor(Color.parseColor(uiFontConfig.getBackgroundColorStr()));
    		                // Border width falls back to 1 px when the config gives zero or less.
    		                xmlDrawable.setStroke(uiFontConfig.getBorderWidthPx() > 0 ? uiFontConfig.getBorderWidthPx() : 1, Color.parseColor(uiFontConfig.getBorderColorStr()));
	                	}else{
		                	// Without both colors the background is cleared, so a tinted shape
		                	// from an earlier bind does not remain.
		                	statusText.setBackgroundResource(0);
	                	}
	                }else{
	                	statusText.setBackgroundResource(0);
	                }
	            }
	            String info = cardDataJSON.optString("desc");
	            if (TextUtils.isEmpty(info)) {
	                this.infoText.setVisibility(View.GONE);
	            } else {
	                this.infoText.setVisibility(View.VISIBLE);
	                this.infoText.setText(info);
	                this.infoText.setTextColor(resources.getColor(R.color.notify_info_text_color));
	                this.infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.biz019_notify_info_text_size));
	                // Resets the background before the optional "desc" tag may set a flat
	                // background color.
	                this.infoText.setBackgroundResource(0);
	                UiTagParser.UiFontConfig uiFontConfig = UiTagParser.getUiTag(cardDataJSON, "desc");
	                if (uiFontConfig != null){
	                	if (uiFontConfig.getFontSize(context) > 0) {
 	                		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,uiFontConfig.getFontSize(context));
	                    }
	                	if(!TextUtils.isEmpty(uiFontConfig.getForgroundColorStr())){ 
	                		infoText.setTextColor(Color.parseColor(uiFontConfig.getForgroundColorStr()));
	                    }
	                	if(!TextUtils.isEmpty(uiFontConfig.getBackgroundColorStr())){ 
	                		infoText.setBackgroundColor(Color.parseColor(uiFontConfig.getBackgroundColorStr()));
	                	}
	                }
	            }
            }
            // Runs for every template id, but only if nothing above threw.
            setWholeAction(cardDataJSON.optString("action"));
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
	}
 
    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_notify_text, this);
        leftImage = (APImageView) findViewById(R.id.notify_title_left_img);
        titleText = (APTextView) findViewById(R.id.notify_title);
        rightImage = (APImageView) findViewById(R.id.notify_title_right_img);
        statusText = (APTextView) findViewById(R.id.notify_status);
        infoText = (APTextView) findViewById(R.id.notify_info);
        this.context = context;
        setDefaultBackgroundSelector(context, this);
    }

    @Override
    public boolean isHoldSameData(BaseCard card) {
    	return super.isHoldSameData(card) && (!TextUtils.equals(templateId,"biz001") || !TextUtils.equals(card.templateId,"biz001")
    			|| !TextUtils.equals(mCardData.bizType,card.bizType));
    }
    
    @Override
    public void refreshView() {
		Resources resources = context.getResources();
        //Margin和Padding,如果能放到layout里配置合适，就不要在这里写了
		if (TextUtils.equals(templateId,"biz001")) {
			this.setPadding(0, resources.getDimensionPixelSize(R.dimen.biz001_notify_padding_top), 0, resources.getDimensionPixelSize(R.dimen.biz001_notify_padding_bottom));
		    leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
		    // Margins are set only on lines bindData left visible.
		    if (statusText.getVisibility()==View.VISIBLE){
	        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusText.getLayoutParams();
	        	lp.topMargin = resources.getDimensionPixelOffset(R.dimen.biz001_notify_status_margin_top);
	        }
		    if (infoText.getVisibility()==View.VISIBLE){
		    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoText.getLayoutParams();
		    	lp.topMargin = resources.getDimensionPixelOffset(R.dimen.biz001_notify_info_margin_top);
		    }
		} else if (TextUtils.equals(templateId,"biz019")){
			// For "biz019" both margins are always set, whatever the visibility.
			setPadding(0, resources.getDimensionPixelSize(R.dimen.biz019_notify_padding_top), 0, resources.getDimensionPixelSize(R.dimen.biz019_notify_padding_bottom));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusText.getLayoutParams();
			lp.topMargin = resources.getDimensionPixelOffset(R.dimen.biz019_notify_status_margin_top);
			lp = (LinearLayout.LayoutParams) infoText.getLayoutParams();
			lp.topMargin = resources.getDimensionPixelOffset(R.dimen.biz019_notify_info_margin_top);
		}
    }

}
