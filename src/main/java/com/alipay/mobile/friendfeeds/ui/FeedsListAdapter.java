/*
 * ListView adapter that renders each entry of a SplitDataList of card wrappers through
 * CardWidgetService. The service picks each row's view type and builds or rebinds the card view,
 * using the shared menu router, listeners and an extras Bundle. The Bundle carries a "from" tag
 * and a "now_timestamp" that the constructor and every notifyDataSetChanged refresh, so bound
 * cards see the time of the latest list refresh. A DeleteAnimationHelper may supply a replacement
 * view for a row, and FeedsFriendLogUtil is told when a card that has a cardId is shown.
 */
package com.alipay.mobile.friendfeeds.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.friendfeeds.utils.FeedsFriendLogUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;

import java.util.List;

public class FeedsListAdapter extends BaseAdapter {

    private Context context;

    private CardWidgetService cardWidgetService;
    
    private SplitDataList<BaseCard> splitDataList;
    
    private BaseMenuRouter menuRouter;
    
    private CardDataChangedListener dataChangedListener;
    
    private final RelationProcessor relationProcessor;
       
    private CardEventListener cardEventListener;
  
    private DeleteAnimationHelper deleteAnimationHelper;
    
    private FeedsFriendLogUtil friendLogUtil;
    //上次调用notify的时间 
    private long lastNotifyTime;
    //传递给卡片sdk的bundle
    private Bundle extras;
    
    /**
     * The creation time becomes both lastNotifyTime and the first now_timestamp, so cards bound
     * before any notify still receive a timestamp.
     */
    public FeedsListAdapter(Context context, CardWidgetService cardWidgetService,
    		SplitDataList<BaseCard> cardSplitModelList, BaseMenuRouter menuRouter,
    		CardDataChangedListener dataChangedListener, RelationProcessor relationProcessor,
    		CardEventListener cardEventListener, DeleteAnimationHelper deleteAnimationHelper,FeedsFriendLogUtil friendLogUtil) {
		this.context = context;
		this.splitDataList = cardSplitModelList;
		this.cardWidgetService = cardWidgetService;
		this.menuRouter = menuRouter;
		this.dataChangedListener = dataChangedListener;
		this.relationProcessor = relationProcessor;
		this.cardEventListener = cardEventListener;
		this.deleteAnimationHelper = deleteAnimationHelper;
		this.lastNotifyTime = System.currentTimeMillis();
		extras = new Bundle();
		extras.putString("from", "timeline");
		extras.putLong("now_timestamp", lastNotifyTime);
		this.friendLogUtil = friendLogUtil;
	}

    /**
     * Clears each card's cached data and then redraws; when the split list is null nothing is
     * reset, but the notify still runs.
     */
    public final void resetCardCache() {
        List<BaseCardModelWrapper<BaseCard>> resultModelCardList = this.splitDataList.getSplitData();
        if (resultModelCardList != null) {
            for (BaseCardModelWrapper<BaseCard> baseCardBaseCardModelWrapper : resultModelCardList) {
                baseCardBaseCardModelWrapper.cardData.resetCacheData();
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.splitDataList.getSplitData().size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here, while getItemViewType and getView index the list
        // directly and would throw.
        return position < this.splitDataList.getSplitData().size() ? this.splitDataList.getSplitData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id belongs to a row slot, not to a card.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return this.cardWidgetService.getSplitListViewType(this.splitDataList.getSplitData().get(position));
    }

    @Override
    public int getViewTypeCount() {
    	// 条目类型超过499时必须修改此参数
        return 499;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取卡片数据
        BaseCardModelWrapper<BaseCard> cardData = this.splitDataList.getSplitData().get(position);
        View convertViewTmp = convertView;
        try {
        	if (deleteAnimationHelper != null) {
        		// A row the delete helper relays out gets the helper's view, which skips binding
        		// and show logging.
        		View view = deleteAnimationHelper.relayoutIfDeleteView(context, position);
        		if (view != null)
        			return view;
        	}
            // The context is cast to Activity; if the cast or the binding throws, the catch below
            // logs the error and a fallback view is returned.
            convertViewTmp = this.cardWidgetService.getOrBindSplitCardView((Activity) this.context, cardData,
                    convertView, this.menuRouter, this.relationProcessor, this.dataChangedListener, this.cardEventListener, extras);
            // Records the bound position on the view under the view_source_index tag.
            convertViewTmp.setTag(R.id.view_source_index, position);
            // Show logging is keyed by clientCardId, but it only happens when cardId is non-empty.
            if(!TextUtils.isEmpty(cardData.cardData.cardId)){
            	friendLogUtil.onCardShow(cardData.cardData.clientCardId);
            }
            return convertViewTmp;
        } catch (Exception e) {
            SocialLogger.error("tm",e);
        }
        // After a failure this returns the bound view if binding finished, otherwise the recycled
        // view, or else an empty View, so the list never gets null.
        if (convertViewTmp == null){
            convertViewTmp = new View(context);
        }
        return convertViewTmp;
    }
    
    @Override
    public void notifyDataSetChanged() {
    	//每次变动界面的时候 更新notify的时间 传给子卡片
    	lastNotifyTime = System.currentTimeMillis();
    	// The key in the shared extras is overwritten, so views bound after this notify see the
    	// new time.
    	extras.putLong("now_timestamp", lastNotifyTime);
    	super.notifyDataSetChanged();
    }
}
