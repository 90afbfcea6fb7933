/*
 * Header view for a post being published: an avatar, a visibility icon with a group name, and one
 * line of rich text naming the group, tagged contacts, location and an optional goal. init
 * inflates the layout, finds the child views and loads the drawables, colors and strings.
 * setRangeInfo chooses the icon, and renderPublishedContent builds a SpannableStringBuilder
 * through PublishedSpanUtil and hands it to the text view. The click listeners are read while that
 * text is built, so set them before rendering. setMultimediaImageService computes imageSize, which
 * setUsetIcon needs to load the avatar.
 */
package com.alipay.mobile.socialtimelinesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.richtext.span.VerticalImageSpan;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.utils.PublishedMsgClickanleSpan;
import com.alipay.mobile.socialtimelinesdk.utils.PublishedSpanUtil;

import java.util.ArrayList;

public class UserMsgView extends APRelativeLayout {
    /**
     * Loaded from resources in init; asOtherText is reloaded with a count each time three or more
     * contacts are rendered.
     */
    String andText, moreText, togetherText, atText, notSetText, asText, asOtherText;
    private APRoundAngleImageView userHeadIcon ;
    private APImageView rangeIcon;
    private APRelativeLayout rangeClickView;
    private APTextView groupText;
    private APImageView groupTipArrow;
    private APTextView userItemText;
    private int linkTextColor;
    private int linkTextBgColor;
    private int linkContentColor;
    /**
     * Passed by setUsetIcon as the drawable argument of imageService.loadImage.
     */
    private Drawable contactAccountIcon = null;
    private Drawable locationIcon = null;
    //范围所需要展示的图片
    private Drawable rangeAllIcon = null;
    private Drawable rangePrivateIcon = null ;
    private Drawable rangePratVisibleIcon = null ;
    private Drawable rangePratGoneIcon = null ;
    private Drawable rangeFriendTinygoalIcon = null ;
    /**
     * The service's nearest size to a square of avatarSize; null until setMultimediaImageService
     * gets a non-null service.
     */
    protected Size imageSize;
    /**
     * 125dp converted to pixels in init.
     */
    protected int avatarSize = 0 ;
    private MultimediaImageService imageService;
    /**
     * These three listeners are read only when renderPublishedContent builds its clickable spans.
     */
    private PublishedMsgClickanleSpan.PublishedMsgSpanListener atListener;
    private PublishedMsgClickanleSpan.PublishedMsgSpanListener bizActListener;
    private PublishedMsgClickanleSpan.PublishedMsgSpanListener locationListener;
    
    public UserMsgView(Context context) {
        super(context);
        init(context);
    }

