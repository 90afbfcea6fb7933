/*
 * Shows a card holding a horizontally scrolling list of recommended feed items, and logs which
 * items are shown or scrolled into view. bindData parses the template's "itemList" into FeedItem
 * objects in the shared items list and records in contentFlags which optional parts any item has.
 * refreshView notifies the adapter, restores the saved scroll position and sets the list margins.
 * FeedAdapter.getView reads items and contentFlags to render each row and logs a "show" event.
 * ScrollListener saves the scroll position into the card's processed data and logs newly revealed
 * items. bindData writes into scrollListener, so inflateLayout must have run before it.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.HtmlUtils;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcardwidget.view.MediaImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialFeedsRecommend extends BaseCardView {
    /**
     * These sizes are in dp and are turned into pixels with HtmlUtils.dp2Px. Thumbnails are 85 by
     * 85, and a lone image is 170 wide and 85 high.
     */
    final int thumbWidth = 85;
    final int thumbHeight = 85;
    final int singleImageSize = 170;

    private AUHorizontalListView buyList;
    private FeedAdapter adapter;
    private ScrollListener scrollListener;
    private List<FeedItem> items;
    private Drawable defaultLogo;

    final String itemListKey = "itemList";
    private String bizLogMonitor; // 默认埋点
    private String dtLogMonitor; // 默认埋点

    /**
     * Bit flags that are ORed into contentFlags, one for each optional part that at least one item
     * of the current card contains.
     */
    private final int flagNone = 0x00;
    private final int flagContent = 0x01;
    private final int flagImages = 0x02;
    private final int flagCounts = 0x04;

    /**
     * Reset on every bindData call. getView uses it so that an item missing content or images
     * keeps that space (INVISIBLE) when another item has it, which lays the items out alike.
     */
    private int contentFlags = flagNone;
    /**
     * 缓存ProcessedData中的position
     */
    private static final int CARD_DATA_PROCESSED_INDEX = 4;
    /**
     * 缓存ProcessedData中某项子view的left
     */
    private static final int CARD_DATA_PROCESSED_LEFT = 5;

    /**
     * One parsed entry of "itemList". title and content stay null when their strings are empty,
     * and getView uses that null to hide the view.
     */
    private final class FeedItem {
        String logoUrl;
        Spanned title;
        Spanned content;
        long createTime;
        String recommendDesc;
        List<String> imgList;
        int imgType;
        int totalImgCount;
        int praiseCount;
        int commentCount;
        int rewardCount;

        String action;
        String itemExt;
    }


    private final class FeedAdapter extends BaseAdapter {
        public final FeedItem getFeedItem(int position) {
            // A position at or past the end yields null instead of throwing.
            return items != null && position < items.size() ? items.get(position) : null;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getFeedItem(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView,
                                  ViewGroup parent) {
            // Standard holder pattern: a recycled convertView already carries its ViewHolder in
            // its tag, so lookups happen only on first inflation.
            ViewHolder holder = null;
            View contentView = convertView;

            try {
                if (contentView != null) {
                    holder = (ViewHolder) contentView.getTag();
                } else {
                    contentView = View.inflate(mContext, R.layout.card_recommend_feeds_item, null);
                    holder = new ViewHolder();
                    holder.logoView = (APImageView) contentView.findViewById(R.id.imgLogo);
                    holder.titleView = (APTextView) contentView.findViewById(R.id.tvTitle);
                    holder.subTitleView = (APTextView) contentView.findViewById(R.id.tvSubTitle);
                    holder.dateView = (APTextView) contentView.findViewById(R.id.tvDate);
                    holder.contentView = (APTextView) contentView.findViewById(R.id.tvContent);
                    holder.imageContainer = (APLinearLayout) contentView.findViewById(R.id.ll_img_container);
                    holder.bottomPanel = contentView.findViewById(R.id.ll_bottom_panel);
                    holder.praiseView = (APTextView) contentView.findViewById(R.id.tvPraise);
                    holder.commentView = (APTextView) contentView.findViewById(R.id.tvComment);
                    holder.rewardView = (APTextView) contentView.findViewById(R.id.tvReward);

                    //支持表情
                    holder.titleView.setSupportEmoji(true);
                    holder.titleView.setSupportEmotion(true);
                    holder.contentView.setSupportEmoji(true);
                    holder.contentView.setSupportEmotion(true);
                    contentView.setTag(holder);
                }

                final Context context = getContext();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int firstPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
                int lastPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
                int middlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
                // Only the first item gets left padding (12dp). The last gets 12dp on the right
                // and all others 10dp, so neighbours sit 10dp apart. With three items: item 0 has
                // 12 left and 10 right, item 1 has 10 right, item 2 has 12 right.
                contentView.setPadding((position == 0) ? firstPadding : 0, 0,
                        (position == getCount() - 1) ? lastPadding : middlePadding, 0);

                final FeedItem item = getFeedItem(position);

                //logo图
                ViewCompat.setImportantForAccessibility(holder.imageContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ViewCompat.setImportantForAccessibility(holder.logoView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                int len = getResources().getDimensionPixelSize(R.dimen.top_bar_head_size);
                DisplayImageOptions logoOption = new DisplayImageOptions.Builder().width(len).height(len).showImageOnLoading(defaultLogo).aliasPath(null)
                        .imageScaleType(CutScaleType.SMART_CROP)
                        .build();
                loadImage(item.logoUrl, holder.logoView, logoOption, mImgCallback, "AlipayHome");

                if (item.title != null) {
                    holder.titleView.setText(item.title);
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                // A positive createTime shows a relative date and hides the subtitle. Otherwise
                // recommendDesc is shown as the subtitle when it is non-empty. optLong gives 0 for
                // a missing key, which takes the subtitle path.
                if (item.createTime > 0) {
                    String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), item.createTime);
                    holder.dateView.setText(timeString);
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.dateView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.recommendDesc)) {
                        holder.subTitleView.setText(item.recommendDesc);
                        holder.subTitleView.setVisibility(View.VISIBLE);
                    } else {
                        holder.subTitleView.setVisibility(View.GONE);
                        
                    }
                }
                //卡片中没有content内容，隐藏
                if (item.content != null) {
                    holder.contentView.setText(item.content);
                    holder.contentView.setVisibility(View.VISIBLE);
                } else if ((contentFlags & flagContent) == flagContent) {
                    holder.contentView.setVisibility(View.INVISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }
                // 单个图片和多个图片（九宫格）使用同一排布
                int childWidth = HtmlUtils.dp2Px(thumbWidth);
                int childHeight = HtmlUtils.dp2Px(thumbHeight);
                if (item.imgList != null && item.imgList.size() > 0) {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    int realImgCount = item.totalImgCount;
                    int imgCount = item.imgList.size();
                    //只有1张图片时单独处理宽度
                    if (imgCount == 1) {
                        childWidth = HtmlUtils.dp2Px(singleImageSize);
                    }
                    // At most three images are drawn. realImgCount keeps the full total for the
                    // overlay count.
                    if (imgCount > 3) {
                        imgCount = 3;
                    }

                    int childViewCount = holder.imageContainer.getChildCount();

                    int i = 0;

                    for (; i < imgCount; ++i) {
                        String imgUrl = item.imgList.get(i);
                        MediaImageView child = null;

                        // A recycled row may hold children from an earlier item. They are reused,
                        // with their size reset, because the earlier item may have used the wider
                        // single-image width. Reused children keep the margins they were created
                        // with.
                        if (i < childViewCount) {
                            // reuse
                            child = (MediaImageView) holder.imageContainer.getChildAt(i);
                            if (child != null && child.getLayoutParams() != null) {
                                child.setVisibility(View.VISIBLE);
                                child.getLayoutParams().height = childHeight;
                                child.getLayoutParams().width = childWidth;
                            }
                        } else {
                            // create new childview
                            child = new MediaImageView(mContext);
                            child.setFocusable(false);
                            child.setClickable(false);
                            // 第一个不设Margin，其他Margin均为左3
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(childWidth, childHeight);
                            // Only new children after the first get a 3dp left gap.
                            if (i > 0) {
                                lp.setMargins(HtmlUtils.dp2Px(3), 0, 0, 0);
                            }
                            holder.imageContainer.addView(child, lp);
                        }

                        DisplayImageOptions options = new DisplayImageOptions.Builder().width(childWidth).height(childHeight).showImageOnLoading(mDefaultLoadDrawable).imageScaleType(CutScaleType.SMART_CROP).build();
                        loadImage(imgUrl, child.getImageView(), options, mImgCallback, "AlipayHome");

                        //imgType为0时在最后一张图上显示剩余图片数
                        if (item.imgType == 0) {
                            child.setMediaMode(false);
                            if (i == imgCount - 1 && realImgCount > i + 1) {
                                child.setNum(realImgCount - i - 1);
                            } else {
                                child.setNum(0);
                            }
                        } else {
                            child.setMediaMode(true);
                        }

                    }

                    // Leftover children from a longer earlier item are hidden, not removed, so
                    // they can be reused later.
                    if (i < childViewCount) {
                        for (; i < childViewCount; ++i) {
                            View child = holder.imageContainer.getChildAt(i);
                            child.setVisibility(View.GONE);
                        }
                    }
                } else if ((contentFlags & flagImages) == flagImages) {
                    if (holder.imageContainer.getChildCount() == 0) {
                        // create new childview
                        MediaImageView child = new MediaImageView(mContext);
                        child.setFocusable(false);
                        child.setClickable(false);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(childWidth, childHeight);
                        holder.imageContainer.addView(child, lp);
                    }
                    holder.imageContainer.setVisibility(View.INVISIBLE);
                } else {
                    holder.imageContainer.setVisibility(View.GONE);
                }
                //底部统计数据不显示
                holder.bottomPanel.setVisibility(View.GONE);

                // 点击跳转
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        BaseCardRouter.jump(mCardData, item.action);
                    }
                });

                //无障碍
                contentView.setContentDescription(holder.titleView.getText() + "" + holder.contentView.getText());

                //埋点
                Map<String, String> exts = new HashMap<>();
                SocialLogUtil.putBizLogMonitorValue(bizLogMonitor, exts);
                exts.put("DT_LOG_MONITOR", dtLogMonitor);
                // itemExt must be a JSON object. If parsing fails, the error is logged and the
                // three content keys are left out.
                if (!TextUtils.isEmpty(item.itemExt)) {
                    try {
                        JSONObject jsonObject = new JSONObject(item.itemExt);
                        exts.put("CONTENT_IDS", jsonObject.optString("contentId"));
                        exts.put("CONTENT_TYPES", jsonObject.optString("contentType"));
                        exts.put("CONTENT_SOURCES", jsonObject.optString("contentSource"));
                    } catch (Exception e) {
                        SocialLogger.error("cawd", e);
                    }
                }
                SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "show", "UC-WORTHBUY-0", null, exts);

            } catch (Exception e) {
                // Any failure while binding is logged, and the row is returned as far as it was
                // bound.
                SocialLogger.error("cawd", e);
            }
            return contentView;
        }

		final class ViewHolder {
            APImageView logoView;
            APTextView titleView;// 标题
            APTextView subTitleView;// 描述
            APTextView dateView;// 日期
			APTextView contentView;
            APLinearLayout imageContainer;
			View bottomPanel;
			APTextView praiseView;
			APTextView commentView;
			APTextView rewardView;
		}
	}
    
	/**
	 * @description: 滚动埋点
	 */
	private final class ScrollListener implements AUHorizontalListView.OnScrollListener {
		/**
		 * Captured when scrollState becomes 1 and compared when it becomes 0, to find which items
		 * a scroll revealed.
		 */
		private int scrollStartLast = 0;
		private int scrollStartFirst = 0;
        /**
         * Set by bindData to the card currently bound. Nothing is saved or logged while it is
         * null.
         */
        BaseCard card = null;

		@Override
		public final void onScroll(AUHorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
        public final void onScrollStateChanged(AUHorizontalListView absListView, int scrollState) {
            if (scrollState == 1) {
				scrollStartLast = buyList.getLastVisiblePosition();
                scrollStartFirst = buyList.getFirstVisiblePosition();
            } else if (scrollState == 0) {
                if (card != null && absListView.getCount() > 0) {
                    // Stores the first visible position and the left edge of its view, so
                    // refreshView can restore the exact offset when the card is bound again.
                    card.putProcessedData(CARD_DATA_PROCESSED_INDEX, absListView.getFirstVisiblePosition());
                    card.putProcessedData(CARD_DATA_PROCESSED_LEFT, absListView.getChildAt(0).getLeft());
                }
                if (card != null) {
                    Map<String, String> exts = new HashMap<>();
                    SocialLogUtil.putBizLogMonitorValue(card.getTemplateDataJsonObj(), exts);

                    int last = buyList.getLastVisiblePosition();
                    // No slide event is logged when the last visible position did not change.
                    if (scrollStartLast != last) {
                        // Both positions must be inside the adapter's range before items are read
                        // by index.
                        if (scrollStartLast < adapter.getCount() && last < adapter.getCount()) {
                            String ids = "";
                            String types = "";
                            String sources = "";
                            boolean hasEntry = false;
                            if (last > scrollStartLast) {
                                // 上报右侧新出现的项
                                for (int i = scrollStartLast + 1; scrollStartLast + 1 < buyList.getCount() && i < last + 1; ++i) {
                                    if (!TextUtils.isEmpty(adapter.getFeedItem(i).itemExt)) {
                                        // A "|" goes before every entry after the first. Items
                                        // with an empty itemExt are skipped and add no separator.
                                        if (hasEntry) {
                                            ids += "|";
                                            types += "|";
                                            sources += "|";
                                        }
                                        hasEntry = true;
                                        try {
                                            JSONObject jsonObject = new JSONObject(adapter.getFeedItem(i).itemExt);
                                            ids += jsonObject.optString("contentId");
                                            types += jsonObject.optString("contentType");
                                            sources += jsonObject.optString("contentSource");
                                        } catch (Exception e) {
                                            SocialLogger.error("cawd", e);
                                        }
                                    }
                                }
                            } else {
                                // 上报左侧新出现的项
                                int first = buyList.getFirstVisiblePosition();
                                // Scrolling left reports the items from the new first visible
                                // position up to the old one. For example, old first 3 and new
                                // first 1 report items 1 and 2.
                                for (int i = first; i < scrollStartFirst; ++i) {
                                    if (!TextUtils.isEmpty(adapter.getFeedItem(i).itemExt)) {
                                        if (hasEntry) {
                                            ids += "|";
                                            types += "|";
                                            sources += "|";
                                        }
                                        hasEntry = true;
                                        try {
                                            JSONObject jsonObject = new JSONObject(adapter.getFeedItem(i).itemExt);
                                            ids += jsonObject.optString("contentId");
                                            types += jsonObject.optString("contentType");
                                            sources += jsonObject.optString("contentSource");
                                        } catch (Exception e) {
                                            SocialLogger.error("cawd", e);
                                        }
                                    }
                                }
                            }
                            // These keys are sent even when empty, for example when no revealed
                            // item had an itemExt.
                            exts.put("CONTENT_IDS", ids);
                            exts.put("CONTENT_TYPES", types);
                            exts.put("CONTENT_SOURCES", sources);
                            exts.put("DT_LOG_MONITOR", dtLogMonitor);
                            SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "slide", "UC-WORTHBUY-0", null, exts);
                        }
                    }
                }
            }
        }
	}

	public SocialFeedsRecommend(Context context) {
		super(context);
	}

	@Override
	public void bindData(BaseCard card, BaseMenuRouter menuRouter,
                         CardDataChangedListener cardDataChangedListener,
                         RelationProcessor relationProcessor) {
        // This needs scrollListener from inflateLayout. Giving it the card lets scroll positions
        // be saved to this card's processed data.
        scrollListener.card = card;
		JSONObject content = card.getTemplateDataJsonObj();
        // The same list is cleared rather than replaced, because the adapter reads this field
        // directly.
        if (items == null) {
            items = new ArrayList<FeedItem>();
		} else {
            items.clear();
		}
        contentFlags = flagNone;
		try {
            JSONArray itemList = content.optJSONArray(itemListKey);
			if (itemList != null) {
                for (int i = 0; i < itemList.length(); i++) {
					// getJSONObject throws on a non-object element. The outer catch then stops
					// parsing, keeps the items parsed so far and skips the action and monitor
					// fields below.
					JSONObject itemObj = itemList.getJSONObject(i);

                    FeedItem feedItem = new FeedItem();
                    feedItem.action = itemObj.optString("action");
                    feedItem.logoUrl = itemObj.optString("logo");
                    String title = itemObj.optString("title");
                    if (!TextUtils.isEmpty(title)) {
                        // Non-empty text becomes a Spanned, using the relation map when a
                        // processor is given. netImageCallback lets images that load later trigger
                        // refreshView.
                        feedItem.title = RichTextManager.getInstance().getSpannedString(title,
                                (relationProcessor == null) ? null : relationProcessor.getRelationMap(), netImageCallback);
                    }

                    String content2 = itemObj.optString("content");
                    if (!TextUtils.isEmpty(content2)) {
                        feedItem.content = RichTextManager.getInstance().getSpannedString(content2,
                                (relationProcessor == null) ? null : relationProcessor.getRelationMap(), netImageCallback);
                    }
                    feedItem.createTime = itemObj.optLong("createTime");
                    feedItem.recommendDesc = itemObj.optString("recommendDesc");
					feedItem.itemExt = itemObj.optString("itemExt");

                    feedItem.imgType = itemObj.optInt("imgType");
                    feedItem.totalImgCount = itemObj.optInt("totalImgCount");
                    feedItem.praiseCount = itemObj.optInt("praiseCount");
                    feedItem.commentCount = itemObj.optInt("commentCount");
                    feedItem.rewardCount = itemObj.optInt("rewardCount");

                    // The list stays null when the key is absent. An empty array gives an empty
                    // list, and both count as having no images.
                    JSONArray imgArray = itemObj.optJSONArray("imgList");
					if (imgArray != null) {
                        feedItem.imgList = new ArrayList<String>();
						for (int j = 0; j < imgArray.length(); j++) {
                            feedItem.imgList.add(imgArray.optString(j));
						}
					}
                    items.add(feedItem);
                    //统计
                    if (feedItem.content != null) {
                        contentFlags |= flagContent;
                    }
                    if (feedItem.imgList != null && feedItem.imgList.size() > 0) {
                        contentFlags |= flagImages;
                    }
                    if (feedItem.praiseCount > 0 || feedItem.commentCount > 0 || feedItem.rewardCount > 0) {
                        contentFlags |= flagCounts;
                    }
				}
			}
            // The whole-card action and the log monitor values are read only after the items have
            // parsed without error.
            setWholeAction(content.optString("action"));
			dtLogMonitor = content.optString("dtLogMonitor");
            bizLogMonitor = content.optString("bizLogMonitor");

		} catch (Exception e) {
			SocialLogger.error("cawd", e);
		}
	}

    @Override
    protected void forceRefreshView() {

    }

	@Override
	protected void inflateLayout(Context context) {
        // The adapter and listener are created once for the life of the view. Later data arrives
        // through the items field and notifyDataSetChanged.
        final View contentView = inflate(context, R.layout.card_recommend_buy, this);
        buyList = (AUHorizontalListView) contentView.findViewById(R.id.buy_list);
        buyList.setSelector(R.drawable.transparent);

        // Used as the loading placeholder for every item logo.
        defaultLogo = ResourcesCompat.getDrawable(getResources(), R.drawable.logo_default, null);

        adapter = new FeedAdapter();
        buyList.setAdapter(adapter);
        scrollListener = new ScrollListener();
        buyList.setOnScrollListener(scrollListener);
	}

    @Override
	public void refreshView() {
        if (adapter != null) {
            // The adapter is notified first so the list has the current item count before the
            // position is restored.
            adapter.notifyDataSetChanged();
		}
        // Restores the offset saved by ScrollListener. If a stored value is not an Integer, the
        // error is logged and 0 is used. With nothing saved, the list returns to its start so a
        // reused view does not keep another card's scroll.
        if (mCardData.getProcessedData(CARD_DATA_PROCESSED_INDEX) != null) {
            int index = 0;
            int left = 0;
            try {
                index = (Integer) mCardData.getProcessedData(CARD_DATA_PROCESSED_INDEX);
                if (mCardData.getProcessedData(CARD_DATA_PROCESSED_LEFT) != null) {
                    left = (Integer) mCardData.getProcessedData(CARD_DATA_PROCESSED_LEFT);
                }
            } catch (Exception e) {
                SocialLogger.error("cawd", e);
            }
            buyList.setSelectionFromOffset(index, left);
		} else {
            buyList.setSelectionFromOffset(0, 0);
		}

        try {
            // The top margin is always 6dp. The 12dp bottom margin is added only when the card has
            // no bottom operation panel.
            MarginLayoutParams fParams = (MarginLayoutParams) buyList.getLayoutParams();
            if (fParams != null) {
                if (mCardData.hasBottomOperationPanel()) {
                    fParams.setMargins(0, HtmlUtils.dp2Px(6), 0, 0);
                } else {
                    fParams.setMargins(0, HtmlUtils.dp2Px(6), 0, HtmlUtils.dp2Px(12));
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
	}

    private RichTextManager.OnNetImageLoadCallBack netImageCallback = new RichTextManager.OnNetImageLoadCallBack() {
        @Override
        public final void loaded(String string) {
            // refreshView touches views, so a callback off the main thread is posted to the UI
            // thread instead of refreshing directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                refreshView();
            } else {
                post(new Runnable() {
                    @Override
                    public final void run() {
					refreshView();
				}
            });
                }
        }
    };
}
