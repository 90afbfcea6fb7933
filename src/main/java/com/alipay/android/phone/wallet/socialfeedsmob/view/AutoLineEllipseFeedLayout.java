/*
 * Lays out a single row of avatar views built from praise or reward records and, when they do not
 * all fit, ends the row with a "more" view showing how many are hidden. setAvatars inflates or
 * reuses one row view per record and wires its click. onMeasure adds child widths until one
 * overflows, records that index, drops the overflowing children, inserts the "more" view, and
 * removes further avatars from the end until it fits. removeAllViews saves detached avatar rows
 * into a list that setAvatars draws from.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedJumpUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.util.ClipboardHelper;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行头像列表布局，放不下时显示“更多”
 */
public class AutoLineEllipseFeedLayout extends LinearLayout {

    /**
     * Starts at Integer.MAX_VALUE, so removeOverflowViews removes nothing and setAvatars stops
     * only at 30 children. It is assigned only in onMeasure and never reset, so later setAvatars
     * calls stop adding once the child count exceeds it.
     */
    private int overflowIndex = Integer.MAX_VALUE;
    /** 默认图片 */
    protected Drawable   defaultAvatar;
    
    /**
     * Looked up once in init from the application's micro application context; it loads both the
     * avatar and the extra icon of each row.
     */
    private MultimediaImageService imageService;
    
    /* 队列头像总数 */
    private int totalCount;
    
    /**
     * Inflated lazily on the first overflowing measure and reused afterwards; removeAllViews
     * leaves it out of the recycle list.
     */
    private View moreView;

	/**
	 * Applied to moreView on each overflowing measure, so a listener set later takes effect from
	 * the next such pass.
	 */
	private OnClickListener moreViewClickListener;

    public AutoLineEllipseFeedLayout(Context context) {
        super(context);
        init();
    }

