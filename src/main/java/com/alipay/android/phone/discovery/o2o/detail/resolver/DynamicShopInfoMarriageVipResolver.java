/*
 * Binds a shop header template: a paging area made of an optional video page followed by album
 * images, a page indicator, a brand logo, the category row and a single row of clickable special
 * tags. prepare wraps the root view in a ShopInfoHolder, which finds child views by tag, sizes
 * them and installs an MVideoViewPagerAdapter with a scroll listener. resolve then reads the
 * template's JSON item, builds a PageDataItem list for the adapter, wires the indicator and logo,
 * and calls bindShopInfo for the category row and tags. When a swipe settles on a pager whose
 * first page is a video, a local broadcast asks for that video to play or stop. Album exposure is
 * reported once per JSON item through a flag written into that item.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicFlowLayout;
import com.alipay.android.phone.discovery.o2o.detail.widget.MarriageVipVideoPlayView;
import com.alipay.android.phone.o2o.common.view.O2OIndicatorView;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mist resolver whose holder is created once per view by prepare and then rebound with fresh data
 * by resolve.
 */
public class DynamicShopInfoMarriageVipResolver implements IResolver {


	/**
	 * Caches the tagged child views so resolve does not search for them again, and sets up sizes
	 * and the pager when built.
	 */
	public class ShopInfoHolder extends ResolverHolder {

		RelativeLayout video_container;
		ViewPager viewPager;
        O2OIndicatorView indicator;
		View detail_shopName;
		View detail_category_wrap;
		DynamicFlowLayout detail_shop_tags_wrap;

		View popularity_wrap;
		View popularity_desc;
		O2OPopValueView popularity_icon;

		TextView detail_vip_tip;

		ImageView shop_logo;

		/**
		 * Kept so resolve can remove the previous indicator listener before adding a new one;
		 * otherwise each rebind would stack another listener on the pager.
		 */
		ViewPager.OnPageChangeListener indicatorListener;

