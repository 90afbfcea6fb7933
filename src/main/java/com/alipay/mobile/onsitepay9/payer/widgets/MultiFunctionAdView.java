/*
 * Builds the row of entry icons shown on the pay success page. onInit sizes the row, lays it out
 * horizontally, adds default share, group-collect and rating entries, and marks the view ready.
 * Only after that does setItems rebuild the row from up to maxCount server items, choosing each
 * entry's click action by its ext type. render fills the row from IconInfo entries that each open
 * a url. Every entry goes through addIconView, which inflates one icon-and-text cell and appends
 * it.
 */
package com.alipay.mobile.onsitepay9.payer.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告模块
 * 
 */
public class MultiFunctionAdView extends LinearLayout {
	public static final String	TYPE_AA					= "aa";																	// 群收款
	public static final String	TYPE_SHARE				= "share";																// 分享
	/**
	 * Types are compared ignoring case against an item's ext "type"; "invoice" has no branch in
	 * setItems, so such an item is shown as a generic entry.
	 */
	public static final String	TYPE_FAPIAO				= "invoice";															// 发票
	public static final String	TYPE_RATE				= "star";																// 评论

	public static final String	TAG						= "MultiFunctionAdView";

	Context						mContext;
	/**
	 * View handed to the share menu on click; onInit stores it after adding the share cell, which
	 * works because the listener reads it only when clicked.
	 */
	View						shareView;

	/**
	 * Cap on cells per row for both setItems and render: with 5 items only the first 3 are shown.
	 */
	private int					maxCount				= 3;
	/**
	 * Set true only by onInit; until then setItems leaves the row alone and returns false.
	 */
	boolean						mInited					= false;

	public MultiFunctionAdView(Context context) {
		this(context, null);
	}