    public UserMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){

    	// With attachToRoot true the layout's views become children of this view, and every
    	// findViewById below depends on ids from that layout.
    	LayoutInflater.from(context).inflate(R.layout.layout_published_username_item, this, true);
        userHeadIcon = (APRoundAngleImageView) findViewById(R.id.user_head_icon);
    	rangeIcon = (APImageView) findViewById(R.id.range_icon);
    	rangeClickView = (APRelativeLayout)findViewById(R.id.rl_grouping_view);
    	groupText = (APTextView) findViewById(R.id.grouping_view);
    	groupTipArrow = (APImageView)findViewById(R.id.imgGroupTipArrow);
    	userItemText = (APTextView) findViewById(R.id.publishe_user_item_text);
    	
    	rangeAllIcon = getContext().getResources().getDrawable(R.drawable.range_all);
    	rangePrivateIcon = getContext().getResources().getDrawable(R.drawable.range_private);
    	rangePratVisibleIcon = getContext().getResources().getDrawable(R.drawable.range_prat_visible);
    	rangePratGoneIcon = getContext().getResources().getDrawable(R.drawable.range_prat_gone);
    	rangeFriendTinygoalIcon = getContext().getResources().getDrawable(R.drawable.range_friend_tinygoal);
        // All five range icons share a square bound of 14dp converted to pixels.
        int size =PhotoUtil.dp2px(context, 14);
        rangeAllIcon.setBounds(0, 0, size, size);
        rangePrivateIcon.setBounds(0, 0, size, size);
        rangePratVisibleIcon.setBounds(0, 0, size, size);
        rangePratGoneIcon.setBounds(0, 0, size, size);
        rangeFriendTinygoalIcon.setBounds(0, 0, size, size);
    	contactAccountIcon = getContext().getResources().getDrawable(com.alipay.mobile.personalbase.R.drawable.contact_account_icon);
    	locationIcon = getContext().getResources().getDrawable(R.drawable.published_user_location);
        // locationIcon is drawn inside text through VerticalImageSpan, so it needs explicit
        // bounds; its intrinsic size is used.
        locationIcon.setBounds(0, 0, locationIcon.getIntrinsicWidth(), locationIcon.getIntrinsicHeight());
    	linkTextColor = getContext().getResources().getColor(R.color.linktextcolor);
    	linkTextBgColor = getContext().getResources().getColor(R.color.linktextbgcolor);
    	linkContentColor = getContext().getResources().getColor(R.color.linktext_content_color);
    	
    	atText = getContext().getResources().getString(R.string.zai);
    	andText = getContext().getResources().getString(R.string.and);
    	moreText = getContext().getResources().getString(R.string.more);
    	togetherText = getContext().getResources().getString(R.string.together);
    	notSetText =  getContext().getResources().getString(R.string.settings_not_set);
    	asText = getContext().getResources().getString(R.string.as);
    	asOtherText = getContext().getResources().getString(R.string.as_other);
        avatarSize = PhotoUtil.dp2px(context, 125);
        
    }
    
	/**
	 * groupName is shown as given. A null, empty or "public" level, and any unknown level, shows
	 * the all icon; the four other named levels each show their own icon.
	 */
	public final void setRangeInfo(String rangLevel, String groupName) {
    	this.groupText.setText(groupName);
    	
		Drawable rangeIconDrawable = null; 
		if(TextUtils.isEmpty(rangLevel) || TextUtils.equals(rangLevel, "public")){
			rangeIconDrawable = this.rangeAllIcon;
		}
		else if(TextUtils.equals(rangLevel, "private")){
			rangeIconDrawable = this.rangePrivateIcon;
		}
		else if(TextUtils.equals(rangLevel, "prat_visible")){
			rangeIconDrawable = this.rangePratVisibleIcon;
		}
		else if(TextUtils.equals(rangLevel, "prat_gone")){
			rangeIconDrawable = this.rangePratGoneIcon;
		}
		else if(TextUtils.equals(rangLevel, "all_friend_tinygoal")){
			rangeIconDrawable = this.rangeFriendTinygoalIcon;
		}else{
			rangeIconDrawable = rangeAllIcon;
		}
        rangeIcon.setImageDrawable(rangeIconDrawable);
    }
    
    /**
     * Builds the text in a fixed order: group, contacts, location, goal. The group part is always
     * present and uses notSetText when groupName is empty; each other part is skipped when its
     * input is missing or empty.
     */
    public final void renderPublishedContent(String groupName, String locationBean, ArrayList<ContactAccount> accountList, String tinyGoalName, String tinyGoalStr){
    	SpannableStringBuilder ssb = new SpannableStringBuilder();
    	if(TextUtils.isEmpty(groupName)){
    		// The group text is styled as clickable but gets a null listener.
    		PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, notSetText + " ", linkTextColor, null);
    	}else{
    		PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, groupName + " ", linkTextColor, null);
    	}
    	
    	if (accountList != null && !accountList.isEmpty()) {
            int size = accountList.size();
            PublishedSpanUtil.appendColorSpan(ssb, andText + " ", linkContentColor);
            // One contact shows one name, two show both names joined by asText, and more show the
            // first name followed by as_other.
            if (size == 1) {
                ContactAccount contactAccounts = accountList.get(0);
                String shownName =contactAccounts .getDisplayName();
                PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, shownName, linkTextColor, atListener);
            } else if (size == 2 ) {
                ContactAccount contactAccounts1 = accountList.get(0);
                String shownName1 =contactAccounts1 .getDisplayName();
                PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, shownName1, linkTextColor, atListener);
                
                PublishedSpanUtil.appendColorSpan(ssb, " " + asText + " ", linkContentColor);
                
                ContactAccount contactAccounts2 = accountList.get(1);
                String shownName2 =contactAccounts2 .getDisplayName();
                PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, shownName2, linkTextColor, atListener);
                
            }else{
            	// Formatted with the number of remaining contacts; e.g. 4 contacts show the first
            	// name followed by as_other filled with 3.
            	asOtherText = getContext().getResources().getString(R.string.as_other, (size-1));
                ContactAccount contactAccounts1 = accountList.get(0);
                String shownName1 = contactAccounts1.getDisplayName() + asOtherText;
                PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, shownName1, linkTextColor, atListener);
            }
            PublishedSpanUtil.appendColorSpan(ssb, " " + togetherText, linkContentColor);
        }
    	
    	if (!TextUtils.isEmpty(locationBean) ) {
    		PublishedSpanUtil.appendColorSpan(ssb, " " + atText + " ", linkContentColor);
            // A placeholder word is appended and covered by a VerticalImageSpan, so the location
            // icon is drawn in its place; start is end minus the placeholder length, so the span
            // covers exactly that word.
            ssb.append("location_tag");
            int end = ssb.length();
            int start = ssb.length() - "location_tag".length();
            ssb.setSpan(new VerticalImageSpan(locationIcon), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            PublishedSpanUtil.appendClickableSpan(this.getContext(), ssb, locationBean, linkTextColor, locationListener);
        }
    	
    	// Goal text appears only when both strings are non-empty; the goal text is clickable only
    	// when bizActListener is set, otherwise plain colored.
    	if (!TextUtils.isEmpty(tinyGoalName) && !TextUtils.isEmpty(tinyGoalStr) ) {
    		PublishedSpanUtil.appendPlainColorSpan(ssb, " " + tinyGoalName + " " ,linkTextColor);
    		if(bizActListener ==null){
    			PublishedSpanUtil.appendPlainColorSpan(ssb, tinyGoalStr, linkTextColor);
    		}else{
    			PublishedSpanUtil.appendClickableSpanBold(this.getContext(), ssb, tinyGoalStr,linkTextColor ,bizActListener );
    		}
    		
    		PublishedSpanUtil.appendPlainColorSpan(ssb, " ", linkContentColor);
        }
    	
    	// The finished builder and the link background color are handed to setupTextView for
    	// display.
    	PublishedSpanUtil.setupTextView(userItemText, ssb, linkTextBgColor);
    }
    
    public View getRangeClickView(){
    	return this.rangeClickView;
    }
    
    public void setGroupIcon (Bitmap bitmap){
    	// Replaces any icon set by setRangeInfo; whichever call runs last decides what is shown.
    	this.rangeIcon.setImageBitmap(bitmap);
    }
    
    public void setMultimediaImageService(MultimediaImageService imageService){
    	this.imageService = imageService;
    	if (imageService != null) {
			// With a null service imageSize keeps its previous value.
			imageSize = imageService.getDjangoNearestImageSize(new Size(avatarSize, avatarSize));
		}
    }
    
    public void setOnClickAtListener(PublishedMsgClickanleSpan.PublishedMsgSpanListener atListener){
    	this.atListener = atListener;
    }
    
    public void setOnClickBizactListener(PublishedMsgClickanleSpan.PublishedMsgSpanListener bizActListener){
    	this.bizActListener = bizActListener;
    }

    public void setOnClickLocationListener(PublishedMsgClickanleSpan.PublishedMsgSpanListener locationListener){
    	this.locationListener = locationListener;
    }
    public void setOnRangeMsgClickListener (OnClickListener onclickListener){
    	this.rangeClickView.setOnClickListener(onclickListener);
    }
    
    public void setRangeClickable(boolean clickable){
    	this.rangeClickView.setClickable(clickable);
    	// Clickable shows the arrow and the normal group color; not clickable hides the arrow and
    	// grays the group text.
    	if(clickable){
    		groupTipArrow.setVisibility(View.VISIBLE);
    		groupText.setTextColor(getResources().getColor(R.color.published_group_normal));
    	}else{
    		groupTipArrow.setVisibility(View.GONE);
    		groupText.setTextColor(getResources().getColor(R.color.published_group_disable_gray));
    	}
    	
    	
    }
    
	public void setUsetIcon(String thumbnailUrl) {
		// Loads only when a service is set and the URL is non-empty; width and height come from
		// imageSize, so setMultimediaImageService must have received a non-null service first.
		if (imageService != null && !TextUtils.isEmpty(thumbnailUrl)) {
	        imageService.loadImage(thumbnailUrl, userHeadIcon, contactAccountIcon, null,
                    imageSize.getWidth(), imageSize.getHeight(), null, MultiCleanTag.ID_ICON);
	    }
	}

}