    public AutoLineEllipseFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLineEllipseFeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Placeholder for the extra icon view loaded for the current user.
        defaultAvatar = getResources().getDrawable(ResourceIds.drawable.default_image_drawable);
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
    }

    private void removeOverflowViews(){
    	// Removes children from the last one down to overflowIndex inclusive, which leaves exactly
    	// overflowIndex children.
    	for (int i = getChildCount()-1;i>=overflowIndex;i--) {
      	  removeView(getChildAt(i));
      }
    }
    
    /**
     * totalCount feeds the "+N" label and may exceed the list size; userId marks the current
     * user's praise row, and only that row loads url into its icon view.
     */
    public final void setAvatars(List avatarList,int totalCount,String userId,String url ) {
        // Moves the current avatar rows into recycledViews before the loop below draws from it.
        removeAllViews();
        final List avatars = avatarList;
        this.totalCount = totalCount;
        // A null list leaves the layout empty.
        if(avatars!=null){
	        for (Object obj : avatars) {
	            String avatar;
	            String userName;
	            boolean isCurrentUser;
	            OnClickListener clickListener;
	            
	            // Entries of any other type, or with no user attached, are skipped without adding
	            // a view.
	            if (obj instanceof LFCPBPraiseInfo) {
	            	LFCPBPraiseInfo praiseInfo=(LFCPBPraiseInfo)obj;
	            	if(praiseInfo.userInfo==null){
	            		continue;
	            	}
					avatar = praiseInfo.userInfo.userAvatar;
					userName = praiseInfo.userInfo.userName;
					isCurrentUser = TextUtils.equals(userId, praiseInfo.userInfo.userId);
					final LFCPBUserInfo userInfo = praiseInfo.userInfo;
					clickListener =  new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							FeedJumpUtil.openProfile(userInfo);
							
						}
					};
				} else if (obj instanceof LFCPBRewardInfo) {
					final LFCPBRewardInfo rewardInfo = (LFCPBRewardInfo)obj;
					if(rewardInfo.fromUser==null){
	            		continue;
	            	}
					avatar = rewardInfo.fromUser.userAvatar;
					userName = rewardInfo.fromUser.userName;
					// Reward rows never count as the current user, so their icon stays hidden.
					isCurrentUser=false;
					final LFCPBUserInfo userInfo = rewardInfo.fromUser;
					clickListener = new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//跳转
							if(rewardInfo.rewardSource!=null&&rewardInfo.rewardSource.longValue()==1){
								FeedLogUtil.log("FeedJumpUtil", rewardInfo.rewardSource+"-"+rewardInfo.extend);
								String url = null;
								JSONObject neededFieldJSon = SocialUtils2.parseJsonObject(rewardInfo.extend);
								if (neededFieldJSon != null && neededFieldJSon.getString("link") != null) {
									url = neededFieldJSon.getString("link");
									MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
									if (url.startsWith("http")) {//h5页面
                            		    H5Bundle bundle = new H5Bundle();
                            		    Bundle params = new Bundle();
                            		    if (url != null) {
                            			    params.putString("url", url);
                            			    params.putString("showReportBtn", "YES");
                            			    params.putString("showFavorites", "YES");
                            		    }
                            		    bundle.setParams(params);
                            		    ((H5Service)context.findServiceByInterface(H5Service.class.getName())).startPage(context.getTopApplication(), bundle);
                            	    } else {//普通跳转
                            	    	SocialUtils2.openScheme(url);
                            	    }
								}
							} else {
								//跳转profile
								FeedJumpUtil.openProfile(userInfo);
							}
						}
					};
				} else {
					continue;
				}
	            View view;
	            // Reuses a row detached by the last removeAllViews before inflating a new one.
	            if (recycledViews.isEmpty()) {
	            	view = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.layout_feed_detail_list_avatar, null);
	            } else {
	            	view = recycledViews.remove(0);
	            }
	            APRoundAngleImageView avatarView = (APRoundAngleImageView) view.findViewById(ResourceIds.id.feed_detail_list_subitem_rp_avatar);
	            // The default avatar drawable shows until the image loads.
	            imageService.loadImage(avatar, avatarView, getContext().getResources()
                        .getDrawable(ResourceIds.drawable.feed_detail_defualt_avatar),
                        MultiCleanTag.ID_HOME_IMAGE);
                // 当前登陆用户是否是评论者
                final APImageView iconView = (APImageView) view.findViewById(ResourceIds.id.feed_detail_avatar_iconExt);
                if (isCurrentUser&&!TextUtils.isEmpty(url)) {
                	iconView.setVisibility(View.VISIBLE);
                    imageService.loadImage(url, iconView, defaultAvatar,
                            MultiCleanTag.ID_HOME_IMAGE);
                    
                } else {
                    iconView.setVisibility(View.GONE);
                }
	            avatarView.setContentDescription(userName);
	            avatarView.setOnClickListener(clickListener);
	            addView(view);
	            // Once a measure has set overflowIndex, for example 5, adding stops at 6 children.
	            // That is one more than fitted, enough for the next measure to detect the overflow
	            // again.
	            if(getChildCount()>=30||getChildCount()>overflowIndex){//最多添加30个，或已超出可显示的位置
	            	break;
	            }
	        }
        }
        
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is taken as the row width whatever the spec mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
	    boolean hit = false;
	    int usedWidth = 0;
        // Only vertical padding enters the height; horizontal padding is not subtracted from the
        // usable width.
        int padding = getPaddingBottom()+getPaddingTop();
        int height = 0;
        //测量头像
        for (int i=0;i<getChildCount();i++) {
        	View view=getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            height = view.getMeasuredHeight();
            // Width 300 with 60-wide avatars: after five, usedWidth is 300, and the sixth would
            // make 360, so overflowIndex becomes 5. usedWidth excludes the overflowing child.
            if(usedWidth+view.getMeasuredWidth()>width){
            	// Logs the value from the previous pass, since the assignment follows.
            	FeedLogUtil.log("AutoLineEllipseFeedLayout", "measure overIndex:" +overflowIndex);
            	overflowIndex = i;
            	hit = true;
            	break;
            }
            usedWidth = usedWidth + view.getMeasuredWidth();
        }
        if(hit){
        	
        	//超出满放不了了，删除多余的用于测量的头像
        	removeOverflowViews();
        	
        	//测量更多头像 
        	if(moreView==null){
        		moreView = LayoutInflater.from(
        				getContext()).inflate(ResourceIds.layout.more_view, this, false);
        	}
        	// Detached before it is inserted again, so it is never attached twice.
        	removeView(moreView);//从上次添加的清除
			//显示剩余头像数
        	int remain = totalCount-overflowIndex;
        	((TextView)moreView.findViewById(ResourceIds.id.text_info)).setText("+"+FeedJumpUtil.formatCount(getContext(), remain));
        	//设置点击事件
        	moreView.setOnClickListener(moreViewClickListener);
        	//测量
        	measureChild(moreView, MeasureSpec.makeMeasureSpec(
    				ClipboardHelper.measureWidth(getContext()), MeasureSpec.AT_MOST),
    				heightMeasureSpec);
        	// After removeOverflowViews, index overflowIndex is the end of the row.
        	addView(moreView,overflowIndex);//在末尾添加
        	
        	//依次删除头像，直到“更多”能放下为止
        	int index = overflowIndex-1;
        	// For example, totalCount 20 with overflowIndex 5 gives 15 hidden.
        	int hideCount = totalCount-overflowIndex;
        	// Removes avatars backwards from just before moreView until it fits. Example: five
        	// 60-wide avatars in 300 with moreView 50 wide: 350 > 300, so one is removed, 240 + 50
        	// fits, and the count becomes 16.
        	while(moreView.getMeasuredWidth()+usedWidth>width&&index>=0){
        		View hideImg = getChildAt(index);
        		removeView(hideImg);
        		usedWidth = usedWidth-hideImg.getMeasuredWidth();//删除一个头像
        		hideCount += 1;//多删除的算上
        		index--;
        	}
        	//再次测量显示最后的提示文案
        	if(hideCount!=totalCount-overflowIndex){//删多了才需要再次测量
        		((TextView)moreView.findViewById(ResourceIds.id.text_info)).setText("+"+FeedJumpUtil.formatCount(getContext(), hideCount));
            	// Only remeasured when the label text changed.
            	measureChild(moreView, MeasureSpec.makeMeasureSpec(
        				ClipboardHelper.measureWidth(getContext()), MeasureSpec.AT_MOST),
        				heightMeasureSpec);
        	}
        }
        // The height comes from the last avatar measured in the loop, not from moreView; with no
        // children it is only the padding.
        setMeasuredDimension(width, padding + height);
	}
	
	public void setOnMoreViewClickListener(OnClickListener mListener) {
		this.moreViewClickListener = mListener;
	}

	/**
	 * Avatar rows detached by removeAllViews wait here until setAvatars reuses them; rows removed
	 * during measuring are not added.
	 */
	private List<View> recycledViews = new ArrayList<View>();
	
	@Override
	public void removeAllViews() {
		for (int i=0;i<getChildCount();i++) {
			View view = getChildAt(i);
			// moreView is kept in its own field instead, so it never enters the recycle list as an
			// avatar row.
			if(view!=moreView){
				recycledViews.add(view);
			}
		}
		super.removeAllViews();
	}
}
