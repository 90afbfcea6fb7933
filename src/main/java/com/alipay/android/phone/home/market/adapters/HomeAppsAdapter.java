/*
 * Feeds a RecyclerView from a shared ViewItems list that holds one title row and the app rows of
 * the home group in edit mode. getItemViewType returns each item's stored viewType, and
 * onCreateViewHolder turns type 0 into a bold title holder and any other type into an app holder.
 * onBindViewHolder marks each bound app item as being edited and gives it the whole list. During a
 * drag, moveValidAppInHomeGroup reorders the list and modifyIndex then renumbers every item's
 * position, so the two must run in that order before the view is told of the move.
 */
package com.alipay.android.phone.home.market.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.market.viewholder.AppViewHolder;
import com.alipay.android.phone.home.market.viewholder.HomeEditTitleViewHolder;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.util.HashMap;
import java.util.Iterator;

/**
 * App List Adapter. Contains App and Title
 */
public class HomeAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Checked through PatchProxy at the top of most methods; a supported proxy result replaces the
	 * method's own body and return value.
	 */
	public static ChangeQuickRedirect redirector;// PatchRedirect
	public MarketAppDataHelper dataHelper;// app数据工具类
	/**
	 * A null list counts as empty because getItemCount then returns 0, so the other callbacks only
	 * index it once it is set.
	 */
	public ViewItems items;// 数据的集合
	/**
	 * Loaded once and handed as the same instance to every app holder whose item has viewType 1.
	 */
	private Animation zoomOutAnimation;// 编辑状态下的缩放动画

	/**
	 * Constructor.
	 * @param context the context used to load the animation.
	 */
	public HomeAppsAdapter(Context context) {
		if(zoomOutAnimation == null){
        	zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        }
	}

	/**
	 * Moves an app of the home group from one position to another while it is dragged; only moves
	 * between two app rows are made, the title stays first.
	 */
	public final void moveValidAppInHomeGroup(int fromPosition, int toPosition){
		// A move is only made when both positions are in range and both rows are AppItemInfo, so a
		// row of any other type is never moved or used as a target.
		if (items == null || fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()
				|| !(items.get(fromPosition) instanceof AppItemInfo) || !(items.get(toPosition) instanceof AppItemInfo)) {
			return;
		}
		// Removing first shifts the later rows: for [title, A, B, C], moving 1 to 3 removes A to
		// give [title, B, C], then inserts A at 3 to give [title, B, C, A].
		items.add(toPosition, items.remove(fromPosition));
		// Renumbering comes before the notification so bindings triggered by the move already see
		// the new positions.
		modifyIndex();
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * 修改item的位置
	 */
	public final void modifyIndex(){
		if (PatchProxy.proxy(new Object[0], this, redirector, false, "modifyIndex()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Each item's position becomes its current list index, for example 0, 1, 2, 3 after the
		// move above; every element must be a BaseItemInfo or the cast fails.
		int index = 0;
		Iterator localIterator = this.items.iterator();
		while(localIterator.hasNext()){
			BaseItemInfo item = (BaseItemInfo) localIterator.next();
			item.position = index;
			index++;
		}
	}
	
	@Override
	public int getItemCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirector, false, "getItemCount()", new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		int count;
		if(this.items != null){
			count = this.items.size();
		}else{
			count = 0;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirector, false, "getItemViewType(int)", new Class[]{Integer.TYPE}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		// The type comes from the data, not from the position, so a title row is any item whose
		// viewType is 0.
		BaseItemInfo base = this.items.get(position);
		return base.viewType;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, redirector, false, "onBindViewHolder(android.support.v7.widget.RecyclerView$ViewHolder,int)", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if(holder instanceof HomeEditTitleViewHolder){
			TraceLogger tracelog0 = LoggerFactory.getTraceLogger();
			tracelog0.debug("HomeAppGroupAdapter", "onBindViewHolder-title.");
		}else if((holder instanceof AppViewHolder)&&(this.items.get(position) instanceof AppItemInfo)){
			AppItemInfo item = (AppItemInfo) this.items.get(position);
			// Only items of viewType 1 get the zoom animation and the list's extraParams; other
			// app types are bound without them.
			if(item.viewType  == 1){
				HashMap<String, String> extraParams = this.items.extraParams;
	            ((AppViewHolder)holder).setEditAnimation(this.zoomOutAnimation,extraParams);
			}
			// Every bound app item is forced into the EDIT state, whatever state it had before,
			// because this adapter only shows the group while it is being edited.
			item.state = ViewItemState.EDIT;
			((AppViewHolder)holder).setItemInfo(this.items, item);
			TraceLogger tracelog1 = LoggerFactory.getTraceLogger();
			tracelog1.debug("HomeAppGroupAdapter", "onBindViewHolder-app, groupId = "+item.groupId+"; appName = "+item.title + ";position = " + position);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, redirector, false, "onCreateViewHolder(android.view.ViewGroup,int)", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		if (proxyResult.isSupported) {
			return (RecyclerView.ViewHolder) proxyResult.result;
		}
		// Only 0 means a title; any other viewType value, including unknown ones, produces an app
		// holder.
		if(viewType == 0){// 标题栏
			TraceLogger tracelog0 = LoggerFactory.getTraceLogger();
			tracelog0.debug("HomeAppGroupAdapter", "onCreateViewHolder-title.");
			View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.market_home_item_info_title, viewGroup, false);
            TextView textView = (TextView)rootView.findViewById(R.id.app_group_title);
            // 标题文字加粗
            String text = viewGroup.getContext().getString(R.string.appgroup_header_app);
            SpannableString spanstring = new SpannableString(text);
            // The bold span covers the whole string, from 0 to its length, and uses no span flags.
            spanstring.setSpan(new StyleSpan(Typeface.BOLD), 0, spanstring.length(), 0);
            textView.setText(spanstring);
            return new HomeEditTitleViewHolder(rootView);
		}else{// app item
			TraceLogger tracelog1 = LoggerFactory.getTraceLogger();
			tracelog1.debug("HomeAppGroupAdapter", "onCreateViewHolder-app.");
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_info, viewGroup, false);
            AppViewHolder appViewHolder = new AppViewHolder(view,viewGroup.getContext());
            // The holder serves as both the click listener and the long-click listener of its own
            // row view, so it handles taps and long presses for that row.
            view.setOnClickListener(appViewHolder);
            view.setOnLongClickListener(appViewHolder);
            return appViewHolder;
		}
	}
}
