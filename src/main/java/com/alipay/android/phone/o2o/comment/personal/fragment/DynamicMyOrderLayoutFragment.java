/*
 * Hosts a two-page ScrollViewPager, with shop comments at page 0 and goods comments at page 1, and
 * two tab TextViews above it. Tapping a tab or changing the page restyles both tabs. One second
 * after a page change, the page's fragment is handed to the ScrollableLayout helper as its current
 * scrollable container. Route messages keep the tab counts current: CommentOrderMessage sets both
 * counts and can unlock swiping, and OrderDelNumMessage lowers one count by one. Views, the
 * adapter and subscriptions are set up in onViewCreated and released in onDestroyView.
 * setScrollableLayout has to be called before onViewCreated, because the adapter receives the
 * layout there.
 */
package com.alipay.android.phone.o2o.comment.personal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.message.CommentOrderMessage;
import com.alipay.android.phone.o2o.comment.message.OrderDelNumMessage;
import com.alipay.android.phone.o2o.comment.personal.adapter.MyOrderLayoutPagerAdapter;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.comment.widget.ScrollViewPager;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;

public class DynamicMyOrderLayoutFragment extends O2oBaseFragment implements IRouteCallback<BaseRouteMessage>
{
	private View rootView = null;
	private ScrollViewPager viewPager;
	private MyOrderLayoutPagerAdapter pagerAdapter;
	private TextView shopTab;
	private TextView goodsTab;

	private ScrollableLayout scrollableLayout;

	private LinearLayout tabSegment;

	/**
	 * Both counts start at 0 and change only through route messages; the tab labels are built from
	 * them.
	 */
	private int goodsCommentCount;

	private int shopCommentCount;


	/**
	 * The selected and unselected states each apply one fixed background (fill colour, a stroke of
	 * width 1, radius of 2 dp) and one text colour.
	 */
	private static void styleTab(TextView tabView, boolean select)
	{
		if (select) {
			tabView.setBackgroundDrawable(CommonShape.build().setColor(-3349).setStroke(1, -4894).setRadius(CommonUtils.dp2Px(2)).show());
			tabView.setTextColor(-42752);
		} else {
			tabView.setBackgroundDrawable(CommonShape.build().setColor(361269384).setStroke(1, -1184275).setRadius(CommonUtils.dp2Px(2)).show());
			tabView.setTextColor(-7829368);
		}
	}