	public MultiFunctionAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiFunctionAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mInited = false;
	}

	/**
	 * Server-given entry for setItems; its type, desc and share title live in ext, and the getters
	 * return null for an absent key.
	 */
	public static final class AdItem {
		public String			title;
		public String			icon;
		public String			schema;
		public Map<String, String>	ext	= new HashMap<String, String>();

		public final String getType() {
			return ext.get("type");
		}

		public final String getDesc() {
			return ext.get("desc");
		}

		public final String getShareTitle() {
			return ext.get("share_title");
		}
		
		@Override
		public final String toString() {
			return String.format("title: %s, icon %s, schema %s, ext: %s", title, icon, schema, ext);
		}
	}

	/**
	 * 向adview添加一个分享的入口
	 * 
	 * @param item
	 */
	/**
	 * One entry of the pay success page's function space (a space object): its title, icon, the
	 * url a click opens, and its ext values (type, desc); the getters return null for an absent key.
	 */
	public static final class IconInfo {
		public String			title;
		public String			icon;
		public String			actionUrl;
		public Map<String, String>	ext	= new HashMap<String, String>();

		public final String getType() {
			return ext.get("type");
		}

		public final String getDesc() {
			return ext.get("desc");
		}

		@Override
		public final String toString() {
			return String.format("title: %s, icon %s, actionUrl %s, ext: %s", title, icon, actionUrl, ext);
		}
	}

	/**
	 * Shows the function entries, at most maxCount, in the given order: each an icon with its
	 * title that opens its actionUrl.
	 */
	public void render(IconInfo[] items) {
		// Clearing first makes a repeated call replace the cells rather than append; items must
		// not be null.
		removeAllViews();
		for (int i = 0; i < Math.min(items.length, maxCount); ++i) {
			final IconInfo item = items[i];
			// The cell is added with no drawable, and the icon url is then loaded into its image
			// view by the image service.
			ImageView imgView = (ImageView) addIconView(null, item.title, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ServiceLocator.openUrl(item.actionUrl);
				}
			}).findViewById(OnsitePayResources.IdRes2.image);
			ServiceLocator.getImageService().loadImage(item.icon, imgView, null);
		}
	}

	/**
	 * Adds the built-in share cell; a click opens the share menu for item over shareView, and each
	 * call logs one show event.
	 */
	private void initShare(final AdItem item, final String triggerId) {
		LoggerFactory.getTraceLogger().debug(TAG, "init share with " + item);
		addIconView(getResources().getDrawable(OnsitePayResources.DrawableRes2.icon_share), getResources().getString(OnsitePayResources.StringRes2.share),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ShareHelper2.showSharePopMenu(mContext, shareView, item);
					}
				});
		BehaviorLogUtil.logClick("UC-DMF-20160413-2", "ospShowShare", triggerId, "-", "-");
	}

	/**
	 * 向adview里添加评分的入口
	 * 
	 * @param item
	 */
	private void initRating(final AdItem item, final String triggerId, final String objectId) {
		LoggerFactory.getTraceLogger().debug(TAG, "init rating with" + item);
		addIconView(getResources().getDrawable(OnsitePayResources.DrawableRes2.icon_rating), getResources().getString(OnsitePayResources.StringRes2.rating_text),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ShareHelper2.openRatingPage(item.schema, triggerId, "0", objectId);
					}
				});
		BehaviorLogUtil.logClickWithLevel("UC-DMF-20160413-1", "ospShowPromotion", triggerId, "-", "-", 1);
	}

	/**
	 * 向adview里添加群收款的icon
	 * 
	 * @param item
	 */
	private void initAa(final AdItem item, final String pmoney, final String triggerId) {
		LoggerFactory.getTraceLogger().debug(TAG, "init aa with " + item);
		addIconView(getResources().getDrawable(OnsitePayResources.DrawableRes2.icon_aa), getResources().getString(OnsitePayResources.StringRes2.aa_text),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ShareHelper2.openCreateTradePage(pmoney, triggerId);
					}
				});
		BehaviorLogUtil.logClickWithLevel("UC-DMF-20160413-3", "ospShowAA", triggerId, "-", "-", 1);	}

	/**
	 * Releases the share listener that ShareHelper2 holds.
	 */
	public void cleanUp() {
		ShareHelper2.clearShareListener();
	}

	/**
	 * 初始化支付成功后的ad view。
	 * 
	 * @param pmoney:收款金额(用于群收款)
	 * @param shareView:分享时的截图
	 */
	public void onInit(String pmoney, View shareView, String triggerId, String objectId) {
		// Layout params must already be set, for example by a parent, or this throws; width -1 is
		// MATCH_PARENT and height is 98dp.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = -1;
		params.height = DensityUtil.dip2px(mContext, 98);
		setLayoutParams(params);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Default entries use empty AdItems, so their ext is empty; they appear in the order
		// share, group collect, rating.
		initShare(new AdItem(), triggerId);
		initAa(new AdItem(), pmoney, triggerId);
		initRating(new AdItem(), triggerId, objectId);
		mInited = true;
		this.shareView = shareView;
	}

	/**
	 * 设置广告模块下面的icon，最多只显示3个，参数顺序决定显示的顺序
	 * 
	 * @param items
	 */
	public boolean setItems(AdItem[] items, String pmoney, String triggerId, String objectId) {
		// Returns true once the row is rebuilt, even for an empty array.
		boolean setSuccess = false;
		if (mInited) {
			removeAllViews();
			for (int i = 0; i < Math.min(items.length, maxCount); ++i) {
				// A null or unlisted type never matches, so such items fall through to the generic
				// branch.
				if (TYPE_AA.equalsIgnoreCase(items[i].getType()))
					initAa(items[i], pmoney, triggerId);
				else if (TYPE_SHARE.equalsIgnoreCase(items[i].getType()))
					initShare(items[i], triggerId);
				else if (TYPE_RATE.equalsIgnoreCase(items[i].getType()))
					initRating(items[i], triggerId, objectId);
				else {
					final AdItem item = items[i];
					LoggerFactory.getTraceLogger().debug(TAG, "init unknow icon for " + item);
					// Generic entry: a click logs the schema and hands it to the scheme service as
					// a Uri.
					ImageView imgView = (ImageView) addIconView(null, item.title, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							BehaviorLogUtil.logClick("UC-DMF-20151208-5", "OSPSuccOtherClick", item.schema, "-", "-");
							ServiceLocator.getSchemeService().process(Uri.parse(item.schema));
						}
					})
							.findViewById(OnsitePayResources.IdRes2.image);
					ServiceLocator.getImageService().loadImage(item.icon, imgView, null);
					BehaviorLogUtil.logClick("UC-DMF-20160413-4", "ospShowOther", triggerId, item.title, item.schema);
				}
			}
			setSuccess = true;
		}
		return setSuccess;
	}

	private View addIconView(final Drawable icon, final CharSequence text, final OnClickListener listener) {
		// Inflated with no parent, so the layout root's own params are dropped; addView then gives
		// the cell wrap_content (-2) width and height.
		LinearLayout rl = (LinearLayout) LayoutInflater.from(mContext).inflate(OnsitePayResources.LayoutRes2.multifunction_ad_view_icon, null, false);
		((ImageView) rl.findViewById(OnsitePayResources.IdRes2.image)).setImageDrawable(icon);
		((TextView) rl.findViewById(OnsitePayResources.IdRes2.text)).setText(text);
		rl.setOnClickListener(listener);
		addView(rl, -2, -2);
		// 20dp of padding on each side spaces the cells apart in the centered row.
		rl.setPadding(DensityUtil.dip2px(mContext, 20), 0, DensityUtil.dip2px(mContext, 20), 0);
		return rl;
	}
}
