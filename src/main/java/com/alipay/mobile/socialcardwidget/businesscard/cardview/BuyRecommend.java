/*
 * Shows a card of recommended goods as a horizontal scrolling row of tiles, with an optional
 * "more" tile at the end. bindData turns the card's template JSON into a list of CardItem2 tiles
 * plus layout options, and ItemAdapter draws each tile from that shared list. Tapping a tile's
 * button switches its status between 1 and 2, and tapping remove drops the tile; both change the
 * in-memory list at once, then rewrite the stored template JSON on a background thread, save it
 * through HomeCardDBService and send a long-link sync-up message. ScrollListener stores the scroll
 * position on the card when scrolling stops, and refreshView restores it. inflateLayout must run
 * before bindData, because bindData writes into the scroll listener it creates.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.HtmlUtils;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyRecommend extends BaseCardView {

	/**
	 * Maps button status 1 and 2 to their labels. The constructor seeds the resource defaults, and
	 * every bind replaces them with the template's names or the same defaults again.
	 */
	public Map<Integer, String> buttonTexts = new HashMap<Integer, String>();
	/**
	 * Default tile image size in dp, used until the template's optionalConf gives another size.
	 */
	private final int defaultImgWidth = 127;
	private final int defaultImgHeight = 127;
	/**
	 * The button is 86 dp wide on a 127 dp tile and scales with the tile: btnWidth = imgWidth * 86
	 * / 127, so a 190 dp image gives 128 dp after integer division.
	 */
	private final int buttonWidthBase = 86;
	private final int buttonHeight = 29;

	/**
	 * These keys are used both to read the template and to rewrite it when a button is tapped, so
	 * the two paths stay in step.
	 */
	private final String commonItemListKey = "commonItemList";
	private final String buttonStatusKey = "buttonStatus";
	
	/**
	 * Shared by bindData, the adapter and the click handlers. Regular tiles keep the order of the
	 * template's commonItemList, so a tile's position is also its index in that JSON array, and
	 * the more tile, when present, is always last.
	 */
	private List<CardItem2> items;

	/**
	 * Copied from the more tile during binding and read by moreClickListener.
	 */
	private String moreClickAction;
	/**
	 * Placeholder for the more tile's remote image, created the first time it is needed and then
	 * reused.
	 */
	private Drawable moreImageDrawable;
	/**
	 * These option fields are reset at the start of every bind, so a recycled card view never
	 * keeps the previous card's options.
	 */
	private boolean ignoreOption = false;
	private int imgWidth = defaultImgWidth ;
	private int imgHeight = defaultImgHeight;
	private int textWrap = 0;
	private int imgCrop = 0;
	
	/**
	 * Values copied from the template and echoed into sync-up messages and event logs.
	 */
	String dtLogMonitor;
	String bizLogMonitor;
	String syncBizType;
	
	/**
	 * Bits for the optional parts that at least one tile shows. getView uses them to hide a
	 * missing part as INVISIBLE, which keeps its space so tiles stay aligned, instead of GONE.
	 */
	private final int flagNone = 0;
	private final int flagTitle = 0x01;
	private final int flagSubTitle = 0x02;
	private final int flagButton = 0x4;
	
	/**
	 * The union of the flag bits over every regular tile of the current bind; it is rebuilt from
	 * flagNone on each bind.
	 */
	private int contentFlags = 0;

	private AUHorizontalListView listView;
	private ItemAdapter adapter;
	private ScrollListener scrollListener;

	private String userId;

	public BuyRecommend(Context context) {
		super(context);
		buttonTexts.put(1, getResources().getString(R.string.desc_recommended));
		buttonTexts.put(2, getResources().getString(R.string.desc_recommend));
	}

	/**
	 * Rebuilds the tile list and options from the card's template JSON. Each regular tile gets a
	 * subtitle made of a name remark plus the template subtitle, and it adds its flag bits. Then
	 * come the optionalConf sizes, the more tile, and the button labels and log fields. An
	 * exception stops parsing where it happened, and the tiles read so far stay in the list.
	 */
	@Override
	public void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor caurser) {
		// Points the scroll listener at the card being bound, so the scroll position it saves goes
		// to this card. scrollListener exists only once inflateLayout has run.
		scrollListener.card = data;
		JSONObject jsonObject = data.getTemplateDataJsonObj();
		// The list is reused rather than replaced, because the adapter reads this same field.
		if (null == items) {
			items = new ArrayList<CardItem2>();
		} else {
			items.clear();
		}
        contentFlags = flagNone;

        ignoreOption = false;
        imgWidth = defaultImgWidth;
        imgHeight = defaultImgHeight;

        textWrap = 0;
        imgCrop = 0;
        // The current user id decides below whether a tile's last user is the viewer.
        userId = BaseHelperUtil.obtainUserId();
        
		try {
			JSONArray subViews = jsonObject.optJSONArray(commonItemListKey);
			if (subViews != null) {
				for (int i = 0; i < subViews.length(); i++) {
					JSONObject subJson = subViews.getJSONObject(i);
					CardItem2 item = new CardItem2();
                    item.isMoreItem = false;
                    // optInt gives 0 when the key is missing, and status 0 means the tile shows no
                    // recommend button.
                    item.buttonStatus = subJson.optInt(buttonStatusKey);
					item.clickAction = subJson.optString("clickAction");
					item.mainImg = subJson.optString("mainImg");
					item.title = subJson.optString("title");
					item.lastUserId = subJson.optString("lastUserId");
					item.lastUserSceneName = subJson.optString("lastUserSceneName");
					item.subTitle = subJson.optString("subTitle");
					item.itemExt = subJson.optString("itemExt");

					if (subJson.has("jumpButton")) {
						JSONObject jumpButtonObj = subJson.optJSONObject("jumpButton");
						if (jumpButtonObj != null) {
							item.jumpButtonText = jumpButtonObj.optString("title");
							item.jumpAction = jumpButtonObj.optString("action");
						}
					}

					// The shown subtitle is a remark followed by the template subtitle. For
					// example, an empty remark and the subtitle "bought this" give "bought this".
					String remark = item.lastUserSceneName;
					String refreshReasonTitle = item.subTitle;
					// When the last user is the current user, the scene name is used unchanged as
					// the remark.
					if (!TextUtils.isEmpty(userId) && userId.equals(item.lastUserId)) {
					} else {
						String bizUserId = item.lastUserId;
						
						 // The contact lookup needs both a relation map from the processor and a
						 // non-empty user id; otherwise the contact stays null.
						 Map<String, ContactAccount> relationMap = null;
						 if (caurser != null) {
							 relationMap = caurser.getRelationMap();
						 }
						 ContactAccount contactInfo = null;
						 if (relationMap != null && !TextUtils.isEmpty(bizUserId)) {
							 contactInfo = relationMap.get(bizUserId);
						 }
						 
						// For another user, the remark comes from generateBaseUserName, given the
						// scene name and the contact found, which may be null.
						remark = generateBaseUserName(null, item.lastUserSceneName, contactInfo);
					}

					if(TextUtils.isEmpty(remark)){
						remark = "";
					}

					if (!TextUtils.isEmpty(refreshReasonTitle)) {
						remark += refreshReasonTitle;
					}

					item.subTitle = remark;
					if (!TextUtils.isEmpty(item.title)) {
						contentFlags |= flagTitle;
					}

					if (!TextUtils.isEmpty(item.subTitle)) {
						contentFlags |= flagSubTitle;
					}

					// A status button and a jump button share the same row, so either one sets the
					// same flagButton bit.
					if (item.buttonStatus != 0) {
						contentFlags |= flagButton;
					}

					if (!TextUtils.isEmpty(item.jumpButtonText)) {
						contentFlags |= flagButton;
					}

					items.add(item);
				}
			}

			// 是否显示不感兴趣按钮
			if (jsonObject.has("optionalConf")) {
				JSONObject optionObj = jsonObject.optJSONObject("optionalConf");
				if (optionObj != null) {
					if (optionObj.has("ignoreOption")) {
						ignoreOption = optionObj.optBoolean("ignoreOption");
					}
					
					// Size limits for the configured image: twice the screen width and the full
					// screen height, or 5000 when the metrics are missing or zero. A 1080x1920
					// screen allows widths up to 2160 and heights up to 1920.
					DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
					int screenWidth = 5000;
					int screenHeight = 5000;
					
					if (dm != null && dm.widthPixels > 0 && dm.heightPixels > 0) {
						screenWidth = dm.widthPixels * 2;
						screenHeight = dm.heightPixels;
					}
					
					
					// A height above the limit is set to 0, logged, and leaves the default in
					// place. A valid value is divided by three: 381 becomes 127.
					if(optionObj.has("imgHeight")){
						int height = optionObj.optInt("imgHeight");
						if (screenHeight > 0 && height > screenHeight){
							SocialLogger.error("cawd", "BuyRecommend  img height overflow:" + height);
							height = 0;
						}
						if(height > 0){
							imgHeight = height/3;
						}else{
							SocialLogger.error("cawd", "BuyRecommend img height="+height);
						}
					}
					
					// Follows the same rule as the height, against the width limit.
					if (optionObj.has("imgWidth")) {
						int width = optionObj.optInt("imgWidth");
						if (screenWidth > 0 && width > screenWidth){
							SocialLogger.error("cawd", "BuyRecommend  img width overflow:" + width);
							width = 0;
						}
						if(width > 0){
							imgWidth = width/3;
						}else{
							SocialLogger.error("cawd", "BuyRecommend img width="+width);
						}
						
					}
					
					// 1 gives the title two lines, 2 gives the subtitle two lines, and any other
					// value keeps both on a single line.
					if (optionObj.has("textWrap")) {
						textWrap = optionObj.optInt("textWrap");
					}

					// Any non-zero value makes tile images load with smart cropping.
					if (optionObj.has("imgCrop")) {
						imgCrop = optionObj.optInt("imgCrop");
					}
				}
			}

			// The more tile is added after all regular tiles, so it is always the last position in
			// the adapter.
			JSONObject moreItem = jsonObject.optJSONObject("moreItem");
			if (moreItem != null) {
				CardItem2 item = new CardItem2();
                item.isMoreItem = true;
				item.clickAction = moreItem.optString("clickAction");
				item.mainImg = moreItem.optString("mainImg");
				if (TextUtils.isEmpty(item.clickAction)) {
					SocialLogger.error("cawd", "BuyRecommend: moreItem Error, clickAction is empty");
				}
				// If the color string cannot be parsed, bgColor keeps its Integer.MAX_VALUE value,
				// which getView reads as "no background color".
				if (moreItem.has("bgColor")) {
                    try {
                            item.bgColor = Color.parseColor(moreItem.optString("bgColor"));
                    } catch (Exception e) {
                        SocialLogger.error("cawd", e);
                    }
				}
				
				moreClickAction = item.clickAction;
				items.add(item);
			}

			setWholeAction(jsonObject.optString("action"));

			// Both labels are set on every bind, from the template when given and from resources
			// otherwise, because buttonTexts lives across binds.
			String selectString = jsonObject.optString("selectButtonName");
			String unselectString = jsonObject.optString("unselectButtonName");
			if (!TextUtils.isEmpty(selectString)) {
				buttonTexts.put(1, selectString);
			} else {
				buttonTexts.put(1, getResources().getString(R.string.desc_recommended));
				SocialLogger.error("cawd", "BuyRecommend: itemButton Name Error, selectButtonName is empty");
			}
			if (!TextUtils.isEmpty(unselectString)) {
				buttonTexts.put(2, unselectString);
			} else {
				buttonTexts.put(2, getResources().getString(R.string.desc_recommend));
				SocialLogger.error("cawd", "BuyRecommend: itemButton Name Error, unselectButtonName is empty");
			}
			
			dtLogMonitor = jsonObject.optString("dtLogMonitor");
			bizLogMonitor = jsonObject.optString("bizLogMonitor");
			
			syncBizType = jsonObject.optString("syncBizType");
		} catch (Exception ex) {
			SocialLogger.error("cawd", ex);
		}
	}

	@Override
	protected void forceRefreshView() {
	}

	/**
	 * Redraws the tiles from the current list, then restores the scroll position saved for this
	 * card and sets the list margins.
	 */
	@Override
	public void refreshView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// processed data 4: first visible position, 5: left offset of the first child
		if (mCardData.getProcessedData(4) != null) {
			// If a saved value is not an Integer, the cast fails and the position falls back to
			// index 0 with offset 0.
			int index = 0;
			int leftOffset = 0;
			try {
				index = (Integer) mCardData.getProcessedData(4);
				if (mCardData.getProcessedData(5) != null) {
					leftOffset = (Integer) mCardData.getProcessedData(5);
				}
			} catch (Exception e) {
				SocialLogger.error("cawd", e);
			}
			listView.setSelectionFromOffset(index, leftOffset);
		} else {
			// With no saved position, the row scrolls back to the start so a recycled view does
			// not keep another card's scroll.
			listView.setSelectionFromOffset(0, 0);
		}
		
		try {
            // The list always has a 6 dp top margin, and it gets a 12 dp bottom margin only when
            // the card has no bottom operation panel. A failed cast is caught and logged.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            if (lp != null) {
                if (mCardData.hasBottomOperationPanel()) {
                    lp.setMargins(0, HtmlUtils.dp2Px(6), 0, 0);
                } else {
                    lp.setMargins(0, HtmlUtils.dp2Px(6), 0, HtmlUtils.dp2Px(12));
                }
            }
		}catch (Exception e){
			SocialLogger.error("cawd",e);
        }
        
	}

	@Override
	public boolean isHoldSameData(BaseCard data) {
		// Never reports holding the same data as the given card.
		return false;
	}

	/**
	 * Inflates the card layout and attaches one adapter and one scroll listener to the horizontal
	 * list. bindData later writes into the scroll listener.
	 */
	@Override
	protected void inflateLayout(Context context) {
		listView = (AUHorizontalListView) inflate(context, R.layout.card_recommend_buy, this).findViewById(R.id.buy_list);
		listView.setSelector(R.drawable.transparent);
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);

		scrollListener = new ScrollListener();
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * Sends a CARDOPERATE sync-up message for a tile. Its bizId is the current time in
	 * milliseconds joined to the user id with "_", and its payload carries the tile's itemExt, the
	 * action type, the card's log and content fields, and syncBizType. Nothing is sent for a null
	 * tile, and JSON or send failures are logged.
	 */
	private void sendSyncUpMessage(CardItem2 selectedItem, String actionType) {
		if (selectedItem != null) {
			LongLinkSyncService longLinkSyncServiceExt = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
			SyncUpMessage upMessage = new SyncUpMessage();
			upMessage.sendTime = 0;
			upMessage.expireTime = 0;
			upMessage.bizId = "" + System.currentTimeMillis() + "_" + BaseHelperUtil.obtainUserId();
			upMessage.biz = "UP-CFS-CARDOPERATE";
			try {
				JSONObject syncUpJsonObject = new JSONObject();
				syncUpJsonObject.put("itemExt", selectedItem.itemExt);
				syncUpJsonObject.put("actionType", actionType);
				syncUpJsonObject.put("dtLogMonitor", dtLogMonitor);
				syncUpJsonObject.put("bizLogMonitor", bizLogMonitor);
				syncUpJsonObject.put("contentType", mCardData.getContentTypes());
				syncUpJsonObject.put("contentSource", mCardData.getContentSource());
				syncUpJsonObject.put("syncBizType", syncBizType);
				upMessage.msgData = syncUpJsonObject.toString();
				longLinkSyncServiceExt.sendSyncMsg(upMessage);
				SocialLogger.info("cawd", "BuyRecommend: Sync up msg=" + upMessage);
			} catch (Exception e) {
				SocialLogger.error("cawd", e);
			}
		}
	}


	/**
	 * One tile. A more tile uses only clickAction, mainImg and bgColor, so its itemExt stays null.
	 * Integer.MAX_VALUE in bgColor means no color was given.
	 */
	final class CardItem2 {
        public int buttonStatus = 0;
        public boolean isMoreItem = false;
		public String clickAction;
		public String mainImg;
		public String title;
		public String subTitle;
		public String lastUserId;
		public String lastUserSceneName;
		public String itemExt;
		public int bgColor = Integer.MAX_VALUE;
		public String jumpButtonText;
		public String jumpAction;
	}

	/**
	 * Records the visible range when a touch scroll starts. When the list becomes idle, it saves
	 * the position on the card and logs the tiles that the scroll brought into view.
	 */
	private final class ScrollListener implements AUHorizontalListView.OnScrollListener {

		/**
		 * Visible range captured at the start of the touch scroll and compared with the range at
		 * idle.
		 */
		private int lastVisibleAtStart = 0;
		private int firstVisibleAtStart = 0;
		/**
		 * Set by bindData; while it is null, nothing is saved or logged.
		 */
		BaseCard card = null;

		@Override
		public void onScrollStateChanged(AUHorizontalListView view, int scrollState) {
			// 1: touch scroll started, 0: idle
			if (scrollState == 1) {
				lastVisibleAtStart = view.getLastVisiblePosition();
				firstVisibleAtStart = view.getFirstVisiblePosition();
			} else if (scrollState == 0) {
				if (card != null && view.getCount() > 0) {
					// Keys 4 and 5 are the same processed-data slots that refreshView reads back.
					card.putProcessedData(4, view.getFirstVisiblePosition());
					card.putProcessedData(5, view.getChildAt(0).getLeft());
				}
				
				if (card != null) {
					Map<String, String> paramMap = new HashMap<String, String>();
					SocialLogUtil.putBizLogMonitorValue(card.getTemplateDataJsonObj(), paramMap);
					
					int lastVisibleAtEnd = view.getLastVisiblePosition();
					// Logging runs only if the last visible position changed and both positions
					// are inside the adapter.
					if(lastVisibleAtStart != lastVisibleAtEnd && lastVisibleAtStart < adapter.getCount() && lastVisibleAtEnd < adapter.getCount()){
					String contentIds = "";
					String contentTypes = "";
					String contentSources = "";
					boolean hasEntry = false;
					// On a forward scroll, the newly shown tiles run from the old last position
					// plus one up to the new last. For example, a last position of 2 at start and
					// 4 at idle logs tiles 3 and 4.
					if (lastVisibleAtEnd > lastVisibleAtStart) {
						for (int i = lastVisibleAtStart + 1; lastVisibleAtStart + 1 < view.getCount() && i < lastVisibleAtEnd + 1; i++) {
							// Tiles with an empty itemExt, including the more tile, add nothing to
							// the log.
							if (!TextUtils.isEmpty(adapter.getItemAt(i).itemExt)) {
								// "|" goes before every logged tile except the first. Tiles with an
								// empty itemExt are skipped, while a tile whose itemExt is not JSON
								// still gets its separator.
								if(hasEntry){
									contentIds += "|";
									contentSources += "|";
									contentTypes += "|";
								}
								hasEntry = true;
									try {
										JSONObject itemExtObj = new JSONObject(adapter.getItemAt(i).itemExt);
										contentIds += itemExtObj.optString("contentId");
										contentTypes += itemExtObj.optString("contentType");
										contentSources += itemExtObj.optString("contentSource");
									} catch (Exception e) {
										SocialLogger.error("cawd", e);
									}
								}
						}
					} else {
						// Otherwise the tiles logged run from the new first position up to just
						// before the old one. For example, first 5 at start and 2 at idle logs
						// tiles 2, 3 and 4.
						for (int i = view.getFirstVisiblePosition(); i < firstVisibleAtStart; i++) {
							if (!TextUtils.isEmpty(adapter.getItemAt(i).itemExt)) {
								if(hasEntry){
									contentIds += "|";
									contentSources += "|";
									contentTypes += "|";
								}
								hasEntry = true;
									try {
										JSONObject itemExtObj = new JSONObject(adapter.getItemAt(i).itemExt);
										contentIds += itemExtObj.optString("contentId");
										contentTypes += itemExtObj.optString("contentType");
										contentSources += itemExtObj.optString("contentSource");
									} catch (Exception e) {
										SocialLogger.error("cawd", e);
									}
								}
						}
					}
					// Each value is a "|"-joined list with one entry per logged tile, such as
					// "a|b".
					paramMap.put("CONTENT_IDS", contentIds);
					paramMap.put("CONTENT_TYPES", contentTypes);
					paramMap.put("CONTENT_SOURCES", contentSources);
					paramMap.put("DT_LOG_MONITOR", dtLogMonitor);

					SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "slide", "UC-WORTHBUY-0", null, paramMap);
				}
				}
			}

		}

		@Override
		public void onScroll(AUHorizontalListView view, int firstVisibleItem, int visibleItemCount,
		                     int totalItemCount) {

		}
	}

	/**
	 * Adapter over the shared items list. It has one view type, and the more tile and regular
	 * tiles differ only in which child views are shown.
	 */
	private final class ItemAdapter extends BaseAdapter {

		/**
		 * Returns null past the end of the list or when it has not been created.
		 */
		public final CardItem2 getItemAt(int position) {
			if (items != null && position < items.size()) {
				final CardItem2 item = items.get(position);
				return item;
			} else {
				return null;
			}
		}

		@Override
		public final int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public final Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public final long getItemId(int position) {
			// A tile's id is its position, so ids shift when a tile is removed.
			return position;
		}

		/**
		 * Reuses the view holder on recycled views, sets the padding and sizes, then fills either
		 * the more tile or a regular tile. Any exception is logged, and the view is returned as
		 * far as it was bound.
		 */
		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View cView = convertView;
			ItemViewHolder holder = null;

			try {
				final CardItem2 item = getItemAt(position);

				if (cView == null) {
					cView = View.inflate(mContext, R.layout.card_recommend_buy_item, null);
					holder = new ItemViewHolder();
					holder.container = cView.findViewById(R.id.rl_container);
					holder.button = (APTextView) cView.findViewById(R.id.tv_btn_text);
					holder.bottomDesc = (APTextView) cView.findViewById(R.id.tvBottomDesc);
					holder.title = (APTextView) cView.findViewById(R.id.tvBottomTitle);
					holder.title.setSupportEmoji(true);
					holder.title.setSupportEmotion(true);
					holder.removeButton = (APImageView) cView.findViewById(R.id.btn_remove);
					holder.image = (APImageView) cView.findViewById(R.id.img_content);
					holder.moreImage = (APImageView) cView.findViewById(R.id.img_more);
					// The more click listener is set once, when the view is inflated. It reads the
					// card-wide moreClickAction, so it needs no rebinding.
					holder.moreImage.setOnClickListener(moreClickListener);
					holder.jumpButton = (APTextView) cView.findViewById(R.id.tv_jump_button);

					cView.setTag(holder);
				} else {
					holder = (ItemViewHolder) cView.getTag();
				}

				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				// Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The first tile gets 12 dp on the left,
				// the last gets 12 dp on the right, and every other tile gets 10 dp on the right
				// and 0 on the left.
				int defMargin = (int) TypedValue.applyDimension(1, 10, dm);

				int rightMargin = position == getCount() - 1 ? (int) TypedValue.applyDimension(1, 12, dm) : defMargin;
				int LeftMargin = position == 0 ? (int) TypedValue.applyDimension(1, 12, dm) : 0;
				cView.setPadding(LeftMargin, 0, rightMargin, 0);

				// Recycled views already have layout params, so those are changed in place. New
				// params are created only when none exist.
				int realWidth = HtmlUtils.dp2Px(imgWidth);
				int realHeight = HtmlUtils.dp2Px(imgHeight);
				if (holder.container.getLayoutParams() != null) {
					if(realWidth != holder.container.getLayoutParams().width){
						holder.container.getLayoutParams().width = realWidth;
					}
				} else {
					holder.container.setLayoutParams(new LinearLayout.LayoutParams(realWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				if (holder.image.getLayoutParams() != null) {
					if(realHeight != holder.image.getLayoutParams().height ){
						holder.image.getLayoutParams().height = realHeight;
					}
				} else {
					holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
				}

				// A new button gets its height and 8 dp top margin only when its params are
				// created. Recycled params get only the width updated.
				int btnWidth = HtmlUtils.dp2Px(imgWidth * buttonWidthBase / defaultImgWidth);
				int btnHeight = HtmlUtils.dp2Px(buttonHeight);
				if (holder.button.getLayoutParams() != null) {
					holder.button.getLayoutParams().width = btnWidth;
				} else {
					LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(btnWidth, btnHeight);
					buttonLp.setMargins(0, HtmlUtils.dp2Px(8), 0, 0);
					holder.button.setLayoutParams(buttonLp);
				}

				if (holder.jumpButton.getLayoutParams() != null) {
					holder.jumpButton.getLayoutParams().width = btnWidth;
				} else {
					LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(btnWidth, btnHeight);
					buttonLp.setMargins(0, HtmlUtils.dp2Px(8), 0, 0);
					holder.jumpButton.setLayoutParams(buttonLp);
				}

				// The more tile hides every regular part and clears the whole-view click, so only
				// the image's own click listener opens the more action.
				if (item.isMoreItem) {
					holder.moreImage.setVisibility(View.VISIBLE);
					holder.image.setVisibility(View.GONE);
					holder.bottomDesc.setVisibility(View.INVISIBLE);
					holder.title.setVisibility(View.INVISIBLE);
					holder.button.setVisibility(View.GONE);
					holder.jumpButton.setVisibility(View.GONE);
					holder.removeButton.setVisibility(View.INVISIBLE);
					
					cView.setContentDescription(getResources().getString(R.string.content_desc_more_recommend));
					
					// The bundled more art is loaded at once, and a remote mainImg, if given,
					// later replaces it, with the bundled drawable shown while it loads.
					ImgResLoadUtil.loadResBgSync(holder.moreImage, R.drawable.item_more_bk);
					ImgResLoadUtil.loadResSync(holder.moreImage, R.drawable.item_more);
					cView.setOnClickListener(null);

					if (!TextUtils.isEmpty(item.mainImg)) {
						if (null == moreImageDrawable) {
							moreImageDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.item_more, null);
						}
						
                        // Applies the template color only when bgColor is not the
                        // Integer.MAX_VALUE value meaning no color.
                        if (item.bgColor != Integer.MAX_VALUE) {
                            holder.moreImage.setBackgroundColor(item.bgColor);
                        }

						loadImage(item.mainImg,
								holder.moreImage,
								new DisplayImageOptions.Builder().showImageOnLoading(moreImageDrawable).build(),
								mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
					}
				} else {
					holder.image.setVisibility(View.VISIBLE);
					holder.moreImage.setVisibility(View.GONE);

					// The remove button keeps its space with INVISIBLE even when the ignore option
					// is off.
					if (ignoreOption)
						holder.removeButton.setVisibility(View.VISIBLE);
					else
						holder.removeButton.setVisibility(View.INVISIBLE);

					ViewCompat.setImportantForAccessibility(holder.image, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
					ViewCompat.setImportantForAccessibility(holder.moreImage, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
					
					DisplayImageOptions options = null;
					
					// The image is requested at the tile's pixel size; only the crop mode depends
					// on imgCrop.
					if (imgCrop == 0) {
						options = new DisplayImageOptions.Builder()
								.width(Integer.valueOf(realWidth))
								.height(Integer.valueOf(realHeight))
								.showImageOnLoading(mDefaultLoadDrawable)
								.build();
					} else {
						options = new DisplayImageOptions.Builder()
								.width(Integer.valueOf(realWidth))
								.height(Integer.valueOf(realHeight))
								.showImageOnLoading(mDefaultLoadDrawable)
								.imageScaleType(CutScaleType.SMART_CROP)
								.build();
					}
					
					loadImage(item.mainImg,
							holder.image,
							options,
							mImgCallback, MultiCleanTag.ID_HOME_IMAGE);

					if(!TextUtils.isEmpty(item.jumpButtonText)) {
                        holder.jumpButton.setText(item.jumpButtonText);
                        holder.jumpButton.setVisibility(View.VISIBLE);
                        // The listener looks the tile up again by position when it is clicked and
                        // jumps to that tile's jumpAction.
                        holder.jumpButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CardItem2 jumpItem = null;
                                if (items != null && position < items.size()) {
                                    jumpItem = items.get(position);
                                    BaseCardRouter.jump(mCardData, jumpItem.jumpAction);
                                }
                            }

                        });
                    } else {
						// Without a jump button, the slot keeps its space only if some tile in the
						// card shows a button.
						if ((contentFlags & flagButton) == flagButton){
							holder.jumpButton.setVisibility(View.INVISIBLE);
					} else {
                        holder.jumpButton.setVisibility(GONE);
						}
                    }

                    if (textWrap == 1) {
						holder.title.setSingleLine(false);
						holder.title.setLines(2);
						holder.bottomDesc.setSingleLine(true);
					} else if (textWrap == 2) {
						holder.title.setSingleLine(true);
						holder.bottomDesc.setSingleLine(false);
						holder.bottomDesc.setLines(2);
					} else {
						holder.title.setSingleLine(true);
						holder.bottomDesc.setSingleLine(true);
                    }

					if (!TextUtils.isEmpty(item.title)) {
						holder.title.setText(item.title);
						holder.title.setVisibility(View.VISIBLE);
					} else {
						if ((contentFlags & flagTitle) == flagTitle)
							holder.title.setVisibility(View.INVISIBLE);
						else
							holder.title.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(item.subTitle)) {
						holder.bottomDesc.setText(item.subTitle);
						holder.bottomDesc.setVisibility(View.VISIBLE);
					} else {
						if ((contentFlags & flagSubTitle) == flagSubTitle)
							holder.bottomDesc.setVisibility(View.INVISIBLE);
						else
							holder.bottomDesc.setVisibility(View.GONE);
					}

                    // Status 0 hides the button, 1 shows the first label in grey on the disabled
                    // background, and 2 shows the second label in blue on the active background.
                    // Any other status changes nothing, so a recycled view keeps what it showed
                    // before.
                    switch (item.buttonStatus) {
                        case 0:
                            holder.button.setBackgroundResource(R.drawable.ic_recommend_option_disable);
							if ((contentFlags & flagButton) == flagButton){
								holder.button.setVisibility(View.INVISIBLE);
							} else {
                                holder.button.setVisibility(GONE);
							}
                            break;
                        case 1:
                            holder.button.setVisibility(View.VISIBLE);
                            holder.button.setBackgroundResource(R.drawable.ic_recommend_option_disable);
                            holder.button.setText(buttonTexts.get(1));
                            holder.button.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
                            break;
                        case 2:
                            holder.button.setVisibility(View.VISIBLE);
                            holder.button.setBackgroundResource(R.drawable.ic_recommend_option);
                            holder.button.setText(buttonTexts.get(2));
                            holder.button.setTextColor(Color.parseColor("#108ee9"));
                            break;
                        default:
							break;
                    }

                    // A tap switches the status, 1 to 2 or 2 to 1, in memory and redraws at once.
                    // The stored template JSON, the database and the server are then updated on a
                    // background thread.
                    holder.button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SocialLogger.info("cawd", "BuyRecomend:Item Btn Click " + item.buttonStatus);
                            switch (item.buttonStatus) {
                                case 1: {
                                    if (position < items.size()) {
                                        items.get(position).buttonStatus = 2;
                                        final CardItem2 selectedItem = items.get(position);
                                        adapter.notifyDataSetChanged();

                                        // Writes status 2 into the same index of the stored
                                        // commonItemList, saves the new template string through
                                        // thirdUpdateCard, and reports the change as
                                        // "unselectAction".
                                        BackgroundExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
													HomeCardDBService CardDbService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());

                                                    JSONObject obj = mCardData.getTemplateDataJsonObj();
                                                    JSONArray itemLists = obj.getJSONArray(commonItemListKey);
                                                    for (int i = 0; i < itemLists.length(); i++) {
                                                        JSONObject itemObj = itemLists.getJSONObject(i);
                                                        // Only the entry at this tile's position is changed.
                                                        // If the stored array is shorter, nothing in it
                                                        // changes, but the card is still saved and the
                                                        // message still sent.
                                                        if (i == position) {
                                                            itemObj.put(buttonStatusKey, 2);
                                                            break;
                                                        }
                                                    }
                                                    obj.put(commonItemListKey, itemLists);
                                                    mCardData.templateData = obj.toString();

                                                    CardDbService.thirdUpdateCard(mCardData, false, "from_default_home");

                                                    sendSyncUpMessage(selectedItem, "unselectAction");
                                                } catch (Exception e) {
                                                    SocialLogger.error("cawd", e);
                                                }
                                            }
                                        });
                                    }
                                    break;
                                }
                                case 2: {
                                    if (position < items.size()) {
                                        items.get(position).buttonStatus = 1;
                                        final CardItem2 selectedItem = items.get(position);
                                        adapter.notifyDataSetChanged();

                                        // The mirror of the status 1 case: status 1 is stored and
                                        // the change is reported as "selectAction".
                                        BackgroundExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
													HomeCardDBService CardDbService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());

                                                    JSONObject obj = mCardData.getTemplateDataJsonObj();
                                                    JSONArray itemLists = obj.getJSONArray(commonItemListKey);
                                                    for (int i = 0; i < itemLists.length(); i++) {
                                                        JSONObject itemObj = itemLists.getJSONObject(i);
                                                        if (i == position) {
                                                            itemObj.put(buttonStatusKey, 1);
                                                            break;
                                                        }
                                                    }
                                                    obj.put(commonItemListKey, itemLists);
                                                    mCardData.templateData = obj.toString();

                                                    CardDbService.thirdUpdateCard(mCardData, false, "from_default_home");

                                                    sendSyncUpMessage(selectedItem, "selectAction");
                                                } catch (Exception e) {
                                                    SocialLogger.error("cawd", e);
                                                }
                                            }
                                        });
                                    }
                                    break;
                                }
                                default:
									break;
                            }

                        }
                    });

					// Removes the tile from the list and redraws, which rebinds the listeners so
					// the positions they capture match the shortened list. The background step
					// rebuilds commonItemList without that index.
					holder.removeButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SocialLogger.info("cawd", "BuyRecomend:Item Remove " + position);
							if (position < items.size()) {
								final CardItem2 selectedItem = items.get(position);
								items.remove(position);
								adapter.notifyDataSetChanged();
								BackgroundExecutor.execute(new Runnable() {
									@Override
									public void run() {
										try {
											HomeCardDBService CardDbService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());

											JSONObject obj = mCardData.getTemplateDataJsonObj();
											JSONArray itemLists = obj.getJSONArray("commonItemList");
											JSONArray newLists = new JSONArray();
											for (int i = 0; i < itemLists.length(); i++) {
												JSONObject itemObj = itemLists.getJSONObject(i);
												if (i != position) {
													newLists.put(itemObj);
												}
											}
											obj.put("commonItemList", newLists);
											// If no regular tiles remain, the whole card is
											// deleted by its client id instead of being saved.
											if (newLists.length() == 0) {
												CardDbService.deleteCard(
														mCardData.clientCardId);
											} else {
												mCardData.templateData = obj.toString();
												CardDbService.thirdUpdateCard(mCardData, false, "from_default_home");
											}
											// Sends the same payload as sendSyncUpMessage, with
											// the action type "ignoreAction".
											if (selectedItem != null) {
												LongLinkSyncService longLinkSyncServiceExt = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
												SyncUpMessage upMessage = new SyncUpMessage();
												upMessage.sendTime = 0;
												upMessage.expireTime = 0;
												upMessage.bizId = "" + System.currentTimeMillis() + "_" + BaseHelperUtil.obtainUserId();
												upMessage.biz = "UP-CFS-CARDOPERATE";
												try {
													JSONObject syncUpJsonObject = new JSONObject();
													syncUpJsonObject.put("itemExt", selectedItem.itemExt);
													syncUpJsonObject.put("actionType", "ignoreAction");
													syncUpJsonObject.put("dtLogMonitor", dtLogMonitor);
													syncUpJsonObject.put("bizLogMonitor", bizLogMonitor);
													syncUpJsonObject.put("contentType", mCardData.getContentTypes());
													syncUpJsonObject.put("contentSource", mCardData.getContentSource());
													syncUpJsonObject.put("syncBizType", syncBizType);
													upMessage.msgData = syncUpJsonObject.toString();
													longLinkSyncServiceExt.sendSyncMsg(upMessage);
													SocialLogger.info("cawd", "BuyRecommend: Sync up msg=" + upMessage);
												} catch (Exception e) {
													SocialLogger.error("cawd", e);
												}
											}

										} catch (Exception e) {
											SocialLogger.error("cawd", e);
										}
									}
								});
							}
						}
					});

					// For template biz024, the event listener gets the click first and can consume
					// it by returning true. Otherwise the tap jumps to the tile's clickAction.
					cView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mEventListener != null) {
								if (TextUtils.equals("biz024", mCardData.templateId)) {
									if (mEventListener.onSubViewEventTrigger(mCardData, "id_024_list", item.clickAction)) {
										return;
									}
								}
							}
							BaseCardRouter.jump(mCardData, item.clickAction);
						}
					});

					// Screen readers announce the title followed by the subtitle.
					cView.setContentDescription("" + holder.title.getText() + holder.bottomDesc.getText());

					// A show event is logged every time a regular tile is bound, including rebinds
					// after scrolling or a redraw. Content fields are added only when itemExt is
					// valid JSON.
					Map<String, String> paramMap = new HashMap<String, String>();
					SocialLogUtil.putBizLogMonitorValue(bizLogMonitor, paramMap);
					paramMap.put("DT_LOG_MONITOR", dtLogMonitor);
					if (!TextUtils.isEmpty(item.itemExt)) {
						try {
							JSONObject itemExtObj = new JSONObject(item.itemExt);
							paramMap.put("CONTENT_IDS", itemExtObj.optString("contentId"));
							paramMap.put("CONTENT_TYPES", itemExtObj.optString("contentType"));
							paramMap.put("CONTENT_SOURCES", itemExtObj.optString("contentSource"));
						} catch (Exception e) {
							SocialLogger.error("cawd", e);
						}
					}
					SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "show", "UC-WORTHBUY-0", null, paramMap);
				}
			} catch (Exception e1) {
				SocialLogger.error("cawd", e1);
			}

			return cView;
		}

		/**
		 * Caches a tile's child views in the view's tag, so recycled views skip the lookups.
		 */
		final class ItemViewHolder {
			View container;
			APImageView image;
			APTextView bottomDesc;
			APTextView title;
			APTextView button;
			APImageView removeButton;
			APImageView moreImage;
			APTextView jumpButton;
		}
	}

    /**
     * Shared by every more tile image. It jumps to the more action taken from the last bind.
     */
    private OnClickListener moreClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
            BaseCardRouter.jump(mCardData, moreClickAction);
			SocialLogger.info("cawd", "BuyRecomend:More Item Click action=" + moreClickAction);
		}
	};
}