		public ShopInfoHolder(View view) {
			// The layout must contain views with these tags; the tag row and video container are
			// used right after lookup, so a missing tag would throw here.
			detail_shopName = view.findViewWithTag("detail_shopName");
			shop_logo = (ImageView) view.findViewWithTag("shop_logo");

			detail_category_wrap = view.findViewWithTag("detail_category_wrap");

			detail_shop_tags_wrap = (DynamicFlowLayout) view.findViewWithTag("detail_shop_tags_wrap");
            // One row only, with the width set to the screen width less 81dp; e.g. a 1080px screen
            // at density 3 gives 1080 - 243 = 837px.
            detail_shop_tags_wrap.setLimitRow(1);
            ViewGroup.LayoutParams layoutParams = detail_shop_tags_wrap.getLayoutParams();
            layoutParams.width = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(81);
            detail_shop_tags_wrap.setLayoutParams(layoutParams);
			popularity_wrap = view.findViewWithTag("popularity_wrap");
			popularity_desc = view.findViewWithTag("popularity_desc");
			popularity_icon = (O2OPopValueView) view.findViewWithTag("popularity_icon");

			detail_vip_tip = (TextView) view.findViewWithTag("detail_vip_tip");

			video_container = (RelativeLayout) view.findViewWithTag("video_container");

			//视频区域高度为屏幕宽度的 3/4
			int screenWidnow = (int)view.getContext().getResources().getDisplayMetrics().widthPixels;
			// A 1080px-wide screen gives 1080 * 3 / 4 = 810px of height.
			int videoContainHeight = (int) (screenWidnow * 3 * 1.0f / 4);
			ViewGroup.LayoutParams videoLayoutParams = video_container.getLayoutParams();
			videoLayoutParams.height = videoContainHeight;
			viewPager = (ViewPager) view.findViewWithTag("view_pager");
			MVideoViewPagerAdapter mVideoViewPagerAdapter = new MVideoViewPagerAdapter();
			viewPager.setAdapter(mVideoViewPagerAdapter);
			// Keeps up to five pages on each side alive; with at most six pages, every page index
			// lies within five of any current page.
			viewPager.setOffscreenPageLimit(5);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Updated by onPageScrolled with the index of the leftmost visible page, then read
                // once scrolling goes idle to decide play or stop.
                int currentPos = 0;

                @Override public void onPageScrolled(int i, float v, int i1) {
                    currentPos = i;
                }

                @Override public void onPageSelected(int position) {
                    O2OLog.getInstance().info("DynamicShopInfoMarriageVipResolver", "onPageScrollStateChanged pos = " + position);
                }

                @Override public void onPageScrollStateChanged(int state) { //SCROLL_STATE_IDLE = 0 //SCROLL_STATE_DRAGGING = 1 //SCROLL_STATE_SETTLING = 2
                    // Acting only when the scroll settles means one broadcast per swipe instead of
                    // one per scroll frame.
                    if (state == 0) {
                        O2OLog.getInstance().info("DynamicShopInfoMarriageVipResolver", "onPageScrollStateChanged currentPos = " + currentPos);

                        boolean shouldSendBroadcast = false; //是否需要发送广播进行视频播放停止控制
                        PagerAdapter adapter = viewPager.getAdapter();
                        // resolve only ever places a video at index 0, so checking the first item
                        // is enough to know whether this pager has a video.
                        if (adapter != null && adapter instanceof MVideoViewPagerAdapter) {
                            MVideoViewPagerAdapter mVideoViewPagerAdapter = (MVideoViewPagerAdapter) adapter;
                            List<PageDataItem> mPageDataList = mVideoViewPagerAdapter.getDataList();
                            if (mPageDataList != null && mPageDataList.size() > 0) {
                                PageDataItem firstItem = mPageDataList.get(0);
                                if (firstItem.type == PageDataItem.TYPE_VIDEO) {  //如果第一页是视频页，还需要支持发送播放广播事件
                                    shouldSendBroadcast = true;
                                }
                            }
                        }
                        if (shouldSendBroadcast) {
                            if (currentPos == 0) { //播放第一项视频
                                // The "context" extra carries the hash code of the pager's context
                                // so the message identifies which screen sent it;
                                // LocalBroadcastManager keeps delivery inside the app process.
                                Intent playIntent = new Intent("com.taobao.mobile.dipei.video.play.status");
                                playIntent.putExtra("play", true);
                                playIntent.putExtra("context", viewPager.getContext().hashCode());
                                LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).sendBroadcast(playIntent);
                            } else { //停止播放第一项视频
                                // Any settled position other than 0 means the video page is off
                                // screen, so the same action is sent with play set to false.
                                Intent playIntent = new Intent("com.taobao.mobile.dipei.video.play.status");
                                playIntent.putExtra("play", false);
                                playIntent.putExtra("context", viewPager.getContext().hashCode());
                                LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).sendBroadcast(playIntent);
                            }
                        }
                    }
                }
            });
            indicator = (O2OIndicatorView) view.findViewWithTag("indicator");
		}
	}


	/**
	 * Returns null when no view is given; otherwise a fresh holder that resolve casts back to
	 * ShopInfoHolder.
	 */
	@Override
	public ResolverHolder prepare(View view, Object data) {
		if (view != null) {
			return new ShopInfoHolder(view);
		}
		return null;
	}

	/**
	 * Reads everything from templateContext.data, which must be a JSONObject; "_shopInfo" may be
	 * absent, and the code below copes with a null shopInfo.
	 */
	@Override
	public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
		ShopInfoHolder shopInfoHolder = (ShopInfoHolder) resolverHolder;

		JSONObject kbMistItem = (JSONObject) templateContext.data;
		JSONObject shopInfo = kbMistItem.getJSONObject("_shopInfo");
        // Normally reuses the adapter installed by the holder constructor, so rebinding only swaps
        // its list.
        MVideoViewPagerAdapter mVideoViewPagerAdapter = (MVideoViewPagerAdapter) shopInfoHolder.viewPager.getAdapter();
        if (mVideoViewPagerAdapter == null) {
            mVideoViewPagerAdapter = new MVideoViewPagerAdapter();
        }
        List<PageDataItem> datas = new ArrayList<>();
        String videoPic = kbMistItem.getString("videoPicture");
        String videoUrl = kbMistItem.getString("videoUrl");
        boolean hadVideo = false;
        // A video page needs both a cover picture and a URL; it is always added first, which the
        // pager listener relies on.
        if (!TextUtils.isEmpty(videoPic) && !TextUtils.isEmpty(videoUrl)) {
            PageDataItem videoItem = new PageDataItem();
            videoItem.type = PageDataItem.TYPE_VIDEO;
            videoItem.videoPicture = videoPic;
            videoItem.videoUrl = videoUrl;
            videoItem.data = kbMistItem;
            videoItem.shopInfo = shopInfo;
            datas.add(videoItem);
            hadVideo = true;
        }
        // Caps the pager at six pages in total; e.g. with a video and 8 images the result is 1 + 5
        // = 6 pages, and without a video the first 6 images are used.
        int maxImgs = 6;
        if (hadVideo) { //有视频时，最多拉5张图片
            maxImgs = 5;
        }
        JSONArray imgsArr = kbMistItem.getJSONArray("images");
        if (imgsArr != null && imgsArr.size() > 0) {
            PageDataItem pageDataItem = null;
            for (int i = 0, count = 0; i < imgsArr.size() && count < maxImgs; i++, count++) {
                JSONObject jsonObject = imgsArr.getJSONObject(i);
                // The "imgId" value is passed on as the image address for the album page.
                String imgUrl = jsonObject.getString("imgId");
                pageDataItem = new PageDataItem();
                pageDataItem.type = PageDataItem.TYPE_IMG;
                pageDataItem.data = kbMistItem;
                pageDataItem.shopInfo = shopInfo;
                pageDataItem.imgUrl = imgUrl;
                datas.add(pageDataItem);
            }
        }
        // Replaces the whole page list and notifies the pager, so pages from a previous bind are
        // not kept.
        mVideoViewPagerAdapter.setDataList(datas);
        // With zero or one page the indicator is hidden; otherwise it is reset to the page count
        // with page 0 selected.
        if (datas.size() > 1) { //多页才显示指示器
            shopInfoHolder.indicator.setVisibility(View.VISIBLE);
            shopInfoHolder.indicator.setIndicatorColor(0x4FFFFFFF, Color.WHITE);
            shopInfoHolder.indicator.setCount(datas.size(), 0);
            // Removes the listener from the last bind first so only one listener updates the
            // indicator.
            if (shopInfoHolder.indicatorListener != null) {
                shopInfoHolder.viewPager.removeOnPageChangeListener(shopInfoHolder.indicatorListener);
            }
            shopInfoHolder.indicatorListener = new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int i, float v, int i1) {

                }

                @Override public void onPageSelected(int i) {
                    shopInfoHolder.indicator.setSelection(i);
                }

                @Override public void onPageScrollStateChanged(int i) {

                }
            };
            shopInfoHolder.viewPager.addOnPageChangeListener(shopInfoHolder.indicatorListener);
        } else {
            shopInfoHolder.indicator.setVisibility(View.GONE);
        }

		// 品牌形象图
		int default_shop_logo = RUtils.getResource("com.alipay.android.phone.discovery.o2o", shopInfoHolder.shop_logo.getContext(),
				"@drawable/detail_vip_shop_default");
		// Requests the logo at a 200dp square decode size.
		int imageWidth = CommonUtils.dp2Px(200);
		int imageHeight = CommonUtils.dp2Px(200);
		String logoImageUrl = kbMistItem.getString("logoUrl");
		// A null or empty "logoUrl" falls back to a fixed default image address.
		if (TextUtils.isEmpty(logoImageUrl)) {
			logoImageUrl = "https://gw.alicdn.com/tfs/TB1jLmzqYsrBKNjSZFpXXcXhFXa-200-200.png";
		}
		ImageBrowserHelper.getInstance().bindImage(shopInfoHolder.shop_logo,
				logoImageUrl,
				default_shop_logo, imageWidth, imageHeight, false, "O2O_detail");

		bindShopInfo(kbMistItem, shopInfoHolder);

		// Always returns false after binding.
		return false;
	}

	/**
	 * 绑定商户信息
	 */
	private void bindShopInfo(JSONObject kbMistItem, ShopInfoHolder shopInfoHolder) {

		// The category row is shown when either "priceAverage" or "categoryDesc" is non-empty, and
		// hidden only when both are missing or empty.
		boolean showCategoryWrap = !TextUtils.isEmpty(kbMistItem.getString("priceAverage")) || !TextUtils.isEmpty(kbMistItem.getString("categoryDesc"));
        // Builds a left-to-right two-colour gradient with corner radius 6 for the tip label.
        Drawable vipBgDrawable = CommonShape.build().setColors(GradientDrawable.Orientation.LEFT_RIGHT, 0xFFEFD185, 0xFFDAA54D).setRadius(6).show();
        shopInfoHolder.detail_vip_tip.setBackground(vipBgDrawable);
		shopInfoHolder.detail_category_wrap.setVisibility(showCategoryWrap ? View.VISIBLE : View.GONE);

		// Tags are hidden when the key is missing, holds something other than a JSON array, or
		// holds an empty array.
		if (!kbMistItem.containsKey("specialTags") ||
				!(kbMistItem.get("specialTags") instanceof JSONArray) ||
				kbMistItem.getJSONArray("specialTags").isEmpty()) {
			shopInfoHolder.detail_shop_tags_wrap.setVisibility(View.GONE);
		} else {
			JSONArray specialTags = kbMistItem.getJSONArray("specialTags");
			shopInfoHolder.detail_shop_tags_wrap.setVisibility(View.VISIBLE);
			// Reuses existing children before creating new ones: e.g. 3 children and 5 tags rebind
			// 3 and add 2; 5 children and 2 tags rebind 2 and hide children 4, 3 and 2.
			int childCount = shopInfoHolder.detail_shop_tags_wrap.getChildCount();
			int tagCount = specialTags.size();
			int minCount = Math.min(childCount, tagCount);

			JSONObject shopInfo = kbMistItem.getJSONObject("_shopInfo");
			int index;
			for (index = 0; index < minCount; index++) {
				JSONObject json = specialTags.getJSONObject(index);
				shopInfoHolder.detail_shop_tags_wrap.getChildAt(index).setVisibility(View.VISIBLE);
				// Every child of the tag row is expected to be a TextView, as the views added
				// below are.
				TextView textView = (TextView) shopInfoHolder.detail_shop_tags_wrap.getChildAt(index);
				bindTagView(textView, json, shopInfo);
			}

			// Runs only when there are more children than tags; counting down from the last child
			// hides the surplus.
			for (int hideIndex = childCount - 1; hideIndex >= tagCount; hideIndex--) {
				shopInfoHolder.detail_shop_tags_wrap.getChildAt(hideIndex).setVisibility(View.GONE);
			}

			if (childCount < tagCount) {
				// One wrap-content params object is shared by all tag views added in this pass.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				while (index < tagCount) {
					JSONObject json = specialTags.getJSONObject(index);
					TextView textView = new TextView(shopInfoHolder.detail_shop_tags_wrap.getContext());
					// New tags get the same binding as reused ones, plus a 5dp by 2dp padding and
					// 10dp text to match the layout's own children.
					bindTagView(textView, json, shopInfo);
					textView.setPadding(CommonUtils.dp2Px(5), CommonUtils.dp2Px(2), CommonUtils.dp2Px(5), CommonUtils.dp2Px(2));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
					shopInfoHolder.detail_shop_tags_wrap.addView(textView, layoutParams);
					index++;
				}
			}
		}
	}

	/**
	 * Sets the tag's title, tracking tag, click handler and a rounded grey-bordered background;
	 * the click reads "title" and "url" from the tag JSON.
	 */
	private void bindTagView(TextView textView, final JSONObject json, final JSONObject shopInfo) {
		textView.setText(json.getString("title"));
		SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d2066", textView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isFastClick filters rapid repeat taps so one tap logs and opens the URL once.
				if (!CommonUtils.isFastClick()) {
					Map<String, String> paramMap = new HashMap<>();
					paramMap.put("title", json.getString("title"));
					// With no shop info the click is still logged, with an empty shop id.
					paramMap.put("shopid", shopInfo != null ? shopInfo.getString("shopId") : "");
					SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c81.d2066", paramMap);

					AlipayUtils.executeUrl(json.getString("url"));
				}
			}
		});
        Drawable bgDrawable = CommonShape.build().setRadius(5).setStroke(1, 0xFF999999).show();
        textView.setBackground(bgDrawable);
        textView.setTextColor(0xFF333333);
	}

	/**
	 * Binds one album page image at a 360dp by 200dp decode size and sets its tracking, exposure
	 * report and gallery click.
	 */
	public static void initDetailAlbumImage(final JSONObject data, final JSONObject shopInfo, ImageView imageView, String imgUrl) {
		int defaultImage = RUtils.getResource("com.alipay.android.phone.discovery.o2o", imageView.getContext(),
				"@drawable/default_marriage_icon");
		int imageWidth = CommonUtils.dp2Px(360);
		int imageHeight = CommonUtils.dp2Px(200);
		ImageBrowserHelper.getInstance().bindImage(imageView, imgUrl, defaultImage, imageWidth, imageHeight, false, "O2O_detail");
		SpmMonitorWrap.setViewSpmTag("a13.b43.c7684.d13387", imageView);
		// 每个数据只上报一次曝光
		if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getString("shopId"))
				&& (!data.containsKey("_isExpose") || !data.getBoolean("_isExpose"))) {
			// The flag is written into data, which resolve shares across every page of one item,
			// so exposure is logged once per item rather than once per image.
			data.put("_isExpose", true);
			Map<String, String> paramMap = new HashMap<>();
			paramMap.put("shopid", shopInfo.getString("shopId"));
			SpmMonitorWrap.behaviorExpose(imageView.getContext(), "a13.b43.c7684", paramMap);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// A tap does nothing unless the shop info has a non-empty "shopId"; that id is
				// appended to the gallery scheme.
				if (!CommonUtils.isFastClick() && shopInfo != null && !TextUtils.isEmpty(shopInfo.getString("shopId"))) {
					String shopId = shopInfo.getString("shopId");
					AlipayUtils.goScheme("alipays://platformapi/startapp?appId=20000238&target=merchantGallery&shopId="
							+ shopId);
					Map<String, String> paramMap = new HashMap<>();
					paramMap.put("shopid", shopId);
					SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c7684.d13387", paramMap);
				}
			}
		});
	}

	/**
	 * One pager page: TYPE_IMG uses imgUrl, TYPE_VIDEO uses videoPicture and videoUrl, and both
	 * carry the raw item and its shop info.
	 */
	public static class PageDataItem implements Serializable {
		public static final int TYPE_IMG = 1; //大图
		public static final int TYPE_VIDEO = 2;

		public int type;
		public JSONObject data; //商家原始数据Json
		public String imgUrl; //当 type 是 TYPE_IMG 时有该属性值
		public String videoPicture; //当 type 是 TYPE_VIDEO 时有该属性值
		public String videoUrl; //当 type 是 TYPE_VIDEO 时有该属性值
		public JSONObject shopInfo;
	}

	/**
	 * Builds each page on demand from its PageDataItem; the page object is the view itself.
	 */
	public static class MVideoViewPagerAdapter extends PagerAdapter {
		private List<PageDataItem> dataList = new ArrayList<>();

		public void setDataList(List<PageDataItem> dataList) {
			// Keeps the caller's list by reference rather than a copy, then asks the pager to
			// refresh.
			this.dataList = dataList;
			notifyDataSetChanged();
		}

		public List<PageDataItem> getDataList() {
			return dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view as its key, so a plain identity check matches
			// them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			PageDataItem pageDataItem = dataList.get(position);
			if (pageDataItem.type == PageDataItem.TYPE_IMG) { //图片类型
				final ImageView imageView = new ImageView(container.getContext());
				view = imageView;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				final String imgId = pageDataItem.imgUrl;
				final JSONObject jsonObject = pageDataItem.data;
				final JSONObject shopInfo = pageDataItem.shopInfo;
				initDetailAlbumImage(jsonObject, shopInfo, imageView, imgId);
			} else if (pageDataItem.type == PageDataItem.TYPE_VIDEO) { //视频类型
				MarriageVipVideoPlayView videoView = new MarriageVipVideoPlayView(container.getContext());
				view = videoView;
				container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoView.setCoverImage(pageDataItem.videoPicture);
				String videoUrl = pageDataItem.videoUrl;
				// getBooleanValue yields false when "_isRpc" is absent.
				boolean isRpc = pageDataItem.data.getBooleanValue("_isRpc");
				// Stays empty when there is no shop info, so the exposure and click logs still get
				// a value.
				String shopId = "";
				if (pageDataItem.shopInfo != null) {
					shopId = pageDataItem.shopInfo.getString("shopId");
				}
				videoView.setIsRpc(isRpc);
				videoView.setVideoUrl(videoUrl);
				videoView.start();
				videoView.setShopId(shopId);
				videoView.setScreenPlayMode(false);
				SpmMonitorWrap.setViewSpmTag("a13.b43.c13173.d32477", videoView);
				// The same parameter map is shared by the exposure report and every later click on
				// this video view.
				final Map<String, String> paramMap = new HashMap<>();
				paramMap.put("shopid", shopId);
				SpmMonitorWrap.behaviorExpose(videoView.getContext(), "a13.b43.c13173.d32477", paramMap);
				videoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c13173.d32477", paramMap);
					}
				});
			} else {
				// Unknown types still get an empty placeholder view so every position has a page.
				view = new View(container.getContext());
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}








}
