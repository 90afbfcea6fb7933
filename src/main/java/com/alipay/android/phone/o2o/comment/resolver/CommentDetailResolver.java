/*
 * Binds one comment-detail JSON record onto a template-driven list item for the IResolver
 * framework. prepare builds a Holder that finds every child view by tag. resolve then reads the
 * "commentDetail" object from context.data and fills each section through the bind helpers.
 * Follow, collect and praise taps send an RPC or go through CommentBo, then flip the matching flag
 * in that same JSONObject so later taps and rebinds see the new state. Praise results travel as
 * CommentLikeMessage over RouteManager, so every subscribed Holder showing the same commentId
 * updates its count and avatars. The shopId, position and dialogHelper fields are overwritten on
 * each prepare or resolve call and read later by click callbacks.
 */
package com.alipay.android.phone.o2o.comment.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.message.CommentLikeMessage;
import com.alipay.android.phone.o2o.comment.message.CommentRefreshMessage;
import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentDetailAdapter;
import com.alipay.android.phone.o2o.comment.personal.model.CommentInteractionModel;
import com.alipay.android.phone.o2o.comment.personal.model.ShopCollectRpcModel;
import com.alipay.android.phone.o2o.comment.personal.widget.CommentBo;
import com.alipay.android.phone.o2o.comment.widget.O2OCommentImgGridLayout;
import com.alipay.android.phone.o2o.comment.widget.O2OIconFlowLayout;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcomment.common.service.rpc.request.interaction.InteractionActRpcReq;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailResolver implements IResolver {

	/**
	 * Set on every resolve from shopInfo.shopId, or to an empty string when shopInfo is missing.
	 * bindImages copies it into a final local and the goods link formats it at bind time, so each
	 * item keeps the value that was current when it was bound.
	 */
	private String shopId;
	/**
	 * The "_position" of the record passed to the latest resolve. The Holder keeps its own copy
	 * for the refresh message it posts after a successful like.
	 */
	private int position;
	/**
	 * Replaced on every prepare with a helper for that view's Activity. The RPC failure and
	 * success callbacks read this field only when they fire, so they toast through whichever
	 * helper the latest prepare created.
	 */
	DialogHelper dialogHelper;	
    
    /**
     * Shows the displayGoodList names in one row, or hides the row when the list is null or empty.
     */
    private static void bindRecommendGood(Holder holder, JSONObject object) {
        JSONArray recommendGood = object.getJSONArray("displayGoodList");
        if(null == recommendGood || recommendGood.isEmpty()){
            holder.recommendGoodLl.setVisibility(View.GONE);
        }else {
            StringBuilder goods = new StringBuilder();
            int size = recommendGood.size();
            for(int i=0; i<size; i++){
                JSONObject object2 = recommendGood.getJSONObject(i);
                // Entries that are null or have an empty displayGoodName are skipped. Each kept
                // name is followed by two spaces, so names "A" and "B" give "A  B  ".
                if(null != object2 && !TextUtils.isEmpty(object2.getString("displayGoodName"))){
                	goods.append(object2.getString("displayGoodName")+"  ");
                }
            }
            // Any kept name adds at least three characters, so a length over 1 means at least one
            // name survived. A list whose entries are all blank hides the row, the same as an
            // empty list.
            if(goods.length()>1){
            	holder.recommendGood.setText(goods.toString());
                holder.recommendGoodLl.setVisibility(View.VISIBLE);
            }else{
            	holder.recommendGoodLl.setVisibility(View.GONE);
            }
        }
        
    }
    
    /**
     * Builds a new pill drawable on every call, so items never share background state. Followed:
     * white fill, a 1px orange stroke and orange "已关注" text. Not followed: a left-to-right orange
     * gradient with white "+ 关注" text. Both states use a 50dp corner radius.
     */
    private static void setFollowView(Holder holder, boolean isFollow){
    	
    	GradientDrawable bgdrawable = new GradientDrawable();

    	if(isFollow){
    		bgdrawable.setColor(0xFFFFFFFF);
			bgdrawable.setCornerRadius(CommonUtils.dp2Px(50));
			bgdrawable.setStroke(1, 0xFFFF5900);
			
			holder.follow.setTextColor(0xFFFF5900);
			holder.follow.setText("已关注");
    	}else{
    		// Replaces the plain drawable made above, because the two-color gradient needs the
    		// constructor that takes an orientation and a colors array.
    		bgdrawable = new GradientDrawable(Orientation.LEFT_RIGHT, new int[] { 0xffff8000,0xFFFF5900 });
			bgdrawable.setCornerRadius(CommonUtils.dp2Px(50));
			
			holder.follow.setTextColor(0xFFFFFFFF);
			holder.follow.setText("+ 关注");
    	}
    	holder.follow.setBackgroundDrawable(bgdrawable);
    	
    	
    }
    
    /**
     * Builds the craftsman row from craftsmanList. Each non-empty craftsmanName is prefixed with
     * two spaces and the label is inserted in front afterwards, so names "X" and "Y" give "推荐手艺人:
     * X  Y". The row is hidden when the list is empty or no name survives.
     */
    private static void bindCraftsman(Holder holder, JSONObject object) {
        JSONArray craftsmans = object.getJSONArray("craftsmanList");
        if(null == craftsmans || craftsmans.isEmpty()){
        	holder.craftsman.setVisibility(View.GONE);
        }else {
            int size = craftsmans.size();
            StringBuilder craftsman = new StringBuilder();
            for(int i=0; i<size; i++){
                JSONObject object2 = craftsmans.getJSONObject(i);
                if(null != object2){
                	String craftsmanName = object2.getString("craftsmanName");
                	if(!TextUtils.isEmpty(craftsmanName)){
                		craftsman.append("  ").append(craftsmanName);
                	}
                }
            }
            if (StringUtils.isNotEmpty(craftsman.toString())) {
            	craftsman.insert(0, "推荐手艺人: ");
            	holder.craftsman.setText(craftsman);
                holder.craftsman.setVisibility(View.VISIBLE);
            }else{
            	holder.craftsman.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Instance method rather than static because ActivityUrl is an inner class and needs an
     * enclosing instance. Each topic in activityList becomes a separately clickable "#name#" run
     * inside one TextView.
     */
    private void bindActivity(Holder holder, JSONObject object) {
        JSONArray activitys = object.getJSONArray("activityList");
        if(null == activitys || activitys.isEmpty()){
        	holder.attendActivity.setVisibility(View.GONE);
        }else {
            int size = activitys.size();
            // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
            // Without this line the topic links would render but do nothing.
            holder.attendActivity.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder activity = new SpannableStringBuilder();
            for(int i=0; i<size; i++){
                JSONObject object2 = activitys.getJSONObject(i);
                if(null != object2 && !TextUtils.isEmpty(object2.getString("activityName"))){
                	String activityId = object2.getString("activityId");
                	// pos marks where this entry starts. The span then covers exactly the text
                	// appended for this activity, including the two leading spaces, and carries
                	// that entry's activityId.
                	int pos = activity.length();
                	activity.append("  ").append("#" + object2.getString("activityName")+ "#");
                	activity.setSpan(new ActivityUrl(activityId), pos, activity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (StringUtils.isNotEmpty(activity.toString())) {
            	// SpannableStringBuilder shifts the existing spans when text is inserted at the
            	// front. The label therefore does not move the links off their topics.
            	activity.insert(0, "参与话题: ");
            	holder.attendActivity.setText(activity);
            	holder.attendActivity.setVisibility(View.VISIBLE);
            }else{
            	holder.attendActivity.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Shows the refined badge based on the "label" array. A missing key or a null array hides it.
     */
    private static void bindRefined(Holder holder, JSONObject object) {
        if(!object.containsKey("label") || object.getJSONArray("label") == null){
        	holder.detail_comment_refined.setVisibility(View.GONE);
        }else {
            // The badge is hidden first and then set once for each String label. The last String
            // label in the array decides the result: the badge is visible only if that label
            // equals "perfectTagMan". Non-String entries are ignored.
            holder.detail_comment_refined.setVisibility(View.GONE);
            for(Object label : object.getJSONArray("label")){
                if(null != label && label instanceof String){
                    if(TextUtils.equals("perfectTagMan", (String)label)){
                        holder.detail_comment_refined.setVisibility(View.VISIBLE);
                    }else{
                        holder.detail_comment_refined.setVisibility(View.GONE);
                    }
                }
            }
            
            // The top-to-bottom pale gradient is applied whenever the label array exists, even
            // when the loop above left the badge hidden.
            GradientDrawable bgdrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xFFFFF5E9,0xFFFFFEF9 });

            holder.detail_comment_refined.setBackground(bgdrawable);
        }
        
    }
    
    /**
     * Fills the image grid from picList and wires taps to the photo browser. A missing, null or
     * empty picList hides the wrapper and skips all wiring.
     */
    private void bindImages(final Holder holder, final JSONObject itemData) {
        // 查看是否有图片列表
        if (!itemData.containsKey("picList") || itemData.getJSONArray("picList") == null
                || itemData.getJSONArray("picList").isEmpty()) {
            holder.commentImgWrap.setVisibility(View.GONE);
            return;
        }

        // The array is round-tripped through its JSON text into a List<String>, which is the type
        // setImagesData takes.
        List<String> picList = JSONArray.parseArray(itemData.getJSONArray("picList").toString(), String.class);
        holder.imgGridLayout.setImagesData(picList);
        holder.imgGridLayout.setNewPreviewPage(true);
        final String picShopId = shopId;
        // The URL is built when a tap happens, not at bind time. Values changed in itemData after
        // binding, such as praised or praiseCount, are the ones sent along.
        holder.imgGridLayout.setOnClickPosCallback(new O2OCommentImgGridLayout.OnClickPosCallback() {
            public void onClick(int pos) {
                StringBuilder builder = new StringBuilder();
                builder.append("alipays://platformapi/startapp?appId=20000238&target=photoBrowser&appClearTop=false");

                if(itemData.containsKey("imageRpcInfos")){
                	// Free-text and JSON values are URL-encoded so their characters cannot break
                	// the query string. userLogo, userId and commentId are appended as they are.
                	builder.append("&imagesInfo=" + URLEncoder.encode(JSON.toJSONString(itemData.get("imageRpcInfos"))));
                }
                
                if(itemData.containsKey("userLogo")){
                	builder.append("&logoUrl=" + itemData.get("userLogo"));
                }
                
                if(itemData.containsKey("userName")){
                	builder.append("&authorName="+ URLEncoder.encode(itemData.getString("userName")));
                }
                
                if(itemData.containsKey("content")){
                	builder.append("&content=" + URLEncoder.encode(itemData.getString("content")));
                }
                
                if(itemData.containsKey("userId")){
                	builder.append("&userId=" + itemData.get("userId"));
                	
                	// The author link into the personal home page is added only when the record
                	// has a userId and anonymous is present and equals 0.
                	if(itemData.containsKey("anonymous") && itemData.getInteger("anonymous") == 0){
                		builder.append("&authorJumpUrl=" + URLEncoder.encode("lorrezo://platformapi/startapp?appId=30000003&target=personalHome&appClearTop=false&uid="+itemData.get("userId")));
                	}
                }
                if(itemData.containsKey("commentId")){
                	builder.append("&contentId=" + itemData.get("commentId"));
                	builder.append("&type=COMMENT");
                }
                if(itemData.containsKey("praiseCount")){
                	builder.append("&praiseCount=" + itemData.getIntValue("praiseCount"));
                }	
                if(itemData.containsKey("replyCount")){
                	builder.append("&replyCount=" + itemData.getIntValue("replyCount"));
                }
                if(itemData.containsKey("praised")){
                	boolean praised = itemData.getBooleanValue("praised");
                	builder.append("&praised=" + praised);
                }	
                // pos is the index of the tapped cell, so the browser opens on that image. The
                // full picList is sent as encoded JSON alongside it.
                builder.append("&imageIndex=" + pos);
                builder.append("&picList=" + URLEncoder.encode(JSON.toJSONString(itemData.getJSONArray("picList"))));
                
                String url = builder.toString();
                AlipayUtils.executeUrl(url);


                // picShopId is the shopId captured when this item was bound, not the field's value
                // at tap time.
                MonitorLogWrap.behavorClick("UC-KB-151222-32", "commentarea", "pic", picShopId);
            }
        });

        
        // The SPM tag is set on the grid itself whenever at least one child is visible. Repeated
        // matches just set the same tag again.
        int childCount = holder.imgGridLayout.getChildCount();
        for(int i=0;i<childCount;i++){
        	if(holder.imgGridLayout.getChildAt(i).getVisibility()==View.VISIBLE){
            	SpmMonitorWrap.setViewSpmTag("a13.b47.c117.d190", holder.imgGridLayout);

        	}
        }
        holder.commentImgWrap.setVisibility(View.VISIBLE);
    }

    
    /**
     * Joins the non-empty "content" values of commentTagRpcInfoList into holder.shopTag. For
     * example, contents "A", "" and "B" give "A、B".
     */
    private static void bindShopTag(Holder holder, JSONObject object) {
        JSONArray tagRpcInfoList = object.getJSONArray("commentTagRpcInfoList");
        // A null or empty list returns without touching holder.shopTag, so whatever text it
        // already had stays in place.
        if(null == tagRpcInfoList || tagRpcInfoList.size() <= 0 ){
        	return;
        }

    	StringBuilder shopTagDesc = new StringBuilder();
    	for(int index=0; index < tagRpcInfoList.size(); index++){
    		JSONObject tagJson = tagRpcInfoList.getJSONObject(index);
            if(null == tagJson || TextUtils.isEmpty(tagJson.getString("content"))){
            	continue;
            }
            // The separator is put before every kept entry except the first one.
            if(shopTagDesc.length() > 0){
            	shopTagDesc.append("、");
            }
            shopTagDesc.append(tagJson.getString("content"));
    	}
    	
    	holder.shopTag.setText(shopTagDesc);
	
    }
       
	/**
	 * Draws the collect icon from shopInfo.collected and wires its tap to a collect or uncollect
	 * RPC. The same shopInfo object holds the state between taps.
	 */
	public void onCollectBox(final TemplateContext context,final JSONObject shopInfo,final Holder holder) {
		
		boolean collect = shopInfo.getBooleanValue("collected");
		setCollectView(context,collect,holder);
        holder.collectIcon.setOnClickListener(new OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeated taps, so a double tap does not send two
                // opposite requests.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                
                // The state is read again at tap time because onSuccess flips the value in
                // shopInfo. option is 0 when the shop is already collected and 1 when it is not.
                final boolean collected = shopInfo.getBooleanValue("collected");
                
                ShopIdOptionRequest serverReq = new ShopIdOptionRequest();
                serverReq.shopId = shopInfo.getString("shopId");
                serverReq.option = collected ? 0 : 1;
                ShopCollectRpcModel rpcModel = new ShopCollectRpcModel(serverReq);
                
                // RpcExecutor takes an Activity, so the icon's context is cast. This relies on the
                // view being inflated under an Activity.
                final RpcExecutor rpcExecutor = new RpcExecutor(rpcModel, (Activity) holder.collectIcon.getContext());
                rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener(){
                	
                    @Override
                    public void onFailed(RpcExecutor rpcExecutor, String code, String message, boolean autoToast) {
                        // An empty server message falls back to the generic "操作失败" text. In both
                        // cases the icon keeps its old state.
                        if(StringUtils.isEmpty(message)){
                            dialogHelper.toast("操作失败", 0);
                        }else{
                            dialogHelper.toast(message, 0);
                        }
                    }

                    @Override
                    public void onGwException(RpcExecutor rpcExecutor, int errCode, String errMsg) {
                        // A gateway exception is only logged. Neither shopInfo nor the icon
                        // changes.
                        LogCatLog.e("CommentDetailResolver", "onGwException");
                    }

                    @Override
                    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean autoToast) {
                    	
                    	// Only success flips the stored flag and redraws the icon from it, so a
                    	// failed request leaves the view and the data in step.
                    	shopInfo.put("collected", !collected);
                		setCollectView(context, shopInfo.getBooleanValue("collected"),holder);
                    }

                    
                });
                rpcExecutor.run();
            }
        });
	}

	/**
	 * Creates the DialogHelper used by the RPC callbacks and a Holder that resolves all child
	 * views once. resolve then casts the returned holder back to Holder.
	 */
	@Override
	public ResolverHolder prepare(View convertView, Object propertyNode) {
		dialogHelper = new DialogHelper((Activity)convertView.getContext());
		return (Holder) (null != convertView ? new Holder(convertView) : null);
	}
	
	@Override
	public boolean resolve(final TemplateContext context, ResolverHolder resolverHolder) {
		// A null context or null data binds nothing and returns false.
		if (context == null || context.data == null) {
            return false;
        }
		
		JSONObject data = (JSONObject)context.data;
		DynamicMyCommentDetailAdapter.CommentDetailListener commentDetailListener = data.getObject("commentDetailListener", DynamicMyCommentDetailAdapter.CommentDetailListener.class);
		// Every section below reads from this one commentDetail object. Click callbacks later
		// write follow and praise changes back into it.
		final JSONObject commentDetail = (JSONObject) ((JSONObject)context.data).get("commentDetail");
        position = commentDetail.getIntValue("_position");
        
		final Holder holder = (Holder)resolverHolder;
		holder.bindData(commentDetail,position);
        holder.setCommentDetailListener(commentDetailListener); 
        
        // The first item (position 0) hides its top divider. Every other item shows it.
        if(position == 0){
        	holder.item_top_line.setVisibility(View.GONE);
        }else{
        	holder.item_top_line.setVisibility(View.VISIBLE);
        }
        
        shopId = (null != commentDetail.getJSONObject("shopInfo") ?  commentDetail.getJSONObject("shopInfo").getString("shopId") : "");
        
        // getString gives the text form of the value, so both a string "1" and a number 1 mark the
        // comment as anonymous.
        boolean anonymousFlag = "1".equals(commentDetail.getString("anonymous")); 
        String orderAmount = commentDetail.getString("orderAmount");
        // The order amount is shown only for anonymous comments that carry one. For example, an
        // amount of "35" gives "消费35元".
        if(anonymousFlag && !TextUtils.isEmpty(orderAmount)){
            holder.anonymousOrderAmount.setVisibility(View.VISIBLE);
            holder.anonymousOrderAmount.setText("消费" + orderAmount + "元");
        }else{
            holder.anonymousOrderAmount.setVisibility(View.GONE);
        }
        
        // The context is taken from a view inside the item so that RUtils can resolve drawables
        // from the comment package by name.
        Context cctx = holder.anonymousOrderAmount.getContext();
        int imgId = 0;
        String commentLevel = commentDetail.getString("commentLevel");
        Drawable dr = null;
        holder.smileView.setCompoundDrawablePadding(CommonUtils.dp2Px(4));
        // Each of the four known commentLevel values maps to its own drawable. Any other value, or
        // a missing one, leaves dr null, which hides the whole smile row below.
        if("LEVEL_BAD".equals(commentLevel)){
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", cctx, "@drawable/bad");
            dr = cctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        }else if("LEVEL_ORDINARY".equals(commentLevel)){
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", cctx, "@drawable/common");
            dr = cctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        }else if("LEVEL_GREAT".equals(commentLevel)){
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", cctx, "@drawable/satisfy");
            dr = cctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        }else if("LEVEL_PERFECT".equals(commentLevel)){
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", cctx, "@drawable/recommend");
            dr = cctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        }
        
        if(null != dr){
        	holder.simleViewLl.setVisibility(View.VISIBLE);
        	// The level icon sits to the left of the text, with the 4dp padding set above.
        	holder.smileView.setCompoundDrawablesWithIntrinsicBounds(dr,null,null,null);
        }else{
        	holder.simleViewLl.setVisibility(View.GONE);
        }

        // 匿名评论不显示作者等级图片
        holder.authorLevelImg.setVisibility(anonymousFlag ? View.GONE : View.VISIBLE);
        if(CommonUtils.hasLorreZo()) {
            holder.authorLevelImg.setVisibility(anonymousFlag ? View.GONE : View.VISIBLE);
        }
        

        // 推荐的商品
        bindRecommendGood(holder, commentDetail);
        
        // 图片
        bindImages(holder, commentDetail);
        
        bindRefined(holder, commentDetail);
        
        // 参与的活动
        bindActivity(holder, commentDetail);
        
        //推荐的手艺人
        bindCraftsman(holder, commentDetail);

        //店家评价 
        bindShopTag(holder, commentDetail);

        //用户信息与当前用户是不是一致
        UserInfo userInfo = AlipayUtils.getUserInfo();
        // isUser is true only when a user is logged in and their userId equals the comment's
        // userId. The follow button is hidden for your own comments.
        boolean isUser = false;
        if(null != userInfo){
        	isUser = StringUtils.equals(userInfo.getUserId(), commentDetail.getString("userId"));
        }
        //关注按钮（口碑渠道）
        if(anonymousFlag || isUser || !CommonUtils.hasLorreZo()){
        	holder.follow.setVisibility(View.GONE);
        }else{
        	holder.follow.setVisibility(View.VISIBLE);
        	setFollowView(holder, commentDetail.getBooleanValue("userFollowed"));
        	holder.follow.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastClick()) {
	                    return;
	                }
					
					// userFollowed is read at tap time because onSuccess writes the flipped value
					// back into commentDetail. Repeated taps therefore alternate between ADD and
					// DEL.
					final boolean userFollowed = commentDetail.getBooleanValue("userFollowed");
					
			        InteractionActRpcReq req = new InteractionActRpcReq();
			        req.interactionType = "FOLLOW";
			        req.principalType = "USER";
			        req.principalId = commentDetail.getString("userId");
			        req.sceneCode = "KBC";
			        req.action = userFollowed ? "DEL" : "ADD";
			        CommentInteractionModel rpcModel = new CommentInteractionModel(req);
			        final RpcExecutor rpcExecutor = new RpcExecutor(rpcModel, (Activity) holder.follow.getContext());
			        rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener(){

						@Override
						public void onFailed(
								RpcExecutor paramRpcExecutor,
								String paramString1, String message,
								boolean paramBoolean) {
							if(StringUtils.isEmpty(message)){
                                dialogHelper.toast("操作失败", 0);
                            }else{
                                dialogHelper.toast(message, 0);
                            }
						}

						@Override
						public void onGwException(
								RpcExecutor paramRpcExecutor, int paramInt,
								String paramString) {
							LogCatLog.e("CommentDetailResolver", "onGwException");
						}

						@Override
						public void onSuccess(RpcExecutor paramRpcExecutor,
								Object paramObject, boolean paramBoolean) {
							// The stored flag flips only on success. The toast text is chosen from
							// the state before the tap: unfollow success shows "已取消关注", follow
							// success shows "关注成功".
							commentDetail.put("userFollowed", !userFollowed);
							
							dialogHelper.toast(userFollowed ? "已取消关注" : "关注成功", 0);
							setFollowView(holder, !userFollowed);
						}
			        	
			        });
			        rpcExecutor.run();

				}
        		
        	});
        }

        
        // 商品的信息
        holder.goodsBox.setVisibility(View.GONE);
		// Goods section: hidden first, and shown only when itemInfo is present.
		if (commentDetail != null) {
			JSONObject itemInfo = commentDetail.getJSONObject("itemInfo");
			if (itemInfo != null) {
                holder.goodsBox.setVisibility(View.VISIBLE);
				final String itemId = itemInfo.getString("itemId");
                // title is preferred; itemName is used only when title is empty.
                if(TextUtils.isEmpty(itemInfo.getString("title"))){
                    holder.goods_name.setText(itemInfo.getString("itemName"));
                }else{
                    holder.goods_name.setText(itemInfo.getString("title"));
                }
                // shopId is formatted into the URL at bind time. The link always uses this item's
                // shop even if the field changes later.
                final String goodsUrl = String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&appClearTop=false", itemId, shopId);
		        
                Map<String, String> args = new HashMap<String, String>();
    			args.put("commid", commentDetail.getString("commentId"));
    			args.put("itemid", itemId);
    			SpmMonitorWrap.setViewSpmTag("a13.b47.c12331.d22526", holder.goodsBox);
    			// The exposure event is logged on every bind. The click event below is logged
    			// separately, only when the box is tapped.
    			SpmMonitorWrap.behaviorExpose(holder.goodsBox.getContext(),"a13.b47.c12331", args );
		        
                holder.goodsBox.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                if(CommonUtils.isFastClick()){
		                    return;
		                }
		                
		    			Map<String, String> args = new HashMap<String, String>();
		    			args.put("itemid", itemId);
		    			args.put("commid", commentDetail.getString("commentId"));
		                
		                MonitorLogWrap.traceClick( "a13.b47.c12331.d22526", args);
		                AlipayUtils.executeUrl(goodsUrl);
		                
		            }

		        });
               
			}
		}
		
        // 商家的url
        holder.shopDetailBox.setVisibility(View.GONE);
        
        //设置背影色
        GradientDrawable bgdrawable = new GradientDrawable();
        bgdrawable.setColor(0xFFF5F5F5);
        bgdrawable.setCornerRadius(CommonUtils.dp2Px(2));
        holder.shopDetailBox.setBackground(bgdrawable);

        // The shop box stays hidden unless both a shopName and a shopId are present. The two are
        // checked below, after shopInfo has been read.
        JSONObject shopInfo = commentDetail.getJSONObject("shopInfo");
        String shopTitle = "";
        StringBuffer desc = new StringBuffer();
        if (shopInfo != null) {
        	shopTitle = shopInfo.getString("shopName");
        	// desc joins the category, bizCircle and distance values, skipping blank ones. For
        	// example, category "Food", a blank bizCircle and distance "1km" give "Food 1km".
        	if(StringUtils.isNotBlank(shopInfo.getString("category"))){
        		desc.append(shopInfo.getString("category")).append(" ");
        	}
        	if(StringUtils.isNotBlank(shopInfo.getString("bizCircle"))){
        		desc.append(shopInfo.getString("bizCircle")).append(" ");
        	}
        	if(StringUtils.isNotBlank(shopInfo.getString("distance"))){
        		desc.append(shopInfo.getString("distance"));
        	}
        	
        	holder.popLevelView.setLevel(shopInfo.getIntValue("hotMarkNum"));
        	
        	// The collect icon is wired only when shopInfo exists. A record without it leaves the
        	// icon's previous listener and look in place.
        	onCollectBox(context,shopInfo,holder);
        	
        	//所有均没有信息，说明没有火爆度的图
        	if(StringUtils.isBlank(shopInfo.getString("monthPopularity")) && shopInfo.getIntValue("hotMarkNum") == 0
        			&& StringUtils.isBlank(shopInfo.getString("priceAverage"))){
        		holder.popImageBox.setVisibility(View.GONE);
        	}else{
        		holder.popImageBox.setVisibility(View.VISIBLE);
        	}
        }
        // shopId here is the field set earlier in this call from the same shopInfo, so a missing
        // shopInfo leaves it empty and keeps the box hidden.
        if (!TextUtils.isEmpty(shopTitle) && !TextUtils.isEmpty(shopId)) {
            holder.shopDetailBox.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(desc)){
            	 holder.shop_desc.setText(desc);
                 holder.shop_desc.setVisibility(View.VISIBLE);
            }else{
            	 holder.shop_desc.setVisibility(View.GONE);
            }
           
            final String finalShopId = shopId;
            final String shopUrl = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&appClearTop=false", finalShopId);
            
            Map<String, String> args = new HashMap<String, String>();
			args.put("commid", commentDetail.getString("commentId"));
			args.put("shopid", finalShopId);

			SpmMonitorWrap.setViewSpmTag("a13.b47.c12332.d22525", holder.shopDetailBox);
			SpmMonitorWrap.behaviorExpose(holder.shopDetailBox.getContext(),"a13.b47.c12332", args );
            holder.shopDetailBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonUtils.isFastClick()){
                        return;
                    }
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("shopid", finalShopId);
        			args.put("commid", commentDetail.getString("commentId"));

            		MonitorLogWrap.traceClick( "a13.b47.c12332.d22525",args);
        			AlipayUtils.executeUrl(shopUrl);
        		}
            });
        }
        
        //点赞部分
        holder.onPraiseBox(commentDetail);
        // 赞列表部分
        holder.onAppreciate(commentDetail);
        
        //监听键盘弹深
        if (null != holder.keyboardLayoutListener) {
            context.rootView.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(holder.keyboardLayoutListener);
        }
        holder.keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
            // The keyboard height is taken as the root height minus the visible frame height. For
            // example, a root height of 1920 and a visible frame from 0 to 1200 give 720.
            public  void onGlobalLayout() {
                  //获取Activity视图
                  Rect r = new Rect();
                  context.rootView.getWindowVisibleDisplayFrame(r);

                  //获取屏幕的高度
                  int screenHeight = context.rootView.getRootView().getHeight();
                
                  //比较Activity视图高度和整个屏幕的高度，获取键盘高度
                  int heightDifference = screenHeight - (r.bottom - r.top);
               
                  // Only changes are reported. currentKeyboardH starts at 0, so a first difference
                  // of 0 is not sent to the listener.
                  if (heightDifference != holder.currentKeyboardH) {
                      
                      holder.currentKeyboardH = heightDifference;

                      if(null != holder.commentDetailListener){
                          holder.commentDetailListener.onKeyboardHChanged(holder.currentKeyboardH);
                      }
                  }
            }   
        };
        context.rootView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(holder.keyboardLayoutListener);
        
		return true;
	}
	

    /**
     * Holds the item's child views, looked up by tag, plus the per-item praise state. As a
     * RouteManager subscriber it receives every CommentLikeMessage and keeps only those for its
     * own commentId.
     */
    public static class Holder extends ResolverHolder implements CommentBo.CommentDoCallback, IRouteCallback<CommentLikeMessage>{
        public View   itemView;
        public APTextView contentView;
        public View item_top_line;
        public CheckedTextView follow;
        public TextView anonymousOrderAmount;
        public LinearLayout simleViewLl;
        public TextView smileView;
        public LinearLayout recommendGoodLl;
        public TextView recommendGood;
        public TextView attendActivity;
        public TextView comment_user_name;
        public APCircleImageView comment_user_avatar;
        public TextView craftsman;
        public View commentImgWrap;
        private O2OCommentImgGridLayout imgGridLayout;
        public View detail_comment_refined;
        public View goodsBox;
        public TextView goods_name;
        public View shopDetailBox;
        public TextView shop_desc;
        public View replyBox;
        public TextView merchantReplyView;
        private com.alipay.mobile.antui.iconfont.AUIconView appreciateIcon;
        private View praiseBox;
        private TextView praiseValue;
        private O2OIconFlowLayout iconFlowLayout;
        private TextView appreciateTips;
        /**
         * The last keyboard height reported to commentDetailListener, used to report only changes.
         */
        int           currentKeyboardH;
        /**
         * The layout listener this holder currently has registered on the root view. resolve
         * removes it before registering a replacement.
         */
        ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
        public TextView shopTag;
        private ImageView authorLevelImg;
        private O2OPopValueView popLevelView;
        private com.alipay.mobile.antui.iconfont.AUIconView collectIcon;
        private LinearLayout popImageBox;
        
        
        /**
         * Recreated on every bindData. It performs likes and calls back into this holder through
         * CommentDoCallback.
         */
        private CommentBo commentBo;
        /**
         * The item position captured by bindData. It goes into the CommentRefreshMessage after a
         * successful like.
         */
        private int position;
        
        DynamicMyCommentDetailAdapter.CommentDetailListener commentDetailListener; 
        
        //头像个人中心URL
        private String personalHomeUrlFormat = "lorrezo://platformapi/startapp?appId=30000003&target=personalHome&uid=%s&appClearTop=false";

        /**
         * Looks up every child view by its tag, so the template layout must provide each tag for
         * the casts and the direct calls below.
         */
        public Holder(View view){
            super();
            itemView = view;
            contentView = (APTextView) itemView.findViewWithTag("contentView");
            item_top_line=itemView.findViewWithTag("item_top_line");
            follow = (CheckedTextView) itemView.findViewWithTag("follow");
            anonymousOrderAmount = (TextView) view.findViewWithTag("detail_comment_ask_order");
            simleViewLl = (LinearLayout) view.findViewWithTag("comment_smile_ll");
            smileView = (TextView) view.findViewWithTag("comment_smile");
        	recommendGoodLl = (LinearLayout) view.findViewWithTag("comment_recommend_good_ll");
            recommendGood = (TextView) view.findViewWithTag("comment_recommend_good");
            attendActivity= (TextView) view.findViewWithTag("comment_attend_activity");
            comment_user_name = (TextView) view.findViewWithTag("comment_user_name");
            comment_user_avatar = (APCircleImageView) view.findViewWithTag("comment_user_avatar");
            craftsman = (TextView) view.findViewWithTag("comment_craftsman");
            commentImgWrap = view.findViewWithTag("comment_img_wrap");
            imgGridLayout = (O2OCommentImgGridLayout) view.findViewWithTag("comment_img_view");
            imgGridLayout.setGridMargin(CommonUtils.dp2Px(4));
            // Passes 9 to setShowNum, with a 4dp margin between grid cells.
            imgGridLayout.setShowNum(9);
            detail_comment_refined = itemView.findViewWithTag("detail_comment_refined");
            goodsBox = itemView.findViewWithTag("goodsBox");
            goods_name = (TextView) itemView.findViewWithTag("goods_name");
            shopDetailBox = itemView.findViewWithTag("shopDetailBox");
            shop_desc = (TextView) itemView.findViewWithTag("shop_desc");
            replyBox = itemView.findViewWithTag("replyBox");
            merchantReplyView = (TextView) itemView.findViewWithTag("merchantReplyView");
            appreciateIcon = (com.alipay.mobile.antui.iconfont.AUIconView)itemView.findViewWithTag("comment_appreciate_icon");
            appreciateIcon.setIconfontSize(CommonUtils.dp2Px(15));
            praiseBox = itemView.findViewWithTag("comment_praise");
            praiseValue = (TextView) itemView.findViewWithTag("comment_praise_value");
            iconFlowLayout = (O2OIconFlowLayout) itemView.findViewWithTag("icon_container");
            appreciateTips = (TextView) itemView.findViewWithTag("appreciateTips");
            shopTag = (TextView)itemView.findViewWithTag("shop_tag");
            // Subscribes at construction. The only unsubscribe is in finalize, so this holder
            // receives like messages until it is garbage-collected.
            RouteManager.getInstance().subscribe(CommentLikeMessage.class, this);
            authorLevelImg =(ImageView) view.findViewWithTag("author_level_img"); 
            popLevelView =(O2OPopValueView) view.findViewWithTag("pop_level");
            collectIcon = (com.alipay.mobile.antui.iconfont.AUIconView)view.findViewWithTag("comment_collect");
            popImageBox = (LinearLayout) view.findViewWithTag("pop_image");
        }

        /**
         * Stores the position and creates a new CommentBo for this record, with this holder as its
         * callback. Name and avatar taps are wired only when hasLorreZo is true.
         */
        public void bindData(final JSONObject itemData,int position) {
        	this.position = position;
        	O2OLog.getInstance().debug("myCommentDetail", "pos:" + position);
        	commentBo = new CommentBo(itemView.getContext(), itemData,this);
        	
        	if(CommonUtils.hasLorreZo()){
                comment_user_name.setTextColor(0xFF576D9D);
                comment_user_name.setClickable(true);
                // The user name and avatar link to the personal home page only in the Lorrezo
                // channel, and only when anonymous is not 1.
                if(itemData.getInteger("anonymous") != 1){
                	// 点击用户名或头像跳转到用户主页
                    comment_user_name.setOnClickListener(new OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            // The uid in the personal home URL is the record's userId at tap time.
                            // The name tap uses get and the avatar tap uses getString, which give
                            // the same text for a string id.
                            String personalHomeUrl = String.format(personalHomeUrlFormat, itemData.get("userId"));
                            AlipayUtils.executeUrl(personalHomeUrl);
                        }
                        
                    });
                    comment_user_avatar.setOnClickListener(new OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            String personalHomeUrl = String.format(personalHomeUrlFormat, itemData.getString("userId"));
                            AlipayUtils.executeUrl(personalHomeUrl);
                        }
                        
                    });
                }
        	}
        	
            // Outside Lorrezo, the appreciate icon gets a fixed orange color.
            if(!CommonUtils.hasLorreZo()){
            	appreciateIcon.setIconfontColor(0xFFFF5900);
            }
        }

		@Override
		protected void finalize() {
			try {
				super.finalize();
				if(commentBo!=null){
					commentBo.onDestroy();
				}
				RouteManager.getInstance().unSubscribe(CommentLikeMessage.class,this);
				
			} catch (Throwable e) {
				throw rethrowUnchecked(e);
			}
		}

		// 不做包装，原样抛出异常
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
			// The cast to T is erased at run time, so the original throwable is thrown as it is,
			// without being wrapped. The method never actually returns.
			throw (T) thrown;
		}

		@Override
		public void onLikeCallback(boolean success, String errorMessage) {
			if(commentBo==null){
				return;
			}
			if (success) {
				// The like message reaches every subscribed holder, including this one, whose
				// onRouteMessage then redraws the count and the avatar list.
				CommentLikeMessage message = new CommentLikeMessage();
				message.isPraised = commentBo.isPraised();
				message.praiseNum = commentBo.getPraiseNum();
				message.commentDetail = commentBo.getCommentDetail();
				RouteManager.getInstance().post(message);
				O2OLog.getInstance().debug("myCommentDetail", "点赞了");
				
                //告知接口更新数据
                CommentRefreshMessage refeshMessage = new CommentRefreshMessage();
                refeshMessage.position = position;
                refeshMessage.object = commentBo.getCommentDetail();
                RouteManager.getInstance().post(refeshMessage);
			} else {
				// A failure stays silent when Lorrezo is present and the user is a Lorrezo tourist.
				// Otherwise the cancel-failed text is shown if commentBo still reports praised,
				// and the like-failed text if not.
				if(CommonUtils.hasLorreZo() && AlipayUtils.isLorrezoTourist()){
				}else{
					String hintText;
					if(commentBo.isPraised()){
						hintText = "取消失败";
					}else{
						hintText = "点赞失败";
					}
					AUToast.makeToast(itemView.getContext(), 0, hintText, 0).show();
				}
			}
		}
		
		
		@Override
		public void onDeleteCallback(boolean success, String errorMessage) {
			
		}	

		@Override
		public void onAwardCallback(boolean success, String errorMessage) {
			
		}

		/**
		 * A null commentBo hides the praise box. Otherwise the count and color are drawn from the
		 * record, and taps go through CommentBo, whose result arrives in onLikeCallback.
		 */
		public void onPraiseBox(final JSONObject commentDetail ){
			if(commentBo==null){
				praiseBox.setVisibility(View.GONE);
			}else{
				//点赞部分
				setOperationView(commentDetail.getBooleanValue("praised"), commentDetail.getIntValue("praiseCount"));
				praiseBox.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if (CommonUtils.isFastClick()) {
							return;
						}
						// When keepLike returns true, the tap is dropped: no like request and no
						// click log.
						if(commentBo.keepLike()){
							return;
						}
						commentBo.doLikeComment();
						
				        Map<String, String> args = new HashMap<String, String>();
				        args.put("shopid", commentBo.getShopId());
				        args.put("commid", commentBo.getCommentId());
				        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b47.c14046.d25974", args);
					}
					
				});
			}
		}
		
		/**
		 * Shows the praiser avatars when praiseUserList is non-empty, and the tips text otherwise.
		 * The two views are never visible at the same time.
		 */
		public void onAppreciate(JSONObject commentDetail ) {
			if(commentDetail.containsKey("praiseUserList") && commentDetail.getJSONArray("praiseUserList")!=null && commentDetail.getJSONArray("praiseUserList").size()>0){
				JSONArray dataList = commentDetail.getJSONArray("praiseUserList");
				appreciateTips.setVisibility(View.GONE);
				iconFlowLayout.setVisibility(View.VISIBLE);
				iconFlowLayout.setData(dataList, commentDetail.getString("commentId"));
                SpmMonitorWrap.setViewSpmTag("a13.b47.c119.d22904_1", iconFlowLayout);
			}else{
				appreciateTips.setVisibility(View.VISIBLE);
				iconFlowLayout.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onRouteMessage(CommentLikeMessage message) {
			if (commentBo == null || !TextUtils.equals(commentBo.getCommentId(), message.commentDetail.getString("commentId"))) {
				return;
			}
			setOperationView(message.isPraised, message.praiseNum);
			if (message.isPraised) {
				JSONObject commentDetail = message.commentDetail;
				UserInfo userInfo = AlipayUtils.getUserInfo();
				JSONObject selfUser = new JSONObject();
				selfUser.put("userId", userInfo.getUserId());
				selfUser.put("userLogo", userInfo.getUserAvatar());
				//添加 自己点赞显示处理
				boolean isSelfExist = false;
				if (commentDetail.containsKey("praiseUserList")) {
					JSONArray list = commentDetail
							.getJSONArray("praiseUserList");
					if (list == null || list.size() < 0) {
						return;
					}
					for(int index=0; index < list.size(); index++){
						JSONObject user = list.getJSONObject(index);
						if (TextUtils.equals(selfUser.getString("userId"),user.getString("userId"))) {
							isSelfExist = true;
							break;
						}
					}
					if(!isSelfExist){
						list.add(0, selfUser);
					}

				} else {
					// With no praiseUserList yet, a new one is created holding only the current
					// user.
					JSONArray list = new JSONArray();
					list.add(0, selfUser);
					commentDetail.put("praiseUserList", list);
				}
				onAppreciate(commentDetail);
			} else {
				addSelfPraise(message.commentDetail);
			}
			
		}


		/**
		 * Removes every entry whose userId equals the current user's from praiseUserList, then
		 * redraws the avatar area. A missing list leaves the data as it is and only redraws.
		 */
		private void addSelfPraise(JSONObject commentDetail ) {
			UserInfo userInfo = AlipayUtils.getUserInfo();
			JSONObject selfUser = new JSONObject();
			selfUser.put("userId", userInfo.getUserId());
			selfUser.put("userLogo", userInfo.getUserAvatar());
			//删除 自己取消点赞显示处理
			if(commentDetail.containsKey("praiseUserList")){
				JSONArray list = commentDetail.getJSONArray("praiseUserList");
				if(list.size()>0){
					for(int index=0;index<list.size();index++){
						JSONObject delSeif = list.getJSONObject(index);
						if (TextUtils.equals(selfUser.getString("userId"),delSeif.getString("userId"))) {
							list.remove(index);						
						}
					}
				}
			}
			onAppreciate(commentDetail);
		}

		/**
		 * The listener comes from context.data on each resolve and receives keyboard height
		 * changes.
		 */
		public void setCommentDetailListener(
				DynamicMyCommentDetailAdapter.CommentDetailListener commentDetailListener) {
			this.commentDetailListener = commentDetailListener;
		}
		
		

		/**
		 * The icon and the count share one color: orange when praised, grey when not. Both this
		 * holder's own binding and every CommentLikeMessage for its comment call this, so the look
		 * always follows the latest praise state.
		 */
		public void setOperationView(boolean isPraised, int praiseNum) {
			int color = isPraised ? 0xFFFF5900 : 0xFFd8d8d8;
			// 图标
			this.appreciateIcon.setIconfontColor(isPraised?0xFFFF5900:0xFFd8d8d8);
			// 点赞数
			this.praiseValue.setTextColor(color);
			// A count of zero or less hides the number and leaves only the icon.
			if (praiseNum <= 0) {
				this.praiseValue.setVisibility(View.GONE);
			} else {
				this.praiseValue.setVisibility(View.VISIBLE);
                TextView textView = this.praiseValue;
                String markNum = "";
                // Counts above 999499 show "99万+". Counts from 10000 to 999499 are divided by
                // 10000 and shown with one decimal: 12345 gives "1.2万" and 999499 gives "99.9万".
                // The cut-off at 999499 keeps values such as 999500, which would round to
                // "100.0万", under the capped label. Counts from 1 to 9999 are shown as they are.
                if (praiseNum > 999499) {
                    markNum = "99万+";
                } else if (praiseNum > 9999) {
                    markNum = new DecimalFormat(".0万").format(praiseNum/10000.0);
                } else if (praiseNum > 0) {
                    markNum = String.valueOf(praiseNum);
                } else if ("2".equals("1")) {
                    markNum ="评论";
                }
                textView.setText(markNum);
			}
		}
    }
    
    //活动链接
    private class ActivityUrl extends ClickableSpan {
    	/**
    	 * The id formatted into the topic URL when the span is tapped.
    	 */
    	private String activityId ;

        public ActivityUrl(String activityId) {
            this.activityId = activityId;
        }

        @Override
        public void onClick(View widget) {
            // The fast-click guard stops a double tap from opening the activity page twice.
            if (CommonUtils.isFastClick()) {
                return;
            }
        	String activityUrl = String.format("alipays://platformapi/startapp?appId=66666702&url=/www/activity.html&activityId=%s&startMultApp=YES&appClearTop=false", activityId);
            AlipayUtils.executeUrl(activityUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
               //设置文字颜色
            ds.setColor(0xFF576D9D);
               //设置粗体
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }
    
    /**
     * 按收藏状态设置收藏图标的颜色和字体图标
     */
    public void setCollectView(TemplateContext context,boolean isCollect,Holder holder){
   
    	// Orange for collected, grey otherwise. The glyph is a string resource looked up by name
    	// in the antui package: the heart icon when collected, and the other iconfont string when
    	// not.
    	int color = isCollect ? 0xFFFF5900 : 0xFF999999;
    	
    	holder.collectIcon.setIconfontColor(color);
    	if(isCollect){
    	    int collectIcon = RUtils.getResource(context.env.packageName, context.rootView.getContext(), "@com.alipay.mobile.antui:string/iconfont_heart");
    		String text = context.rootView.getResources().getString(collectIcon);
            holder.collectIcon.setIconfontUnicode(text);
    	}else{
    		int collectIcon = RUtils.getResource(context.env.packageName, context.rootView.getContext(), "@com.alipay.mobile.antui:string/iconfont_system_guanzhu");
    		String text = context.rootView.getResources().getString(collectIcon);
            holder.collectIcon.setIconfontUnicode(text);
    	}

    }
}