	public DynamicMyOrderCommentFragment getFragment()
	{
		// Null until onViewCreated has created the adapter.
		return this.pagerAdapter != null ? pagerAdapter.getCurrent() : null;
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
					  @Nullable Bundle savedInstanceState)
	{
		// Inflated without attaching to the container; the fragment framework adds the returned
		// view.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_my_order_layout, container, false);

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Releases the adapter, both route subscriptions and the page listener before the base
		// class destroys the view.
		if (this.pagerAdapter != null) {
			pagerAdapter.onDestroy();
		}
		RouteManager.getInstance().unSubscribe(CommentOrderMessage.class, this);
		RouteManager.getInstance().unSubscribe(OrderDelNumMessage.class, this);
		if (this.viewPager != null) {
			viewPager.clearOnPageChangeListeners();
			viewPager.removeAllViews();
			this.pageChangeListener = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onRouteMessage(BaseRouteMessage msg)
	{
		// The labels are loaded on every message, so the fragment needs an attached context when a
		// message arrives.
		String shopCommentTab = getContext().getString(R.string.order_comment_tab_shop);
		String goodsCommentTab = getContext().getString(R.string.order_comment_tab_goods);

		if (msg instanceof CommentOrderMessage) {
			CommentOrderMessage message = (CommentOrderMessage) msg;
			// An empty size leaves the count and label unchanged. If parsing fails, the old count
			// stays and the plain label is shown. For example, "3" gives the shop label followed
			// by " 3", while "0" gives the plain label.
			if (!TextUtils.isEmpty(message.shopCommentSize)) {
				try {
					this.shopCommentCount = Integer.valueOf(message.shopCommentSize);
					if (this.shopCommentCount > 0) {
						this.shopTab.setText(shopCommentTab + " " + this.shopCommentCount);
					} else {
						this.shopTab.setText(shopCommentTab);
					}
				} catch (Exception e) {
					this.shopTab.setText(shopCommentTab); // TODO 提醒
				}
			}
			if (!TextUtils.isEmpty(message.itemCommentSize)) {
				try {
					this.goodsCommentCount = Integer.valueOf(message.itemCommentSize);
					if (this.goodsCommentCount > 0) {
						this.goodsTab.setText(goodsCommentTab + " " + this.goodsCommentCount);
					} else {
						this.goodsTab.setText(goodsCommentTab);
					}
				} catch (Exception e) {
					this.goodsTab.setText(goodsCommentTab); // TODO 提醒
				}
			}
			// Swiping is enabled and the tab segment shown only when the goods count is positive.
			// Otherwise swiping is turned off, but the segment's visibility is left as it was.
			if (this.goodsCommentCount <= 0) {
				viewPager.setCanScroll(false);
			} else {
				viewPager.setCanScroll(true);
				tabSegment.setVisibility(View.VISIBLE);
			}
		} else if (msg instanceof OrderDelNumMessage) {
			// A type of "SHOP" lowers the shop count; any other type, including null, lowers the
			// goods count. For example, a goods count of 1 becomes 0 and the goods label returns
			// to plain text.
			if (TextUtils.equals("SHOP", ((OrderDelNumMessage) msg).type)) {
				this.shopCommentCount--;
				if (this.shopCommentCount > 0) {
					this.shopTab.setText(shopCommentTab + " " + this.shopCommentCount);
				} else {
					this.shopTab.setText(getContext().getString(R.string.order_comment_tab_shop));
				}
			} else {
				this.goodsCommentCount--;
				if (this.goodsCommentCount > 0) {
					this.goodsTab.setText(goodsCommentTab + " " + this.goodsCommentCount);
				} else {
					this.goodsTab.setText(getContext().getString(R.string.order_comment_tab_goods));
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The adapter uses the child fragment manager and whatever scrollableLayout has been set
		// by now.
		pagerAdapter = new MyOrderLayoutPagerAdapter(getChildFragmentManager(), scrollableLayout);

		tabSegment = (LinearLayout) rootView.findViewById(R.id.tab_segment);
		shopTab = (TextView) rootView.findViewById(R.id.tab_shop);
		shopTab.setText(getContext().getString(R.string.order_comment_tab_shop));
		shopTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				styleTab(shopTab, true);
				styleTab(goodsTab, false);

				// The tabs are restyled here, and onPageSelected styles them again when the page
				// actually changes.
				viewPager.setCurrentItem(0);
			}
		});
		goodsTab = (TextView) rootView.findViewById(R.id.tab_goods);
		goodsTab.setText(getContext().getString(R.string.order_comment_tab_goods));
		goodsTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				styleTab(shopTab, false);
				styleTab(goodsTab, true);

				viewPager.setCurrentItem(1);
				// Goods taps also record a click event through SpmMonitorWrap with this id string.
				SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b44.c11526.d21166");
			}
		});

		// Tags the goods tab with an id and records an exposure event when the view is set up.
		SpmMonitorWrap.setViewSpmTag("a13.b44.c11526", goodsTab);
		SpmMonitorWrap.behaviorExpose(goodsTab.getContext(), "a13.b44.c11526", null);

		viewPager = (ScrollViewPager) rootView.findViewById(R.id.viewPager);
		// Swiping stays off until a CommentOrderMessage reports a positive goods count.
		viewPager.setCanScroll(false);
		viewPager.setOffscreenPageLimit(0);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setAdapter(pagerAdapter);

		// The first page's tab styles are set directly instead of being left to the page listener.
		styleTab(shopTab, true);
		styleTab(goodsTab, false);
		viewPager.setCurrentItem(0);

		// Subscribed only after the tabs and pager are found, because onRouteMessage writes to
		// them.
		RouteManager.getInstance().subscribe(CommentOrderMessage.class, this);
		RouteManager.getInstance().subscribe(OrderDelNumMessage.class, this);
	}

	/**
	 * Built as a field initializer, so it exists before onViewCreated adds it to the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			if (position == 0)  {
				styleTab(shopTab, true);
				styleTab(goodsTab, false);
			} else {
				styleTab(shopTab, false);
				styleTab(goodsTab, true);
			}
			// The fragment, the layout and its helper are checked when the task runs, one second
			// after selection; if any is null, nothing is set.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getFragment() != null && scrollableLayout != null && scrollableLayout.getHelper() != null) {
						scrollableLayout.getHelper().setCurrentScrollableContainer(getFragment());
					}
				}
			}, 1000);

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}
	};

	/**
	 * Read by the adapter in onViewCreated and by each delayed task when it runs.
	 */
	public void setScrollableLayout(ScrollableLayout scrollableLayout)
	{
		this.scrollableLayout = scrollableLayout;
	}

}
